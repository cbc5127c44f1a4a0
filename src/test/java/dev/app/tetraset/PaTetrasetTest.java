/*
 * Starts the tetra set applet, which shows two geometries: a tetrahedral mesh of a box and the
 * surface where the function vanishes inside it. start keeps both in fields for the tests. Helpers
 * check that each surface vertex is a zero, that the mesh closes up to the box (area 24, volume
 * 8), and read numbers from printed output. The tests cover the first mesh, picking and merging, a
 * new expression, colouring, global and Rivara refinement, and the inspector, material and method
 * panels of the control window.
 */
package dev.app.tetraset;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.TextEvent;
import java.util.List;
import java.util.Map;
import java.util.function.IntToDoubleFunction;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import dev.app.AppletRun;
import jv.geom.PgElementSet;
import jv.project.PgGeometryIf;
import jv.project.PvPickEvent;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;
import jv.viewer.PvDisplay;

class PaTetrasetTest {
	PaTetraset applet;
	PgTetraSet tetra;
	PgElementSet surface;

	@AfterEach
	void close() {
		AppletRun.closeAll();
	}
	/** Starts the applet and waits until it shows the tetra set and the intersection. */
	void start(String... args) throws Exception {
		applet = (PaTetraset)AppletRun.start(PaTetraset::main, args);
		// The casts below rely on the display holding exactly two geometries, the tetra set first
		// and the surface second.
		assertTrue(AppletRun.waitFor(() -> applet.m_viewer != null
			&& ((PvDisplay)applet.m_viewer.getDisplay()).getGeometries().length == 2));
		PgGeometryIf[] geom = ((PvDisplay)applet.m_viewer.getDisplay()).getGeometries();
		tetra = (PgTetraSet)geom[0];
		surface = (PgElementSet)geom[1];
	}
	static double f(PdVector p) {
		double u = p.getEntry(0), v = p.getEntry(1), w = p.getEntry(2);
		// The product of u²+w²-0.1 and v²+w²-0.1, whose zero set is the union of two cylinders of
		// radius √0.1, one around the v axis and one around the u axis.
		return (u*u+w*w-.1)*(v*v+w*w-.1);
	}
	/** Every surface vertex is a zero of g, and the surface is not empty. */
	void assertZeroSet(IntToDoubleFunction check) {
		assertTrue(surface.getNumElements() > 0);
		for (int i=0; i<surface.getNumVertices(); i++)
			assertEquals(0., check.applyAsDouble(i), 1e-6, "vertex "+i);
	}
	/** The boundary faces of the tetra set close up to the box surface, and all volumes add up. */
	void assertBoxMesh() {
		assertTrue(tetra.checkNeighbour());
		// A box of side 2 has area 6·4=24 and volume 2³=8; refinement must keep both.
		assertEquals(24., tetra.getArea(), 1e-9);
		assertEquals(8., tetra.getVolume(), 1e-9);
	}
	static double number(String out, String key) {
		int i = out.indexOf(key);
		assertTrue(i >= 0, key+" in "+out);
		// Takes the first whitespace-separated token after the key, so "Area = 24.0 ..." gives
		// 24.0.
		return Double.parseDouble(out.substring(i+key.length()).trim().split("\\s")[0]);
	}

	@Test
	void j31BoxAndIntersection() throws Exception {
		start();
		assertEquals("Tetrahedron", tetra.getName());
		// 27 vertices form a 3 by 3 by 3 grid, and the 48 tetrahedra make six for each of the
		// eight unit cubes.
		assertEquals(27, tetra.getNumVertices());
		assertEquals(48, tetra.getNumElements());
		assertBoxMesh();
		assertEquals("Intersection", surface.getName());
		assertZeroSet(i -> f(surface.getVertex(i)));
		Map<Integer, Object> states = AppletRun.states(surface);
		assertEquals(true, states.get(52), "edges shown");
		assertEquals(true, states.get(56), "elements shown");
	}

	@Test
	void j31BoundaryPickAndMerge() throws Exception {
		start();
		// boundary before any colouring: two triangles per unit square of the box
		assertEquals(48, tetra.getSurface().getNumElements());
		// lines from outside hit the box first where they enter it
		PvPickEvent top = tetra.intersectionWithLine(new PdVector(.3, .6, 5.), new PdVector(0., 0., -1.));
		assertArrayEquals(new double[] {.3, .6, 1.}, top.getVertex().m_data, 1e-12);
		PvPickEvent side = tetra.intersectionWithLine(new PdVector(5., -.3, .6), new PdVector(-1., 0., 0.));
		assertArrayEquals(new double[] {1., -.3, .6}, side.getVertex().m_data, 1e-12);
		// a cube appended beside the box keeps the connectivity of both
		PgTetraSet cube = new PgTetraSet(3);
		cube.computeBox(2, 2, 2, 2, -1, -1, 4, 1, 1);
		// Merging adds the cube's 6 tetrahedra. The neighbour check must still pass, and the area
		// adds the cube's boundary to the box's 24.
		tetra.merge(cube);
		assertEquals(54, tetra.getNumElements());
		assertTrue(tetra.checkNeighbour());
		assertEquals(48., tetra.getArea(), 1e-9);
	}

