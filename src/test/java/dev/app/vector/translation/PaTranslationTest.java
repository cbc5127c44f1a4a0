/*
 * Tests the parallel-translation applet on a torus or on a loaded model. Mouse picks grow a path
 * of geodesics on the mesh, and two sliders move a tangent vector along that path and turn it.
 * start launches the program, waits for the display to get a size, reads the project through the
 * viewer field and takes the three displayed geometries, then paints once so that mouse
 * coordinates map into the scene. press and drag send synthetic events straight to the display's
 * first listeners. slide sets a PuDouble and calls the project's update, as its panel would.
 * direction and pointAt walk the path by arc length, so the marker and the vector can be compared
 * with the geometry.
 */
package dev.app.vector.translation;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import dev.app.AppletRun;
import jv.geom.PgElementSet;
import jv.geom.PgPointSet;
import jv.geom.PgPolygon;
import jv.geom.PgVectorField;
import jv.project.PgGeometryIf;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;
import jv.viewer.PvDisplay;
import jv.viewer.PvViewer;
import jvx.geom.PgPolygonOnElementSet;
import jvx.geom.PwBary;

class PaTranslationTest {
	PjTranslation m_proj;
	PvDisplay m_disp;
	PgElementSet m_geom;
	PgPolygon m_path;
	PgPointSet m_marker;

	@AfterEach
	void close() {
		AppletRun.closeAll();
	}
	/** Starts the program and paints the display once, which fits the view the mouse is read in. */
	void start(String... args) throws Exception {
		PaTranslation applet = (PaTranslation)AppletRun.start(PaTranslation::main, args);
		m_disp = AppletRun.find(applet, PvDisplay.class);
		// A BufferedImage cannot have width 0, so the test waits until the display is laid out
		// before painting.
		assertTrue(AppletRun.waitFor(() -> m_disp.getSize().width > 0));
		m_proj = (PjTranslation)((PvViewer)AppletRun.field(applet, "m_viewer")).getCurrentProject();
		PgGeometryIf[] geom = m_disp.getGeometries();
		// The rest of the class relies on this order of display geometries: mesh, then path, then
		// marker.
		assertEquals(3, geom.length);
		m_geom = (PgElementSet)geom[0];
		m_path = (PgPolygon)geom[1];
		m_marker = (PgPointSet)geom[2];
		m_disp.paint(new BufferedImage(m_disp.getSize().width, m_disp.getSize().height, BufferedImage.TYPE_INT_RGB).getGraphics());
	}
	void press(int x, int y) {
		// The event has no modifiers and a click count of 1, so it is a plain press. Only the
		// first mouse listener receives it.
		m_disp.getMouseListeners()[0].mousePressed(new MouseEvent(m_disp, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false));
	}
	void drag(int x, int y) {
		m_disp.getMouseMotionListeners()[0].mouseDragged(new MouseEvent(m_disp, MouseEvent.MOUSE_DRAGGED, 0, 0, x, y, 1, false));
	}
	/** Moves a slider as its panel does. */
	void slide(jv.number.PuDouble number, double value) {
		number.setValue(value);
		// setValue may clamp the value, and the tests rely on this. update then lets the project
		// react to the new value.
		m_proj.update(number);
	}
	PdVector vector() throws Exception {
		return ((PgVectorField)AppletRun.field(m_proj, "m_vec")).getVector(0);
	}
	static double angle(PdVector a, PdVector b) {
		// Returns acos of the normalised dot product, so the result is in [0, π]. A zero-length
		// vector gives NaN.
		return Math.acos(a.dot(b)/(a.length()*b.length()));
	}
	/** The unit direction of the path's segment at arc length s (the first one there, skipping empty ones). */
	PdVector direction(double s) {
		PdVector d = new PdVector(3);
		// Empty segments are skipped, and d keeps the last non-empty segment reached. For example,
		// with segment lengths 1 and 2 and s=1.5, the first segment leaves s=0.5 and the second is
		// chosen. With s=1 the first segment is chosen. An s past the end yields the last segment.
		for (int i=0; i<m_path.getNumVertices()-1; i++) {
			double len = PdVector.dist(m_path.getVertex(i), m_path.getVertex(i+1));
			if (len == 0.)
				continue;
			d.sub(m_path.getVertex(i+1), m_path.getVertex(i));
			if (s <= len)
				break;
			s -= len;
		}
		d.normalize();
		return d;
	}
	/** The point of the path at arc length s. */
	PdVector pointAt(double s) {
		// The path needs at least two vertices. The last segment is used for any s beyond the end,
		// so such an s extrapolates. For example, with lengths 1 and 2 and s=2, the second segment
		// is reached with s=1 and the weights are 0.5 and 0.5, giving its midpoint.
		for (int i=0; ; i++) {
			double len = PdVector.dist(m_path.getVertex(i), m_path.getVertex(i+1));
			if (s <= len || i == m_path.getNumVertices()-2)
				return PdVector.blendNew(1.-s/len, m_path.getVertex(i), s/len, m_path.getVertex(i+1));
			s -= len;
		}
	}

