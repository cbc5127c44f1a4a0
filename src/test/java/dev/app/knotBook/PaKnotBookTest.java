package dev.app.knotBook;

import static org.junit.jupiter.api.Assertions.*;


import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import dev.app.AppletRun;
import jv.object.PsConfig;

class PaKnotBookTest {
	@AfterEach
	void close() {
		AppletRun.closeAll();
	}

	@Test
	void readsTheKnotBookAndShowsTheDisplay() throws Exception {
		AppletRun.Console console = new AppletRun.Console();
		PaKnotBook applet;
		try (console) {
			applet = (PaKnotBook)AppletRun.start(PaKnotBook::main);
		}
		assertEquals("", console.err(), "the knot book is read without warnings");
		assertSame(applet.m_viewer.getDisplay(), applet.getComponent(0));
		// The file that init reads holds the three-component book.
		PgKnotBook kb = PsKbxLoader.read(PsConfig.getCodeBase()+"rsrc/hopfplus.jvx");
		assertEquals("Hopf link plus a ring", kb.getName());
		assertEquals(12, kb.getNumVertices());
		assertEquals(12, kb.getNumArcs());
		assertEquals(3, kb.getNumPages());
		assertEquals(3, kb.getNumComponents());
	}
}
