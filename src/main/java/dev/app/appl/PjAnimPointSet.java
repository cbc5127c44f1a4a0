/*
 * Project that animates a torus point set. Animation time changes the tube radius, and each tick
 * moves a vertex tag one step forward. The constructor registers this object as the animation's
 * time listener. start builds the geometry once and calls setTime at time 30 to give it its first
 * shape.
 */
package dev.app.appl;

import jv.anim.PsAnimation;
import jv.anim.PsTimeEvent;
import jv.geom.PgPointSet;
import jv.project.PjProject;

/**
 * Class showing Animation Interface.
 */

public class PjAnimPointSet extends PjProject {

	protected PgPointSet m_geom;
	protected int		m_currentIndex = 0;

	public PjAnimPointSet() {
		super("Animated Torus as PointSet");
		PsAnimation anim = new PsAnimation();
		anim.setName("Animated PointSet");
		anim.addTimeListener(this);
		this.setAnimation(anim);

		// init runs only for this exact class, so a subclass can finish its own construction
		// first.
		if(this.getClass() == PjAnimPointSet.class)
			init();
	}
	
	public boolean setTime(PsTimeEvent event) {
		double time = event.getTime();
		// The tube radius is 1.6·(1−|t−50|/50). It peaks at 1.6 when t=50 and falls to 0 at t=0
		// and t=100; t=30 gives 0.96.
		m_geom.computeTorus(10, 10, 2.0, .8 * 2.0 * (1.0-Math.abs(time-50.)/50.));
		// Needs m_geom to be set by start first. The modulo wraps the tagged index round the
		// vertex count.
		m_geom.clearTagVertex(m_currentIndex % m_geom.getNumVertices(), 1);
		m_currentIndex++;
		m_geom.setTagVertex(m_currentIndex % m_geom.getNumVertices(), 1);
		m_geom.update(m_geom);
		return true;
	}

	public void start() {
		if(m_geom != null)
			return;
		m_geom = new PgPointSet(3);
		m_geom.setName("Animated Torus as PointSet");
		setTime(new PsTimeEvent(30.));
		addGeometry(m_geom);
		selectGeometry(m_geom);
		super.start();
	}
}
