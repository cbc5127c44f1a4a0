/*
 * Project that builds a cubic Bezier curve in the z=0 plane. It is created only on the first call
 * to start and sampled with 30 vertices.
 */
package dev.app.appl;

import jv.project.PjProject;
import jv.vecmath.PdVector;

import jvx.geom.PgBezierCurve;

/**
 * Class showing a Bezier curve.
 */

public class PjBezierCurve_Test extends PjProject {

	protected PgBezierCurve m_geom;

	public PjBezierCurve_Test() {
		super("Curve as Bezier");
		
		if(this.getClass() == PjBezierCurve_Test.class)
			init();
	}
	
	public void start() {
		// The guard makes a later start return at once instead of building and adding a second
		// curve.
		if(m_geom != null)
			return;

		m_geom = new PgBezierCurve(3);

		m_geom.setNumControlPoints(4);
		PdVector cPoint = new PdVector(3);
		// The control points (−3,0), (−1,1), (1,1) and (3,0) are mirror images about the y axis,
		// so the curve is symmetric.
		cPoint.set(-3.,0.,0.);
		m_geom.setControlPoint(0, cPoint);
		cPoint.set(-1.,1.,0.);
		m_geom.setControlPoint(1, cPoint);
		cPoint.set(1.,1.,0.);
		m_geom.setControlPoint(2, cPoint);
		cPoint.set(3.,0.,0.);
		m_geom.setControlPoint(3, cPoint);
		
		m_geom.setNumVertices(30);
		
		m_geom.setName("Curve as Bezier");
		addGeometry(m_geom);
		selectGeometry(m_geom);
		super.start();
	}
}
