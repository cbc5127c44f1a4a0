// Stand-in for the library's double vector, written from the project's callers:
// entries in m_data, in-place arithmetic and a few static geometric helpers.
package jv.vecmath;

public class PdVector extends P_Vector implements Cloneable {
	/** Entries; read and written directly by callers. */
	public double[]		m_data;

	public PdVector() {
		m_data = new double[0];
	}
	public PdVector(int n) {
		m_data = new double[n];
	}
	/** A vector of size 1. */
	public PdVector(double x) {
		m_data = new double[] {x};
	}
	public PdVector(double x, double y) {
		m_data = new double[] {x, y};
	}
	public PdVector(double x, double y, double z) {
		m_data = new double[] {x, y, z};
	}

	public double getEntry(int i) {
		return m_data[i];
	}
	public void setEntry(int i, double value) {
		m_data[i] = value;
	}
	/** The backing array. */
	public double[] getEntries() {
		return m_data;
	}
	public int getSize() {
		return m_data.length;
	}
	/** Resize, keeping the leading entries. */
	public void setSize(int n) {
		if (m_data.length != n)
			m_data = PuData.realloc(m_data, n);
	}
	public void set(double x, double y, double z) {
		setSize(3);
		m_data[0] = x;
		m_data[1] = y;
		m_data[2] = z;
	}
	public void set(double x, double y, double z, double w) {
		setSize(4);
		m_data[0] = x;
		m_data[1] = y;
		m_data[2] = z;
		m_data[3] = w;
	}
	public void setConstant(double value) {
		java.util.Arrays.fill(m_data, value);
	}
	/** Copy the entries and tags of v, resizing this vector. */
	public void copy(PdVector v) {
		setSize(v.m_data.length);
		System.arraycopy(v.m_data, 0, m_data, 0, m_data.length);
		m_tag = v.m_tag;
	}
	/** Take the first n entries of src. */
	public void copy(double[] src, int n) {
		setSize(n);
		System.arraycopy(src, 0, m_data, 0, n);
	}
	/** Copy n vectors s[sStart..] into d[dStart..] entry by entry. */
	public static void copy(PdVector[] d, int dStart, PdVector[] s, int sStart, int n) {
		for (int i = 0; i < n; i++)
			d[dStart+i].copy(s[sStart+i]);
	}
	/** Deep copy: entries, tags and name. */
	public Object clone() {
		try {
			PdVector v = (PdVector)super.clone();
			v.m_data = m_data.clone();
			return v;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e);
		}
	}
	/** An array of n non-null vectors; existing ones are kept, new ones have size dim. */
	public static PdVector[] realloc(PdVector[] v, int n, int dim) {
		PdVector[] res = new PdVector[n];
		if (v != null)
			System.arraycopy(v, 0, res, 0, Math.min(n, v.length));
		for (int i = 0; i < n; i++)
			if (res[i] == null)
				res[i] = new PdVector(dim);
		return res;
	}

	public void add(PdVector v) {
		for (int i = 0; i < m_data.length; i++)
			m_data[i] += v.m_data[i];
	}
	public void sub(PdVector v) {
		for (int i = 0; i < m_data.length; i++)
			m_data[i] -= v.m_data[i];
	}
	/** this = a-b. */
	public void sub(PdVector a, PdVector b) {
		setSize(a.m_data.length);
		for (int i = 0; i < m_data.length; i++)
			m_data[i] = a.m_data[i]-b.m_data[i];
	}
	public void multScalar(double s) {
		for (int i = 0; i < m_data.length; i++)
			m_data[i] *= s;
	}
	/** this = s*a+t*b. */
	public void blend(double s, PdVector a, double t, PdVector b) {
		setSize(a.m_data.length);
		for (int i = 0; i < m_data.length; i++)
			m_data[i] = s*a.m_data[i]+t*b.m_data[i];
	}
	public static PdVector blendNew(double s, PdVector a, double t, PdVector b) {
		PdVector v = new PdVector(a.m_data.length);
		v.blend(s, a, t, b);
		return v;
	}
	/** this = a x b (three dimensions). */
	public void cross(PdVector a, PdVector b) {
		double[] x = a.m_data, y = b.m_data;
		double c0 = x[1]*y[2]-x[2]*y[1];
		double c1 = x[2]*y[0]-x[0]*y[2];
		double c2 = x[0]*y[1]-x[1]*y[0];
		set(c0, c1, c2);
	}
	public double dot(PdVector v) {
		double s = 0.;
		for (int i = 0; i < m_data.length; i++)
			s += m_data[i]*v.m_data[i];
		return s;
	}
	public double length() {
		return Math.sqrt(dot(this));
	}
	/** Scale to unit length; false for the zero vector. */
	public boolean normalize() {
		double len = length();
		if (len == 0.)
			return false;
		multScalar(1./len);
		return true;
	}
	public void setLength(double len) {
		if (normalize())
			multScalar(len);
	}
	/** this = a unit vector normal to v; false if v is zero. */
	public boolean normalToVector(PdVector v) {
		int n = v.m_data.length;
		int k = 0;
		for (int i = 1; i < n; i++)
			if (Math.abs(v.m_data[i]) < Math.abs(v.m_data[k]))
				k = i;
		double vv = v.dot(v);
		setSize(n);
		if (vv == 0. || n < 2) {
			setConstant(0.);
			return false;
		}
		// the axis along the smallest component minus its projection onto v
		double f = v.m_data[k]/vv;
		for (int i = 0; i < n; i++)
			m_data[i] = 0.-f*v.m_data[i];
		m_data[k] += 1.;
		return normalize();
	}
	/** this = unit normal of triangle abc; false if it is degenerate. */
	public boolean normalOfPlane(PdVector a, PdVector b, PdVector c) {
		PdVector u = new PdVector(), w = new PdVector();
		u.sub(b, a);
		w.sub(c, a);
		cross(u, w);
		return normalize();
	}
	/** Euclidean distance, exactly symmetric in a and b. */
	public static double dist(PdVector a, PdVector b) {
		double s = 0.;
		for (int i = 0; i < a.m_data.length; i++) {
			double d = a.m_data[i]-b.m_data[i];
			s += d*d;
		}
		return Math.sqrt(s);
	}
	/** Area of triangle abc. */
	public static double area(PdVector a, PdVector b, PdVector c) {
		PdVector u = new PdVector(), w = new PdVector();
		u.sub(b, a);
		w.sub(c, a);
		return 0.5*sinLen(u, w);
	}
	/** Angle in radians at p between a-p and b-p. */
	public static double angle(PdVector p, PdVector a, PdVector b) {
		PdVector u = new PdVector(), w = new PdVector();
		u.sub(a, p);
		w.sub(b, p);
		return Math.atan2(sinLen(u, w), u.dot(w));
	}
	/** |u|*|w|*sin of their angle. */
	private static double sinLen(PdVector u, PdVector w) {
		if (u.m_data.length == 3) {
			PdVector c = new PdVector(3);
			c.cross(u, w);
			return c.length();
		}
		double d = u.dot(w);
		return Math.sqrt(Math.max(0., u.dot(u)*w.dot(w)-d*d));
	}
	/** Compact text of the entries, e.g. 1.0, 2.0, 3.0. */
	public String toShortString() {
		StringBuilder str = new StringBuilder();
		for (int i=0; i<m_data.length; i++)
			str.append(i == 0 ? "" : ", ").append(m_data[i]);
		return str.toString();
	}
	/** The entries as text, as toShortString(). */
	public String toString() {
		return toShortString();
	}
}
