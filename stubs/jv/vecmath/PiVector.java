// Stand-in for the library's int vector, written from the project's callers:
// entries in m_data (may be replaced wholesale), copies and array reallocation.
package jv.vecmath;

public class PiVector extends P_Vector implements Cloneable {
	/** Entries; read, written and replaced directly by callers. */
	public int[]		m_data;

	public PiVector() {
		m_data = new int[0];
	}
	public PiVector(int n) {
		m_data = new int[n];
	}
	public PiVector(int a, int b) {
		m_data = new int[] {a, b};
	}
	public PiVector(int a, int b, int c) {
		m_data = new int[] {a, b, c};
	}
	public PiVector(int a, int b, int c, int d) {
		m_data = new int[] {a, b, c, d};
	}
	/** A vector holding a copy of data. */
	public PiVector(int[] data) {
		m_data = data.clone();
	}

	public int getEntry(int i) {
		return m_data[i];
	}
	public int getSize() {
		return m_data.length;
	}
	/** Resize, keeping the leading entries. */
	public void setSize(int n) {
		if (m_data.length != n)
			m_data = java.util.Arrays.copyOf(m_data, n);
	}
	public void set(int a, int b, int c, int d) {
		setSize(4);
		m_data[0] = a;
		m_data[1] = b;
		m_data[2] = c;
		m_data[3] = d;
	}
	/** Take all entries of data. */
	public void set(int[] data) {
		copy(data, data.length);
	}
	public void setConstant(int value) {
		java.util.Arrays.fill(m_data, value);
	}
	/** Copy the entries and tags of v, resizing this vector. */
	public void copy(PiVector v) {
		setSize(v.m_data.length);
		System.arraycopy(v.m_data, 0, m_data, 0, m_data.length);
		m_tag = v.m_tag;
	}
	/** Take the first n entries of src. */
	public void copy(int[] src, int n) {
		setSize(n);
		System.arraycopy(src, 0, m_data, 0, n);
	}
	/** Copy n vectors s[sStart..] into d[dStart..] entry by entry. */
	public static void copy(PiVector[] d, int dStart, PiVector[] s, int sStart, int n) {
		for (int i = 0; i < n; i++)
			d[dStart+i].copy(s[sStart+i]);
	}
	/** An independent copy of v. */
	public static PiVector copyNew(PiVector v) {
		return (PiVector)v.clone();
	}
	/** Deep copy: entries, tags and name. */
	public Object clone() {
		try {
			PiVector v = (PiVector)super.clone();
			v.m_data = m_data.clone();
			return v;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e);
		}
	}
	/** An array of n non-null vectors; existing ones are kept, new ones have size dim. */
	public static PiVector[] realloc(PiVector[] v, int n, int dim) {
		PiVector[] res = new PiVector[n];
		if (v != null)
			System.arraycopy(v, 0, res, 0, Math.min(n, v.length));
		for (int i = 0; i < n; i++)
			if (res[i] == null)
				res[i] = new PiVector(dim);
		return res;
	}
	/** The size shared by the first n vectors, or -1 if they differ or there are none. */
	public static int getSameSize(PiVector[] v, int n) {
		if (v == null || n < 1 || v.length < n)
			return -1;
		int size = v[0].getSize();
		for (int i = 1; i < n; i++)
			if (v[i].getSize() != size)
				return -1;
		return size;
	}
	/** Compact text of the entries, e.g. [0, 1, 2, 3]. */
	public String toShortString() {
		return java.util.Arrays.toString(m_data);
	}
}
