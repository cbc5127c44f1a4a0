/*
 * Runs the tomography2 variant with the first tomography test's ARGS plus appletType, reusing that
 * test's slide, click and assertLevel helpers. Its single test checks the panel title built from
 * appletType, the same 11 by 9 mesh, the axes and their labels, and the plane controls.
 */
package dev.app.tomography2;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;
import java.awt.Label;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import dev.app.AppletRun;
import jv.thirdParty.ruler.PgAxes;
import jv.vecmath.PdVector;

import static dev.app.tomography.PaTomographyTest.*;

class PaTomographyTest {
	@AfterEach
	void close() {
		AppletRun.closeAll();
	}

	@Test
	void titleAxesAndPlanes() throws Exception {
		List<String> args = new ArrayList<>(List.of(ARGS));
		// The appletType value ends up in the panel title, which becomes "Tomografia da sela".
		args.add("appletType=da sela");
		PaTomography applet = (PaTomography)AppletRun.start(PaTomography::main, args.toArray(new String[0]));
		PjTomography pj = (PjTomography)applet.m_viewer.getCurrentProject();
		PjTomography_IP ip = AppletRun.find((Container)applet.getComponent(1), PjTomography_IP.class);
		assertEquals("Tomografia da sela", AppletRun.find(ip, Label.class).getText());
		// ARGS gives the same 11*9 vertices and 10*8 elements as in the first tomography test.
		assertEquals(99, pj.m_surface.getNumVertices());
		assertEquals(80, pj.m_surface.getNumElements());

		PgAxes axes = pj.m_axes;
		// At start the axes, not the surface, are the selected geometry.
		assertSame(axes, applet.m_viewer.getDisplay().getSelectedGeometry());
		PdVector[] box = pj.m_surface.getBounds();
		List<String> names = new ArrayList<>();
		for (int i=0; i<axes.getNumVertices(); i++) {
			PdVector v = axes.getVertex(i);
			if (v.getName() != null)
				names.add(v.getName());
			// Unnamed vertices and numeric tick labels must lie inside the surface's box widened
			// by 0.2 on each side. Letter labels such as "x" are not checked for position.
			if (v.getName() == null || v.getName().matches("[-0-9.]+"))
				for (int k=0; k<3; k++) {
					assertTrue(v.getEntry(k) >= box[0].getEntry(k)-0.2 && v.getEntry(k) <= box[1].getEntry(k)+0.2);
				}
		}
		// Tick labels appear as Double text, so they read "-1.0", "0.0" and "1.0".
		assertTrue(names.containsAll(List.of("x", "y", "z", "-1.0", "0.0", "1.0")), names.toString());

		slide(ip, true);
		assertLevel(pj.m_zplane, 2, 1.);
		click(ip, "x = k");
		// Here the project's geometry list is checked, not the display's.
		assertFalse(applet.m_viewer.getCurrentProject().getGeometries().contains(pj.m_zplane));
		slide(ip, false);
		assertLevel(pj.m_xplane, 0, -1.2);
	}
}
