// Stand-in for the library's vector geometry helpers, written from the project's callers.
package jv.vecmath;

public class PuVectorGeom {
	/**
	 * out = base+t*dir on the plane through planePt with the given normal; returns t,
	 * or NaN (out unchanged) when the line is parallel to the plane.
	 */
	public static double intersectionOfLineAndPlane(PdVector out, PdVector base, PdVector dir,
													PdVector planePt, PdVector normal) {
		double den = dir.dot(normal);
		if (den == 0.)
			return Double.NaN;
		PdVector d = new PdVector();
		d.sub(planePt, base);
		double t = d.dot(normal)/den;
		out.blend(1., base, t, dir);
		return t;
	}
	/** Unsigned distance of p to the plane through planePt with the given normal. */
	public static double distOfPointToPlane(PdVector p, PdVector planePt, PdVector normal) {
		PdVector d = new PdVector();
		d.sub(p, planePt);
		return Math.abs(d.dot(normal))/normal.length();
	}
}
