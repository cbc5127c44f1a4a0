/*
 * Applet and stand-alone entry point that loads a knot book model into a viewer. init picks the
 * model file and directory, builds a BooknotProject from them, then adds and selects it. It puts
 * the display in the center and a viewer panel on the east side. start, stop and destroy pass to
 * the viewer, so they need init to have run.
 */
package dev.app.knotBook;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Rectangle;

import jv.object.PsConfig;
import jv.object.PsMainFrame;
import jv.viewer.PvViewer;

public class BooknotApplet extends Applet {
	protected PvViewer m_viewer;
	public  Frame m_frame = null;

	public void stop() {
		m_viewer.stop();
	}

	public void destroy() {
		m_viewer.destroy();
	}

	public static void main(String[] argv) {
		BooknotApplet applet= new BooknotApplet();
		PsMainFrame mainView= new PsMainFrame(applet, argv);
		// Setting the frame before init makes init take the application branch, which uses the
		// bundled default model.
		applet.m_frame= mainView;
		applet.init();
		applet.start();
		mainView.setBounds(new Rectangle(420, 5, 640, 550));
		mainView.setVisible(true);
	}

	public void start() {
		m_viewer.start();
	}

	public String getAppletInfo(){
		return "Name: " + this.getClass().getName() + "\r\n" +
			"Authors: " + "Jane Doe, John Roe, Max Mustermann, Erika Musterfrau, Ola Nordmann"  + "\r\n" +
			"Version: " + "2.00" + "\r\n";
	}

	public void init() {
		m_viewer= new PvViewer(this, m_frame);
		String file=null, base=null;
		// As applet the model is given by parameters, as application a default model is used.
		if(m_frame==null) {
			file=getParameter("knotfile");
			base=PsConfig.getCodeBase()+getParameter("knotdir");
		} else {
			file="masha.jkb";
			base=PsConfig.getCodeBase()+"dev/app/knotBook/models/";
		}

		BooknotProject project = new BooknotProject(base,file);
		m_viewer.addProject(project);
		m_viewer.selectProject(project.getName());
		setLayout(new BorderLayout());
		add("Center", (Component) m_viewer.getDisplay());
		add("East",   m_viewer.getPanel(10));
		validate();
	  m_viewer.showPanel(13);
	}

}
