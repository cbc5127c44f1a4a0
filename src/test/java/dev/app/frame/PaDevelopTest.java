/*
 * Drives PaDevelop's default project, an animated torus held as a point set. One test checks the
 * geometry at its starting time. Another runs and stops the animation from the control window,
 * then sets times directly and compares vertex distances with a radius formula. A third toggles
 * the control window by pressing the applet's image switch twice. The helpers measure each
 * vertex's distance from the circle of radius 2 in the xy plane and find the single vertex tagged
 * 1.
 */
package dev.app.frame;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.MouseEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import dev.app.AppletRun;
import dev.app.appl.PjAnimPointSet;
import dev.app.appl.PjAnimPointSet_IP;
import jv.geom.PgPointSet;
import jv.project.PjProject;
import jv.vecmath.PdVector;

class PaDevelopTest {
	@AfterEach
	void close() {
		AppletRun.closeAll();
	}
	/** Minor radius of a torus point set around the z axis with major radius 2. */
	static double minorRadius(PgPointSet geom, int i) {
		PdVector v = geom.getVertex(i);
		// rho is the distance from the z axis, and the minor radius is the distance from (rho, z)
		// to (2, 0); for example, vertex (3,0,0) gives rho 3 and minor radius 1.
		double rho = Math.hypot(v.getEntry(0), v.getEntry(1));
		return Math.hypot(rho-2., v.getEntry(2));
	}
	static int taggedVertex(PgPointSet geom) {
		// found starts at -1, so a second tagged vertex fails the assertion and a geometry with no
		// tagged vertex returns -1.
		int found = -1;
		for (int i=0; i<geom.getNumVertices(); i++) {
			if (geom.getVertex(i).hasTag(1)) {
				assertEquals(-1, found, "one tagged vertex");
				found = i;
			}
		}
		return found;
	}

	@Test
	void defaultProjectShowsTorusAtTime30() throws Exception {
		PaDevelop applet = (PaDevelop)AppletRun.start(PaDevelop::main);
		PjProject proj = applet.m_viewer.getCurrentProject();
		assertTrue(proj instanceof PjAnimPointSet);
		assertEquals("Animated Torus as PointSet", proj.getName());
		PgPointSet geom = (PgPointSet)proj.getGeometry();
		assertSame(geom, applet.m_viewer.getDisplay().getSelectedGeometry());
		assertEquals(100, geom.getNumVertices());
		for (int i=0; i<100; i++)
			assertEquals(0.96, minorRadius(geom, i), 1e-9);
		assertEquals(1, taggedVertex(geom));
	}

	@Test
	void animationStepsTimeAndTag() throws Exception {
		PaDevelop applet = (PaDevelop)AppletRun.start(PaDevelop::main, "Control=Show");
		Frame control = AppletRun.window("Control");
		assertNotNull(control, "control window opens");
		PjAnimPointSet_IP ip = AppletRun.find(control, PjAnimPointSet_IP.class);
		assertEquals("Info Panel of Animated Torus as PointSet", AppletRun.find(ip, java.awt.Label.class).getText());
		PjAnimPointSet proj = (PjAnimPointSet)applet.m_viewer.getCurrentProject();
		PgPointSet geom = (PgPointSet)proj.getGeometry();
		Button start = AppletRun.button(control, "Start");
		AppletRun.press(start);
		// Waits until the time reaches 5, so several steps have run before Stop is pressed.
		assertTrue(AppletRun.waitFor(() -> proj.getAnimation().getTime() >= 5));
		AppletRun.press(AppletRun.button(control, "Stop"));
		double time = proj.getAnimation().getTime();
		// The truncated time is the number of steps, and the tag is expected at index 1+steps; at
		// time 7.0 that is vertex 8.
		int steps = (int)time;
		// Reading the same time after a 200 ms pause shows that no step ran after Stop.
		Thread.sleep(200);
		assertEquals(time, proj.getAnimation().getTime(), "Stop stops the time");
		// For example, time 10 gives 1.6*(1-40/50) = 0.32.
		assertEquals(1.6*(1.-Math.abs(time-50.)/50.), minorRadius(geom, 0), 1e-9);
		assertEquals(1+steps, taggedVertex(geom));
		proj.setTime(new jv.anim.PsTimeEvent(50.));
		// At time 50 the factor is 1, giving radius 1.6; at time 100 it is 0, so every vertex lies
		// on the core circle.
		assertEquals(1.6, minorRadius(geom, 7), 1e-9);
		proj.setTime(new jv.anim.PsTimeEvent(100.));
		assertEquals(0., minorRadius(geom, 7), 1e-9);
	}

	@Test
	void switchOpensAndHidesControlWindow() throws Exception {
		PaDevelop applet = (PaDevelop)AppletRun.start(PaDevelop::main, "Frame=Show");
		PvAppletControl control = (PvAppletControl)applet.getComponent(0);
		assertSame(applet.m_viewer.getDisplay(), control.getComponent(1));
		assertNotNull(control.m_backImage);
		assertEquals(new Dimension(70, 53), control.m_switch.getPreferredSize(), "the size of the button image");
		// A single press at (5,5), inside the switch; the same event is sent twice to toggle the
		// window.
		MouseEvent press = new MouseEvent(control.m_switch, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false);
		control.mousePressed(press);
		assertTrue(AppletRun.waitFor(() -> AppletRun.window("Control") != null), "showDialog(24)");
		control.mousePressed(press);
		assertTrue(AppletRun.waitFor(() -> AppletRun.window("Control") == null), "hideDialog(24)");
	}
}
