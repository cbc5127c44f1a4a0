// Stand-in for the library's Jacobi eigen-decomposition, written from the project's callers:
// cyclic Jacobi rotations on a symmetric matrix.
package jvx.numeric;

import jv.vecmath.PdMatrix;
import jv.vecmath.PdVector;

public class PnJacobi {
	/**
	 * Eigenvalues (ascending) of the symmetric n x n matrix m into eigVal, and the matching
	 * unit eigenvectors into eigVec[0..n-1]. The matrix is not changed.
	 */
	public static void computeEigenvectors(PdMatrix m, int n, PdVector eigVal, PdVector[] eigVec) {
		double[][] a = new double[n][];
		double[][] v = new double[n][n];
		for (int i = 0; i < n; i++) {
			a[i] = java.util.Arrays.copyOf(m.m_data[i], n);
			v[i][i] = 1.;
		}
		// sweeps over all off-diagonal pairs until none needs a rotation
		for (int sweep = 0; sweep < 100; sweep++) {
			boolean rotated = false;
			for (int p = 0; p < n-1; p++)
				for (int q = p+1; q < n; q++) {
					double apq = a[p][q];
					if (apq == 0. || Math.abs(apq) <= 1e-18*(Math.abs(a[p][p])+Math.abs(a[q][q]))) {
						a[p][q] = a[q][p] = 0.;
						continue;
					}
					rotated = true;
					// rotation angle that annihilates a[p][q]
					double theta = (a[q][q]-a[p][p])/(2.*apq);
					double t = 1./(Math.abs(theta)+Math.sqrt(theta*theta+1.));
					if (theta < 0.)
						t = -t;
					double c = 1./Math.sqrt(t*t+1.), s = t*c;
					for (int k = 0; k < n; k++) {		// a = a*J, v = v*J
						double akp = a[k][p], akq = a[k][q];
						a[k][p] = c*akp-s*akq;
						a[k][q] = s*akp+c*akq;
						double vkp = v[k][p], vkq = v[k][q];
						v[k][p] = c*vkp-s*vkq;
						v[k][q] = s*vkp+c*vkq;
					}
					for (int k = 0; k < n; k++) {		// a = J^T*a
						double apk = a[p][k], aqk = a[q][k];
						a[p][k] = c*apk-s*aqk;
						a[q][k] = s*apk+c*aqk;
					}
					a[p][q] = a[q][p] = 0.;
				}
			if (!rotated)
				break;
		}
		// order by ascending eigenvalue; eigenvectors are the columns of v
		Integer[] ord = new Integer[n];
		for (int i = 0; i < n; i++)
			ord[i] = i;
		java.util.Arrays.sort(ord, (x, y) -> Double.compare(a[x][x], a[y][y]));
		eigVal.setSize(n);
		for (int i = 0; i < n; i++) {
			int j = ord[i];
			eigVal.m_data[i] = a[j][j];
			eigVec[i].setSize(n);
			for (int k = 0; k < n; k++)
				eigVec[i].m_data[k] = v[k][j];
			eigVec[i].normalize();
		}
	}
}
