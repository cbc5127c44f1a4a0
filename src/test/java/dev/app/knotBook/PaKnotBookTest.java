package dev.app.knotBook;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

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
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setErr(new PrintStream(log, true));
		PaKnotBook applet;
		try {
			applet = (PaKnotBook)AppletRun.start(PaKnotBook::main);
		} finally {
			System.setErr(err);
		}
		assertEquals("", log.toString(), "the knot book is read without warnings");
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