	@Test
	void j32NewExpressionGivesClosedSphere() throws Exception {
		start();
		TextField field = AppletRun.find(applet, TextField.class);
		AppletRun.type(field, "u*u+v*v+w*w-0.5");
		// On the sphere of radius √0.5, each vertex's distance from the origin minus √0.5 must be
		// zero.
		assertZeroSet(i -> surface.getVertex(i).length()-Math.sqrt(.5));
		for (int e=0; e<surface.getNumElements(); e++)
			for (int n : surface.getNeighbours()[e].m_data)
				assertTrue(n >= 0, "closed: element "+e+" has all neighbours");
	}

	@Test
	void j33ColorTetraSet() throws Exception {
		start();
		AppletRun.press(AppletRun.button(applet, "Color Tetra Set"));
		// min and max track the indices of the vertices with the smallest and largest f. The
		// colour ramp must put blue at the first and red at the second.
		int min = 0, max = 0;
		for (int i=0; i<tetra.getNumVertices(); i++) {
			assertNotNull(tetra.getVertexColor(i));
			if (f(tetra.getVertex(i)) < f(tetra.getVertex(min))) min = i;
			if (f(tetra.getVertex(i)) > f(tetra.getVertex(max))) max = i;
		}
		assertEquals(Color.blue, tetra.getVertexColor(min));
		assertEquals(Color.red, tetra.getVertexColor(max));
	}

	@Test
	void j34RefineGlobal() throws Exception {
		start();
		int faces = surface.getNumElements();
		AppletRun.press(AppletRun.button(applet, "Refine Global"));
		// Global refinement splits each tetrahedron into 8, giving 384, while the area and volume
		// stay those of the box.
		assertEquals(8*48, tetra.getNumElements());
		assertBoxMesh();
		assertTrue(surface.getNumElements() > faces, "finer intersection");
		assertZeroSet(i -> f(surface.getVertex(i)));
	}

	@Test
	void j35RivaraRefinesSignChanges() throws Exception {
		start();
		// Counted on the first 48 tetrahedra before the button is pressed: those in which f takes
		// the value 0, where the surface passes.
		int changing = PwTetraSet.grepValue(tetra, fun(), 0.).size();
		PiVector[] before = new PiVector[48];
		for (int e=0; e<48; e++)
			before[e] = PiVector.copyNew(tetra.getElement(e));
		int faces = surface.getNumElements();
		AppletRun.press(AppletRun.button(applet, "Rivara Refine"));
		assertTrue(changing > 0 && changing < 48);
		// Each such tetrahedron is split at least once, so the count rises by at least that many,
		// but stays below full global refinement.
		assertTrue(tetra.getNumElements() >= 48+changing, "each marked tetra is split");
		assertTrue(tetra.getNumElements() < 8*48, "not all refined");
		assertBoxMesh();
		assertTrue(surface.getNumElements() > faces);
		assertZeroSet(i -> f(surface.getVertex(i)));
	}
	@Test
	void j35RivaraEdgeIsLongestMarkedEdge() throws Exception {
		start();
		for (String b : new String[] {"Rivara Refine", "Rivara Refine", "Refine Global"})
			AppletRun.press(AppletRun.button(applet, b));
		// after Refine Global each tetra bisects the longest of the edges that two of its faces mark
		Object rivara = AppletRun.field(applet, "m_wRefine");
		int[] edge = (int[])AppletRun.field(rivara, "m_refinementEdge");
		PiVector[] marked = (PiVector[])AppletRun.field(rivara, "m_refinementEdges");
		// Maps an edge index to its local vertex pair, so edge 3 joins local vertices 0 and 3.
		int[][] ends = {{1, 2}, {0, 2}, {0, 1}, {0, 3}, {1, 3}, {2, 3}};
		for (int e=0; e<tetra.getNumElements(); e++) {
			int[] v = tetra.getElement(e).m_data, count = new int[6];
			for (int f=0; f<4; f++)
				count[marked[e].m_data[f]]++;
			double[] len = new double[6];
			for (int k=0; k<6; k++)
				len[k] = PdVector.dist(tetra.getVertex(v[ends[k][0]]), tetra.getVertex(v[ends[k][1]]));
			// The chosen edge is marked by exactly two faces, and no other edge marked twice is
			// longer.
			assertEquals(2, count[edge[e]]);
			for (int k=0; k<6; k++)
				assertTrue(count[k] < 2 || len[k] <= len[edge[e]], "tetra "+e+" edge "+k);
		}
	}
	static jv.function.PuFunction fun() {
		jv.function.PuFunction fun = new jv.function.PuFunction(3, 1);
		fun.setExpression("(u*u+w*w-.1)*(v*v+w*w-.1)", 0);
		return fun;
	}

