// Stand-in for the viewer library's info panel of point sets, written from the project's callers.
package jv.geom;

import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;

import jv.object.PsPanel;
import jv.object.PsUpdateIf;

/**
 * Info panel of a point set: its name as title and its number of vertices.
 */
public class PgPointSet_IP extends PsPanel {
	protected PgPointSet	m_pointSet;
	protected Label		m_lNumVertices;

	public PgPointSet_IP() {
		if (getClass() == PgPointSet_IP.class)
			init();
	}
	protected void init() {
		super.init();
		if (m_lTitle == null)
			addTitle("");
		Panel panel = new Panel(new GridLayout(1, 2));
		panel.add(new Label("Num Vertices"));
		m_lNumVertices = new Label("0");
		panel.add(m_lNumVertices);
		add(panel);
	}
	public void setParent(PsUpdateIf parent) {
		super.setParent(parent);
		m_pointSet = parent instanceof PgPointSet ? (PgPointSet)parent : null;
	}
	/** An update from the point set re-reads its name and vertex count. */
	public boolean update(Object event) {
		if (event != null && event == m_pointSet) {
			setTitle(m_pointSet.getName() == null ? "" : m_pointSet.getName());
			if (m_lNumVertices != null)
				m_lNumVertices.setText(String.valueOf(m_pointSet.getNumVertices()));
			return true;
		}
		return super.update(event);
	}
}
