// Stand-in for the library's square double matrix, written from the project's callers
// (and what the Jacobi decomposition needs).
package jv.vecmath;

public class PdMatrix {
	/** Rows of entries. */
	public double[][]	m_data;

	/** An n x n zero matrix. */
	public PdMatrix(int n) {
		m_data = new double[n][n];
	}
	public void setConstant(double value) {
		for (double[] row : m_data)
			java.util.Arrays.fill(row, value);
	}
	/** this = v*v^T. */
	public void adjoint(PdVector v) {
		int n = v.getSize();
		if (m_data.length != n)
			m_data = new double[n][n];
		for (int i = 0; i < n; i++)
			for (int j = 0; j < n; j++)
				m_data[i][j] = v.m_data[i]*v.m_data[j];
	}
	public void add(PdMatrix m) {
		for (int i = 0; i < m_data.length; i++)
			for (int j = 0; j < m_data[i].length; j++)
				m_data[i][j] += m.m_data[i][j];
	}
	/** One row per line, e.g. [1.0, 0.0]. */
	public String toShortString() {
		StringBuilder buf = new StringBuilder();
		for (int i = 0; i < m_data.length; i++) {
			if (i > 0)
				buf.append('\n');
			buf.append(java.util.Arrays.toString(m_data[i]));
		}
		return buf.toString();
	}
}
