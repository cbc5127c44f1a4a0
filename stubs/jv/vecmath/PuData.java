// Stand-in for the library's array helpers, written from the project's callers.
package jv.vecmath;

public class PuData {
	/** An array of length n holding the leading entries of data (which may be null). */
	public static double[] realloc(double[] data, int n) {
		if (data == null)
			return new double[n];
		return java.util.Arrays.copyOf(data, n);
	}
}
