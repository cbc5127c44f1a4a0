// Stand-in for the viewer library's application frame, written from the project's callers:
// hosts an applet in a window and answers its parameters from name=value program arguments.
package jv.object;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Frame that shows an applet as a stand-alone program.
 */
public class PsMainFrame extends Frame implements AppletStub, AppletContext {
	/** Applets hosted in this program, found by getApplet(name). */
	private static final List<Applet> m_applets = new ArrayList<>();

	protected Applet				m_applet;
	protected Map<String, String>	m_param = new HashMap<>();

	public PsMainFrame(Applet applet, String[] args) {
		this(applet, applet.getClass().getName(), args);
	}
	public PsMainFrame(Applet applet, String title, String[] args) {
		super(title);
		m_applet = applet;
		if (args != null) {
			for (String arg : args) {
				int ind = arg.indexOf('=');
				if (ind > 0)
					m_param.put(arg.substring(0, ind).trim().toLowerCase(), arg.substring(ind+1).trim());
			}
		}
		PsConfig.setApplication(true);
		PsConfig.setFrame(this);
		applet.setStub(this);
		synchronized (m_applets) {
			m_applets.add(applet);
		}
		setLayout(new BorderLayout());
		add("Center", applet);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				m_applet.stop();
				m_applet.destroy();
				dispose();
				System.exit(0);
			}
		});
	}
	// AppletStub
	public boolean isActive() {
		return true;
	}
	public URL getDocumentBase() {
		return getCodeBase();
	}
	public URL getCodeBase() {
		try {
			return new File(PsConfig.getCodeBase()).toURI().toURL();
		} catch (Exception e) {
			return null;
		}
	}
	public String getParameter(String name) {
		return name == null ? null : m_param.get(name.toLowerCase());
	}
	public AppletContext getAppletContext() {
		return this;
	}
	public void appletResize(int width, int height) {
	}
	// AppletContext
	public AudioClip getAudioClip(URL url) {
		return Applet.newAudioClip(url);
	}
	public Image getImage(URL url) {
		return Toolkit.getDefaultToolkit().getImage(url);
	}
	/** The hosted applet whose class has the given simple name. */
	public Applet getApplet(String name) {
		synchronized (m_applets) {
			for (Applet a : m_applets)
				if (a.getClass().getSimpleName().equalsIgnoreCase(name))
					return a;
		}
		return null;
	}
	public Enumeration<Applet> getApplets() {
		synchronized (m_applets) {
			return Collections.enumeration(new ArrayList<>(m_applets));
		}
	}
	public void showDocument(URL url) {
	}
	public void showDocument(URL url, String target) {
	}
	public void showStatus(String status) {
	}
	public void setStream(String key, InputStream stream) {
	}
	public InputStream getStream(String key) {
		return null;
	}
	public Iterator<String> getStreamKeys() {
		return Collections.emptyIterator();
	}
}