	@Test
	void showsTriangulatedTorusInPickMode() throws Exception {
		start();
		assertEquals("Torus", m_geom.getName());
		// A 16 by 16 grid gives 256 vertices. Its 15*15 quads are each split into two triangles,
		// giving 450 elements.
		assertEquals(16*16, m_geom.getNumVertices());
		assertEquals(2*15*15, m_geom.getNumElements());
		for (PiVector el : m_geom.getElements())
			assertEquals(3, el.getSize());
		// The element edges are switched off on the torus.
		assertEquals(Boolean.FALSE, AppletRun.states(m_geom).get(PgPointSet.SHOW_ELEMENTS));
		assertEquals("Polygon On Torus", m_path.getName());
		assertEquals(0, m_path.getNumVertices());
		assertEquals(0, m_marker.getNumVertices());
		// initial-pick mode: a plain press on the torus starts the path at the hit point
		press(120, 270);
		assertEquals(1, m_path.getNumVertices());
		PdVector p = m_path.getVertex(0);
		// This torus has radius 2 around the z axis and tube radius 1, so the picked point lies
		// about 1 from the central circle. The tolerance of 0.1 allows for the flat triangles.
		assertEquals(1., Math.hypot(Math.hypot(p.getEntry(0), p.getEntry(1))-2., p.getEntry(2)), 0.1);
	}

	@Test
	void picksAndDragBuildGeodesicPath() throws Exception {
		start();
		press(120, 270);
		// Copied, so that later checks compare against the vertex as it was at this point.
		PdVector a = (PdVector)m_path.getVertex(0).clone();
		press(280, 270);
		int n = m_path.getNumVertices();
		// The geodesic gets a vertex at each edge it crosses, so two picks give more than two
		// vertices.
		assertTrue(n > 2, "the geodesic crosses edges");
		assertArrayEquals(a.m_data, m_path.getVertex(0).m_data, 0.);
		PdVector b = (PdVector)m_path.getVertex(n-1).clone();
		// On the curved mesh the path is longer than the straight chord between its ends.
		assertTrue(m_path.getLength() > PdVector.dist(a, b));
		// the dest slider spans [0, path length]
		slide(m_proj.m_len, 1e9);
		// Values beyond both ends (1e9 and -1) clamp exactly to the path length and to 0.
		assertEquals(m_path.getLength(), m_proj.m_len.getValue(), 0.);
		slide(m_proj.m_len, -1.);
		assertEquals(0., m_proj.m_len.getValue(), 0.);
		// dragging re-routes the last segment to the mouse
		drag(200, 300);
		assertArrayEquals(a.m_data, m_path.getVertex(0).m_data, 0.);
		PdVector c = (PdVector)m_path.getVertex(m_path.getNumVertices()-1).clone();
		// The drag must move the end by more than 0.5.
		assertTrue(PdVector.dist(b, c) > 0.5);
		// Snapshot of the path after the drag, used to check that the next pick leaves it
		// untouched.
		PdVector[] first = new PdVector[m_path.getNumVertices()];
		for (int i=0; i<first.length; i++)
			first[i] = (PdVector)m_path.getVertex(i).clone();
		// the next pick adds a segment from the end of the path
		press(280, 270);
		// In the same view, a pick at the same screen point lands exactly on the earlier end b.
		assertArrayEquals(b.m_data, m_path.getVertex(m_path.getNumVertices()-1).m_data, 0.);
		for (int i=0; i<first.length; i++)
			assertArrayEquals(first[i].m_data, m_path.getVertex(i).m_data, 0.);
		// The new geodesic is appended after the old vertices and adds at least two of its own.
		assertTrue(m_path.getNumVertices() > first.length+1);
		slide(m_proj.m_len, 1e9);
		assertEquals(m_path.getLength(), m_proj.m_len.getValue(), 0.);
	}

