/*
 * Starts the knot book applet twice through AppletRun. The first start uses the normal code base
 * and checks that nothing reaches the error stream and that the viewer's display is the applet's
 * first component. The second start points the code base at a temporary folder holding a cut-off
 * XML file and checks that the loader reports the parse failure with the full file path.
 */
package dev.app.knotBook;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dev.app.AppletRun;
import jv.object.PsConfig;

class PaKnotBookTest {
	/**
	 * Closes every window a test opened so that the next test starts from nothing.
	 */
	@AfterEach
	void close() {
		AppletRun.closeAll();
	}

	@Test
	void readsTheKnotBookAndShowsTheDisplay(@TempDir Path dir) throws Exception {
		AppletRun.Console console = new AppletRun.Console();
		PaKnotBook applet;
		// Output is captured only inside the try block, so the warnings checked below come from
		// the start alone.
		try (console) {
			applet = (PaKnotBook)AppletRun.start(PaKnotBook::main);
		}
		assertEquals("", console.err(), "the knot book is read without warnings");
		assertSame(applet.m_viewer.getDisplay(), applet.getComponent(0));
		// The start reads rsrc/hopfplus.jvx below the code base: a broken one there is reported.
		Files.createDirectories(dir.resolve("rsrc"));
		// The file stops after its opening tags, so XML parsing must fail.
		Files.writeString(dir.resolve("rsrc/hopfplus.jvx"), "<kbx-model><geometries>");
		// The code base is a global setting, so it is saved here and restored in finally even if
		// the start throws.
		String codeBase = PsConfig.getCodeBase();
		AppletRun.Console broken = new AppletRun.Console();
		try (broken) {
			PsConfig.setCodeBase(dir.toString());
			AppletRun.start(PaKnotBook::main);
		} finally {
			PsConfig.setCodeBase(codeBase);
		}
		assertTrue(broken.err().contains("PsKbxLoader.read(): failed to parse XML in file = "+dir+"/rsrc/hopfplus.jvx"), broken.err());
	}
}
