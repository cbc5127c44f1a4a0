// Stand-in for the viewer library's energy of the gradient part of a vector field, written from
// the project's callers.
package jvx.numeric;

import jv.vecmath.PdVector;

/**
 * E(u) = sum over triangles T of |T| |grad u - X_T|^2 for a piecewise linear u: its minimizer
 * is the gradient part of the field X.
 */
public class PnHodgeU extends PnEnergy {
	public PnHodgeU() {
	}
	/** [element][corner] constant gradients of the hat functions, null before setSurface. */
	public PdVector[][] getGradFi() {
		return m_gradFi;
	}
	protected PdVector[][] getBasis() {
		return m_gradFi;
	}
}
