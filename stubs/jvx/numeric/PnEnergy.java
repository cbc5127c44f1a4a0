// Stand-in for the common base of the viewer library's energies, written from the project's
// callers, which pass the energies to the minimizer and cast them back.
package jvx.numeric;

import jv.geom.PgElementSet;
import jv.geom.PgVectorField;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/**
 * Quadratic energy E(f) = sum over triangles T of |T| |sum_j f_j B_Tj - X_T|^2 of the vertex
 * values f of a function on a planar triangulated domain, where B_Tj are constant vectors per
 * triangle and corner (given by the subclass) and X is an element-based vector field.
 */
public abstract class PnEnergy {
	protected PgVectorField	m_field;
	protected PgElementSet	m_domain;
	protected PgElementSet	m_function;
	/** [element][corner]: the constant gradient of the hat function of that corner. */
	protected PdVector[][]	m_gradFi;
	protected double[]		m_area;

	/** The field is kept by reference and read when the energy is evaluated. */
	public void setVectorField(PgVectorField field) {
		m_field = field;
	}
	/** Binds the domain and the function and computes areas and hat function gradients. */
	public void setSurface(PgElementSet domain, PgElementSet function) {
		m_domain = domain;
		m_function = function;
		int n = domain.getNumElements();
		PiVector[] elem = domain.getElements();
		m_gradFi = new PdVector[n][3];
		m_area = new double[n];
		for (int i=0; i<n; i++) {
			PdVector[] p = new PdVector[3];
			for (int k=0; k<3; k++)
				p[k] = domain.getVertex(elem[i].getEntry(k));
			double a2 = (p[1].getEntry(0)-p[0].getEntry(0))*(p[2].getEntry(1)-p[0].getEntry(1))
				-(p[2].getEntry(0)-p[0].getEntry(0))*(p[1].getEntry(1)-p[0].getEntry(1));
			m_area[i] = Math.abs(a2)/2.;
			for (int k=0; k<3; k++) {
				// grad phi_k = J(p_{k+2}-p_{k+1})/(2 signed area), J(a,b) = (-b,a)
				PdVector e = p[(k+2)%3], b = p[(k+1)%3];
				m_gradFi[i][k] = new PdVector(-(e.getEntry(1)-b.getEntry(1))/a2, (e.getEntry(0)-b.getEntry(0))/a2);
			}
		}
	}
	/** The vectors B_Tj of the energy. */
	protected abstract PdVector[][] getBasis();
	/** Vertices whose value is held fixed at 0; none by default. */
	protected boolean[] getFixed() {
		return new boolean[m_function.getNumVertices()];
	}
	/**
	 * Gradient of the energy at the values f into grad; with field false the field counts as 0
	 * (so that the gradient is the linear part only).
	 */
	public void getGradient(double[] f, double[] grad, boolean field) {
		PdVector[][] basis = getBasis();
		PiVector[] elem = m_domain.getElements();
		java.util.Arrays.fill(grad, 0.);
		for (int i=0; i<m_area.length; i++) {
			int[] v = elem[i].m_data;
			double rx = 0., ry = 0.;
			for (int k=0; k<3; k++) {
				rx += f[v[k]]*basis[i][k].m_data[0];
				ry += f[v[k]]*basis[i][k].m_data[1];
			}
			if (field) {
				rx -= m_field.getVector(i).m_data[0];
				ry -= m_field.getVector(i).m_data[1];
			}
			for (int k=0; k<3; k++)
				grad[v[k]] += 2.*m_area[i]*(rx*basis[i][k].m_data[0]+ry*basis[i][k].m_data[1]);
		}
	}
}
