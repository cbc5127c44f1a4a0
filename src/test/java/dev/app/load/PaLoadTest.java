/*
 * Starts the loading applet with applet parameters. One run names an existing project class and a
 * code base, and checks that the code base gains a trailing slash, the project is created and its
 * geometry selected, and that the display sits in the centre and the control panel in the east
 * with the project page visible. The other run names a class that does not exist, and expects an
 * error message, no project and an empty applet.
 */
package dev.app.load;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.BorderLayout;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import dev.app.AppletRun;
import dev.app.appl.PjElementSet_Torus;
import jv.geom.PgElementSet;
import jv.object.PsConfig;
import jv.project.PjProject_IP;
import jv.viewer.PvControl;

class PaLoadTest {
	@AfterEach
	void close() {
		AppletRun.closeAll();
	}

	@Test
	void loadsProjectByClassName() throws Exception {
		// The code base parameter changes global state, so it is saved here and restored in
		// finally.
		String codeBase = PsConfig.getCodeBase();
		PaLoad applet;
		try {
			applet = (PaLoad)AppletRun.start(PaLoad::main, "Project=dev.app.appl.PjElementSet_Torus", "CodeBase=tree");
			// start() of the project, the last step, selects its geometry
			assertTrue(AppletRun.waitFor(() -> applet.m_viewer.getCurrentProject() != null && applet.m_viewer.getCurrentProject().getGeometry() != null));
			// The given "tree" is stored with a trailing slash.
			assertEquals("tree/", PsConfig.getCodeBase());
		} finally {
			PsConfig.setCodeBase(codeBase);
		}
		assertTrue(applet.m_viewer.getCurrentProject() instanceof PjElementSet_Torus);
		BorderLayout layout = (BorderLayout)applet.getLayout();
		assertSame(applet.m_disp, layout.getLayoutComponent(BorderLayout.CENTER));
		PvControl panel = (PvControl)layout.getLayoutComponent(BorderLayout.EAST);
		// the project page is shown
		assertTrue(AppletRun.waitFor(() -> AppletRun.find(panel, PjProject_IP.class) != null && AppletRun.find(panel, PjProject_IP.class).isVisible()));
		PgElementSet torus = (PgElementSet)applet.m_viewer.getCurrentProject().getGeometry();
		assertEquals(100, torus.getNumElements());
		assertSame(torus, ((jv.viewer.PvDisplay)applet.m_disp).getSelectedGeometry());
	}

	@Test
	void unknownProjectStartsNothing() throws Exception {
		// Error output is captured while the missing class is looked up, and the test waits for
		// the message inside that capture.
		AppletRun.Console console = new AppletRun.Console();
		PaLoad applet;
		try (console) {
			applet = (PaLoad)AppletRun.start(PaLoad::main, "Project=dev.app.appl.NoSuchProject");
			assertTrue(AppletRun.waitFor(() -> console.err().contains("Project not found: dev.app.appl.NoSuchProject")));
		}
		assertNull(applet.m_viewer.getCurrentProject());
		assertEquals(0, applet.getComponentCount());
	}
}
