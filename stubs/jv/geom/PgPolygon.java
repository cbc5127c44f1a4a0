// Stand-in for the viewer library's polygon, written from the project's callers:
// one polyline through the vertices, open or closed.
package jv.geom;

import java.awt.Color;

import jv.project.PvGeometryIf;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/**
 * A polyline through its vertices in index order; a closed one joins the last vertex to the first.
 */
public class PgPolygon extends PgPointSet {
	protected boolean	m_bClosed = false;
	protected Color	m_polygonColor = Color.black;
	protected double	m_polygonSize = 1.;

	public PgPolygon(int dim) {
		super(dim);
	}
	public void setClosed(boolean flag) {
		m_bClosed = flag;
	}
	/** The sum of the edge lengths of the open polyline (no closing edge). */
	public double getLength() {
		double len = 0.;
		for (int i=0; i<m_numVertices-1; i++)
			len += PdVector.dist(m_vertex[i], m_vertex[i+1]);
		return len;
	}
	/**
	 * A closed figure eight of n vertices in the xy-plane, the lemniscate of Gerono
	 * (cos t, sin t cos t) at t = 2*pi*i/n.
	 */
	public void computeEight(int n) {
		setNumVertices(n);
		for (int i=0; i<n; i++) {
			double t = 2.*Math.PI*i/n;
			double[] p = m_vertex[i].m_data;
			java.util.Arrays.fill(p, 0.);
			p[0] = Math.cos(t);
			if (p.length > 1)
				p[1] = Math.sin(t)*Math.cos(t);
		}
		setClosed(true);
	}
	/** Vertices through the point set, then the polyline (closed by repeating the first index). */
	public void paint(PvGeometryIf renderer) {
		super.paint(renderer);
		int n = m_numVertices;
		PiVector line = new PiVector(m_bClosed && n > 2 ? n+1 : n);
		for (int i=0; i<line.m_data.length; i++)
			line.m_data[i] = i%Math.max(n, 1);
		renderer.setPolygons(new PiVector[] {line}, null);
		renderer.setGlobalPolygonColor(m_polygonColor);
		renderer.setGlobalPolygonSize(m_polygonSize);
	}
}
