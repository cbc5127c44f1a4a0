// Stand-in for the viewer library's panel of a double vector, written from the project's
// callers: one text field per entry.
package jv.number;

import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jv.object.PsPanel;
import jv.vecmath.PdVector;

/**
 * Edits the entries of a vector in place; after an edit it calls parent.update(this panel).
 */
public class PdVector_IP extends PsPanel implements ActionListener {
	protected PdVector		m_vector;
	protected Panel			m_pEntries;
	protected TextField[]	m_tEntry;

	public PdVector_IP() {
	}
	/** Shows the entries of the vector, whose array is edited in place. */
	public void setVector(PdVector vector) {
		m_vector = vector;
		if (m_pEntries != null)
			remove(m_pEntries);
		int n = vector == null ? 0 : vector.m_data.length;
		m_pEntries = new Panel(new GridLayout(1, Math.max(1, n)));
		m_tEntry = new TextField[n];
		for (int i = 0; i < n; i++) {
			m_tEntry[i] = new TextField(String.valueOf(vector.m_data[i]), 6);
			m_tEntry[i].addActionListener(this);
			m_pEntries.add(m_tEntry[i]);
		}
		add(m_pEntries);
		validate();
	}
	/** Enter in a field writes its entry into the vector and tells the parent. */
	public void actionPerformed(ActionEvent e) {
		for (int i = 0; i < m_tEntry.length; i++) {
			if (e.getSource() != m_tEntry[i])
				continue;
			try {
				m_vector.m_data[i] = Double.parseDouble(m_tEntry[i].getText().trim());
			} catch (NumberFormatException ex) {
				m_tEntry[i].setText(String.valueOf(m_vector.m_data[i]));
				return;
			}
			if (m_parent != null)
				m_parent.update(this);
		}
	}
}
