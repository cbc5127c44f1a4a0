// Stand-in for the viewer library's control panel, written from the project's callers:
// cards for the project, the selected geometry and the animation, with a Choice to switch.
package jv.viewer;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.ScrollPane;

import jv.project.PgGeometry;
import jv.project.PgGeometryIf;
import jv.project.PjProject;

/**
 * Control panel of a viewer.
 */
public class PvControl extends Panel {
	protected PvViewer		m_viewer;
	protected Choice		m_choice = new Choice();
	protected CardLayout	m_layout = new CardLayout();
	protected Panel		m_cards = new Panel(m_layout);

	public PvControl(PvViewer viewer) {
		m_viewer = viewer;
		setLayout(new BorderLayout());
		add("North", m_choice);
		add("Center", m_cards);
		m_choice.addItemListener(e -> m_layout.show(m_cards, m_choice.getSelectedItem()));
	}
	/** Rebuilds the cards from the current project and its selected geometry. */
	public void rebuild() {
		String shown = m_choice.getItemCount() > 0 ? m_choice.getSelectedItem() : null;
		m_choice.removeAll();
		m_cards.removeAll();
		PjProject proj = m_viewer.getCurrentProject();
		if (proj != null) {
			addCard("Project", proj.getInfoPanel());
			PgGeometryIf geom = m_viewer.getDisplay().getSelectedGeometry();
			if (geom instanceof PgGeometry) {
				PgGeometry g = (PgGeometry)geom;
				addCard("Inspector", g.getInfoPanel());
				addCard("Material", g.getMaterialPanel());
				addCard("Method", g.getMethodMenu());
			}
			if (proj.getAnimation() != null)
				addCard("Animation", proj.getAnimation().getInfoPanel());
		}
		if (shown != null)
			showCard(shown);
		validate();
	}
	protected void addCard(String name, Component panel) {
		if (panel == null)
			return;
		ScrollPane scroll = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
		scroll.add(panel);
		m_cards.add(name, scroll);
		m_choice.add(name);
	}
	/** As wide as the widest panel of the cards, plus room for a scrollbar. */
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		for (Component card : m_cards.getComponents())
			if (((Container)card).getComponentCount() > 0)
				d.width = Math.max(d.width, ((Container)card).getComponent(0).getPreferredSize().width+24);
		return d;
	}
	public void showCard(String name) {
		for (int i=0; i<m_choice.getItemCount(); i++) {
			if (m_choice.getItem(i).equals(name)) {
				m_choice.select(i);
				m_layout.show(m_cards, name);
			}
		}
	}
}
