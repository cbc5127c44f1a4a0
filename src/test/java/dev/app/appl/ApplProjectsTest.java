/*
 * Runs each demo project of dev.app.appl alone inside PaDevelop, started through its main with
 * arguments that name and select it, and checks the geometry each builds against the closed form
 * of its shape. Torus helpers test that every vertex lies on the torus and count distinct
 * positions, which tells whether the seam is shared or duplicated. Tests read project fields
 * directly or reflectively, press buttons in the control window, record the calls a geometry makes
 * while painting through a proxy display, and capture console output to parse printed matrices and
 * vectors.
 */
package dev.app.appl;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import dev.app.AppletRun;
import dev.app.frame.PaDevelop;
import jv.anim.PsAnimation_IP;
import jv.geom.PgElementSet;
import jv.geom.PgPointSet;
import jv.project.PjProject;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;
import jv.viewer.PvDisplay;
import jv.viewer.PvViewer;

/** The demo projects of dev.app.appl, each run in PaDevelop as a user starts it. */
class ApplProjectsTest {
	@AfterEach
	void close() {
		AppletRun.closeAll();
	}
	/** Runs PaDevelop with the one project and returns it, checking that its geometry is shown and selected. */
	static PjProject run(String title, String cls, String... more) throws Exception {
		// Each project is given as "title; class" and selected by its title; extra arguments
		// follow.
		List<String> args = new ArrayList<>(List.of("Project1="+title+"; dev.app.appl."+cls, "Select="+title));
		args.addAll(List.of(more));
		PaDevelop applet = (PaDevelop)AppletRun.start(PaDevelop::main, args.toArray(new String[0]));
		PvViewer viewer = (PvViewer)AppletRun.field(applet, "m_viewer");
		PjProject proj = viewer.getCurrentProject();
		assertEquals(title, proj.getName());
		PvDisplay disp = (PvDisplay)viewer.getDisplay();
		// A project without geometry must leave no selection, and then the contains check is
		// skipped.
		assertSame(proj.getGeometry(), disp.getSelectedGeometry());
		if (proj.getGeometry() != null)
			assertTrue(Arrays.asList(disp.getGeometries()).contains(proj.getGeometry()));
		return proj;
	}
	/** Minor radius of a point on a torus around the z axis with major radius R. */
	static double minorRadius(PdVector v, double R) {
		// Distance from the z axis minus R, combined with z, gives the distance to the core
		// circle; for (3,0,0) and R = 2 that is hypot(1, 0) = 1.
		return Math.hypot(Math.hypot(v.getEntry(0), v.getEntry(1))-R, v.getEntry(2));
	}
	/** Checks that all vertices lie on the torus (R, r) and returns the number of distinct positions. */
	static int torusPoints(PgPointSet geom, double R, double r) {
		Set<String> pos = new HashSet<>();
		for (int i=0; i<geom.getNumVertices(); i++) {
			PdVector v = geom.getVertex(i);
			assertEquals(r, minorRadius(v, R), 1e-9);
			// Rounding to 6 decimals makes seam copies share one key, and replacing "-0.000000"
			// puts a tiny negative coordinate on the same key as zero.
			pos.add(String.format("%.6f %.6f %.6f", v.getEntry(0), v.getEntry(1), v.getEntry(2)).replace("-0.000000", "0.000000"));
		}
		return pos.size();
	}

	@Test
	void pointSetTorus() throws Exception {
		PjPointSet_Test proj = (PjPointSet_Test)run("Torus as PointSet", "PjPointSet_Test");
		PgPointSet geom = proj.m_geom;
		assertFalse(geom instanceof PgElementSet);
		assertEquals(100, geom.getNumVertices());
		assertEquals(100, torusPoints(geom, 2., 1.));
		for (int i=0; i<100; i++) {
			// both angles on the 10 parameter lines
			PdVector v = geom.getVertex(i);
			// u and w are the angles around the z axis and around the tube in units of 2π/10;
			// being whole numbers puts the point on the 10x10 grid.
			double u = Math.atan2(v.getEntry(1), v.getEntry(0))/(2.*Math.PI/10.);
			double w = Math.atan2(v.getEntry(2), Math.hypot(v.getEntry(0), v.getEntry(1))-2.)/(2.*Math.PI/10.);
			assertEquals(Math.rint(u), u, 1e-9);
			assertEquals(Math.rint(w), w, 1e-9);
		}
	}

