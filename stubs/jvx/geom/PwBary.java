// Stand-in for the library's barycentric helpers on element sets, written from the project's
// callers: lengths, oriented angles and rotations of barycentric directions, measured in space.
package jvx.geom;

import jv.geom.PgElementSet;
import jv.vecmath.PdBary;
import jv.vecmath.PdBaryDir;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/**
 * A barycentric direction d of triangle e stands for the vector d0*P0+d1*P1+d2*P2 of its corners
 * P0, P1, P2; angles are in radians, counter-clockwise about the normal (P1-P0)x(P2-P0). The
 * boolean argument is false at every caller: all measures are taken in space.
 */
public final class PwBary {
	private PwBary() {
	}
	/** i if b is the i-th corner (up to 1e-10), else -1. */
	public static int liesOnVertex(PdBary b) {
		for (int i=0; i<b.getSize(); i++) {
			boolean corner = true;
			for (int j=0; j<b.getSize() && corner; j++)
				corner = Math.abs(b.m_data[j]-(i == j ? 1. : 0.)) < 1e-10;
			if (corner)
				return i;
		}
		return -1;
	}
	/** The length in space of d in element e. */
	public static double norm(PgElementSet g, int e, PdBaryDir d, boolean flag) {
		return vector(g, e, d).length();
	}
	/** The signed angle in (-pi, pi] from a to b in element e. */
	public static double getOrientedAngle(PgElementSet g, int e, PdBaryDir a, PdBaryDir b, boolean flag) {
		PdVector va = vector(g, e, a), vb = vector(g, e, b), c = new PdVector(3);
		c.cross(va, vb);
		return Math.atan2(c.dot(normal(g, e)), va.dot(vb));
	}
	/** out = in turned by angle about the normal of element e, in the sense of getOrientedAngle. */
	public static void rotateInElement(PgElementSet g, int e, PdBaryDir in, double angle, PdBaryDir out, boolean flag) {
		PdVector v = vector(g, e, in), nv = new PdVector(3), r = new PdVector(3);
		nv.cross(normal(g, e), v);
		r.blend(Math.cos(angle), v, Math.sin(angle), nv);
		// r = d1*(P1-P0)+d2*(P2-P0) with d0 = -d1-d2, by the normal equations
		PdVector[] p = corners(g, e);
		PdVector a = new PdVector(3), b = new PdVector(3);
		a.sub(p[1], p[0]);
		b.sub(p[2], p[0]);
		double aa = a.dot(a), ab = a.dot(b), bb = b.dot(b), ra = r.dot(a), rb = r.dot(b);
		double det = aa*bb-ab*ab;
		out.setSize(3);
		out.m_data[1] = (ra*bb-rb*ab)/det;
		out.m_data[2] = (rb*aa-ra*ab)/det;
		out.m_data[0] = -out.m_data[1]-out.m_data[2];
	}
	private static PdVector[] corners(PgElementSet g, int e) {
		PdVector[] v = g.getVertices();
		PiVector el = g.getElement(e);
		return new PdVector[] {v[el.m_data[0]], v[el.m_data[1]], v[el.m_data[2]]};
	}
	private static PdVector vector(PgElementSet g, int e, PdBaryDir d) {
		PdVector[] p = corners(g, e);
		PdVector v = new PdVector(3);
		PdBaryDir.getVector(v, d, p[0], p[1], p[2]);
		return v;
	}
	private static PdVector normal(PgElementSet g, int e) {
		PdVector[] p = corners(g, e);
		PdVector n = new PdVector(3);
		n.normalOfPlane(p[0], p[1], p[2]);
		return n;
	}
}