	@Test
	void slidersTranslateVectorAlongPath() throws Exception {
		start();
		press(120, 270);
		// the start vector in the picked triangle: 0.2*(P0-P1), kept by the length 0
		PgPolygonOnElementSet poly = (PgPolygonOnElementSet)AppletRun.field(m_proj, "m_poly");
		int[] el = m_geom.getElement(poly.getElemInd(0)).m_data;
		// blendNew(.2, P0, -.2, P1) gives 0.2*P0 - 0.2*P1.
		PdVector start = PdVector.blendNew(.2, m_geom.getVertex(el[0]), -.2, m_geom.getVertex(el[1]));
		press(280, 270);
		double len1 = m_path.getLength();
		// The third pick adds a second geodesic. It starts at arc length len1.
		press(200, 300);
		double len = m_path.getLength();
		assertTrue(len > len1);
		assertArrayEquals(start.m_data, vector().m_data, 1e-12);
		// Translation along one geodesic keeps the vector's angle to its tangent. angle1 is that
		// angle on the first geodesic. angle2 stays NaN until the first sample on the second
		// geodesic sets it.
		double angle1 = angle(start, direction(0.)), angle2 = Double.NaN;
		for (double s : new double[] {.1, .37, .62, .93}) {
			// Each fraction gives one destination on each geodesic. For example, s=.37 gives
			// .37*len1 and len1+.37*(len-len1).
			for (double dest : new double[] {s*len1, len1+s*(len-len1)}) {
				slide(m_proj.m_len, dest);
				// The marker sits at the path point at arc length dest.
				assertArrayEquals(pointAt(dest).m_data, m_marker.getVertex(0).m_data, 1e-9, "marker at "+dest);
				// Translation keeps the length of the vector.
				assertEquals(start.length(), vector().length(), 1e-12, "length at "+dest);
				double a = angle(vector(), direction(dest));
				if (dest < len1)
					assertEquals(angle1, a, 1e-9, "angle to the first geodesic at "+dest);
				else if (Double.isNaN(angle2))
					angle2 = a;
				else
					assertEquals(angle2, a, 1e-9, "angle to the second geodesic at "+dest);
			}
		}
		// the angle slider turns the vector in the tangent plane
		slide(m_proj.m_len, .4*len);
		PdVector v0 = (PdVector)vector().clone();
		slide(m_proj.m_angle, 90.);
		// 90 degrees gives a vector orthogonal to v0 with the same length.
		assertEquals(0., vector().dot(v0), 1e-12);
		assertEquals(v0.length(), vector().length(), 1e-12);
		slide(m_proj.m_angle, 180.);
		// After 180 degrees the vector is -v0, so the sum has length 0.
		v0.add(vector());
		assertEquals(0., v0.length(), 1e-12);
	}

