// Stand-in for the viewer library's pick event, written from the project's callers.
package jv.project;

import jv.vecmath.PdBary;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/**
 * A pick in a display: the hit geometry, element, barycentric coordinates and position,
 * or a marked rectangle.
 */
public class PvPickEvent {
	protected PgGeometryIf	m_geom;
	protected PdVector		m_hit;
	protected int			m_elementInd = -1;
	protected PdBary		m_bary;
	protected PdVector		m_viewDir;
	protected PdVector		m_normal;
	protected PiVector		m_markBox;

	public PvPickEvent(int dim) {
	}
	public void set(PdVector hit, int elementInd, int subTri, PdBary bary) {
		m_hit = (PdVector)hit.clone();
		m_elementInd = elementInd;
		m_bary = bary == null ? null : (PdBary)bary.clone();
	}
	public void setViewDir(PdVector dir) {
		m_viewDir = (PdVector)dir.clone();
	}
	public void setNormal(PdVector normal) {
		m_normal = (PdVector)normal.clone();
	}
	public PgGeometryIf getGeometry() {
		return m_geom;
	}
	public void setGeometry(PgGeometryIf geom) {
		m_geom = geom;
	}
	public int getElementInd() {
		return m_elementInd;
	}
	public PdBary getBary() {
		return m_bary == null ? null : (PdBary)m_bary.clone();
	}
	/** The hit position. */
	public PdVector getPosition() {
		return m_hit;
	}
	/** The picked point: the hit position. */
	public PdVector getVertex() {
		return m_hit;
	}
	public PiVector getMarkBox() {
		return m_markBox;
	}
	public void setMarkBox(PiVector box) {
		m_markBox = box;
	}
}
