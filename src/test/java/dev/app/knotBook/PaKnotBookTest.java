package dev.app.knotBook;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import dev.app.AppletRun;
import jv.project.PgGeometryIf;
import jv.viewer.PvDisplay;

class PaKnotBookTest {
	@AfterEach
	void close() {
		AppletRun.closeAll();
	}

	@Test
	void showsTheKnotBookItReads() throws Exception {
		PaKnotBook applet = (PaKnotBook)AppletRun.start(PaKnotBook::main);
		PvDisplay disp = (PvDisplay)applet.m_viewer.getDisplay();
		PgGeometryIf[] geom = disp.getGeometries();
		assertEquals(1, geom.length);
		PgKnotBook kb = (PgKnotBook)geom[0];
		assertEquals("Hopf link plus a ring", kb.getName());
		assertEquals(12, kb.getNumVertices());
		assertEquals(12, kb.getNumArcs());
		assertEquals(3, kb.getNumPages());
		assertEquals(3, kb.getNumComponents());
		// The book's own paint hands its spine points to the display: red dots.
		assertTrue(AppletRun.waitFor(() -> disp.getSize().width > 0));
		Dimension d = disp.getSize();
		BufferedImage img = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		disp.paint(g);
		g.dispose();
		int red = 0;
		for (int x=0; x<d.width; x++)
			for (int y=0; y<d.height; y++)
				if (img.getRGB(x, y) == Color.red.getRGB())
					red++;
		assertTrue(red >= 12*4, "12 dots of 2x2 pixels: "+red);
	}
}