	@Test
	void resetClearsPathAndVector() throws Exception {
		// "Control=Show" opens the control window, which is found by its title Control.
		start("Control=Show");
		Frame control = AppletRun.window("Control");
		assertNotNull(control);
		press(120, 270);
		press(280, 270);
		slide(m_proj.m_len, 1.);
		assertEquals(1, m_marker.getNumVertices());
		// Presses "reset" on the PjTranslation_IP inside that window.
		AppletRun.press(AppletRun.button(AppletRun.find(control, PjTranslation_IP.class), "reset"));
		assertEquals(0, m_path.getNumVertices());
		assertEquals(0, m_marker.getNumVertices());
		assertEquals(0, ((PgVectorField)AppletRun.field(m_proj, "m_vec")).getNumVectors());
		assertEquals(0., m_proj.m_len.getValue(), 0.);
		m_proj.m_len.setValue(1.);
		// After reset the slider's range is [0,0], so any value set on it clamps to 0.
		assertEquals(0., m_proj.m_len.getValue(), 0., "dest collapsed to [0,0]");
		// After reset a plain press starts a new path again.
		press(120, 270);
		assertEquals(1, m_path.getNumVertices());
	}

	@Test
	void modelReplacesTorus() throws Exception {
		start("Model=dev/app/vector/translation/models/icosahedron.txt");
		assertEquals("icosahedron", m_geom.getName());
		assertEquals("Polygon On icosahedron", m_path.getName());
		assertEquals(12, m_geom.getNumVertices());
		assertEquals(20, m_geom.getNumElements());
		for (int i=0; i<12; i++)
			assertEquals(Math.sqrt(1.+Math.pow((1.+Math.sqrt(5.))/2., 2.)), m_geom.getVertex(i).length(), 1e-5);
		press(150, 230);
		press(250, 180);
		assertTrue(m_path.getNumVertices() > 2);
		assertTrue(m_path.getLength() > PdVector.dist(m_path.getVertex(0), m_path.getVertex(m_path.getNumVertices()-1)));
	}

	/** Angle in space between the segment from a to b and the edge opposite corner k of element e. */
	double edgeAngle(PgElementSet g, int e, int k, PdVector a, PdVector b) {
		// The edge opposite corner k runs from corner k+1 to corner k+2, mod 3. For example, k=0
		// uses v[1] and v[2].
		int[] v = g.getElement(e).m_data;
		PdVector edge = new PdVector(3), seg = new PdVector(3);
		edge.sub(g.getVertex(v[(k+2)%3]), g.getVertex(v[(k+1)%3]));
		seg.sub(b, a);
		return angle(seg, edge);
	}

	@Test
	void geodesicsAreStraightAcrossEdges() throws Exception {
		start();
		press(120, 270);
		press(300, 200);
		PgPolygonOnElementSet poly = (PgPolygonOnElementSet)AppletRun.field(m_proj, "m_poly");
		// The displayed path and the project's m_poly have exactly the same length.
		assertEquals(m_path.getLength(), poly.getLength(), 0.);
		int crossings = 0;
		for (int i=1; i<poly.getNumVertices()-1; i++) {
			// liesOnEdge returns the corner opposite the edge, or a negative value. A negative
			// result must mean an inner vertex of the path on a mesh vertex.
			int k = PjTranslation.liesOnEdge(poly.getBary(i)), e = poly.getElemInd(i);
			if (k < 0) {
				assertTrue(PwBary.liesOnVertex(poly.getBary(i)) >= 0, "bends only at mesh vertices");
				continue;
			}
			crossings++;
			// stored in the triangle it enters, straight when unfolded across the edge
			assertEquals(poly.getElemInd(i-1), m_geom.getNeighbours()[e].getEntry(k));
			// Laying the two triangles flat keeps angles, so equal angles of both segments to the
			// shared edge mean the path runs straight across it.
			assertEquals(edgeAngle(m_geom, e, k, m_path.getVertex(i-1), m_path.getVertex(i)),
				edgeAngle(m_geom, e, k, m_path.getVertex(i), m_path.getVertex(i+1)), 1e-9);
		}
		// More than five crossings ensure that many edges are checked.
		assertTrue(crossings > 5);
	}
}
