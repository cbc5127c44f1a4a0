/*
 * Project that builds a 10×10 torus as a bare point set, once, on the first call to start.
 */
package dev.app.appl;

import jv.geom.PgPointSet;
import jv.project.PjProject;

/**
 * Class showing functionality of simple PointSet class.
 */

public class PjPointSet_Test extends PjProject
{
	protected PgPointSet m_geom;

	public PjPointSet_Test() {
		super("Torus as PointSet");
		
		if(this.getClass() == PjPointSet_Test.class)
			init();
	}
	
	public void start() {
		// Later calls return at once, so only one point set is added.
		if(m_geom != null)
			return;
		m_geom = new PgPointSet(3);

        m_geom.setName("Torus as PointSet");
		m_geom.computeTorus(10, 10, 2.0, 1.0);
		addGeometry(m_geom);
		selectGeometry(m_geom);
		super.start();
	}
}
