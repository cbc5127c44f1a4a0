// Stand-in for the viewer library's base panel, written from the project's callers.
package jv.object;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Panel;

import javax.swing.BoxLayout;

/**
 * AWT panel that inspects a parent object; rows are stacked from top to bottom.
 */
public class PsPanel extends Panel implements PsUpdateIf {
	protected PsUpdateIf	m_parent;
	protected Label		m_lTitle;

	public PsPanel() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}
	/** Builds the base panel; components added before are kept. */
	protected void init() {
	}
	/** Events of the inspected object are taken as a request to refresh. */
	public boolean update(Object event) {
		return true;
	}
	public void setParent(PsUpdateIf parent) {
		m_parent = parent;
	}
	protected Label addTitle(String title) {
		m_lTitle = new Label(title);
		add(m_lTitle);
		return m_lTitle;
	}
	public void setTitle(String title) {
		if (m_lTitle == null)
			addTitle(title);
		else
			m_lTitle.setText(title);
	}
	/** Adds a separator line of the given thickness. */
	public void addLine(int n) {
		add(new Canvas() {
			public Dimension getPreferredSize() {
				return new Dimension(10, 2+n);
			}
			public Dimension getMaximumSize() {
				return new Dimension(Short.MAX_VALUE, 2+n);
			}
			public void paint(Graphics g) {
				g.setColor(Color.gray);
				g.fillRect(0, 1, getWidth(), n);
			}
		});
	}
	public void setBorderType(int type) {
	}
}
