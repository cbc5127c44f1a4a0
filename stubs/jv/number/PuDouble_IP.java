// Stand-in for the viewer library's slider panel of a double parameter, written from the
// project's callers: a label, a text field and a scrollbar.
package jv.number;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import jv.object.PsPanel;
import jv.object.PsUpdateIf;

/**
 * Shows and edits a PuDouble; a user change sets the value and calls parent.update(number).
 */
public class PuDouble_IP extends PsPanel implements ActionListener, AdjustmentListener {
	protected PuDouble		m_number;
	protected Label			m_lName;
	protected TextField		m_tValue;
	protected Scrollbar		m_sValue;
	/** Number of scrollbar steps over the range, and the value of one step. */
	protected int			m_numSteps;
	protected double		m_step;

	public PuDouble_IP() {
		Panel row = new Panel(new BorderLayout());
		Panel left = new Panel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		m_lName = new Label();
		m_tValue = new TextField(7);
		m_tValue.addActionListener(this);
		left.add(m_lName);
		left.add(m_tValue);
		m_sValue = new Scrollbar(Scrollbar.HORIZONTAL);
		m_sValue.addAdjustmentListener(this);
		row.add(left, BorderLayout.WEST);
		row.add(m_sValue, BorderLayout.CENTER);
		add(row);
	}
	public void setParent(PsUpdateIf parent) {
		super.setParent(parent);
		m_number = (PuDouble)parent;
	}
	/** Re-syncs the widgets with the number. */
	public boolean update(Object event) {
		if (m_number == null)
			return true;
		PuDouble n = m_number;
		m_lName.setText(n.getName());
		m_tValue.setText(format(n.m_value));
		double range = n.m_max-n.m_min;
		if (range > 0. && n.m_line > 0. && range/n.m_line <= 100000.)
			m_numSteps = (int)Math.round(range/n.m_line);
		else
			m_numSteps = range > 0. ? 1000 : 0;
		m_step = m_numSteps > 0 ? range/m_numSteps : 0.;
		int pos = m_step > 0. ? (int)Math.round((n.m_value-n.m_min)/m_step) : 0;
		int block = m_step > 0. ? Math.max(1, (int)Math.round(n.m_page/m_step)) : 1;
		m_sValue.setValues(Math.max(0, Math.min(m_numSteps, pos)), block, 0, m_numSteps+block);
		m_sValue.setBlockIncrement(block);
		m_lName.setEnabled(n.m_bEnabled);
		m_tValue.setEnabled(n.m_bEnabled);
		m_sValue.setEnabled(n.m_bEnabled);
		return true;
	}
	public void actionPerformed(ActionEvent e) {
		try {
			change(Double.parseDouble(m_tValue.getText().trim()));
		} catch (NumberFormatException ex) {
			update(m_number);
		}
	}
	public void adjustmentValueChanged(AdjustmentEvent e) {
		int pos = m_sValue.getValue();
		change(pos >= m_numSteps ? m_number.m_max : m_number.m_min+pos*m_step);
	}
	/** Sets the value and tells the number's parent. */
	protected void change(double value) {
		m_number.setValue(value);
		PsUpdateIf parent = m_number.getParent();
		if (parent != null)
			parent.update(m_number);
	}
	protected static String format(double value) {
		if (Double.isNaN(value) || Double.isInfinite(value) || Math.abs(value) >= 1.e9)
			return String.valueOf(value);
		return String.valueOf(Math.round(value*1.e6)/1.e6);
	}
}
