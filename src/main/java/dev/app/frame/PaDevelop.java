/*
 * Starts a JavaView viewer as an applet or, through main, inside a PsMainFrame, and puts its
 * display into the applet area. init builds the PvViewer with m_frame, adds its projects, and
 * either places the display directly or, when the applet parameter Frame equals Show, inside a
 * PvAppletControl; it then starts the viewer at once. Until the display is added, paint shows the
 * program version and the message last set by drawMessage. stop and destroy forward to the viewer
 * only once init has created it, and getParameterInfo exposes the m_parm table.
 */
package dev.app.frame;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;

import jv.geom.PgElementSet;
import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsMainFrame;
import jv.object.PsObject;
import jv.project.PgGeometry;
import jv.viewer.PvViewer;

/**
* Development Applet.
 */

public class PaDevelop extends Applet {
	
//------------------------------------------------------------------
// Fields 
//------------------------------------------------------------------
// Public
//------------------------------------------------------------------
	public Frame m_frame = null;

//------------------------------------------------------------------
// Protected
//------------------------------------------------------------------
	protected PvViewer m_viewer;
	
	/**
	 * Parameter table returned by getParameterInfo, one row per parameter holding name, type,
	 * default value and description. The Frame row's default Hide means init places the bare
	 * display unless the page sets Frame to Show.
	 */
	protected String[][] m_parm= {

   		{"Console",  "String", "Hide", "Show/Hide VGP-console for debugging" },
   		{"Control",  "String", "Hide", "Show/Hide control panel" },
  		{"Frame",    "String", "Hide", "Show/Hide frame around applet" },
  		{"Panel",	 "String", "Project", "Name of initial panel if control panel is showing" },
		{"Select",   "String", "Animated Torus as PointSet", "Name of default project" },
		{"Project1",  "String", "Animated Torus as PointSet; dev.app.appl.PjAnimPointSet", "Default project" }
	};
	
//------------------------------------------------------------------
// Private
//------------------------------------------------------------------
	/** Message string to be shown inside applet area. */
	private String m_drawString = "Initializing ...";
	
//------------------------------------------------------------------
// Methods
//------------------------------------------------------------------
//------------------------------------------------------------------
// Start, stop methods of Applet and Thread
//------------------------------------------------------------------

/**
 * Stop the viewer of this app.
 */
public void stop() {
	// m_viewer is null until init runs, so a stop before init does nothing.
	if (m_viewer != null)
		m_viewer.stop();
}
/**
 * Opens four test frames, each showing the panels of a new PgElementSet(3). The first two use a
 * CardLayout that holds the material and info panels and shows the info card; the last two hold
 * only an info panel.
 */
public void testFrames() {
	
	PsObject obj = new PgElementSet(3);

	Frame frame = new Frame("Test1 Frame");
	CardLayout layout = new CardLayout();
	frame.setLayout(layout);
	// The cast is needed because obj is typed PsObject, while getMaterialPanel is called on
	// PgGeometry.
	frame.add("Material", ((PgGeometry) obj).getMaterialPanel());
	frame.add("Info", obj.getInfoPanel());
	layout.show(frame, "Info");
	// pack runs before setSize here, so this frame keeps 300 by 700; frames 1b and 2 call pack
	// after setSize, so their final size is the packed preferred size.
	frame.pack();
	frame.setLocation(150, 50);
	frame.setSize(300, 700);
	frame.setVisible(true);

	PgElementSet obj1 = new PgElementSet(3);

	
	Frame frame1 = new Frame("Test1b Frame");
	CardLayout layout1 = new CardLayout();
	frame1.setLayout(layout1);
	frame1.add("Material", obj1.getMaterialPanel());
	frame1.add("Info", obj1.getInfoPanel());
	layout1.show(frame1, "Info");
	frame1.setLocation(250, 50);
	frame1.setSize(300, 700);
	frame1.pack();
	frame1.setVisible(true);

	 
	obj = new PgElementSet(3);
	
	Frame frame2 = new Frame("Test2 Frame");
	frame2.add(obj.getInfoPanel());
	frame2.setLocation(350, 50);
	frame2.setSize(300, 700);
	frame2.pack();
	frame2.setVisible(true);

	obj = new PgElementSet(3);
	
	Frame frame3 = new Frame("Test3 Frame");
	frame3.add(obj.getInfoPanel());
	frame3.pack();
	frame3.setLocation(450, 50);
	frame3.setSize(300, 700);
	frame3.setVisible(true);
}
/**
 * Continue construction of this app. To be used within Thread.run().
 */
public void startFromThread() {
	if (m_viewer != null)
		m_viewer.start();
}
//------------------------------------------------------------------
// Applet Methods
//------------------------------------------------------------------

/**
 * Draw this app and show initial string.
 */
public void paint(Graphics g) {
	
	g.setColor(Color.blue);	
	String version = PsConfig.getProgram() + " v." + PsConfig.getVersion();
	g.drawString(version, 20, 40);
	g.drawString(m_drawString, 20, 60);
	
	return;
}
/**
 * Return parameter info about the Applet.
 */ 
public String[][] getParameterInfo() {
	return m_parm;
}
/**
 * Destroy this applet.
 */
public void destroy() {
	
	if (m_viewer != null)
		m_viewer.destroy();
}
/**
 * Draw initial message string in applet area.
 * This method is only needed if not yet constructed application is shown.
 */
private void drawMessage(String message) {

	m_drawString = message;
	// repaint schedules paint, which draws m_drawString one line below the version string.
	repaint();
}

//------------------------------------------------------------------
// Standalone Frame Methods
//------------------------------------------------------------------

/**
 * Startup routine for stand-alone applications.
 * Creates a jv.object.PsMainFrame to show this applet as application.
 * @param args command line arguments.
 */
public static void main(String [] args) {
	
	PaDevelop applet = new PaDevelop();
	PsMainFrame frame = new PsMainFrame(applet, args);
	// m_frame must be set before init, because init passes it to the PvViewer constructor; when
	// run as an applet, m_frame stays null.
	applet.m_frame = frame;
	applet.init();
	frame.setBounds(new Rectangle(420, 5, 640, 550));
	frame.setVisible(true);
}
//------------------------------------------------------------------
// Applet Info 
//------------------------------------------------------------------
public String getAppletInfo() {
	
	String str;
	str  = "Name: "	  +getClass().getName()            +"\r\n"
		  +"Author: " +"Alex Sample"		           +"\r\n"
		  +"Version: " +"1.10"                         +"\r\n"
		  +"Development applet of JavaView"            +"\r\n";						   
	return str;
}
//------------------------------------------------------------------
// Applet / Frame Methods
//------------------------------------------------------------------

/** Loads components such as display and control panels. */
public void init() {
		
	drawMessage("Loading viewer ...");
	PsDebug.setNotify(false);
	m_viewer = new PvViewer(this, m_frame);
	m_viewer.addProjects();

	drawMessage("Loading panels ...");
	setLayout(new BorderLayout());
	Component display = (Component) m_viewer.getDisplay();
	// Calling equals on the literal also copes with a null parameter value, which leads to the
	// bare display just as the default Hide does.
	if ("Show".equals(m_viewer.getParameter("Frame"))) {
		PvAppletControl control = new PvAppletControl();
		control.setViewer(m_viewer);
		control.addDisplay(display);
		add("Center", control);
	} else {
		add("Center", display);
	}
	validate();
	// The viewer is started directly at the end of init, after validate has laid out the display,
	// not from a separate thread.
	startFromThread();
}
}
