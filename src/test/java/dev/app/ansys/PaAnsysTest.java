/*
 * Starts the PaAnsys applet through its main and checks the surfaces it builds from the data sets
 * of a small box mesh: their names with value ranges, visibility, sizes, closedness and vertex
 * colours. The first test also works the control window as a user does, clicking a set's checkbox
 * on the event thread and waiting for the inspector to show that set. The second test copies the
 * mesh into a temporary directory with one value replaced by NaN and loads it through the model
 * argument. Every window is disposed after each test.
 */
package dev.app.ansys;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dev.app.AppletRun;
import jv.geom.PgElementSet;
import jv.geom.PgPointSet_IP;
import jv.object.PsConfig;
import jv.project.PgGeometryIf;
import jv.vecmath.PdVector;
import jv.viewer.PvDisplay;

class PaAnsysTest {
	@AfterEach
	void close() {
		AppletRun.closeAll();
	}

	@Test
	void j37DataSetsOnBoundarySurface() throws Exception {
		// "Control=Show" opens the control window, which is polled for through waitFor for up to 5
		// s.
		PaAnsys applet = (PaAnsys)AppletRun.start(PaAnsys::main, "Control=Show");
		assertTrue(AppletRun.waitFor(() -> AppletRun.window("Control") != null));
		PvDisplay display = (PvDisplay)applet.m_viewer.getDisplay();
		PgGeometryIf[] geom = display.getGeometries();
		// mesh_data.ans: x, y*z and the distance to the centre (1.5,1,0.5) of the box [0,3]x[0,2]x[0,1]
		String[] names = {"Set 0 (0.0..3.0)", "Set 1 (0.0..2.0)", "Set 2 (0.7071..1.8708)"};
		assertEquals(3, geom.length);
		for (int s=0; s<3; s++) {
			PgElementSet surf = (PgElementSet)geom[s];
			assertEquals(names[s], surf.getName());
			assertEquals(s == 0, surf.isVisible());
			assertEquals(24, surf.getNumVertices(), "all nodes lie on the boundary");
			// The box 3x2x1 has surface 2*(3*2+3*1+2*1) = 22 unit squares, so 44 triangles; its
			// 4x3x2 grid of nodes gives 24 vertices.
			assertEquals(44, surf.getNumElements(), "two triangles per unit square of the box surface");
			for (int e=0; e<44; e++)
				for (int n : surf.getNeighbours()[e].m_data)
					assertTrue(n >= 0, "closed surface");
		}
		PgElementSet set0 = (PgElementSet)geom[0];
		// Set 0 holds x, so its minimum 0 maps to blue and its maximum 3 to red; the grid
		// coordinates are whole numbers, so exact comparison works.
		for (int i=0; i<24; i++) {
			PdVector v = set0.getVertex(i);
			if (v.getEntry(0) == 0.)
				assertEquals(Color.blue, set0.getVertexColor(i));
			if (v.getEntry(0) == 3.)
				assertEquals(Color.red, set0.getVertexColor(i));
		}
		// The hidden set 1 is shown and inspected through the control window.
		Frame control = AppletRun.window("Control");
		Checkbox set1 = AppletRun.find(control, Checkbox.class, b -> names[1].equals(b.getLabel()));
		assertNotNull(set1);
		// The click runs on the event dispatch thread, where its item listeners show and select
		// set 1.
		EventQueue.invokeAndWait(() -> AppletRun.click(set1));
		assertTrue(((PgElementSet)geom[1]).isVisible());
		assertSame(geom[1], display.getSelectedGeometry());
		// The inspector panel's first label carries the selected geometry's name.
		assertTrue(AppletRun.waitFor(() -> AppletRun.find(control, PgPointSet_IP.class) != null
			&& names[1].equals(AppletRun.find(AppletRun.find(control, PgPointSet_IP.class), java.awt.Label.class).getText())));
	}

	@Test
	void j37NaNFirstValueIsBlack(@TempDir Path dir) throws Exception {
		Path data = Path.of(PsConfig.getCodeBase(), "dev/app/ansys");
		Files.copy(data.resolve("mesh.ans"), dir.resolve("nan.ans"));
		// node 0 at (0,0,0) has no value in set 0
		Files.writeString(dir.resolve("nan_data.ans"), Files.readString(data.resolve("mesh_data.ans")).replaceFirst("\n0 0 1.8708", "\nNaN 0 1.8708"));
		// The model is named relative to the code base and without the .ans suffix, like the files
		// nan.ans and nan_data.ans.
		PaAnsys applet = (PaAnsys)AppletRun.start(PaAnsys::main, "model="+Path.of(PsConfig.getCodeBase()).relativize(dir.resolve("nan")));
		assertTrue(AppletRun.waitFor(() -> applet.m_viewer != null && ((PvDisplay)applet.m_viewer.getDisplay()).getGeometries().length == 3));
		PgElementSet set0 = (PgElementSet)((PvDisplay)applet.m_viewer.getDisplay()).getGeometries()[0];
		assertEquals("Set 0 (0.0..3.0)", set0.getName());
		// The name above still reads 0.0..3.0, so the NaN value is left out of the range, and node
		// 0 is coloured black.
		assertEquals(Color.black, set0.getVertexColor(0));
		for (int i=1; i<24; i++)
			if (set0.getVertex(i).getEntry(0) == 3.)
				assertEquals(Color.red, set0.getVertexColor(i));
	}
}