	@Test
	void j36PanelsInControlWindow() throws Exception {
		start("Control=Show");
		assertTrue(AppletRun.waitFor(() -> AppletRun.window("Control") != null));
		Frame control = AppletRun.window("Control");
		// Inspector
		PgTetraSet_IP ip = AppletRun.find(control, PgTetraSet_IP.class);
		assertNotNull(ip);
		assertEquals("48", ip.m_tNumElements.getText());
		TextField first = AppletRun.find(ip.m_elementPanel, TextField.class);
		assertEquals(String.valueOf(tetra.getElement(0).getEntry(0)), first.getText());
		AppletRun.Console console = new AppletRun.Console();
		try (console) {
			// The text listener is called directly so that "4x" is parsed at once. It must print a
			// format error and leave the 48 elements unchanged.
			ip.m_tNumElements.setText("4x");
			ip.textValueChanged(new TextEvent(ip.m_tNumElements, TextEvent.TEXT_VALUE_CHANGED));
		}
		assertTrue(console.err().contains("wrong format = 4x"), console.err());
		assertEquals(48, tetra.getNumElements());
		// an edit in the element table goes to the tetra set, which shows itself in the panel again
		AppletRun.type(first, first.getText());
		assertEquals("48", ip.m_tNumElements.getText());
		// Material
		PgTetraSet_MP mp = AppletRun.find(control, PgTetraSet_MP.class);
		// clicks on the switches, on the event thread as a user's clicks
		EventQueue.invokeAndWait(() -> {
			AppletRun.click(mp.m_cEdge);
			AppletRun.click(mp.m_cFace);
			AppletRun.click(mp.m_cBoundary);
		});
		assertTrue(tetra.m_showEdges && tetra.m_showElements && tetra.m_showBoundary);
		Map<Integer, Object> states = AppletRun.states(tetra);
		assertEquals(true, states.get(52));
		assertEquals(true, states.get(56));
		assertEquals(true, states.get(54));
		List<Object[]> elements = AppletRun.painted(tetra, "setElements");
		// 48 tetrahedra have 192 faces. The 48 boundary faces appear once and the 144 inner ones
		// are shared by two, so (192+48)/2=120 distinct faces.
		assertEquals((4*48+48)/2, ((PiVector[])elements.get(elements.size()-1)[0]).length, "each face once");
		EventQueue.invokeAndWait(() -> AppletRun.click(mp.m_cEdge));
		assertFalse(tetra.m_showEdges);
		elements = AppletRun.painted(tetra, "setElements");
		// After the edges are hidden, the record holds a single setElements call.
		assertEquals(1, elements.size(), "faces drawn with the edges hidden");
		// Method menu
		String[] method = {"Area", "Volume", "Check Neighbour"}, out = new String[3];
		for (int k=0; k<3; k++)
			try (AppletRun.Console printed = new AppletRun.Console()) {
				AppletRun.press(AppletRun.button(control, method[k]));
				out[k] = printed.out();
			}
		assertEquals(24., number(out[0], "Area ="), 1e-9);
		assertEquals(8., number(out[1], "Volume ="), 1e-9);
		assertTrue(out[2].contains("Neighbourhood information is correct."));
		// Setting the first tetrahedron's neighbours to -1 breaks the table, and Make Neighbour
		// must rebuild it.
		tetra.getNeighbours()[0].setConstant(-1);
		AppletRun.press(AppletRun.button(control, "Make Neighbour"));
		assertTrue(tetra.checkNeighbour());
		// The added vertex belongs to no element, so removing unused vertices brings the count
		// back to 27.
		tetra.addVertex(new PdVector(5., 5., 5.));
		AppletRun.press(AppletRun.button(control, "RemoveUnusedVertices"));
		assertEquals(27, tetra.getNumVertices());
	}
}
