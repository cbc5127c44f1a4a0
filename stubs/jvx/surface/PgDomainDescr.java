// Stand-in for the library's description of a parameter domain, written from the project's
// callers: a rectangle in the (u,v) plane and its discretisation.
package jvx.surface;

import jv.object.PsObject;

/**
 * The rectangle [uMin,uMax]x[vMin,vMax] inside a maximal rectangle, cut into uDiscr x vDiscr cells.
 */
public class PgDomainDescr extends PsObject {
	protected int		m_dim;
	protected double	m_maxUMin, m_maxVMin, m_maxUMax, m_maxVMax;
	protected double	m_uMin, m_vMin, m_uMax, m_vMax;
	protected int		m_uDiscr = 1, m_vDiscr = 1;

	public PgDomainDescr(int dim) {
		m_dim = dim;
	}
	/** Applies the values set before: the size is clipped to the maximal size, at least one cell each way. */
	public void init() {
		super.init();
		m_uMin = Math.max(m_uMin, m_maxUMin);
		m_vMin = Math.max(m_vMin, m_maxVMin);
		m_uMax = Math.min(m_uMax, m_maxUMax);
		m_vMax = Math.min(m_vMax, m_maxVMax);
		m_uDiscr = Math.max(1, m_uDiscr);
		m_vDiscr = Math.max(1, m_vDiscr);
	}
	public void setMaxSize(double uMin, double vMin, double uMax, double vMax) {
		m_maxUMin = uMin;
		m_maxVMin = vMin;
		m_maxUMax = uMax;
		m_maxVMax = vMax;
	}
	public void setSize(double uMin, double vMin, double uMax, double vMax) {
		m_uMin = uMin;
		m_vMin = vMin;
		m_uMax = uMax;
		m_vMax = vMax;
	}
	/** Number of cells in u and in v. */
	public void setDiscr(int uDiscr, int vDiscr) {
		m_uDiscr = uDiscr;
		m_vDiscr = vDiscr;
	}
}
