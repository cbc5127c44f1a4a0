package dev.app.cindy;

import static org.junit.jupiter.api.Assertions.*;

import java.applet.AppletContext;
import java.awt.EventQueue;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import dev.app.AppletRun;
import jv.viewer.PvDisplay;
import unnamed.javaview;

class PaCindyTest {
	@AfterEach
	void close() {
		AppletRun.closeAll();
	}

	@Test
	void j84PickShowsElementAndPosition() throws Exception {
		// Both applets of the page are reached by name through the shared context.
		AppletContext context = AppletRun.start(PaCindy::main, "model=dev/app/cindy/strip.txt").getAppletContext();
		PaCindy cindy = (PaCindy)context.getApplet("PaCindy");
		PvDisplay disp = AppletRun.find((javaview)context.getApplet("javaview"), PvDisplay.class);
		assertTrue(AppletRun.waitFor(() -> disp.getSize().width > 0));
		// The display has drawn the strip, fitted to it, whose centre (1,2,0) is at the centre of
		// the display; a pick with i held right of it hits the middle square's lower triangle
		// (0,1) (2,1) (2,3).
		EventQueue.invokeAndWait(() -> {
			disp.paint(disp.getGraphics());
			int side = Math.min(disp.getSize().width, disp.getSize().height);
			// The offset is 7.5% of the shorter side; on a 400x300 display that is round(22.5) =
			// 23 pixels right of centre.
			AppletRun.pressWithKey(disp, 'i', disp.getSize().width/2+Math.round(.075f*side), disp.getSize().height/2);
		});
		assertEquals("Index of Element = 2", cindy.m_label.getText());
		String pos = cindy.m_labelPos.getText();
		assertTrue(pos.startsWith("Position = ("), pos);
		// 12 is the length of the prefix "Position = (" checked above.
		double[] p = Arrays.stream(pos.substring(12).split(",")).mapToDouble(Double::parseDouble).toArray();
		assertEquals(0., p[2], 1e-12);
		// Inside the triangle means y > 1, x < 2 and below its edge y = x+1.
		assertTrue(p[0] < 2. && p[1] > 1. && p[1] < p[0]+1., pos);
	}
}
