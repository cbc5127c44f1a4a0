// Stand-in for the viewer library's graph surface, written from the project's callers:
// the graph of a function given by its values on the vertices of a planar domain.
package jvx.surface;

import jv.geom.PgElementSet;
import jv.vecmath.PdVector;

/**
 * Surface over a 2-D domain with the domain's elements; vertex k is
 * (x_k, y_k, value of the function at vertex k).
 */
public class PgGraph extends PgElementSet {
	protected PgElementSet	m_domain;
	protected PgElementSet	m_function;

	public PgGraph(int dim) {
		super(dim);
	}
	public void setSurfaces(PgElementSet domain, PgElementSet function) {
		m_domain = domain;
		m_function = function;
		computeGraph();
	}
	/** The domain's elements, and the heights from the function. */
	protected void computeGraph() {
		setNumVertices(m_domain.getNumVertices());
		copyElementSet(m_domain);
		for (int k=0; k<m_numVertices; k++) {
			PdVector p = m_domain.getVertex(k);
			m_vertex[k].set(p.getEntry(0), p.getEntry(1), m_function.getVertex(k).getEntry(0));
		}
	}
	/** An update from the function recomputes the graph and redraws it. */
	public boolean update(Object event) {
		if (event != null && event == m_function) {
			computeGraph();
			return super.update(this);
		}
		return super.update(event);
	}
}
