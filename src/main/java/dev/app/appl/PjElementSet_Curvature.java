/*
 * Project that builds a coarse 5×5 torus element set for curvature display, once, on the first
 * call to start.
 */
package dev.app.appl;

import jv.geom.PgElementSet;
import jv.project.PjProject;

/**
 * Class showing a torus element set for curvature.
 */

public class PjElementSet_Curvature extends PjProject {

	protected PgElementSet m_geom;

	public PjElementSet_Curvature() {
		super("Curvature of ElementSet");
		
		if(this.getClass() == PjElementSet_Curvature.class)
			init();
	}
	
	public void start() {
		if(m_geom != null)
			return;
		m_geom = new PgElementSet(3);
		m_geom.setName("Curvature of ElementSet");
		// The element dimension is set before computeTorus builds the mesh.
		m_geom.setDimOfElements(3);
		m_geom.computeTorus(5, 5, 2.0, 1.0);
		addGeometry(m_geom);
		selectGeometry(m_geom);
		super.start();
	}
}
