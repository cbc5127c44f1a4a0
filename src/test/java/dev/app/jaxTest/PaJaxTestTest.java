/*
 * Starts PaJaxTest and checks that, with hasGeom false, init creates no project and the showing
 * applet has no components.
 */
package dev.app.jaxTest;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import dev.app.AppletRun;

class PaJaxTestTest {
	@AfterEach
	void close() {
		AppletRun.closeAll();
	}

	@Test
	void startsEmptyApplet() throws Exception {
		PaJaxTest applet = (PaJaxTest)AppletRun.start(PaJaxTest::main);
		assertTrue(AppletRun.waitFor(applet::isShowing));
		assertFalse(applet.hasGeom);
		assertNull(applet.proj, "init does nothing without hasGeom");
		assertEquals(0, applet.getComponentCount());
	}
}
