/*
 * Tests the Hodge decomposition project run inside PaDevelop with its control window. The tests
 * cover loading the domain and its element vector field, loading from missing or truncated files,
 * splitting the field into three parts, the LIC texture and the vector info tab. Each test calls
 * start() first, which sets m_applet and m_control for later lookups. The static helpers recompute
 * on the test side what the project should produce: the analytic field, the per-triangle gradient
 * of vertex values and the area-weighted inner product that checks orthogonality.
 */
package dev.app.hodgeasc;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dev.app.AppletRun;
import dev.app.frame.PaDevelop;
import jv.geom.PgElementSet;
import jv.geom.PgVectorField_IP;
import jv.object.PsConfig;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;
import jv.viewer.PvDisplay;

class PjHodgeAscTest {
	PaDevelop m_applet;
	Frame m_control;

	@AfterEach
	void close() {
		AppletRun.closeAll();
	}
	/** Starts the project in PaDevelop with the control window and returns it. */
	PjHodgeAsc start() throws Exception {
		m_applet = (PaDevelop)AppletRun.start(PaDevelop::main,
			"Project1=Hodge Decomposition; dev.app.hodgeasc.PjHodgeAsc", "Control=Show");
		m_control = AppletRun.window("Control");
		assertNotNull(m_control);
		return AppletRun.find(m_control, PjHodgeAsc_IP.class).m_pjHodgeAsc;
	}
	/** The vector of the data file at (x,y): gradient, rotational and harmonic part. */
	static double[] flow(double x, double y) {
		double r2 = x*x+y*y;
		// r2 is the squared distance from the origin, so the last terms are undefined there. For
		// example, at (1,0) the vector is (0.5, 1-2+0.2) = (0.5, -0.8).
		return new double[] {y+0.5+2*y*(1-x*x)-0.2*y/r2, x-2*x*(1-y*y)+0.2*x/r2};
	}
	/** Gradient of the linear interpolant of the vertex values on triangle e. */
	static double[] grad(PgElementSet g, int e, double[] val) {
		int[] v = g.getElements()[e].m_data;
		double[] p0 = g.getVertex(v[0]).m_data, p1 = g.getVertex(v[1]).m_data, p2 = g.getVertex(v[2]).m_data;
		double ax = p1[0]-p0[0], ay = p1[1]-p0[1], bx = p2[0]-p0[0], by = p2[1]-p0[1];
		double da = val[v[1]]-val[v[0]], db = val[v[2]]-val[v[0]], det = ax*by-ay*bx;
		// Solves the 2x2 system (a·g = da, b·g = db) by Cramer's rule, with det equal to twice the
		// signed area; a degenerate triangle makes det 0 and yields infinite or NaN entries. For
		// example, corners (0,0), (1,0), (0,1) with values 0, 2, 3 give det 1 and gradient (2,3).
		return new double[] {(da*by-db*ay)/det, (ax*db-bx*da)/det};
	}
	static double area(PgElementSet g, int e) {
		int[] v = g.getElements()[e].m_data;
		return Math.abs(PdVector.area(g.getVertex(v[0]), g.getVertex(v[1]), g.getVertex(v[2])));
	}
	/** sum |T| a_T.b_T */
	static double inner(PgElementSet g, PdVector[] a, PdVector[] b) {
		double s = 0.;
		// a and b must hold one vector per element, in element order.
		for (int e=0; e<g.getNumElements(); e++)
			s += area(g, e)*a[e].dot(b[e]);
		return s;
	}
	static double maxLen(PdVector[] v) {
		// getAsDouble throws on an empty array.
		return Arrays.stream(v).mapToDouble(PdVector::length).max().getAsDouble();
	}

	@Test
	void loadsDomainWithArrowsAndOpensDisplays() throws Exception {
		PjHodgeAsc proj = start();
		PgElementSet dom = proj.m_domain;
		assertEquals("Triangulation with Vectorfield", dom.getName());
		assertEquals(280, dom.getNumVertices());
		assertEquals(480, dom.getNumElements());
		// element field = mean of the file's vectors at the corners
		for (int e : new int[] {0, 200, 479}) {
			double[] mean = new double[2];
			for (int k=0; k<3; k++) {
				double[] p = dom.getVertex(dom.getElements()[e].getEntry(k)).m_data, v = flow(p[0], p[1]);
				mean[0] += v[0]/3.;
				mean[1] += v[1]/3.;
			}
			assertArrayEquals(mean, proj.m_vf.getVector(e).m_data, 1e-5);
		}
		PvDisplay disp = AppletRun.find(m_applet, PvDisplay.class);
		assertTrue(Arrays.asList(disp.getGeometries()).contains(dom));
		// The camera looks straight down the z axis onto the planar domain.
		assertArrayEquals(new double[] {0., 0., -1.}, disp.getCamera().getViewDir().m_data, 1e-12);
		BufferedImage img = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
		disp.setSize(400, 400);
		disp.paint(img.getGraphics());
		// Counts pure red pixels in a 400x400 rendering; more than 1000 shows that the arrows were
		// drawn.
		int red = 0;
		for (int x=0; x<400; x++)
			for (int y=0; y<400; y++)
				if (img.getRGB(x, y) == 0xffff0000)
					red++;
		assertTrue(red > 1000, "vertex arrows drawn: "+red);
		for (String title : List.of("Grad-U", "CoGrad-W", "Harmonic Part", "Display u Graph", "Display w Pair"))
			assertNotNull(AppletRun.window(title), title);
		assertSame(proj.m_uGraph, AppletRun.find(AppletRun.window("Display u Graph"), PvDisplay.class).getGeometries()[0]);
	}

