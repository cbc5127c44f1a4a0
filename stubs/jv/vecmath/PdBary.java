// Stand-in for the library's barycentric point, written from the project's callers:
// a double vector of barycentric coordinates with triangle helpers.
package jv.vecmath;

public class PdBary extends PdVector {
	public PdBary(int n) {
		super(n);
	}
	/** True if no coordinate is negative. */
	public boolean isInside() {
		for (int i = 0; i < m_data.length; i++)
			if (!(m_data[i] >= 0.))
				return false;
		return true;
	}
	/** out = barycentric coordinates of p (projected into the plane) in triangle abc; NaN if degenerate. */
	public static void getBary(PdBary out, PdVector p, PdVector a, PdVector b, PdVector c) {
		PdVector u = new PdVector(), v = new PdVector(), w = new PdVector();
		u.sub(b, a);
		v.sub(c, a);
		w.sub(p, a);
		double d00 = u.dot(u), d01 = u.dot(v), d11 = v.dot(v);
		double d20 = w.dot(u), d21 = w.dot(v);
		double den = d00*d11-d01*d01;
		out.setSize(3);
		if (den == 0.) {
			out.setConstant(Double.NaN);
			return;
		}
		double l1 = (d11*d20-d01*d21)/den;
		double l2 = (d00*d21-d01*d20)/den;
		out.m_data[0] = 1.-l1-l2;
		out.m_data[1] = l1;
		out.m_data[2] = l2;
	}
	/** out = b0*p0+b1*p1+b2*p2. */
	public static void getVertex(PdVector out, PdBary b, PdVector p0, PdVector p1, PdVector p2) {
		out.setSize(p0.getSize());
		for (int i = 0; i < out.m_data.length; i++)
			out.m_data[i] = b.m_data[0]*p0.m_data[i]+b.m_data[1]*p1.m_data[i]+b.m_data[2]*p2.m_data[i];
	}
}
