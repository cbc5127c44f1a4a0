// Stand-in for the viewer library's Bezier curve, written from the project's callers:
// a polygon that samples the curve of its control points.
package jvx.geom;

import jv.geom.PgPolygon;
import jv.vecmath.PdVector;

/**
 * Bezier curve of its control points, drawn as the open polygon of its vertices, which sample
 * the curve at equally spaced parameters from the first to the last control point.
 */
public class PgBezierCurve extends PgPolygon {
	protected PdVector[]	m_controlPoint = new PdVector[0];

	public PgBezierCurve(int dim) {
		super(dim);
	}
	/** Sets the number of control points; existing ones are kept, new ones are zero. */
	public void setNumControlPoints(int n) {
		m_controlPoint = PdVector.realloc(m_controlPoint, n, m_dim);
		computeVertices();
	}
	/** Stores a copy of the point as control point i. */
	public void setControlPoint(int i, PdVector point) {
		m_controlPoint[i].copy(point);
		computeVertices();
	}
	/** Sets the number of vertices at which the curve is sampled. */
	public void setNumVertices(int n) {
		super.setNumVertices(n);
		computeVertices();
	}
	/** Vertex i = the curve at t = i/(n-1), by de Casteljau's algorithm. */
	protected void computeVertices() {
		int m = m_controlPoint.length;
		if (m == 0)
			return;
		PdVector[] work = PdVector.realloc(null, m, m_dim);
		for (int i=0; i<m_numVertices; i++) {
			double t = m_numVertices > 1 ? i/(m_numVertices-1.) : 0.;
			for (int k=0; k<m; k++)
				work[k].copy(m_controlPoint[k]);
			for (int r=m-1; r>0; r--)
				for (int k=0; k<r; k++)
					work[k].blend(1.-t, work[k], t, work[k+1]);
			m_vertex[i].copy(work[0]);
		}
	}
}
