// Stand-in for the viewer library's global configuration, written from the project's callers.
package jv.object;

import java.applet.Applet;
import java.awt.Frame;
import java.io.File;

/**
 * Program name, code base and the stand-alone flag.
 */
public final class PsConfig {
	private static String	m_codeBase;
	private static boolean	m_bApplication = false;
	private static Frame	m_frame;

	private PsConfig() {
	}
	public static void init(Applet applet, Object args, Frame frame) {
		if (frame != null)
			m_frame = frame;
	}
	/** Folder of the program's classes and resources, ending in '/'. */
	public static String getCodeBase() {
		if (m_codeBase == null) {
			try {
				File dir = new File(PsConfig.class.getProtectionDomain().getCodeSource().getLocation().toURI());
				m_codeBase = dir.getPath()+File.separator;
			} catch (Exception e) {
				m_codeBase = "."+File.separator;
			}
		}
		return m_codeBase;
	}
	public static void setCodeBase(String codeBase) {
		if (codeBase != null && !codeBase.endsWith("/") && !codeBase.endsWith(File.separator))
			codeBase += "/";
		m_codeBase = codeBase;
	}
	public static String getProgram() {
		return "Viewer";
	}
	public static String getVersion() {
		return "1.0";
	}
	public static String getAuthors() {
		return "dev.app";
	}
	/** Labels are their own keys. */
	public static String getMessage(String key) {
		// Returns the key unchanged in this stub, unlike the library, which looks up a translated
		// message.
		return key;
	}
	public static boolean isApplication() {
		return m_bApplication;
	}
	static void setApplication(boolean flag) {
		m_bApplication = flag;
	}
	/** Parent frame of dialogs and maker of offscreen images. */
	public static Frame getFrame() {
		if (m_frame == null) {
			m_frame = new Frame();
			m_frame.addNotify();
		}
		return m_frame;
	}
	static void setFrame(Frame frame) {
		m_frame = frame;
	}
}
