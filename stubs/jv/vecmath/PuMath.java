// Stand-in for the library's maths helpers, written from the project's callers.
package jv.vecmath;

public class PuMath {
	/** -1, 0 or +1. */
	public static int sign(double x) {
		return (x > 0.) ? 1 : ((x < 0.) ? -1 : 0);
	}
	/** idx[a] = original index of the a-th smallest of the first n keys; keys are not changed. */
	public static void heapsort(int n, double[] keys, int[] idx) {
		for (int i = 0; i < n; i++)
			idx[i] = i;
		for (int i = n/2-1; i >= 0; i--)
			siftDown(keys, idx, i, n);
		for (int end = n-1; end > 0; end--) {
			int t = idx[0];
			idx[0] = idx[end];
			idx[end] = t;
			siftDown(keys, idx, 0, end);
		}
	}
	/** Restore the max-heap below position i within the first n entries of idx. */
	private static void siftDown(double[] keys, int[] idx, int i, int n) {
		while (2*i+1 < n) {
			int c = 2*i+1;
			if (c+1 < n && keys[idx[c+1]] > keys[idx[c]])
				c++;
			if (keys[idx[c]] <= keys[idx[i]])
				return;
			int t = idx[i];
			idx[i] = idx[c];
			idx[c] = t;
			i = c;
		}
	}
}
