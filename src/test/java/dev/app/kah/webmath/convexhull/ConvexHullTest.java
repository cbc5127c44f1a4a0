package dev.app.kah.webmath.convexhull;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.net.ServerSocket;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import dev.app.AppletRun;
import jv.vecmath.PiVector;
import jv.viewer.PvDisplay;
import service.HullService;

class ConvexHullTest {
	HullService m_service;
	PjConvexHull m_proj;
	PvDisplay m_disp;

	@AfterEach
	void close() throws Exception {
		AppletRun.closeAll();
		if (m_service != null)
			m_service.close();
		// Cleared so the proxy set for one test does not reach later ones.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}
	/** Starts the program with its HTTP proxy at the port of this machine, where the service runs or nothing does. */
	void start(int port) throws Exception {
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(port));
		ConvexHull applet = (ConvexHull)AppletRun.start(ConvexHull::main, "Control=Show");
		m_proj = (PjConvexHull)applet.m_viewer.getCurrentProject();
		m_disp = (PvDisplay)applet.m_viewer.getDisplay();
		// add uses the display size, so both the window and a laid-out display are needed first.
		assertTrue(AppletRun.waitFor(() -> AppletRun.window("Control") != null && m_disp.getSize().width > 0));
	}
	/**
	 * Clicks with the key a held at the offset from the centre of the display, which then redraws
	 * fitted to the points, as it does before a user's next click.
	 */
	void add(int dx, int dy) throws Exception {
		EventQueue.invokeAndWait(() -> {
			// Offsets are pixels from the centre of the display.
			int x = m_disp.getSize().width/2+dx, y = m_disp.getSize().height/2+dy;
			AppletRun.pressWithKey(m_disp, 'a', x, y);
			m_disp.paint(m_disp.getGraphics());
		});
	}
	/**
	 * Each click relative to the view fitted to the points before it: 2 right of 1, 3 above
	 * their middle, 4 inside the triangle 1 2 3, 5 below the middle of 1 2. The hull runs
	 * 1, 5, 2, 3 counter-clockwise.
	 */
	void addKite() throws Exception {
		// 30% of the shorter side; on a 400x300 display h is 90.
		int h = (int)(0.3*Math.min(m_disp.getSize().width, m_disp.getSize().height));
		add(0, 0);
		add(100, 0);
		add(0, -h);
		// The centre of the view fitted to points 1, 2, 3 lies inside their triangle.
		add(0, 0);
		add(0, h);
		assertEquals(5, m_proj.m_points.getNumVertices());
	}
	/** Presses the panel's button in the control window; returns what is printed. */
	String press(String label, boolean err) throws Exception {
		try (AppletRun.Console console = new AppletRun.Console()) {
			EventQueue.invokeAndWait(() -> AppletRun.press(AppletRun.button(AppletRun.window("Control"), label)));
			// err picks standard error over standard output.
			return err ? console.err() : console.out();
		}
	}
	/** The reply is the cycle 1, 5, 2, 3; the hull polygon runs through those points and is drawn closed. */
	void assertHull(String reply) {
		// The first and last characters are dropped; the remaining 7 characters must be four
		// single digits forming a rotation of 1,5,2,3, such as 2,3,1,5.
		assertTrue("1,5,2,3,1,5,2".contains(reply.substring(1, reply.length()-1)) && reply.length() == 9, reply);
		String[] ind = reply.substring(1, reply.length()-1).split(",");
		assertEquals(4, m_proj.convHull.getNumVertices());
		for (int k=0; k<4; k++)
			assertArrayEquals(m_proj.m_points.getVertex(Integer.parseInt(ind[k])-1).m_data, m_proj.convHull.getVertex(k).m_data);
		assertTrue(java.util.Arrays.asList(m_disp.getGeometries()).contains(m_proj.convHull), "shown");
		// The polygons passed in the first recorded setPolygons call.
		PiVector[] polygons = (PiVector[])AppletRun.painted(m_proj.convHull, "setPolygons").get(0)[0];
		assertArrayEquals(new int[] {0, 1, 2, 3, 0}, polygons[0].m_data, "closed");
	}

	@Test
	void j81ServiceDownPrintsError() throws Exception {
		int port;
		// The port is free and released again, so nothing listens there and the request fails to
		// connect.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		start(port);
		addKite();
		assertTrue(press("Compute Convex Hull", true).contains("java.net.ConnectException"));
		assertEquals(0, m_proj.convHull.getNumVertices());
	}

	@Test
	void j81HullThenJ82ResetAndHullAgain() throws Exception {
		m_service = new HullService(0);
		start(m_service.getPort());
		addKite();
		// The hull stays empty until it is asked for.
		assertEquals(0, m_proj.convHull.getNumVertices());
		assertHull(press("Compute Convex Hull", false).trim());
		press("Reset", false);
		assertEquals(0, m_proj.m_points.getNumVertices());
		assertEquals(0, m_proj.convHull.getNumVertices());
		addKite();
		assertHull(press("Compute Convex Hull", false).trim());
	}
}
