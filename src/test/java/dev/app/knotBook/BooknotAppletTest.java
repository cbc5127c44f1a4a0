package dev.app.knotBook;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.FileDialog;
import java.awt.TextField;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dev.app.AppletRun;
import jv.geom.PgElementSet;
import jv.geom.PgPolygonSet;
import jv.object.PsConfig;
import jv.object.PsMainFrame;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

class BooknotAppletTest {
	static final String MODELS = PsConfig.getCodeBase()+"dev/app/knotBook/models/";
	@TempDir
	Path m_tmp;
	BooknotApplet m_applet;
	BooknotProject m_proj;
	BooknotProject_IP m_ip;
	PgElementSet m_pages;
	PgPolygonSet m_knot;

	@BeforeEach
	void start() throws Exception {
		// A fresh applet per test; its starting knot is checked against masha.jkb below.
		m_applet = (BooknotApplet)AppletRun.start(BooknotApplet::main);
		m_proj = (BooknotProject)m_applet.m_viewer.getCurrentProject();
		m_ip = (BooknotProject_IP)m_proj.getInfoPanel();
		// Geometry 0 holds the pages, geometry 1 the knot.
		m_pages = (PgElementSet)m_proj.getGeometries().get(0);
		m_knot = (PgPolygonSet)m_proj.getGeometries().get(1);
	}
	@AfterEach
	void close() {
		AppletRun.closeAll();
	}

