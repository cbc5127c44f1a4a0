/*
 * Calls PaDevelop.testFrames and looks up the four frames it opens by title. Each frame must hold
 * a point-set info panel with a "Num Vertices" label, and only the first two also hold a material
 * panel.
 */
package dev.app.frame;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.awt.Label;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import dev.app.AppletRun;
import jv.geom.PgPointSet_IP;
import jv.geom.PgPointSet_MP;

class PaDevelopTestFramesTest {
	@AfterEach
	void close() {
		AppletRun.closeAll();
	}

	@Test
	void testFramesShowPanelsOfElementSets() throws Exception {
		PaDevelop applet = (PaDevelop)AppletRun.start(PaDevelop::main);
		applet.testFrames();
		String[] titles = {"Test1 Frame", "Test1b Frame", "Test2 Frame", "Test3 Frame"};
		for (int i=0; i<4; i++) {
			Frame f = AppletRun.window(titles[i]);
			assertNotNull(f, titles[i]);
			PgPointSet_IP ip = AppletRun.find(f, PgPointSet_IP.class);
			assertNotNull(ip, "info panel in "+titles[i]);
			assertNotNull(AppletRun.find(ip, Label.class, l -> "Num Vertices".equals(l.getText())));
			// i < 2 holds for Test1 and Test1b only, so the material panel must exist in exactly
			// those two frames.
			assertEquals(i < 2, AppletRun.find(f, PgPointSet_MP.class) != null, "material panel in "+titles[i]);
		}
	}
}
