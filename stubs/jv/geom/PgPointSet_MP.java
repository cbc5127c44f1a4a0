// Stand-in for the viewer library's material panel of point sets, written from the project's callers.
package jv.geom;

import java.awt.Checkbox;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import jv.object.PsPanel;
import jv.object.PsUpdateIf;

/**
 * Material panel of a point set: switches for vertices (and, of an element set, edges and
 * elements) in m_pSwitches, and room for colour editors in m_pGlobalColor.
 */
public class PgPointSet_MP extends PsPanel implements ItemListener {
	protected PgPointSet	m_pointSet;
	protected Panel		m_pSwitches;
	protected Panel		m_pGlobalColor;
	protected Checkbox		m_cVertices;
	protected Checkbox		m_cEdges;
	protected Checkbox		m_cElements;

	public PgPointSet_MP() {
		if (getClass() == PgPointSet_MP.class)
			init();
	}
	protected void init() {
		super.init();
		if (m_lTitle == null)
			addTitle("Material");
		m_pSwitches = new Panel(new GridLayout(0, 2));
		m_cVertices = new Checkbox("Vertices");
		m_cVertices.addItemListener(this);
		m_pSwitches.add(m_cVertices);
		add(m_pSwitches);
		m_pGlobalColor = new Panel(new GridLayout(0, 1));
		add(m_pGlobalColor);
	}
	/** An element set also gets switches for its edges and elements. */
	public void setParent(PsUpdateIf parent) {
		super.setParent(parent);
		m_pointSet = parent instanceof PgPointSet ? (PgPointSet)parent : null;
		if (m_pointSet instanceof PgElementSet && m_pSwitches != null && m_cEdges == null) {
			m_cEdges = new Checkbox("Edges");
			m_cEdges.addItemListener(this);
			m_pSwitches.add(m_cEdges);
			m_cElements = new Checkbox("Elements");
			m_cElements.addItemListener(this);
			m_pSwitches.add(m_cElements);
		}
	}
	/** A switch sets its flag on the point set, which is then updated. */
	public void itemStateChanged(ItemEvent e) {
		if (m_pointSet == null)
			return;
		Object source = e.getSource();
		if (source == m_cVertices)
			m_pointSet.showVertices(m_cVertices.getState());
		else if (source == m_cEdges)
			((PgElementSet)m_pointSet).showEdges(m_cEdges.getState());
		else if (source == m_cElements)
			((PgElementSet)m_pointSet).showElements(m_cElements.getState());
		else
			return;
		m_pointSet.update(m_pointSet);
	}
	/** An update from the point set sets the switches to its flags. */
	public boolean update(Object event) {
		if (event != null && event == m_pointSet) {
			if (m_cVertices != null)
				m_cVertices.setState(m_pointSet.m_bShowVertices);
			if (m_cEdges != null) {
				m_cEdges.setState(((PgElementSet)m_pointSet).m_bShowEdges);
				m_cElements.setState(((PgElementSet)m_pointSet).m_bShowElements);
			}
			return true;
		}
		return super.update(event);
	}
}
