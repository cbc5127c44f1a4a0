// Stand-in for the viewer library's vector field, written from the project's callers:
// one vector per vertex or per element of a geometry, drawn as arrows with it.
package jv.geom;

import java.awt.Color;

import jv.object.PsObject;
import jv.project.PgGeometryIf;
import jv.project.PvGeometryIf;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/**
 * Vectors of dimension dim, based on the vertices (default) or on the elements of a geometry.
 */
public class PgVectorField extends PsObject {
	/** Values of setBasedOn: one vector per vertex, or per element. */
	public static final int	VERTEX_BASED = 0, ELEMENT_BASED = 1;

	protected int			m_dim;
	protected int			m_basedOn = VERTEX_BASED;
	protected PgPointSet	m_geom;
	protected PdVector[]	m_vector = new PdVector[0];
	protected Color		m_color = Color.red;

	public PgVectorField(int dim) {
		m_dim = dim;
	}
	public int getDimOfVertices() {
		return m_dim;
	}
	public void setBasedOn(int basedOn) {
		m_basedOn = basedOn;
	}
	/** Binds the field to the geometry it lives on and sizes it to its vertices or elements. */
	public void setGeometry(PgGeometryIf geom) {
		m_geom = geom instanceof PgPointSet ? (PgPointSet)geom : null;
		if (m_geom != null)
			setNumVectors(m_basedOn == ELEMENT_BASED ?
				(m_geom instanceof PgElementSet ? ((PgElementSet)m_geom).getNumElements() : 0) : m_geom.getNumVertices());
	}
	public int getNumVectors() {
		return m_vector.length;
	}
	/** Sets the number of vectors; existing ones are kept, new ones are zero vectors. */
	public void setNumVectors(int n) {
		if (n != m_vector.length)
			m_vector = PdVector.realloc(m_vector, n, m_dim);
	}
	/** The live array of vectors. */
	public PdVector[] getVectors() {
		return m_vector;
	}
	public PdVector getVector(int i) {
		return m_vector[i];
	}
	/** Stores a copy of the vector. */
	public void setVector(int i, PdVector v) {
		m_vector[i].copy(v);
	}
	/**
	 * Hands the arrows to the renderer: from each vertex, or from each element's centre, scaled so
	 * that the longest arrow is a little shorter than the mean spacing of the base points.
	 */
	public void paint(PvGeometryIf renderer) {
		if (m_geom == null)
			return;
		PdVector[] vertex = m_geom.getVertices();
		boolean onElements = m_basedOn == ELEMENT_BASED && m_geom instanceof PgElementSet;
		int n = Math.min(m_vector.length, onElements ? ((PgElementSet)m_geom).getNumElements() : m_geom.getNumVertices());
		if (n == 0)
			return;
		PdVector[] base = new PdVector[n], arrow = new PdVector[n];
		double maxLen = 0.;
		for (int i=0; i<n; i++) {
			if (onElements) {
				PiVector e = ((PgElementSet)m_geom).getElements()[i];
				base[i] = new PdVector(vertex[0].getSize());
				for (int k=0; k<e.getSize(); k++)
					base[i].add(vertex[e.getEntry(k)]);
				base[i].multScalar(1./e.getSize());
			} else
				base[i] = vertex[i];
			maxLen = Math.max(maxLen, m_vector[i].length());
		}
		PdVector[] bounds = m_geom.getBounds();
		double spacing = 0.7*PdVector.dist(bounds[0], bounds[1])/Math.sqrt(n);
		// a single base point: the arrow keeps its own length
		if (spacing == 0.)
			spacing = maxLen;
		for (int i=0; i<n; i++) {
			arrow[i] = (PdVector)m_vector[i].clone();
			arrow[i].multScalar(maxLen > 0. ? spacing/maxLen : 0.);
		}
		renderer.addVectors(base, arrow, m_color);
	}
}
