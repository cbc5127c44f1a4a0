/*
 * Starts the optimized viewer applet, waits until it prints its timing line, and checks that
 * line's form and the torus shown in its display.
 */
package dev.app.optimize;

import static org.junit.jupiter.api.Assertions.*;


import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import dev.app.AppletRun;
import jv.geom.PgElementSet;
import jv.viewer.PvDisplay;

class PaViewerOptimizeTest {
	@AfterEach
	void close() {
		AppletRun.closeAll();
	}

	@Test
	void showsTorusAndPrintsInitTime() throws Exception {
		AppletRun.Console console = new AppletRun.Console();
		PaViewerOptimize applet;
		try (console) {
			applet = (PaViewerOptimize)AppletRun.start(PaViewerOptimize::main);
			assertTrue(AppletRun.waitFor(() -> console.out().contains("completed")));
		}
		// (?s) lets .* span lines. The output must contain "... completed after ms = " followed by
		// digits and a line break.
		assertTrue(console.out().matches("(?s).*\\.\\.\\. completed after ms = \\d+\\R.*"), console.out());
		PvDisplay disp = (PvDisplay)applet.getComponent(0);
		assertSame(applet.m_viewer.getDisplay(), disp);
		PgElementSet torus = (PgElementSet)disp.getSelectedGeometry();
		assertEquals(121, torus.getNumVertices());
		assertEquals(100, torus.getNumElements());
	}
}
