/*
 * Tests for the tomography applet. Each test starts it through AppletRun with ARGS, the graph of
 * u*u-v*v sampled 10 by 8, takes the project from its viewer, and drives the control panel as a
 * user would. The helpers work as follows: panel finds PjTomography_IP inside the applet's second
 * component, slide pushes the panel's scrollbar to one end and hands the event to its listeners,
 * click toggles a checkbox by its label, shown lists what the display draws, and assertLevel
 * checks one coordinate of a plane. The tomography2 test imports ARGS and the static helpers.
 * close runs after each test and shuts the applet's windows, so every test starts from a fresh
 * applet.
 */
package dev.app.tomography;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Checkbox;
import java.awt.Container;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import dev.app.AppletRun;
import jv.geom.PgElementSet;
import jv.project.PgGeometryIf;
import jv.vecmath.PdVector;

public class PaTomographyTest {
	/** The README's command line: the graph z = u*u-v*v over [-1,1]^2, planes in [-1.2,1.2]^2 x [-1,1]. */
	public static final String[] ARGS = {"xMin=-1.2", "xVal=0", "xMax=1.2", "xStp=0.1", "yMin=-1.2", "yVal=0", "yMax=1.2",
		"yStp=0.1", "zMin=-1", "zVal=0.5", "zMax=1", "zStp=0.1", "uMin=-1", "uMax=1", "vMin=-1", "vMax=1",
		"uDiscr=10", "vDiscr=8", "xFunc=u", "yFunc=v", "zFunc=u*u-v*v", "bFast=0"};

	@AfterEach
	void close() {
		AppletRun.closeAll();
	}
	static PjTomography_IP panel(PaTomography applet) {
		// The panel is searched for in the applet's second child component, which is cast to
		// Container.
		return AppletRun.find((Container)applet.getComponent(1), PjTomography_IP.class);
	}
	/** Moves the slider of k to position 0 or to its end as the user does. */
	public static void slide(Container ip, boolean toMax) {
		Scrollbar s = AppletRun.find(ip, Scrollbar.class);
		// For an AWT Scrollbar the largest reachable value is the maximum minus the visible
		// amount, so this is the far end of the slider.
		s.setValue(toMax ? s.getMaximum()-s.getVisibleAmount() : 0);
		AdjustmentEvent e = new AdjustmentEvent(s, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, s.getValue());
		// Scrollbar.setValue fires no AdjustmentEvent, so each registered listener is called
		// directly with a TRACK event that carries the value just set.
		for (AdjustmentListener l : s.getAdjustmentListeners())
			l.adjustmentValueChanged(e);
	}
	/** Clicks the checkbox with that label. */
	public static void click(Container c, String label) {
		// The label must match exactly, including its accents. The predicate is applied to each
		// Checkbox found.
		AppletRun.click(AppletRun.find(c, Checkbox.class, b -> b.getLabel().equals(label)));
	}
	static List<PgGeometryIf> shown(PaTomography applet) {
		return Arrays.asList(((jv.viewer.PvDisplay)applet.m_viewer.getDisplay()).getGeometries());
	}
	/** Coordinate k of every vertex of the plane. */
	public static void assertLevel(PgElementSet plane, int k, double value) {
		// Every vertex is checked, with a tolerance of 1e-9.
		for (int i=0; i<plane.getNumVertices(); i++)
			assertEquals(value, plane.getVertex(i).getEntry(k), 1e-9);
	}

