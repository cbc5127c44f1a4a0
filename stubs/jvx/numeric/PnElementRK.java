// Stand-in for the viewer library's streamline tracer on triangle meshes, written from the
// project's callers: first order, one constant vector per triangle, crossing edges to neighbours.
package jvx.numeric;

import jv.geom.PgElementSet;
import jv.geom.PgVectorField;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/**
 * Traces streamlines of an element-based field over a planar triangulated domain.
 */
public class PnElementRK {
	protected PgElementSet	m_domain;
	/** Per triangle e and corner k: b_k(x,y) = m_bary[9e+3k]*x + m_bary[9e+3k+1]*y + m_bary[9e+3k+2]. */
	protected double[]		m_bary;
	/** Element across the edge opposite corner k, or -1; the domain's neighbours. */
	protected PiVector[]	m_neighbour;
	/** Unit direction of the field per triangle, (0,0) where it vanishes. */
	protected double[]		m_dir;
	/** Stored only: the field is always taken as constant per triangle. */
	protected boolean		m_bFirstOrder;

	public PnElementRK(PgElementSet domain) {
		m_domain = domain;
		int n = domain.getNumElements();
		if (domain.getNeighbours() == null)
			domain.makeNeighbour();
		m_neighbour = domain.getNeighbours();
		m_bary = new double[9*n];
		for (int e=0; e<n; e++) {
			PdVector[] p = new PdVector[3];
			for (int k=0; k<3; k++)
				p[k] = domain.getVertex(domain.getElements()[e].getEntry(k));
			double a2 = (p[1].m_data[0]-p[0].m_data[0])*(p[2].m_data[1]-p[0].m_data[1])
				-(p[2].m_data[0]-p[0].m_data[0])*(p[1].m_data[1]-p[0].m_data[1]);
			for (int k=0; k<3; k++) {
				double[] q = p[(k+1)%3].m_data, r = p[(k+2)%3].m_data;
				// twice the signed area of (x, q, r), over twice the area of the triangle
				m_bary[9*e+3*k] = (q[1]-r[1])/a2;
				m_bary[9*e+3*k+1] = (r[0]-q[0])/a2;
				m_bary[9*e+3*k+2] = (q[0]*r[1]-r[0]*q[1])/a2;
			}
		}
	}
	/** The element-based field whose streamlines are traced. */
	public void setVectorField(PgVectorField field) {
		int n = m_domain.getNumElements();
		m_dir = new double[2*n];
		for (int e=0; e<n; e++) {
			double[] v = field.getVector(e).m_data;
			double len = Math.hypot(v[0], v[1]);
			if (len > 0.) {
				m_dir[2*e] = v[0]/len;
				m_dir[2*e+1] = v[1]/len;
			}
		}
	}
	public void setFirstOrder(boolean flag) {
		m_bFirstOrder = flag;
	}
	/** Barycentric coordinate k of (x,y) in triangle e. */
	protected double bary(int e, int k, double x, double y) {
		int i = 9*e+3*k;
		return m_bary[i]*x+m_bary[i+1]*y+m_bary[i+2];
	}
	/**
	 * Moves pos along the streamline by the arc length |h| (backwards if h < 0), starting in
	 * triangle e, and returns the triangle it ends in; -1 where the streamline leaves the domain,
	 * meets a vanishing field, or turns back at an edge.
	 */
	public int step(int e, double[] pos, double h) {
		double s = Math.signum(h), rest = Math.abs(h);
		for (int cross=0; cross<16; cross++) {
			double dx = s*m_dir[2*e], dy = s*m_dir[2*e+1];
			if (dx == 0. && dy == 0.)
				return -1;
			double t = rest;
			int exit = -1;
			for (int k=0; k<3; k++) {
				int i = 9*e+3*k;
				double db = m_bary[i]*dx+m_bary[i+1]*dy;
				if (db < 0.) {
					double tk = Math.max(0., -bary(e, k, pos[0], pos[1])/db);
					if (tk < t) {
						t = tk;
						exit = k;
					}
				}
			}
			pos[0] += t*dx;
			pos[1] += t*dy;
			rest -= t;
			if (exit < 0)
				return e;
			e = m_neighbour[e].m_data[exit];
			if (e < 0)
				return -1;
		}
		return -1;
	}
}
