// Stand-in for the viewer library's slider panel of an integer parameter, written from the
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
 * Shows and edits a PuInteger; a user change sets the value and calls parent.update(number).
 */
public class PuInteger_IP extends PsPanel implements ActionListener, AdjustmentListener {
	protected PuInteger		m_number;
	protected Label			m_lName;
	protected TextField		m_tValue;
	protected Scrollbar		m_sValue;

	public PuInteger_IP() {
		Panel row = new Panel(new BorderLayout());
		Panel left = new Panel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		m_lName = new Label();
		m_tValue = new TextField(5);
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
		m_number = (PuInteger)parent;
	}
	/** Re-syncs the widgets with the number. */
	public boolean update(Object event) {
		if (m_number == null)
			return true;
		PuInteger n = m_number;
		m_lName.setText(n.getName());
		m_tValue.setText(String.valueOf(n.m_value));
		int block = Math.max(1, n.m_page);
		m_sValue.setValues(n.m_value, block, n.m_min, Math.max(n.m_min, n.m_max)+block);
		m_sValue.setUnitIncrement(Math.max(1, n.m_line));
		m_sValue.setBlockIncrement(block);
		m_lName.setEnabled(n.m_bEnabled);
		m_tValue.setEnabled(n.m_bEnabled);
		m_sValue.setEnabled(n.m_bEnabled);
		return true;
	}
	public void actionPerformed(ActionEvent e) {
		try {
			change(Integer.parseInt(m_tValue.getText().trim()));
		} catch (NumberFormatException ex) {
			update(m_number);
		}
	}
	public void adjustmentValueChanged(AdjustmentEvent e) {
		change(m_sValue.getValue());
	}
	/** Sets the value and tells the number's parent. */
	protected void change(int value) {
		m_number.setValue(value);
		PsUpdateIf parent = m_number.getParent();
		if (parent != null)
			parent.update(m_number);
	}
}