	@Test
	void surfaceAndZPlane() throws Exception {
		PaTomography applet = (PaTomography)AppletRun.start(PaTomography::main, ARGS);
		PjTomography pj = (PjTomography)applet.m_viewer.getCurrentProject();
		assertNotNull(panel(applet), "East panel holds PjTomography_IP");
		PgElementSet s = pj.m_surface;
		assertEquals("Parametrized Surface", s.getName());
		// Each direction has one more vertex than it has intervals. uDiscr=10 and vDiscr=8 give 11
		// by 9 grid vertices and 10*8 quadrilaterals.
		assertEquals(11*9, s.getNumVertices());
		assertEquals(10*8, s.getNumElements());
		for (int i=0; i<s.getNumVertices(); i++) {
			PdVector v = s.getVertex(i);
			// Because xFunc=u and yFunc=v, every vertex must satisfy z = x*x - y*y.
			assertEquals(v.getEntry(0)*v.getEntry(0)-v.getEntry(1)*v.getEntry(1), v.getEntry(2), 1e-12);
		}
		PdVector[] b = s.getBounds();
		// The u grid has step 0.2 and the v grid has step 0.25, so both include 0. z therefore
		// reaches -1 at (0,±1) and 1 at (±1,0), which makes the box exactly [-1,1]^3.
		assertArrayEquals(new double[] {-1, -1, -1}, b[0].m_data, 1e-12);
		assertArrayEquals(new double[] {1, 1, 1}, b[1].m_data, 1e-12);
		// At start both the surface and the z-plane are drawn.
		assertTrue(shown(applet).containsAll(List.of(s, pj.m_zplane)));
		assertLevel(pj.m_zplane, 2, 0.5);
		PdVector[] pb = pj.m_zplane.getBounds();
		// The plane spans xMin..xMax by yMin..yMax and sits at zVal=0.5.
		assertArrayEquals(new double[] {-1.2, -1.2, 0.5}, pb[0].m_data, 1e-12);
		assertArrayEquals(new double[] {1.2, 1.2, 0.5}, pb[1].m_data, 1e-12);
	}

	@Test
	void sliderMovesPlaneOverZRange() throws Exception {
		PaTomography applet = (PaTomography)AppletRun.start(PaTomography::main, ARGS);
		PjTomography pj = (PjTomography)applet.m_viewer.getCurrentProject();
		// The slider's ends map to zMax=1 and zMin=-1.
		slide(panel(applet), true);
		assertLevel(pj.m_zplane, 2, 1.);
		slide(panel(applet), false);
		assertLevel(pj.m_zplane, 2, -1.);
	}

	@Test
	void planeCheckboxesShowOnePlane() throws Exception {
		PaTomography applet = (PaTomography)AppletRun.start(PaTomography::main, ARGS);
		PjTomography pj = (PjTomography)applet.m_viewer.getCurrentProject();
		PjTomography_IP ip = panel(applet);
		// Choosing the x plane replaces the z-plane, because only one plane is shown at a time.
		click(ip, "x = k");
		assertTrue(shown(applet).contains(pj.m_xplane));
		assertFalse(shown(applet).contains(pj.m_zplane));
		slide(ip, false);
		// The slider now moves the x plane over [xMin,xMax], so its lower end is -1.2.
		assertLevel(pj.m_xplane, 0, -1.2);
		click(ip, "y = k");
		assertTrue(shown(applet).contains(pj.m_yplane));
		assertFalse(shown(applet).contains(pj.m_xplane));
		slide(ip, true);
		assertLevel(pj.m_yplane, 1, 1.2);
		// A second click on the checked y box leaves no plane shown, and the slider is then
		// disabled.
		click(ip, "y = k");
		assertFalse(shown(applet).contains(pj.m_yplane));
		assertFalse(AppletRun.find(ip, Scrollbar.class).isEnabled());
	}

	@Test
	void fastRenderingHidesPlanes() throws Exception {
		PaTomography applet = (PaTomography)AppletRun.start(PaTomography::main, ARGS);
		PjTomography pj = (PjTomography)applet.m_viewer.getCurrentProject();
		PjTomography_IP ip = panel(applet);
		// The label is Portuguese and is matched exactly.
		click(ip, "Manipulação mais rápida do gráfico");
		assertFalse(shown(applet).contains(pj.m_zplane));
		assertTrue(shown(applet).contains(pj.m_surface));
		// While fast manipulation is on, the surface stays, the plane is hidden and the slider is
		// disabled.
		assertFalse(AppletRun.find(ip, Scrollbar.class).isEnabled());
	}
}
