/*
 * Project that builds a 5×5 torus element set, closes it and computes element neighbours before
 * showing it, once, on the first call to start.
 */
package dev.app.appl;

import jv.geom.PgElementSet;
import jv.project.PjProject;

/**
 * Class showing a closed torus for principal curvature.
 */

public class PjPrincipalCurvature extends PjProject {

	protected PgElementSet    m_geom = null;

	public PjPrincipalCurvature() {
		super("Principal Curvature");
		if(this.getClass() == PjPrincipalCurvature.class)
			init();
	}
	
	public void start() {
		if(m_geom != null)
			return;
	        
        m_geom = new PgElementSet(3);
		m_geom.setName("PrincipalCurvature");
		m_geom.computeTorus(5,5,2.0,1.0);
		m_geom.close();
		// Neighbours are built after close, so they describe the closed mesh.
		m_geom.makeNeighbour();
		
		addGeometry(m_geom);
		selectGeometry(m_geom);
		super.start();
	}
}
