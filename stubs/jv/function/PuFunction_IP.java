// Stand-in for the viewer library's expression editor of a function, written from the
// project's callers: one text field per component.
package jv.function;

import java.awt.BorderLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jv.object.PsPanel;
import jv.object.PsUpdateIf;

/**
 * Enter in a field sets that component's expression and tells the function's parent.
 */
public class PuFunction_IP extends PsPanel implements ActionListener {
	protected PuFunction	m_function;
	protected TextField[]	m_tExpr = new TextField[0];

	public PuFunction_IP() {
	}
	public void setParent(PsUpdateIf parent) {
		super.setParent(parent);
		m_function = (PuFunction)parent;
		removeAll();
		m_lTitle = null;
		if (m_function.getName() != null)
			addTitle(m_function.getName());
		int n = m_function.m_expression.length;
		m_tExpr = new TextField[n];
		for (int k = 0; k < n; k++) {
			Panel row = new Panel(new BorderLayout(4, 0));
			if (n > 1)
				row.add(new Label(String.valueOf(k)), BorderLayout.WEST);
			m_tExpr[k] = new TextField(24);
			m_tExpr[k].addActionListener(this);
			row.add(m_tExpr[k], BorderLayout.CENTER);
			add(row);
		}
	}
	/** Shows the current expressions. */
	public boolean update(Object event) {
		if (m_function == null)
			return true;
		for (int k = 0; k < m_tExpr.length; k++) {
			String expr = m_function.getExpression(k);
			m_tExpr[k].setText(expr == null ? "" : expr);
		}
		return true;
	}
	public void actionPerformed(ActionEvent e) {
		for (int k = 0; k < m_tExpr.length; k++) {
			if (e.getSource() == m_tExpr[k]) {
				m_function.setExpression(m_tExpr[k].getText().trim(), k);
				m_function.update(m_function);
			}
		}
	}
}
