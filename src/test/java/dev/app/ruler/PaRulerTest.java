/*
 * Starts the ruler applet and drives the ruler's control panel through its check boxes, bound
 * fields, unit field and hashing sliders, reading back the ruler geometry each time. marks turns
 * the ruler's mark polygons into positions measured from the left end of the first range, so that
 * the expected lists stay readable. The last test builds the project without an applet to check
 * the panel in dynamic mode.
 */
package dev.app.ruler;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;
import java.awt.TextField;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import dev.app.AppletRun;
import jv.number.PdVector_IP;
import jv.number.PuDouble_IP;
import jv.number.PuInteger_IP;
import jv.vecmath.PdVector;

import static dev.app.tomography.PaTomographyTest.click;

class PaRulerTest {
	@AfterEach
	void close() {
		AppletRun.closeAll();
	}
	/** The i-th text field below the container. */
	static TextField field(Container c, int i) {
		// Index i depends on the order in which AppletRun.all returns the fields. In the bounds
		// panel, field 0 sets the minimum and field 1 the maximum.
		return AppletRun.all(c, TextField.class, f -> true).get(i);
	}
	/** Positions along the ruler (x+10) of the marks' ends, major (tagged) or minor. */
	static List<Double> marks(PgRuler r, boolean major) {
		List<Double> t = new ArrayList<>();
		// Polygon 0 is the ruler line itself, so only polygons from index 1 on are marks; tag 1
		// separates major marks from minor ones.
		for (int p=1; p<r.getNumPolygons(); p++)
			if (r.getPolygon(p).hasTag(1) == major)
				t.add(Math.round(1e6*(r.getVertex(r.getPolygon(p).getEntry(0)).getEntry(0)+10.))/1e6);
		return t;
	}

	@Test
	void rulerMarksAndControls() throws Exception {
		PaRuler applet = (PaRuler)AppletRun.start(PaRuler::main);
		PgRuler r = ((PjRuler)applet.m_viewer.getCurrentProject()).m_ruler;
		assertSame(r, applet.m_viewer.getDisplay().getSelectedGeometry());
		PgRuler_CP cp = AppletRun.find((Container)applet.getComponent(1), PgRuler_CP.class);
		assertNotNull(cp, "East panel holds the ruler's control panel");
		assertTrue(cp.m_cFixedMode.getState() && cp.m_cMajor.getState() && cp.m_cMinor.getState());
		assertArrayEquals(new double[] {-10, 0, 0}, r.getVertex(0).m_data);
		assertArrayEquals(new double[] {10, 0, 0}, r.getVertex(1).m_data);
		assertEquals(List.of(0., 10., 20.), marks(r, true));
		assertEquals(List.of(2., 4., 6., 8., 12., 14., 16., 18.), marks(r, false));
		// Polygon 2 is the middle major mark; its second vertex is the top, named by its value.
		PdVector top = r.getVertex(r.getPolygon(2).getEntry(1));
		assertEquals("10.0", top.getName());
		assertEquals(1.618033, top.getEntry(1), 1e-9);

		click(cp, "Show Minor |");
		// With minor marks hidden, only the line and the three major marks remain.
		assertEquals(4, r.getNumPolygons());
		click(cp, "Show Major |");
		assertEquals(1, r.getNumPolygons());
		click(cp, "Show Minor |");
		assertEquals(List.of(0., 10., 20.), marks(r, true));
		// With only minor marks shown, polygon 1 is a minor mark, and its top is lower than a
		// major one.
		assertEquals(0.618033, r.getVertex(r.getPolygon(1).getEntry(1)).getEntry(1), 1e-9);
		click(cp, "Show Major |");

		PuDouble_IP bounds = AppletRun.find(cp.m_pBounds, PuDouble_IP.class);
		AppletRun.type(field(bounds.getParent(), 1), "15");
		AppletRun.type(field(bounds.getParent(), 0), "5");
		// The range 5..15 puts the ends at x=-5 and x=5. Only position 10 is a multiple of 10, and
		// the minor marks fall every 2 units between the majors.
		assertArrayEquals(new double[] {-5, 0, 0}, r.getVertex(0).m_data);
		assertArrayEquals(new double[] {5, 0, 0}, r.getVertex(1).m_data);
		assertEquals(List.of(10.), marks(r, true));
		assertEquals(List.of(6., 8., 12., 14.), marks(r, false));
		AppletRun.type(field(bounds.getParent(), 0), "40");
		assertEquals("15.0", field(bounds.getParent(), 0).getText(), "min above max is set to max");

		AppletRun.type(field(bounds.getParent(), 0), "0");
		// A unit of 5 over the range 0..15 puts major marks at 0, 5, 10 and 15.
		AppletRun.type(field(AppletRun.find(cp, PdVector_IP.class), 0), "5");
		assertEquals(List.of(0., 5., 10., 15.), marks(r, true));
		// The test fails if handling a negative unit does not finish within 5 seconds.
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> AppletRun.type(field(AppletRun.find(cp, PdVector_IP.class), 0), "-5"));
		assertEquals(List.of(0., 5., 10., 15.), marks(r, true), "a negative unit marks the same multiples");
		// Fixed mode starts on, so this click turns on dynamic mode, in which the mark counts come
		// from the hashing sliders.
		click(cp, "Fixed Mode");
		assertNotNull(AppletRun.find(cp, PuInteger_IP.class), "dynamic mode shows the hashing sliders");
		assertEquals(7, marks(r, true).size());
		assertEquals(12, marks(r, false).size());
		AppletRun.type(field(AppletRun.find(cp, PuInteger_IP.class), 0), "2");
		assertEquals(List.of(0., 5., 10., 15.), marks(r, true));
		assertEquals(6, marks(r, false).size());
		// A minimum equal to the maximum must also finish in time, and it collapses every mark
		// onto one point.
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> AppletRun.type(field(bounds.getParent(), 0), "15"));
		assertEquals(List.of(15., 15., 15., 15.), marks(r, true), "min equal to max: all marks at the one point");
	}

	@Test
	void controlPanelOfRulerInDynamicModeShowsHashingCounts() {
		PjRuler proj = new PjRuler();
		// Fixed mode is turned off before the panel is first requested, so the panel is built in
		// dynamic mode.
		proj.m_ruler.showFixedMode(false);
		PgRuler_CP cp = (PgRuler_CP)proj.getInfoPanel();
		assertFalse(cp.m_cFixedMode.getState());
		assertNotNull(AppletRun.find(cp, PuInteger_IP.class));
	}
}
