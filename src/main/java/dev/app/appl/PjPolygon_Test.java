/*
 * Project that builds a figure-eight polygon with computeEight(20), once, on the first call to
 * start.
 */
package dev.app.appl;

import jv.geom.PgPolygon;
import jv.project.PjProject;

/**
 * Class showing a figure eight as polygon.
 */

public class PjPolygon_Test extends PjProject {

	protected PgPolygon m_geom;

	public PjPolygon_Test() {
		super("Eight as Polygon");
		
		if(this.getClass() == PjPolygon_Test.class)
			init();
	}
	
	public void start() {
		// The guard keeps a repeated start from adding a second polygon.
		if(m_geom != null)
			return;

		m_geom = new PgPolygon(3);

		m_geom.setName("Eight as Polygon");
		m_geom.computeEight(20);

		addGeometry(m_geom);
		selectGeometry(m_geom);
		super.start();
	}
}
