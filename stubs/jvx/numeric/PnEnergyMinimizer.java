// Stand-in for the viewer library's energy minimizer, written from the project's callers:
// minimizes a quadratic energy over the values of a function by conjugate gradients.
package jvx.numeric;

import jv.geom.PgElementSet;
import jv.object.PsObject;

/**
 * Minimizes the energy set on it over the vertex values of the function given by setSurface,
 * writes the minimizer into the function and then tells the parent.
 */
public class PnEnergyMinimizer extends PsObject {
	protected PnEnergy	m_energy;
	/** Stored only: the domain is never changed, only the function values. */
	protected boolean	m_bUpdateDomain = true;

	public PnEnergyMinimizer() {
	}
	public void setEnergy(PnEnergy energy) {
		m_energy = energy;
	}
	public PnEnergy getEnergy() {
		return m_energy;
	}
	public void enableUpdateDomain(boolean flag) {
		m_bUpdateDomain = flag;
	}
	/** Binds the domain and the function to the energy. */
	public void setSurface(PgElementSet domain, PgElementSet function) {
		m_energy.setSurface(domain, function);
	}
	/**
	 * Solves H f = -grad E(0), H the (semi-)definite Hessian of the quadratic energy applied as
	 * the linear part of its gradient, by conjugate gradients from f = 0 with the fixed values
	 * kept at 0, to a relative residual of 1e-12; then calls parent.update(this).
	 */
	public void minimize() {
		int n = m_energy.m_function.getNumVertices();
		boolean[] fixed = m_energy.getFixed();
		double[] f = new double[n], r = new double[n], p = new double[n], hp = new double[n];
		m_energy.getGradient(f, r, true);
		for (int i=0; i<n; i++)
			r[i] = fixed[i] ? 0. : -r[i];
		System.arraycopy(r, 0, p, 0, n);
		double rr = dot(r, r), tol = 1e-24*rr;
		for (int it=0; it<2*n+10 && rr > tol; it++) {
			m_energy.getGradient(p, hp, false);
			for (int i=0; i<n; i++)
				if (fixed[i])
					hp[i] = 0.;
			double php = dot(p, hp);
			if (php <= 0.)
				break;
			double alpha = rr/php;
			for (int i=0; i<n; i++) {
				f[i] += alpha*p[i];
				r[i] -= alpha*hp[i];
			}
			double rrNew = dot(r, r);
			for (int i=0; i<n; i++)
				p[i] = r[i]+rrNew/rr*p[i];
			rr = rrNew;
		}
		for (int i=0; i<n; i++)
			m_energy.m_function.getVertex(i).m_data[0] = f[i];
		if (m_parent != null)
			m_parent.update(this);
	}
	private static double dot(double[] a, double[] b) {
		double s = 0.;
		for (int i=0; i<a.length; i++)
			s += a[i]*b[i];
		return s;
	}
}
