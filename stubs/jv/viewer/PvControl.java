// Stand-in for the viewer library's control panel, written from the project's callers:
// cards for the project, the selected geometry and the animation, with a Choice to switch.
package jv.viewer;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.GridLayout;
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
		if (proj != null)
			addCard("Project", proj.getInfoPanel());
		// The selected geometry of the display has its cards with or without a project.
		PgGeometryIf geom = m_viewer.getDisplay().getSelectedGeometry();
		if (geom instanceof PgGeometry) {
			PgGeometry g = (PgGeometry)geom;
			addCard("Inspector", g.getInfoPanel());
			addCard("Material", g.getMaterialPanel());
			addCard("Method", g.getMethodMenu());
		}
		if (proj != null && proj.getAnimation() != null)
			addCard("Animation", proj.getAnimation().getInfoPanel());
		addCard("Geometries", geometryList());
		if (shown != null)
			showCard(shown);
		validate();
	}
	/** One switch per geometry of the main display: it shows or hides that geometry and selects it. */
	protected Panel geometryList() {
		Panel list = new Panel(new GridLayout(0, 1));
		for (PgGeometryIf g : m_viewer.m_display.getGeometries()) {
			if (!(g instanceof PgGeometry))
				continue;
			PgGeometry geom = (PgGeometry)g;
			Checkbox box = new Checkbox(geom.getName(), geom.isVisible());
			box.addItemListener(e -> {
				geom.setVisible(box.getState());
				m_viewer.getDisplay().selectGeometry(geom);
			});
			list.add(box);
		}
		return list;
	}
	protected void addCard(String name, Component panel) {
		if (panel == null)
			return;
		// At the top of the card, the panel keeps its preferred height.
		Panel top = new Panel(new BorderLayout());
		top.add("North", panel);
		ScrollPane scroll = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
		scroll.add(top);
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
