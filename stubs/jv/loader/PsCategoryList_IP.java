// Stand-in for the viewer library's two-level choice panel, written from the project's callers:
// a list of categories and the list of entries of the chosen category.
package jv.loader;

import java.awt.GridLayout;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import jv.object.PsPanel;

/**
 * Categories on the left, the entries of the selected category on the right.
 */
public class PsCategoryList_IP extends PsPanel implements ItemListener {
	protected List			m_lCategory = new List();
	protected List			m_lEntry = new List();
	protected String[][]	m_entry;

	public PsCategoryList_IP() {
		Panel lists = new Panel(new GridLayout(1, 2, 2, 2));
		lists.add(m_lCategory);
		lists.add(m_lEntry);
		add(lists);
		m_lCategory.addItemListener(this);
	}
	/** entries[i] are the entries of category cats[i]; the first category is selected. */
	public void setCategories(String[] cats, String[][] entries) {
		m_entry = entries;
		m_lCategory.removeAll();
		for (String c : cats)
			m_lCategory.add(c);
		if (cats.length > 0)
			m_lCategory.select(0);
		showEntries();
	}
	public void itemStateChanged(ItemEvent e) {
		showEntries();
	}
	protected void showEntries() {
		m_lEntry.removeAll();
		int i = m_lCategory.getSelectedIndex();
		if (m_entry != null && i >= 0 && i < m_entry.length && m_entry[i] != null)
			for (String s : m_entry[i])
				m_lEntry.add(s);
	}
	/** The selected entry, or null. */
	public String getSelectedEntry() {
		return m_lEntry.getSelectedItem();
	}
}
