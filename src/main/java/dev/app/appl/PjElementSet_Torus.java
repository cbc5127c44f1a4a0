/*
 * Project showing a 10×10 torus element set; the geometry object is created in the constructor.
 */
package dev.app.appl;

import jv.geom.PgElementSet;
import jv.project.PjProject;

/**
 * Class showing functionality of simple Element_Set class.
 */

public class PjElementSet_Torus extends PjProject
{
	protected PgElementSet m_geom;

	public PjElementSet_Torus() {
		super("Torus as ElementSet");
		m_geom = new PgElementSet(3);
		m_geom.setName("Torus as ElementSet");
		
		if(this.getClass() == PjElementSet_Torus.class)
			init();
	}
	
	public void start() {
		// start has no guard, so each call recomputes the same torus and passes the same object to
		// addGeometry again.
		m_geom.computeTorus(10, 10, 2.0, 1.0);
		addGeometry(m_geom);
		selectGeometry(m_geom);
		super.start();
	}
}