	@Test
	void loadKeepsDomainOnMissingFileAndEndsOnShortFile(@TempDir Path dir) throws Exception {
		PjHodgeAsc proj = start();
		// A missing file leaves the previous domain and field, 480 elements each.
		proj.load("vgp/vector/hodgeasc/missing.asc", PjHodgeAsc.DEFAULT_GEOMETRY);
		assertEquals(480, proj.m_domain.getNumElements());
		assertEquals(480, proj.m_vf.getNumVectors());
		// a connectivity file cut short: its count says 3, the second line ends after the corners
		Files.writeString(dir.resolve("v.asc"), "1 0 0 1 0\n2 1 0 1 0\n3 0 1 1 0\n4 1 1 0 1\n");
		Files.writeString(dir.resolve("c.dat"), "3\n1 2 3 0 0 0 0 0 0 0 0\n2 4 3\n");
		// load takes paths relative to the code base, so the temp directory is expressed relative
		// to it.
		String rel = Path.of(PsConfig.getCodeBase()).relativize(dir)+"/";
		// A truncated file must end the load rather than hang it; the run is aborted after 10
		// seconds.
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> proj.load(rel+"v.asc", rel+"c.dat"));
		assertEquals(4, proj.m_domain.getNumVertices());
		assertEquals(2, proj.m_domain.getNumElements());
		// Taking the last two columns of each vertex line as its vector, element 1's corners 2, 4,
		// 3 carry (1,0), (0,1), (1,0), whose mean is (2/3, 1/3).
		assertArrayEquals(new double[] {2./3., 1./3.}, proj.m_vf.getVector(1).m_data, 1e-12);
	}

	@Test
	void decomposesIntoOrthogonalParts() throws Exception {
		PjHodgeAsc proj = start();
		PgElementSet dom = proj.m_domain;
		int n = dom.getNumElements();
		Button decompose = AppletRun.button(m_control, "Decompose Vectorfield");
		AppletRun.press(decompose);
		// These arrays are the project's own vectors, so overwriting x[e].m_data later changes
		// m_vf in place, and the next Decompose press uses the new field.
		PdVector[] x = proj.m_vf.getVectors(), gu = proj.m_gradU.getVectors(), jw = proj.m_coGradW.getVectors(), h = proj.m_v.getVectors();
		assertEquals(n, gu.length);
		assertEquals(n, h.length);
		double[] u = new double[dom.getNumVertices()];
		for (int i=0; i<u.length; i++) {
			u[i] = proj.m_u.getVertex(i).getEntry(0);
			// The u graph keeps the domain's x and y and lifts each vertex to z = u.
			assertEquals(u[i], proj.m_uGraph.getVertex(i).getEntry(2), 1e-12);
			assertEquals(dom.getVertex(i).getEntry(0), proj.m_uGraph.getVertex(i).getEntry(0));
		}
		for (int e=0; e<n; e++) {
			// The gradient part matches the per-triangle gradient of the vertex values u, so it is
			// the gradient of a piecewise linear function.
			assertArrayEquals(grad(dom, e, u), gu[e].m_data, 1e-9);
			for (int k=0; k<2; k++)
				assertEquals(x[e].m_data[k], gu[e].m_data[k]+jw[e].m_data[k]+h[e].m_data[k], 1e-12);
		}
		// Dividing by the squared norm of the input makes the orthogonality tolerances relative to
		// the field's size.
		double scale = inner(dom, x, x);
		assertEquals(0., inner(dom, gu, jw)/scale, 1e-9);
		assertEquals(0., inner(dom, gu, h)/scale, 1e-9);
		assertEquals(0., inner(dom, jw, h)/scale, 1e-9);
		// The lower bounds show that each part is non-zero, so orthogonality is not met merely by
		// vanishing parts.
		assertTrue(inner(dom, gu, gu) > 0.1*scale && inner(dom, jw, jw) > 0.01*scale && inner(dom, h, h) > 1e-4*scale);

		// a gradient field: no co-gradient and no harmonic part, u is the potential
		double[] f = new double[u.length], w0 = new double[u.length];
		for (int i=0; i<u.length; i++) {
			double px = dom.getVertex(i).getEntry(0), py = dom.getVertex(i).getEntry(1);
			f[i] = px*px+px*py-py;
			// w0 is zero where |px| or |py| equals 1 and on the square max(|px|,|py|) = 0.25.
			w0[i] = (1-px*px)*(1-py*py)*(Math.max(Math.abs(px), Math.abs(py))-0.25);
		}
		for (int e=0; e<n; e++)
			x[e].m_data = grad(dom, e, f);
		AppletRun.press(decompose);
		for (int e=0; e<n; e++)
			assertArrayEquals(x[e].m_data, proj.m_gradU.getVector(e).m_data, 1e-8);
		assertEquals(0., maxLen(proj.m_coGradW.getVectors()), 1e-8);
		assertEquals(0., maxLen(proj.m_v.getVectors()), 1e-8);
		// a rotational field J grad w0, w0 = 0 on the boundary: no gradient part, w = w0
		for (int e=0; e<n; e++) {
			double[] g = grad(dom, e, w0);
			// (-g1, g0) is g turned 90 degrees counter-clockwise.
			x[e].m_data = new double[] {-g[1], g[0]};
		}
		AppletRun.press(decompose);
		assertEquals(0., maxLen(proj.m_gradU.getVectors()), 1e-8);
		assertEquals(0., maxLen(proj.m_v.getVectors()), 1e-8);
		for (int i=0; i<u.length; i++) {
			assertEquals(w0[i], proj.m_w.getVertex(i).getEntry(0), 1e-8);
			assertEquals(w0[i], proj.m_wGraph.getVertex(i).getEntry(2), 1e-8);
		}
	}

	@Test
	void licImageOfConstantFieldStreaksAlongTheFlow() throws Exception {
		PjHodgeAsc proj = start();
		PgElementSet dom = proj.m_domain;
		for (PdVector v : proj.m_vf.getVectors())
			v.set(1., 0., 0.);
		Button lic = AppletRun.button(m_control, "Compute LIC Image");
		AppletRun.press(lic);
		Set<String> labels = new TreeSet<>();
		long end = System.currentTimeMillis()+60000;
		// Polls for up to 60 seconds, collecting every label the button shows, until both the
		// texture exists and the label is back to its idle text.
		while ((AppletRun.field(dom, "m_texture") == null || !"Compute LIC Image".equals(lic.getLabel())) && System.currentTimeMillis() < end) {
			labels.add(lic.getLabel());
			Thread.sleep(1);
		}
		assertEquals("Compute LIC Image", lic.getLabel());
		// A label such as "LIC 42%" shows that progress was reported during the run.
		assertTrue(labels.stream().anyMatch(s -> s.matches("LIC \\d+%")), "progress "+labels);
		assertTrue((Boolean)AppletRun.field(dom, "m_bShowElements"));
		int size = 1000;
		int[] pix = AppletRun.texture(dom, size);
		// texture coordinates map [-1,1]^2 onto the unit square
		PdVector[] tex = (PdVector[])AppletRun.field(dom, "m_vertexTexture");
		for (int i=0; i<dom.getNumVertices(); i++)
			for (int k=0; k<2; k++)
				assertEquals((dom.getVertex(i).getEntry(k)+1.)/2., tex[i].getEntry(k), 1e-12);
		// Pixel (500,500) is texture coordinate (0.5,0.5), which maps to the origin; it must stay
		// white.
		assertEquals(0xffffffff, pix[500*size+500], "hole stays blank");
		// streaks along x: neighbours in a row agree far more than neighbours in a column
		double along = 0., across = 0.;
		for (int r=100; r<300; r++)
			for (int c=100; c<900; c++) {
				// Only the low byte of each pixel is compared, summing differences between
				// horizontal neighbours and between vertical neighbours.
				along += Math.abs((pix[r*size+c] & 0xff)-(pix[r*size+c+1] & 0xff));
				across += Math.abs((pix[r*size+c] & 0xff)-(pix[(r+1)*size+c] & 0xff));
			}
		assertTrue(along < 0.2*across, along+" "+across);
	}

	@Test
	void vectorInfoTabShowsFieldPanel() throws Exception {
		PjHodgeAsc proj = start();
		PgVectorField_IP ip = AppletRun.find(m_control, PgVectorField_IP.class);
		// The panel in the control window is the field's own info panel.
		assertSame(proj.m_vf.getInfoPanel(), ip);
		Button potential = AppletRun.button(m_control, "Decompose Vectorfield");
		assertTrue(potential.isShowing());
		assertFalse(ip.isShowing());
		// Vector Info swaps the visible tab: before the press the Decompose button shows and the
		// field panel is hidden, and after it the reverse holds.
		AppletRun.press(AppletRun.button(m_control, "Vector Info"));
		assertTrue(ip.isShowing());
		assertEquals("Vector Field", AppletRun.find(ip, java.awt.Label.class).getText());
		assertEquals("elements", ((java.awt.Label)AppletRun.field(ip, "m_lBasedOn")).getText());
		// There are 480 vectors, one per triangle, matching the element count.
		assertEquals("480", ((java.awt.Label)AppletRun.field(ip, "m_lNumVectors")).getText());
		assertFalse(potential.isShowing());
	}
}
