// Stand-in for the library's polygon on an element set, written from the project's callers:
// a polyline whose vertices are barycentric points of elements.
package jvx.geom;

import java.util.Arrays;

import jv.geom.PgElementSet;
import jv.geom.PgPolygon;
import jv.vecmath.PdBary;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/**
 * Vertex i is the point with barycentric coordinates getBary(i) in element getElemInd(i) of the
 * element set; the polyline is open.
 */
public class PgPolygonOnElementSet {
	protected PgElementSet	m_geom;
	protected int			m_numVertices;
	protected int[]			m_elemInd = new int[0];
	protected PdBary[]		m_bary = new PdBary[0];

	public PgPolygonOnElementSet(PgElementSet geom) {
		m_geom = geom;
	}
	public PgElementSet getGeometry() {
		return m_geom;
	}
	public int getNumVertices() {
		return m_numVertices;
	}
	/** Keeps the first n vertices; new ones are the first corner of element 0. */
	public void setNumVertices(int n) {
		if (n > m_bary.length) {
			m_elemInd = Arrays.copyOf(m_elemInd, n);
			m_bary = Arrays.copyOf(m_bary, n);
		}
		for (int i=m_numVertices; i<n; i++) {
			m_elemInd[i] = 0;
			m_bary[i] = new PdBary(3);
			m_bary[i].m_data[0] = 1.;
		}
		m_numVertices = n;
	}
	/** Stores a copy of b as vertex i in element elemInd. */
	public void setVertex(int i, int elemInd, PdBary b) {
		m_elemInd[i] = elemInd;
		m_bary[i].copy(b);
	}
	public PdBary getBary(int i) {
		return m_bary[i];
	}
	public int getElemInd(int i) {
		return m_elemInd[i];
	}
	/** Appends copies of all vertices of poly. */
	public void addPolygon(PgPolygonOnElementSet poly) {
		int n = m_numVertices;
		setNumVertices(n+poly.m_numVertices);
		for (int i=0; i<poly.m_numVertices; i++)
			setVertex(n+i, poly.m_elemInd[i], poly.m_bary[i]);
	}
	/** Sets out to the open polyline of the points in space. */
	public void getPolygon(PgPolygon out) {
		PdVector[] v = m_geom.getVertices();
		PdVector p = new PdVector(m_geom.getDimOfVertices());
		out.setNumVertices(m_numVertices);
		for (int i=0; i<m_numVertices; i++) {
			PiVector el = m_geom.getElement(m_elemInd[i]);
			PdBary.getVertex(p, m_bary[i], v[el.m_data[0]], v[el.m_data[1]], v[el.m_data[2]]);
			out.setVertex(i, p);
		}
	}
	/** The length in space, computed as that of the polygon of getPolygon. */
	public double getLength() {
		PgPolygon p = new PgPolygon(m_geom.getDimOfVertices());
		getPolygon(p);
		return p.getLength();
	}
}
