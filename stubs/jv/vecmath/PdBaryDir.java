// Stand-in for the library's barycentric direction (coordinates summing to zero),
// written from the project's callers.
package jv.vecmath;

public class PdBaryDir extends PdVector {
	public PdBaryDir(int n) {
		super(n);
	}
	public PdBaryDir(double x, double y, double z) {
		super(x, y, z);
	}
	/** out = d0*p0+d1*p1+d2*p2, the direction in space. */
	public static void getVector(PdVector out, PdBaryDir d, PdVector p0, PdVector p1, PdVector p2) {
		out.setSize(p0.getSize());
		for (int i = 0; i < out.m_data.length; i++)
			out.m_data[i] = d.m_data[0]*p0.m_data[i]+d.m_data[1]*p1.m_data[i]+d.m_data[2]*p2.m_data[i];
	}
}