	@Test
	void elementSetTorusOfQuads() throws Exception {
		PjElementSet_Torus proj = (PjElementSet_Torus)run("Torus as ElementSet", "PjElementSet_Torus");
		PgElementSet geom = proj.m_geom;
		assertEquals(100, torusPoints(geom, 2., 1.));
		assertEquals(100, geom.getNumElements());
		for (int e=0; e<100; e++) {
			PiVector el = geom.getElement(e);
			assertEquals(4, el.getSize());
			// a grid cell: four corners at distinct positions, each edge along one parameter line
			for (int k=0; k<4; k++) {
				// With R = 2 and r = 1 a cell edge around the z axis is 2ρ sin(π/10) for ρ in [1,
				// 3], so 0.618 to 1.854, and one around the tube is 0.618; all fall inside (0.5,
				// 2).
				double d = PdVector.dist(geom.getVertex(el.getEntry(k)), geom.getVertex(el.getEntry((k+1)%4)));
				assertTrue(d > 0.5 && d < 2., "edge length "+d);
			}
		}
	}

	@Test
	void animationCardMakesElementSetTorusBreathe() throws Exception {
		PjElementSet_AnimTest proj = (PjElementSet_AnimTest)run("Animated Torus as ElementSet", "PjElementSet_AnimTest", "Control=Show");
		assertEquals("Animated ElementSet", proj.getAnimation().getName(), "the animation kept in m_anim");
		Frame control = AppletRun.window("Control");
		assertNotNull(AppletRun.find(control, PsAnimation_IP.class), "Animation card");
		// Before the animation runs, vertex 7 lies on the unit tube.
		assertEquals(1., minorRadius(proj.m_geom.getVertex(7), 2.), 1e-9);
		AppletRun.press(AppletRun.button(control, "Start"));
		assertTrue(AppletRun.waitFor(() -> proj.getAnimation().getTime() >= 3));
		AppletRun.press(AppletRun.button(control, "Stop"));
		// The time is read after Stop and must not change over the next 100 ms.
		double time = proj.getAnimation().getTime();
		Thread.sleep(100);
		assertEquals(time, proj.getAnimation().getTime(), "Stop stops the time");
		// The expected minor radius follows the time; at t = 3 it is 1.6*(1-47/50) = 0.096.
		torusPoints(proj.m_geom, 2., 1.6*(1.-Math.abs(time-50.)/50.));
		assertEquals(100, proj.m_geom.getNumElements());
	}

	@Test
	void curvatureTorusOfTriangles() throws Exception {
		PjElementSet_Curvature proj = (PjElementSet_Curvature)run("Curvature of ElementSet", "PjElementSet_Curvature");
		PgElementSet geom = proj.m_geom;
		// 25 distinct positions and 50 triangles fit a 5x5 grid with each cell split in two; the
		// area bound rules out degenerate triangles.
		assertEquals(25, torusPoints(geom, 2., 1.));
		assertEquals(50, geom.getNumElements());
		for (int e=0; e<50; e++) {
			PiVector el = geom.getElement(e);
			assertEquals(3, el.getSize());
			assertTrue(PdVector.area(geom.getVertex(el.getEntry(0)), geom.getVertex(el.getEntry(1)), geom.getVertex(el.getEntry(2))) > 0.1);
		}
	}

	@Test
	void principalCurvatureClosedTorusHasAllNeighbours() throws Exception {
		PjPrincipalCurvature proj = (PjPrincipalCurvature)run("Principal Curvature", "PjPrincipalCurvature");
		PgElementSet geom = proj.m_geom;
		// With the seam shared, each of the 25 quads has four neighbours other than itself, and
		// every neighbour relation must hold both ways.
		assertEquals(25, geom.getNumVertices(), "seam identified");
		assertEquals(25, torusPoints(geom, 2., 1.));
		assertEquals(25, geom.getNumElements());
		PiVector[] nb = geom.getNeighbours();
		for (int e=0; e<25; e++)
			for (int k=0; k<4; k++) {
				int f = nb[e].getEntry(k);
				assertTrue(f >= 0 && f != e, "neighbour of "+e+" across edge "+k);
				assertTrue(Arrays.asList(nb[f].getEntry(0), nb[f].getEntry(1), nb[f].getEntry(2), nb[f].getEntry(3)).contains(e));
			}
	}

	@Test
	void polygonFigureEight() throws Exception {
		PjPolygon_Test proj = (PjPolygon_Test)run("Eight as Polygon", "PjPolygon_Test");
		assertEquals(20, proj.m_geom.getNumVertices());
		// the two loops cross: vertices 5 and 15 meet at the centre, opposite vertices are mirrored
		assertEquals(0., PdVector.dist(proj.m_geom.getVertex(5), proj.m_geom.getVertex(15)), 1e-9);
		for (int i=0; i<20; i++) {
			// Vertex i and vertex i+10 are mirrored in x, which puts the two loops on either side
			// of the y axis.
			PdVector a = proj.m_geom.getVertex(i), b = proj.m_geom.getVertex((i+10)%20);
			assertEquals(-a.getEntry(0), b.getEntry(0), 1e-9);
			assertEquals(a.getEntry(1), b.getEntry(1), 1e-9);
		}
		// The proxy records the first setPolygons call, whose first argument holds the index lists
		// drawn.
		PiVector[] line = (PiVector[])AppletRun.painted(proj.m_geom, "setPolygons").get(0)[0];
		assertEquals(21, line[0].getSize(), "closed: drawn back to the first vertex");
		assertEquals(0, line[0].getEntry(20));
	}

