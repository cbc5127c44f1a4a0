/*
 * Tests PjVectorfield2, which traces integral lines of a vector field on a triangulated torus by
 * one of four methods and paints a LIC texture. The first test loads the project through PaLoad
 * and checks its panel. It then presses on the display while holding 'i' to start a line, selects
 * each method by its checkbox, checks that every line stays on triangles and follows the field,
 * and finally lowers the step count and runs LIC. The second test builds the project directly and
 * calls sample and walk to check single steps across an edge and through a vertex. triangleOf and
 * vertices read the project's mesh, normals and line.
 */
package dev.app.vector.vectorfield2;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.TextField;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import dev.app.AppletRun;
import dev.app.load.PaLoad;
import jv.geom.PgElementSet;
import jv.vecmath.PdBary;
import jv.vecmath.PdVector;
import jv.viewer.PvDisplay;

class PjVectorfield2Test {
	@AfterEach
	void close() {
		AppletRun.closeAll();
	}
	/** A triangle of the torus that holds the point, or -1. */
	static int triangleOf(PjVectorfield2 proj, PdVector p) {
		PdBary b = new PdBary(3);
		for (int e=0; e<proj.m_geom.getNumElements(); e++) {
			PdVector[] c = proj.corners(e);
			PdVector d = new PdVector(3);
			d.sub(p, c[0]);
			PdBary.getBary(b, p, c[0], c[1], c[2]);
			// p is in triangle e when it lies in the triangle's plane within 1e-9 and all
			// barycentric coordinates are at least -1e-9. The first match is returned, so a point
			// on a shared edge gets the lower index.
			if (Math.abs(d.dot(proj.m_normal[e])) < 1e-9 && Arrays.stream(b.m_data).allMatch(x -> x > -1e-9))
				return e;
		}
		return -1;
	}
	static PdVector[] vertices(PjVectorfield2 proj) {
		PdVector[] v = new PdVector[proj.m_line.getNumVertices()];
		for (int i=0; i<v.length; i++)
			v[i] = (PdVector)proj.m_line.getVertex(i).clone();
		return v;
	}

	@Test
	void pickShowsIntegralLineOfEachMethodAndLICButtonTimesTexture() throws Exception {
		PaLoad applet = (PaLoad)AppletRun.start(PaLoad::main, "Project=dev.app.vector.vectorfield2.PjVectorfield2");
		// Waits until the panel and the display exist and the display holds two geometries.
		assertTrue(AppletRun.waitFor(() -> AppletRun.find(applet, PjVectorfield2_IP.class) != null
			&& AppletRun.find(applet, PvDisplay.class) != null && AppletRun.find(applet, PvDisplay.class).getGeometries().length == 2));
		PjVectorfield2_IP ip = AppletRun.find(applet, PjVectorfield2_IP.class);
		PjVectorfield2 proj = ip.m_PjVectorfield2;
		assertEquals("Geodesic Runge-Kutta", proj.getName());
		// the panel: the numbers, the LIC button and time, four boxes starting on projection
		for (java.awt.Component c : List.of(proj.m_length.getInfoPanel(), proj.m_discr.getInfoPanel(), proj.m_angle.getInfoPanel(),
				proj.m_LICSize.getInfoPanel(), proj.m_LICButton, proj.m_time))
			assertTrue(SwingUtilities.isDescendingFrom(c, ip));
		// The default number of steps is 12.
		assertEquals("12", AppletRun.find(proj.m_discr.getInfoPanel(), TextField.class).getText());
		Checkbox[] box = {ip.m_proj, ip.m_geod, ip.m_geod2, ip.m_geod3};
		assertEquals("projection", box[0].getLabel());
		// The four boxes share one CheckboxGroup, and projection starts selected.
		assertTrue(box[0].getState() && box[0].getCheckboxGroup() == box[3].getCheckboxGroup());

		// hold 'i' and press on the torus
		PvDisplay disp = AppletRun.find(applet, PvDisplay.class);
		assertTrue(AppletRun.waitFor(() -> disp.getSize().width > 0));
		Dimension d = disp.getSize();
		// Painted once so that the press lands in a fitted view.
		disp.paint(new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB).getGraphics());
		int s = Math.min(d.width, d.height);
		// Presses s/10 to the right of and above the centre, where s is the smaller side of the
		// display.
		AppletRun.pressWithKey(disp, 'i', d.width/2+s/10, d.height/2-s/10);
		assertTrue(Arrays.asList(disp.getGeometries()).contains(proj.m_line));

