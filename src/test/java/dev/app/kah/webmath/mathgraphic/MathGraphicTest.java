/*
 * Starts MathGraphic with the console captured and checks the result. Its current project must be
 * a PjMathGraphic named "MathGraphic", and its display must be the applet's first component with
 * no geometries. Nothing may be printed to standard error during startup.
 */
package dev.app.kah.webmath.mathgraphic;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import dev.app.AppletRun;
import jv.project.PjProject;
import jv.viewer.PvDisplay;

class MathGraphicTest {
	@AfterEach
	void close() {
		AppletRun.closeAll();
	}

	@Test
	void j83ShowsProjectMathGraphic() throws Exception {
		try (AppletRun.Console console = new AppletRun.Console()) {
			MathGraphic applet = (MathGraphic)AppletRun.start(MathGraphic::main);
			PjProject proj = applet.m_viewer.getCurrentProject();
			assertTrue(proj instanceof PjMathGraphic);
			assertEquals("MathGraphic", proj.getName());
			assertSame(applet.m_viewer.getDisplay(), applet.getComponent(0));
			assertEquals(0, ((PvDisplay)applet.m_viewer.getDisplay()).getGeometries().length, "nothing to draw");
			assertEquals("", console.err(), "the service address is well formed");
		}
	}
}
