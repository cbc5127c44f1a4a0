/*
 * Drives the level applet through its image and its control window. start waits until the project,
 * its image and the "Control" frame exist, then keeps the project, display and frame in fields
 * that every helper reads. assertImage checks the project's bounds and coarseness, then grabs the
 * image pixels and compares a sample with the colour expected from a function. The tests cover the
 * first image, zooming by dragging a rectangle with m held, editing the expression, the coarseness
 * slider and Reset.
 */
package dev.app.level;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.Frame;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.image.PixelGrabber;
import java.util.function.DoubleBinaryOperator;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import dev.app.AppletRun;
import jv.function.PuFunction_IP;
import jv.number.PuInteger_IP;
import jv.viewer.PvDisplay;

class PaLevelTest {
	PjLevel m_proj;
	PvDisplay m_disp;
	Frame m_control;

	@AfterEach
	void close() {
		AppletRun.closeAll();
	}
	void start() throws Exception {
		PaLevel applet = (PaLevel)AppletRun.start(PaLevel::main);
		assertTrue(AppletRun.waitFor(() -> applet.m_viewer != null && applet.m_viewer.getCurrentProject() != null
			&& ((PjLevel)applet.m_viewer.getCurrentProject()).m_image != null && AppletRun.window("Control") != null));
		m_proj = (PjLevel)applet.m_viewer.getCurrentProject();
		m_disp = (PvDisplay)applet.m_viewer.getDisplay();
		m_control = AppletRun.window("Control");
	}
	/** Checks the image against f over the bounds, one value per block of the coarseness. */
	void assertImage(double xmin, double ymin, double xmax, double ymax, int step, DoubleBinaryOperator f) throws Exception {
		// Bounds are stored in the order xmin, ymin, xmax, ymax.
		assertArrayEquals(new double[] {xmin, ymin, xmax, ymax}, m_proj.m_bounds.m_data, 1e-12);
		assertEquals(step, m_proj.m_coarseness.getValue());
		int w = m_proj.m_imageWidth, h = m_proj.m_imageHeight;
		assertTrue(w > 100 && h > 100, w+"x"+h);
		int[] pix = new int[w*h];
		assertTrue(new PixelGrabber(m_proj.m_image, 0, 0, w, h, pix, 0, w).grabPixels(5000));
		// World width and height of one coarseness block: step pixels times the spacing between
		// pixel centres, (xmax-xmin)/(w-1).
		double dx = step*(xmax-xmin)/(w-1.), dy = step*(ymax-ymin)/(h-1.);
		// Only every 7th row and every 5th column is checked.
		for (int row=0; row<h; row+=7)
			for (int col=0; col<w; col+=5) {
				// col/step is integer division, so all pixels of a block use the value at the
				// block's first corner. The function value is truncated to its integer part before
				// scaling, so f=0.75 gives red 50, and f=-3.2 gives 3 and (615+50)%255=155.
				int red = (205*(int)Math.abs(f.applyAsDouble(xmin+col/step*dx, ymin+row/step*dy))+50)%255;
				// The expected pixel is opaque, with only the red channel set.
				assertEquals(0xff000000 | red << 16, pix[row*w+col], col+","+row);
			}
	}
	Object backImage() throws Exception {
		// Reads the display's private back image by reflection, so the test can check that the
		// project's image is what the display paints behind the scene.
		return AppletRun.field(m_disp, "m_backImage");
	}
	static double sphere(double u, double v) {
		return 1-u*u-v*v;
	}

	@Test
	void showsLevelImageWithControls() throws Exception {
		start();
		assertImage(-2.5, -2., 1.5, 2., 2, PaLevelTest::sphere);
		assertSame(m_proj.m_image, backImage());
		PjLevel_IP ip = AppletRun.find(m_control, PjLevel_IP.class);
		assertNotNull(ip);
		assertEquals("1-u*u-v*v-w*w", AppletRun.find(AppletRun.find(ip, PuFunction_IP.class), TextField.class).getText());
		assertNotNull(AppletRun.find(ip, PuInteger_IP.class));
		assertNotNull(AppletRun.button(ip, "Reset"));
	}

	/** Drags a rectangle with the key m held. */
	void mark(int x0, int y0, int x1, int y1) {
		AppletRun.pressWithKey(m_disp, 'm', x0, y0, (x0+x1)/2, (y0+y1)/2, x1, y1);
	}

	@Test
	void markZoomsIntoRegion() throws Exception {
		start();
		int w = m_proj.m_imageWidth-1, h = m_proj.m_imageHeight-1;
		mark(150, 120, 50, 20);
		// The drag runs from the larger corner to the smaller one, and the expected minimum still
		// comes from the smaller pixel. Each pixel maps linearly onto the first range of 4 units,
		// so column 50 gives -2.5+4*50/w.
		double xmin = -2.5+4.*50/w, xmax = -2.5+4.*150/w, ymin = -2.+4.*20/h, ymax = -2.+4.*120/h;
		assertImage(xmin, ymin, xmax, ymax, 2, PaLevelTest::sphere);
	}

	@Test
	void editsRecomputeAndResetRestores() throws Exception {
		start();
		TextField expr = AppletRun.find(AppletRun.find(m_control, PuFunction_IP.class), TextField.class);
		AppletRun.type(expr, "u*u+2*v");
		assertImage(-2.5, -2., 1.5, 2., 2, (u, v) -> u*u+2*v);
		Scrollbar bar = AppletRun.find(AppletRun.find(m_control, PuInteger_IP.class), Scrollbar.class);
		// Scrollbar.setValue fires no adjustment event, so the listeners are called by hand with
		// the new value 5.
		bar.setValue(5);
		for (AdjustmentListener l : bar.getAdjustmentListeners())
			l.adjustmentValueChanged(new AdjustmentEvent(bar, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, 5));
		assertImage(-2.5, -2., 1.5, 2., 5, (u, v) -> u*u+2*v);
		mark(10, 10, 60, 60);
		// This only checks that the mark moved the bounds. Reset must then restore the first
		// bounds and coarseness 2, while the edited expression stays in effect.
		assertNotEquals(-2.5, m_proj.m_bounds.m_data[0]);
		AppletRun.press(AppletRun.button(m_control, "Reset"));
		assertImage(-2.5, -2., 1.5, 2., 2, (u, v) -> u*u+2*v);
	}
}
