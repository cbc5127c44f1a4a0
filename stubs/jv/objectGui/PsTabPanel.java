// Stand-in for the viewer library's tabbed panel, written from the project's callers:
// a row of tab buttons over the panels, one shown at a time.
package jv.objectGui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Panel;

import jv.object.PsPanel;

/**
 * Titled tabs; pressing a tab's button brings its panel to the front.
 */
public class PsTabPanel extends Panel {
	protected Panel		m_tabs = new Panel(new FlowLayout(FlowLayout.LEFT, 2, 0));
	protected CardLayout	m_layout = new CardLayout();
	protected Panel		m_cards = new Panel(m_layout);

	public PsTabPanel() {
		setLayout(new BorderLayout());
		add("North", m_tabs);
		add("Center", m_cards);
	}
	/** Removes all tabs. */
	public void init() {
		m_tabs.removeAll();
		m_cards.removeAll();
	}
	public void addPanel(String title, PsPanel panel) {
		Button tab = new Button(title);
		tab.addActionListener(e -> setVisible(title));
		m_tabs.add(tab);
		m_cards.add(title, panel);
	}
	/** Brings the tab of that title to the front. */
	public void setVisible(String title) {
		m_layout.show(m_cards, title);
	}
}