	/** Presses the button on another thread and answers the file dialog it opens with the file. */
	static void pressAndChoose(java.awt.Button button, File file) throws Exception {
		// The press waits while the dialog is open, so it runs on its own thread and this one
		// answers the dialog.
		Thread t = new Thread(() -> AppletRun.press(button));
		t.start();
		// An array so the lambda can hand the dialog out.
		FileDialog[] dia = new FileDialog[1];
		assertTrue(AppletRun.waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof FileDialog && w.isShowing())
					dia[0] = (FileDialog)w;
			return dia[0] != null;
		}), "file dialog opens");
		// The native dialog may miss a hide that comes while it is still opening: hide until it ends.
		for (int i=0; i<20 && t.isAlive(); i++) {
			// The trailing separator marks the directory part.
			dia[0].setDirectory(file.getParent()+File.separator);
			dia[0].setFile(file.getName());
			dia[0].setVisible(false);
			// Up to 20 tries of 500 ms each before the press is taken as stuck.
			t.join(500);
		}
		assertFalse(t.isAlive());
	}
	/** The polygon colours that the knot hands to the renderer. */
	static Color[] polygonColors(PgPolygonSet knot) {
		// Argument 1 of the first recorded setPolygons call holds the colours.
		return (Color[])AppletRun.painted(knot, "setPolygons").get(0)[1];
	}
	/** Linking number of the first two components (by colour) of the knot, by the Gauss integral. */
	static int linkingNumber(PgPolygonSet knot) {
		// Components are numbered by first appearance of their colour; only components 0 and 1
		// enter the sum.
		Color[] color = polygonColors(knot);
		Map<Color, Integer> comp = new HashMap<>();
		for (Color c : color)
			comp.putIfAbsent(c, comp.size());
		double sum = 0.;
		for (int i=0; i<knot.getNumPolygons(); i++)
			for (int j=0; j<knot.getNumPolygons(); j++)
				if (comp.get(color[i]) == 0 && comp.get(color[j]) == 1)
					sum += solidAngle(knot, knot.getPolygon(i), knot.getPolygon(j));
		// The summed solid angle is 4 pi times the linking number; its sign depends on
		// orientation, so callers compare absolute values. With one colour the sum is 0.
		return (int)Math.round(sum/(4.*Math.PI));
	}
	static double[] v(PgPolygonSet knot, int i) {
		PdVector p = knot.getVertex(i);
		return new double[] {p.getEntry(0), p.getEntry(1), p.getEntry(2)};
	}
	static double[] sub(double[] a, double[] b) {
		return new double[] {a[0]-b[0], a[1]-b[1], a[2]-b[2]};
	}
	static double[] unitCross(double[] a, double[] b) {
		double[] c = {a[1]*b[2]-a[2]*b[1], a[2]*b[0]-a[0]*b[2], a[0]*b[1]-a[1]*b[0]};
		double l = Math.sqrt(dot(c, c));
		// Parallel inputs give the zero vector instead of a division by zero.
		return l == 0. ? c : new double[] {c[0]/l, c[1]/l, c[2]/l};
	}
	static double dot(double[] a, double[] b) {
		return a[0]*b[0]+a[1]*b[1]+a[2]*b[2];
	}
	/** Sum of the signed solid angles of all segment pairs of the two polylines. */
	static double solidAngle(PgPolygonSet knot, PiVector a, PiVector b) {
		double sum = 0.;
		// Each polyline is open; s+1 < size walks its segments.
		for (int s=0; s+1<a.getSize(); s++) {
			for (int t=0; t+1<b.getSize(); t++) {
				double[] p1 = v(knot, a.getEntry(s)), p2 = v(knot, a.getEntry(s+1));
				double[] p3 = v(knot, b.getEntry(t)), p4 = v(knot, b.getEntry(t+1));
				double[] r13 = sub(p3, p1), r14 = sub(p4, p1), r23 = sub(p3, p2), r24 = sub(p4, p2);
				// n1 to n4 are unit normals of the faces p1p3p4, p1p2p4, p2p3p4 and p1p2p3; the
				// arcsines of neighbouring pairs add up to the solid angle of the segment pair.
				double[] n1 = unitCross(r13, r14), n2 = unitCross(r14, r24), n3 = unitCross(r24, r23), n4 = unitCross(r23, r13);
				double omega = Math.asin(clamp(dot(n1, n2)))+Math.asin(clamp(dot(n2, n3)))
					+Math.asin(clamp(dot(n3, n4)))+Math.asin(clamp(dot(n4, n1)));
				double[] c = unitCross(sub(p4, p3), sub(p2, p1));
				// The sign comes from the orientation of the two segments relative to r13.
				sum += Math.signum(dot(c, r13))*omega;
			}
		}
		return sum;
	}
	static double clamp(double d) {
		// Rounding can push a dot product of unit vectors just past 1 or -1, where asin gives NaN.
		return Math.max(-1., Math.min(1., d));
	}

	@Test
	void opensMashaAsThreePageBook() throws Exception {
		assertSame(m_ip, AppletRun.find(m_applet, BooknotProject_IP.class), "East panel holds the project panel");
		assertEquals("Number of Points: 7", m_ip.numPointsLabel.getText());
		assertEquals("Number of Components: 2", m_ip.numComponentsLabel.getText());
		// The same book read straight from the file, to compare with what is shown.
		PgKnotBook kb = PsKbxLoader.read(MODELS+"jkb/masha.jkb");
		// One quad per page, from spine end to spine end, the pages fanned round the x axis.
		assertEquals(3, m_pages.getNumElements());
		for (int i=0; i<3; i++) {
			PdVector corner = m_pages.getVertex(m_pages.getElement(i).getEntry(1));
			// The page angle round the x axis; cos and sin are compared because atan2 returns
			// -2pi/3 for the page at 4pi/3.
			double angle = Math.atan2(corner.getEntry(2), corner.getEntry(1));
			assertEquals(Math.cos(2*Math.PI*i/3), Math.cos(angle), 1e-9);
			assertEquals(Math.sin(2*Math.PI*i/3), Math.sin(angle), 1e-9);
		}
		// Each arc a half circle on its page over the spine points it joins.
		assertEquals(7, m_knot.getNumPolygons());
		for (PgKnotArc arc : kb.getArcs()) {
			// Arc polygons are indexed by their base vertex.
			PiVector poly = m_knot.getPolygon(arc.getBase());
			double xb = kb.getVertices()[arc.getBase()].getEntry(0), xe = kb.getVertices()[arc.getEnd()].getEntry(0);
			double ang = 2*Math.PI*arc.getPage()/3;
			// Only inner points: the first and last lie on the spine.
			for (int k=1; k+1<poly.getSize(); k++) {
				PdVector p = m_knot.getVertex(poly.getEntry(k));
				// Every inner point lies at distance |xe-xb|/2 from the spine midpoint (xb+xe)/2.
				assertEquals(Math.abs(xe-xb)/2, Math.hypot(p.getEntry(0)-(xb+xe)/2, Math.hypot(p.getEntry(1), p.getEntry(2))), 1e-9);
				// It also lies in the plane of its page, at angle 2 pi page/3 round the x axis.
				assertEquals(0., p.getEntry(1)*Math.sin(ang)-p.getEntry(2)*Math.cos(ang), 1e-9);
			}
			assertEquals(xe, m_knot.getVertex(poly.getEntry(poly.getSize()-1)).getEntry(0), 1e-9);
		}
		// Coloured per component: two colours, one per closed cycle of arcs.
		Color[] color = polygonColors(m_knot);
		int[] comp = kb.getComponents();
		// Two arcs share a colour exactly when they share a component.
		for (int i=0; i<7; i++)
			for (int j=0; j<7; j++)
				assertEquals(comp[i] == comp[j], color[kb.getArc(i).getBase()].equals(color[kb.getArc(j).getBase()]));
	}

	@Test
	void flatViewOfTwoPages() throws Exception {
		AppletRun.click(m_ip.view2D);
		assertEquals(-1., m_applet.m_viewer.getDisplay().getCamera().getViewDir().getEntry(2), 1e-9, "looks down z");
		// The flat view shows two pages only.
		assertEquals(6, m_pages.getNumVertices());
		// Upper page 0 and lower page 2: their arcs above and below the spine, in the plane z=0.
		PgKnotBook kb = PsKbxLoader.read(MODELS+"jkb/masha.jkb");
		int[] count = new int[3];
		for (PgKnotArc arc : kb.getArcs())
			count[arc.getPage()]++;
		assertEquals(count[0]+count[2], m_knot.getNumPolygons());
		double[] side = new double[2];
		for (int i=0; i<m_knot.getNumPolygons(); i++) {
			// Point 10 of a 20-point arc is near its middle and off the spine, so the sign of its
			// y tells the page.
			PdVector top = m_knot.getVertex(m_knot.getPolygon(i).getEntry(10));
			assertEquals(0., top.getEntry(2));
			side[top.getEntry(1) > 0 ? 0 : 1]++;
		}
		assertArrayEquals(new double[] {count[0], count[2]}, side);
		// The page controls choose the pages: upper page 1.
		assertTrue(m_ip.upPageIndex.getInfoPanel().isEnabled());
		// Typing 1 makes page 1 the upper page, so the arcs of pages 1 and 2 are shown.
		AppletRun.type(AppletRun.find(m_ip.upPageIndex.getInfoPanel(), TextField.class), "1");
		assertEquals(count[1]+count[2], m_knot.getNumPolygons());
		AppletRun.click(m_ip.view3D);
		assertEquals(3, m_pages.getNumElements());
		assertEquals(7, m_knot.getNumPolygons());
	}

	@Test
	void pointsPerArc() throws Exception {
		// 20 points per arc at start.
		assertEquals(20, m_knot.getPolygon(0).getSize());
		AppletRun.type(AppletRun.find(m_ip.arcDisc.getInfoPanel(), TextField.class), "8");
		assertEquals(7, m_knot.getNumPolygons());
		for (int i=0; i<7; i++)
			assertEquals(8, m_knot.getPolygon(i).getSize());
		// 7 arcs of 8 points each make 49 vertices, none shared between arcs.
		assertEquals(7*7, m_knot.getNumVertices());
	}

	@Test
	void chooseKnotFiles() throws Exception {
		pressAndChoose(m_ip.butSelectModel, new File(MODELS+"poly3D/trefoil.txt"));
		assertEquals("trefoil.txt", m_ip.modelSelect.getText());
		assertEquals("Number of Points: 10", m_ip.numPointsLabel.getText());
		assertEquals("Number of Components: 1", m_ip.numComponentsLabel.getText());
		assertEquals(10, m_knot.getNumPolygons());
		pressAndChoose(m_ip.butSelectModel, new File(MODELS+"gc/figure8.gc"));
		assertEquals("Number of Points: 14", m_ip.numPointsLabel.getText());
		assertEquals(14, m_knot.getNumPolygons());
		// A bad Gauss code leaves the knot.
		File bad = m_tmp.resolve("bad.gc").toFile();
		// A Gauss code that decoding rejects.
		Files.writeString(bad.toPath(), "+<1 +>1\n");
		pressAndChoose(m_ip.butSelectModel, bad);
		assertEquals("Status: Decoding Knot failed: incorrect gauss code", m_ip.processLabel.getText());
		assertEquals("figure8.gc", m_ip.modelSelect.getText());
		assertEquals(14, m_knot.getNumPolygons());
		File badBook = m_tmp.resolve("bad.jkb").toFile();
		// A book file without geometries; the shown knot stays.
		Files.writeString(badBook.toPath(), "<kbx-model><geometries/></kbx-model>");
		pressAndChoose(m_ip.butSelectModel, badBook);
		assertEquals("figure8.gc", m_ip.modelSelect.getText());
		assertEquals(14, m_knot.getNumPolygons());
		pressAndChoose(m_ip.butSelectModel, new File(MODELS+"jkb/masha.jkb"));
		assertEquals("Number of Points: 7", m_ip.numPointsLabel.getText());
	}

	@Test
	void saveAndChooseAgain() throws Exception {
		// Rotating first makes the saved knot differ from the file loaded at start.
		AppletRun.press(m_ip.butRotate);
		int n = m_knot.getNumVertices();
		PdVector[] shown = new PdVector[n];
		for (int i=0; i<n; i++)
			shown[i] = (PdVector)m_knot.getVertex(i).clone();
		File saved = m_tmp.resolve("saved.jkb").toFile();
		pressAndChoose(m_ip.savePresentKnot, saved);
		assertTrue(saved.exists());
		// Loading another knot in between makes the last load depend on the saved file alone.
		pressAndChoose(m_ip.butSelectModel, new File(MODELS+"gc/figure8.gc"));
		assertEquals(14, m_knot.getNumPolygons());
		pressAndChoose(m_ip.butSelectModel, saved);
		assertEquals("saved.jkb", m_ip.modelSelect.getText());
		assertEquals(n, m_knot.getNumVertices());
		for (int i=0; i<n; i++)
			assertArrayEquals(shown[i].getEntries(), m_knot.getVertex(i).getEntries(), 1e-12);
	}

	@Test
	void resetSimplifyPermute() throws Exception {
		// The starting book is a Hopf link; the sign of the linking number depends on orientation.
		assertEquals(1, Math.abs(linkingNumber(m_knot)));
		AppletRun.press(m_ip.butSimplify);
		// Simplifying drops one point and keeps both components.
		assertEquals("Number of Points: 6", m_ip.numPointsLabel.getText());
		assertEquals("Number of Components: 2", m_ip.numComponentsLabel.getText());
		assertEquals(6, m_knot.getNumPolygons());
		assertEquals(1, Math.abs(linkingNumber(m_knot)), "still a Hopf link");
		AppletRun.press(m_ip.reset);
		assertEquals("Number of Points: 7", m_ip.numPointsLabel.getText());
		assertEquals(7, m_knot.getNumPolygons());
		// Rotate: every spine point moves one to the left, the first goes to the end.
		AppletRun.press(m_ip.butRotate);
		// The first arc now runs from x=6 to x=0: its first point moved from the start of the
		// spine to the end.
		assertEquals(6., m_knot.getVertex(0).getEntry(0));
		assertEquals(0., m_knot.getVertex(19).getEntry(0));
		assertEquals(1, Math.abs(linkingNumber(m_knot)));
	}

	@Test
	void editNewKnot() throws Exception {
		// Opens the Type Knot window.
		AppletRun.press(m_ip.showInputGC);
		assertNotNull(AppletRun.window("Type Knot"));
		m_ip.inputArea.setText(new String(Files.readAllBytes(new File(MODELS+"poly3D/trefoil.txt").toPath())));
		AppletRun.press(m_ip.decodeGcButton);
		assertTrue(m_ip.knotGC.getState(), "the polygon became a Gauss code");
		// Six entries: three crossings, each passed twice.
		assertEquals(6, m_ip.inputArea.getText().trim().split("\\s+").length);
		// The second press decodes the Gauss code and shows the knot.
		AppletRun.press(m_ip.decodeGcButton);
		assertEquals("New Knot", m_ip.modelSelect.getText());
		assertEquals("Number of Points: 10", m_ip.numPointsLabel.getText());
		File saved = m_tmp.resolve("typed.gc").toFile();
		pressAndChoose(m_ip.saveGcButton, saved);
		String code = m_ip.inputArea.getText();
		// The file holds the text of the area unchanged.
		assertEquals(code, Files.readString(saved.toPath()));
		AppletRun.press(m_ip.clearButton);
		assertEquals("", m_ip.inputArea.getText());
		pressAndChoose(m_ip.loadGcButton, saved);
		assertEquals(code, m_ip.inputArea.getText());
		AppletRun.press(m_ip.hideButton);
		assertNull(AppletRun.window("Type Knot"));
	}

	// Polygons and Gauss codes typed in Edit New Knot, a book of four pages, and the component move.

	/** Selects 3D Polygon or Gauss Code, types the text into Edit New Knot and presses Ok. */
	void typeAndOk(boolean gaussCode, String text) {
		// The checkbox chooses how the text is read.
		AppletRun.click(gaussCode ? m_ip.knotGC : m_ip.knot3D);
		m_ip.inputArea.setText(text);
		AppletRun.press(m_ip.decodeGcButton);
	}
	/** Ok turns the polygon into a Gauss code of two crossings, Ok again shows it: a Hopf link. */
	void polygonIsHopfLink(String polygon) {
		typeAndOk(false, polygon);
		assertTrue(m_ip.knotGC.getState(), polygon);
		// Four entries once the separator word is removed: two crossings, each passed twice.
		assertEquals(4, m_ip.inputArea.getText().replace("Component", "").trim().split("\\s+").length, polygon);
		AppletRun.press(m_ip.decodeGcButton);
		assertShowsHopfLink();
	}
	void assertShowsHopfLink() {
		assertEquals("Status: no process", m_ip.processLabel.getText(), "decoded and drawn");
		assertEquals("Number of Components: 2", m_ip.numComponentsLabel.getText());
		assertEquals(1, Math.abs(linkingNumber(m_knot)));
	}

	@Test
	void polygonCrossingsAtRightAnglesAndAlongTheAxes() {
		String diamond = "1 0 0\n0 1 0\n-1 0 0\n0 -1 0\n", diamondRight = "2 0 0\n1 1 1\n0 0 0\n1 -1 -1\n";
		// Edges crossing at right angles.
		polygonIsHopfLink(diamond+"\n"+diamondRight);
		// A square whose vertical and horizontal edges are crossed.
		polygonIsHopfLink("0 0 0\n2 0 0\n2 2 0\n0 2 0\n\n1.5 0.5 1\n3 1 1\n2.5 3 -1\n1 2.5 -1\n");
		// A downward vertical edge crossed twice, first at its lower crossing.
		polygonIsHopfLink("0 3 0\n0 -3 0\n3 0 0\n\n-1 -1.5 1\n1 -0.5 1\n1 1.5 -1\n-1 0.5 -1\n");
		// A ring apart between the two: it crosses nothing, so the Gauss code has no place for it.
		polygonIsHopfLink(diamond+"\n5 0 0\n6 0 0\n6 1 0\n\n"+diamondRight);
	}

	@Test
	void flatPolygonHasNoGaussCode() {
		// A bow tie in the plane z=0: at its crossing neither strand is above the other.
		String bowTie = "0 0 0\n3 2 0\n3 0 0\n0 2 0\n";
		typeAndOk(false, bowTie);
		// The typed text stays in the area.
		assertEquals("Status: Generating GC failed, no process", m_ip.processLabel.getText());
		assertEquals(bowTie, m_ip.inputArea.getText());
	}

	@Test
	void gaussCodeStartsInItsSecondComponent() {
		// A Hopf link with two kinks in its second component; the first component gives no start.
		typeAndOk(true, "+<0 ->1\nComponent\n-<2 ->0 ->3 +<3 +<1 +>2\n");
		assertEquals("New Knot", m_ip.modelSelect.getText());
		assertShowsHopfLink();
	}

	@Test
	void simplifyFourPages() throws Exception {
		File four = m_tmp.resolve("four.jkb").toFile();
		// Page angles 120 and 240 become 90, 180 and 270, giving four pages.
		Files.writeString(four.toPath(), Files.readString(new File(MODELS+"jkb/masha.jkb").toPath())
			.replace("<page>240</page>", "<page>180</page>\n          <page>270</page>").replace("120", "90"));
		pressAndChoose(m_ip.butSelectModel, four);
		assertEquals("four.jkb", m_ip.modelSelect.getText());
		// The simplifier takes three pages only: the knot stays.
		AppletRun.press(m_ip.butSimplify);
		assertEquals("Number of Points: 7", m_ip.numPointsLabel.getText());
		assertEquals(7, m_knot.getNumPolygons());
	}

	@Test
	void moveComponentsTwoUnknots() {
		// Two unknots side by side, each four vertices with arcs on pages 0 and 1.
		PgKnotBook kb = new PgKnotBook();
		kb.setNumPages(3);
		// Eight vertices of dimension 1, each at x equal to its index.
		kb.setNumVertices(8, 1);
		kb.setNumArcs(8);
		for (int i=0; i<8; i++) {
			kb.setVertex(i, new PdVector((double)i));
			PgKnotArc arc = new PgKnotArc();
			arc.setBase(i);
			// Arcs 0-1-2-3-0 and 4-5-6-7-4 close two cycles, with pages alternating between 0 and
			// 1.
			arc.setEnd(i%4 == 3 ? i-3 : i+1);
			arc.setPage(i%2);
			kb.setArc(i, arc);
		}
		MoveComponents move = new MoveComponents();
		move.doTranslate(kb);
		// Each becomes one two-vertex unknot.
		PgKnotBook moved = move.move();
		// Two vertices for each of the two unknots.
		assertEquals(4, moved.getNumVertices());
		assertEquals(2, moved.getNumComponents());
	}

	/** Starts the applet as a web page does: no frame of its own, the knot named by the parameters. */
	static BooknotProject startAsApplet(String... args) throws Exception {
		BooknotApplet applet = (BooknotApplet)AppletRun.start(a -> {
			// The applet gets a PsMainFrame with the parameters, then init and start are called in
			// turn.
			BooknotApplet app = new BooknotApplet();
			new PsMainFrame(app, a);
			app.init();
			app.start();
		}, args);
		return (BooknotProject)applet.m_viewer.getCurrentProject();
	}

	@Test
	void appletModelList() throws Exception {
		Files.createDirectories(m_tmp.resolve("models/jkb"));
		Files.copy(Path.of(MODELS+"jkb/masha.jkb"), m_tmp.resolve("models/jkb/masha.jkb"));
		// Names are split at both line breaks and spaces.
		Files.writeString(m_tmp.resolve("models/_modelList.txts"), "masha.jkb\nfigure8.gc trefoil.txt\n");
		String codeBase = PsConfig.getCodeBase();
		BooknotProject proj;
		try {
			// The code base is restored in finally so that later starts resolve names as before.
			PsConfig.setCodeBase(m_tmp.toString());
			proj = startAsApplet("knotdir=models/", "knotfile=masha.jkb");
		} finally {
			PsConfig.setCodeBase(codeBase);
		}
		// The names of the list file, nothing more.
		assertArrayEquals(new String[] {"masha.jkb", "figure8.gc", "trefoil.txt"}, proj.getKnotFileNames());
		// Without a list file the applet still starts, with no names to choose from.
		proj = startAsApplet("knotdir=dev/app/knotBook/models/", "knotfile=masha.jkb");
		// This models directory has no list file.
		assertNull(proj.getKnotFileNames());
		assertEquals("Number of Points: 7", ((BooknotProject_IP)proj.getInfoPanel()).numPointsLabel.getText());
	}

	@Test
	void knotBookFile() throws Exception {
		// Each page keeps its own angle in degrees.
		PgKnotBook kb = PsKbxLoader.read(MODELS+"jkb/masha.jkb");
		String masha = Files.readString(Path.of(MODELS+"jkb/masha.jkb"));
		// Angles are in degrees, as each page gives them.
		assertEquals(120., kb.getPageAngle(1));
		assertEquals(240., kb.getPageAngle(2));
		// The book comes from the geometry that holds it, with that geometry's name.
		File two = m_tmp.resolve("two.jkb").toFile();
		// An empty geometry named spine comes first; the book must come from the geometry that
		// holds it.
		Files.writeString(two.toPath(), masha.replace("<geometries>", "<geometries><geometry name=\"spine\"/>"));
		kb = PsKbxLoader.read(two.getPath());
		assertEquals("Hopf link", kb.getName());
		assertEquals(7, kb.getNumArcs());
		// A book with an empty list of arcs.
		Files.writeString(two.toPath(), masha.replaceAll("(?s)<arc>.*?</arc>", ""));
		// (?s) lets the dot match line breaks; the lazy .*? removes each arc element separately.
		assertEquals(0, PsKbxLoader.read(two.getPath()).getNumArcs());
		// A new book takes the vertex dimension it is given and has no vertex colours yet; its
		// file gives back all coordinates.
		kb = new PgKnotBook();
		// Two vertices of dimension 3.
		kb.setNumVertices(2, 3);
		kb.setNumPages(3);
		kb.setNumArcs(1);
		assertEquals(3, kb.getDimOfVertices());
		assertNull(kb.getVertexColor(0));
		kb.setVertex(1, new PdVector(1., 2., 3.));
		Files.writeString(two.toPath(), PsKbxLoader.write(kb));
		// Entry 1 of vertex 1 survives writing and reading back.
		assertEquals(2., PsKbxLoader.read(two.getPath()).getVertices()[1].getEntry(1));
	}
}
