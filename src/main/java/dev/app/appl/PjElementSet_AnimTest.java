/*
 * Project that animates a torus element set by changing its tube radius with the animation time.
 * The constructor stores the animation in the inherited field and listens to it. start builds the
 * torus once.
 */
package dev.app.appl;

import jv.anim.PsAnimation;
import jv.anim.PsTimeEvent;
import jv.geom.PgElementSet;
import jv.project.PjProject;

/**
 * Class showing Animation Interface.
 */

public class PjElementSet_AnimTest extends PjProject {

	protected PgElementSet m_geom;

	public PjElementSet_AnimTest() {
		super("Animated Torus as ElementSet");
		m_anim = new PsAnimation();
		m_anim.setName("Animated ElementSet");
		m_anim.addTimeListener(this);
		
		if(this.getClass() == PjElementSet_AnimTest.class)
			init();
	}
	
	public boolean setTime(PsTimeEvent event) {
		double time = event.getTime();
		// The radius is 1.6·(1−|t−50|/50). This needs start to have created m_geom first.
		m_geom.computeTorus(10, 10, 2.0, .8 * 2.0 * (1.0-Math.abs(time-50.)/50.));
		m_geom.update(m_geom);
		return true;
	}

	public void start() {
		if(m_geom != null)
			return;
		m_geom = new PgElementSet(3);
		m_geom.setName("Animated Torus as ElementSet");
		// The initial radius of 1.0 matches the animation at t=31.25 or t=68.75.
		m_geom.computeTorus(10, 10, 2.0, 1.0);
		addGeometry(m_geom);
		selectGeometry(m_geom);
		super.start();
	}
}
