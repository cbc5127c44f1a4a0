// Stand-in for the viewer library's energy of the co-gradient part of a vector field, written
// from the project's callers.
package jvx.numeric;

import jv.geom.PgElementSet;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/**
 * E(w) = sum over triangles T of |T| |J grad w - X_T|^2 for a piecewise linear w that is 0 on
 * the boundary, J(a,b) = (-b,a): its minimizer is the co-gradient part of the field X, and
 * X - grad u - J grad w is the harmonic remainder.
 */
public class PnHodgeW extends PnEnergy {
	protected PdVector[][]	m_jGradFi;

	public PnHodgeW() {
	}
	/** [element][corner] rotated gradients J grad phi of the hat functions, null before setSurface. */
	public PdVector[][] getJGradFi() {
		return m_jGradFi;
	}
	public void setSurface(PgElementSet domain, PgElementSet function) {
		super.setSurface(domain, function);
		m_jGradFi = new PdVector[m_gradFi.length][3];
		for (int i=0; i<m_gradFi.length; i++)
			for (int k=0; k<3; k++)
				m_jGradFi[i][k] = new PdVector(-m_gradFi[i][k].getEntry(1), m_gradFi[i][k].getEntry(0));
	}
	protected PdVector[][] getBasis() {
		return m_jGradFi;
	}
	/** w is held at 0 on the boundary: the vertices of edges without a neighbouring triangle. */
	protected boolean[] getFixed() {
		if (m_domain.getNeighbours() == null)
			m_domain.makeNeighbour();
		PiVector[] elem = m_domain.getElements(), nb = m_domain.getNeighbours();
		boolean[] bnd = new boolean[m_function.getNumVertices()];
		for (int i=0; i<m_domain.getNumElements(); i++)
			for (int k=0; k<3; k++)
				if (nb[i].getEntry(k) < 0) {
					bnd[elem[i].getEntry((k+1)%3)] = true;
					bnd[elem[i].getEntry((k+2)%3)] = true;
				}
		return bnd;
	}
}
