/*
 * Project showing a polygon of two vertices, the segment from (−1,0,0) to (1,0,0), built once on
 * the first call to start.
 */
package dev.app.appl;

import jv.geom.PgPolygon;
import jv.project.PjProject;

/**
 * Class showing a polygon with normals.
 */

public class PjPolygon_Normals extends PjProject {

	protected PgPolygon m_geom;

	public PjPolygon_Normals() {
		super("Polygon with Normals");
		
		if(this.getClass() == PjPolygon_Normals.class)
			init();
	}
	
	public void start() {
		if(m_geom != null)
			return;

		m_geom = new PgPolygon(3);

		m_geom.setName("Polygon with Normals");
		// The vertex count is set before the vertex indices 0 and 1 are written.
		m_geom.setNumVertices(2);
		m_geom.setVertex(0,-1., 0., 0.);
		m_geom.setVertex(1, 1., 0., 0.);

		addGeometry(m_geom);
		selectGeometry(m_geom);
		super.start();
	}
}
