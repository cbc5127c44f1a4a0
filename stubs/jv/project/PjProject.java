// Stand-in for the viewer library's project base class, written from the project's callers:
// geometries, displays, the animation and the pick hooks of one demo.
package jv.project;

import java.util.ArrayList;
import java.util.List;

import jv.anim.PsAnimation;
import jv.anim.PsTimeEvent;
import jv.object.PsObject;
import jv.object.PsPanel;

/**
 * A project holds geometries and shows them in its displays.
 */
public class PjProject extends PsObject {
	protected PvViewerIf		m_viewer;
	protected PvDisplayIf		m_display;
	protected PsAnimation		m_anim;
	protected PgGeometryIf		m_geom;
	protected List<PgGeometryIf>	m_geomList = new ArrayList<>();
	protected List<PvDisplayIf>	m_dispList = new ArrayList<>();

	protected PjProject(String name) {
		setName(name);
	}
	/** Shows the project's geometries; subclasses add theirs before calling super.start(). */
	public void start() {
		for (PvDisplayIf disp : m_dispList)
			disp.update(null);
	}
	/** Called by the viewer that takes this project. */
	public void setViewer(PvViewerIf viewer) {
		m_viewer = viewer;
		m_display = viewer.getDisplay();
		addDisplay(m_display);
	}
	public PvViewerIf getViewer() {
		return m_viewer;
	}
	public PvDisplayIf getDisplay() {
		return m_display;
	}
	protected void addDisplay(PvDisplayIf disp) {
		if (disp == null || m_dispList.contains(disp))
			return;
		m_dispList.add(disp);
		if (disp == m_display)
			for (PgGeometryIf geom : m_geomList)
				disp.addGeometry(geom);
	}
	public void addGeometry(PgGeometryIf geom) {
		if (!m_geomList.contains(geom))
			m_geomList.add(geom);
		if (m_display != null)
			m_display.addGeometry(geom);
	}
	public void removeGeometry(PgGeometryIf geom) {
		m_geomList.remove(geom);
		if (m_geom == geom)
			m_geom = null;
		for (PvDisplayIf disp : m_dispList)
			disp.removeGeometry(geom);
	}
	protected void removeGeometries() {
		for (PgGeometryIf geom : new ArrayList<>(m_geomList))
			removeGeometry(geom);
	}
	protected void selectGeometry(PgGeometryIf geom) {
		m_geom = geom;
		if (m_display != null)
			m_display.selectGeometry(geom);
	}
	public PgGeometryIf getGeometry() {
		return m_geom;
	}
	/** The project's geometries, in the order they were added. */
	public List<PgGeometryIf> getGeometries() {
		return m_geomList;
	}
	/** "Info" is the info panel. */
	public PsPanel getInspector(String name) {
		return "Info".equals(name) ? getInfoPanel() : null;
	}
	public void setAnimation(PsAnimation anim) {
		m_anim = anim;
	}
	public PsAnimation getAnimation() {
		return m_anim;
	}
	/** Hook: one step of the animation. */
	public boolean setTime(PsTimeEvent event) {
		return false;
	}
	public void pickInitial(PvPickEvent e) {
	}
	public void dragInitial(PvPickEvent e) {
	}
	public void markVertices(PvPickEvent e) {
	}
}
