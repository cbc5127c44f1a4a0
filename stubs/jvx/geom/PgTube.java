// Stand-in for the library's tube around a polygon, written from the project's callers:
// an element set of circles around the polygon's vertices, joined by quads.
package jvx.geom;

import jv.geom.PgElementSet;
import jv.geom.PgPolygon;
import jv.vecmath.PdVector;

/**
 * Around vertex i of the polygon a circle of m_discr vertices with radius m_thickness lies in the
 * plane normal to the mean direction of the adjacent edges; quads join consecutive circles.
 */
public class PgTube extends PgElementSet {
	protected PgPolygon	m_polygon;
	protected int			m_discr = 8;
	protected double		m_thickness = 0.1;

	public PgTube(int dim) {
		super(dim);
	}
	public void setDiscr(int discr) {
		m_discr = discr;
	}
	public void setThickness(double thickness) {
		m_thickness = thickness;
	}
	public void setPolygon(PgPolygon polygon) {
		m_polygon = polygon;
	}
	/** update(polygon) rebuilds the tube around its polygon; then the geometry is updated. */
	public boolean update(Object event) {
		if (m_polygon != null && event == m_polygon)
			makeTube();
		return super.update(event);
	}
	protected void makeTube() {
		int n = m_polygon.getNumVertices();
		PdVector[] p = m_polygon.getVertices();
		setNumElements(0);
		setNumVertices(n < 2 ? 0 : n*m_discr);
		if (n < 2)
			return;
		// the frame (a, b) normal to the direction t is carried along by projection
		PdVector t = new PdVector(3), a = new PdVector(3), b = new PdVector(3), d = new PdVector(3);
		for (int i=0; i<n; i++) {
			t.setConstant(0.);
			for (int j=Math.max(0, i-1); j<Math.min(n-1, i+1); j++) {
				d.sub(p[j+1], p[j]);
				if (d.normalize())
					t.add(d);
			}
			if (!t.normalize())
				t.set(0., 0., 1.);
			if (i == 0 || a.length() == 0.)
				a.normalToVector(t);
			else
				a.blend(1., a, -a.dot(t), t);
			if (!a.normalize())
				a.normalToVector(t);
			b.cross(t, a);
			for (int k=0; k<m_discr; k++) {
				double phi = 2.*Math.PI*k/m_discr;
				PdVector v = m_vertex[i*m_discr+k];
				v.blend(m_thickness*Math.cos(phi), a, m_thickness*Math.sin(phi), b);
				v.add(p[i]);
			}
		}
		setNumElements((n-1)*m_discr);
		for (int i=0; i<n-1; i++)
			for (int k=0; k<m_discr; k++)
				m_element[i*m_discr+k].set(i*m_discr+k, (i+1)*m_discr+k, (i+1)*m_discr+(k+1)%m_discr, i*m_discr+(k+1)%m_discr);
	}
}
