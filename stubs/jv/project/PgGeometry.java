// Stand-in for the viewer library's geometry base class, written from the project's callers.
package jv.project;

import java.util.ArrayList;
import java.util.List;

import jv.object.PsObject;
import jv.object.PsPanel;
import jv.vecmath.PdVector;

/**
 * Base of all geometries: dimension, visibility, the displays that show it, panels.
 */
public abstract class PgGeometry extends PsObject implements PgGeometryIf {
	/** Dimension of the vertices. */
	protected int		m_dim;
	protected boolean	m_bVisible = true;
	protected PsPanel	m_materialPanel;
	protected PsPanel	m_methodMenu;
	/** Displays that show this geometry, redrawn on update. */
	protected List<PvDisplayIf>	m_displayList = new ArrayList<>();

	protected PgGeometry(int dim) {
		m_dim = dim;
	}
	public int getDimOfVertices() {
		return m_dim;
	}
	/** Makes this a copy of the source geometry. */
	public void copy(PgGeometry src) {
		m_dim = src.m_dim;
		setName(src.getName());
	}
	/** Hands the geometry's data to the renderer. */
	public void paint(PvGeometryIf renderer) {
	}
	/** The hit of the line base+t*dir nearest along dir, or null. */
	public PvPickEvent intersectionWithLine(PdVector base, PdVector dir) {
		return null;
	}
	/** Fills the geometry from a loader's description; the base takes the name. */
	public void setJvx(PgJvxSrc src) {
		setName(src.getName());
	}
	public boolean isVisible() {
		return m_bVisible;
	}
	public void setVisible(boolean flag) {
		m_bVisible = flag;
		repaint();
	}
	/** Redraws the displays, re-syncs the panels and tells the parent. */
	public boolean update(Object event) {
		if (m_materialPanel != null && event != m_materialPanel)
			m_materialPanel.update(this);
		repaint();
		return super.update(event);
	}
	protected void repaint() {
		for (PvDisplayIf disp : new ArrayList<>(m_displayList))
			disp.update(this);
	}
	/** Called by a display that starts or stops showing this geometry. */
	public void addDisplay(PvDisplayIf disp) {
		if (!m_displayList.contains(disp))
			m_displayList.add(disp);
	}
	public void removeDisplay(PvDisplayIf disp) {
		m_displayList.remove(disp);
	}
	/** Material panel: the class named like this class plus "_MP", created once. */
	public PsPanel getMaterialPanel() {
		if (m_materialPanel == null)
			m_materialPanel = (PsPanel)newPanel("_MP", PsPanel.class);
		return m_materialPanel;
	}
	/** Method menu: the class named like this class plus "_Menu", or null. */
	public PsPanel getMethodMenu() {
		if (m_methodMenu == null) {
			Object menu = newPanel("_Menu", null);
			if (menu instanceof PsPanel)
				m_methodMenu = (PsPanel)menu;
		}
		return m_methodMenu;
	}
}