	@Test
	void polygonWithTwoVertices() throws Exception {
		PjPolygon_Normals proj = (PjPolygon_Normals)run("Polygon with Normals", "PjPolygon_Normals");
		assertEquals(2, proj.m_geom.getNumVertices());
		assertArrayEquals(new double[] {-1., 0., 0.}, proj.m_geom.getVertex(0).m_data);
		assertArrayEquals(new double[] {1., 0., 0.}, proj.m_geom.getVertex(1).m_data);
		// The length is the distance from (-1,0,0) to (1,0,0), exactly 2.
		assertEquals(2., proj.m_geom.getLength());
	}

	@Test
	void bezierCurveThroughThirtyVertices() throws Exception {
		PjBezierCurve_Test proj = (PjBezierCurve_Test)run("Curve as Bezier", "PjBezierCurve_Test");
		assertEquals(30, proj.m_geom.getNumVertices());
		assertArrayEquals(new double[] {-3., 0., 0.}, proj.m_geom.getVertex(0).m_data, 1e-12);
		assertArrayEquals(new double[] {3., 0., 0.}, proj.m_geom.getVertex(29).m_data, 1e-12);
		for (int i=0; i<30; i++) {
			PdVector v = proj.m_geom.getVertex(i), w = proj.m_geom.getVertex(29-i);
			double t = i/29.;
			// cubic Bezier of (-3,0),(-1,1),(1,1),(3,0): y = 3t(1-t), x = -3+6t(1-t)... in closed form
			assertEquals(3.*t*(1.-t), v.getEntry(1), 1e-12);
			// This is the Bernstein form with x control values -3, -1, 1, 3; replacing t by 1-t
			// negates it, which the mirror check below uses.
			assertEquals(-3.*Math.pow(1.-t, 3)-3.*t*(1.-t)*(1.-t)+3.*t*t*(1.-t)+3.*t*t*t, v.getEntry(0), 1e-12);
			assertEquals(-v.getEntry(0), w.getEntry(0), 1e-12);
			assertEquals(v.getEntry(1), w.getEntry(1), 1e-12);
			// 3t(1-t) is largest at t = 0.5, where it is 0.75.
			assertTrue(v.getEntry(1) <= 0.75);
			assertEquals(0., v.getEntry(2));
		}
	}

	static double[] parse(String line) {
		// Brackets are dropped and the rest split on commas, so "[1.0, 2.0]" gives {1, 2};
		// Double.parseDouble ignores surrounding spaces.
		return Arrays.stream(line.replaceAll("[\\[\\]]", "").split(",")).mapToDouble(Double::parseDouble).toArray();
	}

	@Test
	void jacobiPrintsEigenvaluesAndVectorsTwice() throws Exception {
		AppletRun.Console console = new AppletRun.Console();
		// The console is closed before its text is read, which puts System.out and System.err
		// back.
		try (console) {
			run("Test Jacobi EV-Decomp.", "PjJacobi_Test");
		}
		List<String> lines = new ArrayList<>();
		// Only numeric rows are kept: an optional bracket and sign, then a digit, with a comma
		// somewhere after.
		for (String line : console.out().split("\\R"))
			if (line.matches("\\[?-?\\d.*,.*"))
				lines.add(line);
		// matrix (3 rows), eigenvalues, 3 built eigenvectors, computed eigenvalues, 3 computed eigenvectors
		assertEquals(11, lines.size(), String.join("\n", lines));
		double[][] mat = {parse(lines.get(0)), parse(lines.get(1)), parse(lines.get(2))};
		assertArrayEquals(new double[] {1., 2., 3.}, parse(lines.get(3)), 1e-12);
		assertArrayEquals(new double[] {1., 2., 3.}, parse(lines.get(7)), 1e-9);
		for (int i=0; i<3; i++) {
			PdVector built = new PdVector(3), computed = new PdVector(3);
			built.m_data = parse(lines.get(4+i));
			computed.m_data = parse(lines.get(8+i));
			// Built eigenvector i has length sqrt(i+1), that is 1, 1.414 and 1.732.
			assertEquals(Math.sqrt(i+1.), built.length(), 1e-9);
			built.normalize();
			// The computed vector may point the other way, so the absolute value of the dot
			// product is compared.
			assertEquals(1., Math.abs(built.dot(computed)), 1e-9, "same eigenvector up to sign");
			// Each computed vector must satisfy M v = (i+1) v row by row, against the printed
			// matrix.
			for (int r=0; r<3; r++)		// M v = lambda v
				assertEquals((i+1.)*computed.m_data[r], mat[r][0]*computed.m_data[0]+mat[r][1]*computed.m_data[1]+mat[r][2]*computed.m_data[2], 1e-9);
		}
	}
}