		// each method by its box, as a click selects it
		List<PdVector[]> lines = new ArrayList<>();
		for (Checkbox b : box) {
			// Each box, including the projection box that is already selected, recomputes the line
			// when clicked.
			AppletRun.click(b);
			PdVector[] v = vertices(proj);
			lines.add(v);
			// 12 steps of length 1/2, unless the line stops at the boundary
			assertTrue(v.length > 8 && v.length <= 13, "vertices "+v.length);
			// 12 steps of 1/2 give at most 6.
			assertTrue(proj.m_line.getLength() < 6.);
			// Every method starts from the same picked point.
			assertEquals(0., PdVector.dist(v[0], lines.get(0)[0]), 1e-12);
			for (int i=0; i<v.length; i++) {
				int e = triangleOf(proj, v[i]);
				assertTrue(e >= 0, "on the surface");
				if (i == v.length-1)
					break;
				// each step goes along the field
				PdVector step = new PdVector(3);
				step.sub(v[i+1], v[i]);
				// The cosine to the field of the step's triangle must exceed 0.9, which means the
				// step is within about 26 degrees of the field.
				assertTrue(step.dot(proj.m_vf.getVector(e))/step.length() > 0.9);
			}
		}
		for (int i=0; i<4; i++)
			for (int j=i+1; j<4; j++) {
				PdVector[] a = lines.get(i), b = lines.get(j);
				// Any two methods must differ in vertex count or have end points more than 1e-3
				// apart.
				assertTrue(a.length != b.length || PdVector.dist(a[a.length-1], b[b.length-1]) > 1e-3, i+" "+j);
			}
		// fewer steps recompute the line
		TextField discr = AppletRun.find(proj.m_discr.getInfoPanel(), TextField.class);
		AppletRun.type(discr, "3");
		// 3 steps give 4 vertices.
		assertEquals(4, proj.m_line.getNumVertices());

		// LIC
		AppletRun.press(proj.m_LICButton);
		assertTrue(AppletRun.waitFor(() -> proj.m_time.getText().matches("time = \\d+ ms")), proj.m_time.getText());
		PgElementSet torus = proj.m_geom;
		// A LIC texture must show a pattern, which here means more than 50 distinct values.
		assertTrue(Arrays.stream(AppletRun.texture(torus, 300)).distinct().count() > 50);
		PdVector[] tex = (PdVector[])AppletRun.field(torus, "m_vertexTexture");
		for (int i=0; i<torus.getNumVertices(); i++)
			assertTrue(tex[i].getEntry(0) >= 0. && tex[i].getEntry(0) <= 1. && tex[i].getEntry(1) >= 0. && tex[i].getEntry(1) <= 1.);
	}

	@Test
	void vectorsBroughtAcrossAnEdgeStayTangentAndStraightestLinesPassVerticesReversibly() {
		PjVectorfield2 proj = new PjVectorfield2();
		// f is the neighbour of e across the edge opposite corner 0.
		int e = 100, f = proj.m_geom.getNeighbours()[e].getEntry(0);
		PdVector[] c = proj.corners(e);
		PdVector p = new PdVector(3), k = new PdVector(3), edge = new PdVector(3);
		p.blend(1./3., c[0], 1./3., c[1]);
		// The first blend gives (c0+c1)/3, and adding c2/3 makes p the centroid.
		p.blend(1., p, 1./3., c[2]);
		// from the centre past the middle of the edge opposite corner 0, into f
		k.blend(0.5, c[1], 0.5, c[2]);
		k.sub(p);
		// The step is 1.2 times the distance to the edge midpoint, so it ends inside f.
		double h = 1.2*k.length();
		k.normalize();
		edge.sub(c[2], c[1]);
		edge.normalize();
		PdVector x = proj.m_vf.getVector(f), n = proj.m_normal[e];
		PdVector[] v = new PdVector[5];
		for (int m=1; m<=4; m++) {
			// m_method runs from 1 to 4, and v[0] is not used.
			proj.m_method = m;
			v[m] = proj.sample(e, p, k, h);
			assertEquals(0., v[m].dot(n), 1e-12, "tangent, method "+m);
		}
		// For a unit field x, projecting it onto e's plane leaves length sqrt(1-(x·n)²). A value
		// under 0.99 shows that the two triangles' planes really differ.
		assertEquals(Math.sqrt(1.-x.dot(n)*x.dot(n)), v[1].length(), 1e-12);
		assertTrue(v[1].length() < 0.99);
		// geodesic completion: a rotation about the shared edge; translation along a step over
		// that one edge is the same
		assertEquals(1., v[2].length(), 1e-12);
		// A rotation about the shared edge keeps the component along that edge.
		assertEquals(x.dot(edge), v[2].dot(edge), 1e-12);
		assertArrayEquals(v[2].m_data, v[3].m_data, 1e-12);
		assertEquals(1., v[4].length(), 1e-12);
		// Method 4 must differ from the rotation, but only slightly.
		assertTrue(PdVector.dist(v[2], v[4]) > 1e-6 && PdVector.dist(v[2], v[4]) < 0.1);

		// aimed at a vertex: walking on and back again returns to the start, which holds only
		// with half the total angle on either side
		PdVector q = new PdVector(3), d = new PdVector(3);
		q.blend(0.7, c[0], 0.3, p);
		d.sub(c[0], q);
		// q = 0.7*c0 + 0.3*p. d points at corner 0 and is twice as long as the way there, so the
		// walk passes through the vertex halfway.
		d.multScalar(2.);
		double len = d.length();
		// walk moves q along d into triangle g beyond the vertex. The checks show it keeps d's
		// length and leaves q len/2 from c0, so q has passed through the vertex.
		int g = proj.walk(e, q, d, null);
		assertTrue(g >= 0 && g != e);
		assertEquals(len, d.length(), 1e-12);
		assertEquals(len/2., PdVector.dist(q, c[0]), 1e-9);
		d.multScalar(-1.);
		// Walking back with the reversed d from g returns to e.
		assertEquals(e, proj.walk(g, q, d, null));
		PdVector start = new PdVector(3);
		start.blend(0.7, c[0], 0.3, p);
		// q is back at its starting point within 1e-9.
		assertEquals(0., PdVector.dist(q, start), 1e-9);
	}
}
