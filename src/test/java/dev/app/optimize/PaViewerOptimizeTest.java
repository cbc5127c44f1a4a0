package dev.app.optimize;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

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
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		PaViewerOptimize applet;
		try {
			applet = (PaViewerOptimize)AppletRun.start(PaViewerOptimize::main);
			assertTrue(AppletRun.waitFor(() -> buf.toString().contains("completed")));
		} finally {
			System.setOut(out);
		}
		assertTrue(buf.toString().matches("(?s).*\\.\\.\\. completed after ms = \\d+\\R.*"), buf.toString());
		PvDisplay disp = (PvDisplay)applet.getComponent(0);
		assertSame(applet.m_viewer.getDisplay(), disp);
		PgElementSet torus = (PgElementSet)disp.getSelectedGeometry();
		assertEquals(121, torus.getNumVertices());
		assertEquals(100, torus.getNumElements());
	}
}
