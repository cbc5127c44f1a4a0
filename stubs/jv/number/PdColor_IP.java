// Stand-in for the viewer library's colour editor, written from the project's callers:
// a label, a swatch and three scrollbars for red, green and blue.
package jv.number;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import jv.object.PsPanel;
import jv.object.PsUpdateIf;

/**
 * Edits a PdColor; a user change sets the colour and calls parent.update(color).
 */
public class PdColor_IP extends PsPanel implements AdjustmentListener {
	protected PdColor		m_pdColor;
	protected Label			m_lName;
	protected Canvas		m_swatch;
	protected Scrollbar[]	m_sRgb = new Scrollbar[3];

	public PdColor_IP() {
		Panel top = new Panel(new BorderLayout(4, 0));
		m_lName = new Label();
		m_swatch = new Canvas();
		m_swatch.setPreferredSize(new Dimension(40, 16));
		top.add(m_lName, BorderLayout.CENTER);
		top.add(m_swatch, BorderLayout.EAST);
		add(top);
		Panel rgb = new Panel(new GridLayout(3, 1));
		for (int i = 0; i < 3; i++) {
			m_sRgb[i] = new Scrollbar(Scrollbar.HORIZONTAL, 0, 16, 0, 255+16);
			m_sRgb[i].setUnitIncrement(1);
			m_sRgb[i].setBlockIncrement(16);
			m_sRgb[i].addAdjustmentListener(this);
			rgb.add(m_sRgb[i]);
		}
		add(rgb);
	}
	public void setParent(PsUpdateIf parent) {
		super.setParent(parent);
		m_pdColor = (PdColor)parent;
	}
	/** Re-syncs the editor with the colour. */
	public boolean update(Object event) {
		if (m_pdColor == null)
			return true;
		Color c = m_pdColor.getColor();
		m_lName.setText(m_pdColor.getName());
		m_swatch.setBackground(c);
		m_sRgb[0].setValue(c.getRed());
		m_sRgb[1].setValue(c.getGreen());
		m_sRgb[2].setValue(c.getBlue());
		return true;
	}
	public void adjustmentValueChanged(AdjustmentEvent e) {
		m_pdColor.setColor(new Color(m_sRgb[0].getValue(), m_sRgb[1].getValue(), m_sRgb[2].getValue()));
		PsUpdateIf parent = m_pdColor.getParent();
		if (parent != null)
			parent.update(m_pdColor);
	}
}
