/*
 * Starts the PaArchive applet through the AppletRun harness and inspects the result. Console
 * output is captured until the display is added, and the test then checks the printed image size,
 * the display's background image, the selected torus and the torus inspector in the control
 * window. Each test ends by closing every window the harness opened, so no frame carries over into
 * the next test.
 */
package dev.app.archive;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.awt.Image;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import dev.app.AppletRun;
import jv.geom.PgElementSet;
import jv.geom.PgPointSet_IP;
import jv.viewer.PvDisplay;

class PaArchiveTest {
	@AfterEach
	void close() {
		AppletRun.closeAll();
	}

	@Test
	void loadsBackgroundImageAndTorusWithControlWindow() throws Exception {
		AppletRun.Console console = new AppletRun.Console();
		PaArchive applet;
		// The console stays open until the display is added, so the size lines printed during
		// startup are captured; the assertions read console.out() only after the try block ends.
		try (console) {
			applet = (PaArchive)AppletRun.start(PaArchive::main);
			assertTrue(AppletRun.waitFor(() -> applet.getComponentCount() == 1), "display added");
		}
		assertTrue(console.out().contains("width  = 64"), console.out());
		assertTrue(console.out().contains("height = 64"));
		PvDisplay disp = (PvDisplay)applet.getComponent(0);
		assertSame(applet.m_viewer.getDisplay(), disp);
		// The background image is read from a field of the display; its width of 64 matches the
		// printed width.
		assertEquals(64, ((Image)AppletRun.field(disp, "m_backImage")).getWidth(null), "bluewat.jpg is the background");
		PgElementSet torus = (PgElementSet)disp.getSelectedGeometry();
		assertEquals("Torus", torus.getName());
		assertEquals(121, torus.getNumVertices());
		assertEquals(100, torus.getNumElements());
		Frame control = AppletRun.window("Control");
		assertNotNull(control, "showDialog(25)");
		// The inspector can appear after the window does, so the check polls rather than looking
		// once.
		assertTrue(AppletRun.waitFor(() -> AppletRun.find(control, PgPointSet_IP.class) != null), "inspector of the torus");
	}
}
