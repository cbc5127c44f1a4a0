package dev.app.archive;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;

import jv.geom.PgElementSet;
import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsMainFrame;
import jv.objectGui.PsImage;
import jv.project.PvDisplayIf;
import jv.rsrc.JarResources;
import jv.viewer.PvViewer;

/**
 * Applet showing how to access image and audio files in jar archives.
 */

public class PaArchive 
	extends Applet
	implements Runnable {

	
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
	if (m_viewer != null)
		m_viewer.stop();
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
	
	PaArchive applet = new PaArchive();
	PsMainFrame frame = new PsMainFrame(applet, args);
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
		  +"Applet shows how to access image and audio files in jar/cab archives"
		                                               +"\r\n";						   
	return str;
}
//------------------------------------------------------------------
// Thread 
//------------------------------------------------------------------
/**
 * Run by the thread started in init(), it loads the background image,
 * plays an audio clip, adds a torus to the display and starts the viewer.
 */
 public void run() {

	// run() is only started from init() after m_viewer is assigned, so the viewer and its display
	// are never null here.
	PvDisplayIf display = m_viewer.getDisplay();
	drawMessage("Loading image ...");
	
	// Read a jpeg from dev/app/images/bluewat.jpg.
	// The filename has to be relative to the java classpath.
	Image image = null;
	// The path is resolved relative to the class path, so it only works while the images directory
	// is on it or inside a jar that is.
	image = PsImage.getImage("dev/app/images/bluewat.jpg");
	PsImage psImage = new PsImage(image, "Blue Water");
	boolean succ = psImage.loadImage();

	// If the standard procedure fails, read the image
	// directly from the jar file.
	if (!succ) {
		PsDebug.message("Second attempt: reading Jar file directly ...");
		try {
			String zipName = "jars/javaview.jar";
			JarResources zip;
			if (PsConfig.isApplication())
				zip = new JarResources(zipName);
			else
				zip = new JarResources(PsConfig.getCodeBase()+zipName, false);
	
			byte [] data = zip.getResource("dev/app/images/bluewat.jpg");
			image = Toolkit.getDefaultToolkit().createImage(data);
			psImage = new PsImage(image, "Blue Water");
			succ = psImage.loadImage();
			// An empty branch keeps the image loaded from the jar; only a failed load clears it.
			if (succ)
				;
			else {
				PsDebug.message("Second attempt: failed.");
				image = null;
			}
		} catch (Exception e) {
			image = null;
		}
	}

	// proceed if reading of image was successfull
	if (image != null) {
		PsDebug.message("width  = "+image.getWidth(null));
		PsDebug.message("height = "+image.getHeight(null));
		PsDebug.message("source = "+image.getSource());
		display.setBackgroundImage(image);
	}
	
	// Read audio file from rsrc/oww.au, only when running as applet.
	if (!PsConfig.isApplication()) {
		AudioClip audio = getAudioClip(getCodeBase(), "rsrc/oww.au");
		if (audio != null)
			audio.play();
	}
			
	drawMessage("Loading geometry ...");
	PgElementSet pointSet = new PgElementSet(3);
	pointSet.setName("Torus");
	// Geometry is added after the background so the viewer is started with both in place.
	pointSet.computeTorus(10, 10, 2, 1);
	display.addGeometry(pointSet);
	display.selectGeometry(pointSet);

	// The display replaces the message text only after loading, so paint() shows progress until
	// then.
	setLayout(new BorderLayout());
	add("Center", (Component) display);
	validate();
	startFromThread();

 }
/** Loads components such as display and control panels. */
public void init() {
		
	drawMessage("Loading display ...");
	m_viewer = new PvViewer(this, m_frame);
	
	// The dialog is shown before the loading thread starts, so controls appear while the image and
	// geometry still load.
	m_viewer.showDialog(25);

	// Loading runs on its own thread so init() returns at once and the message text can be
	// repainted meanwhile.
	Thread t = new Thread(this, "JavaView: inititialize applet");
	t.setPriority(Thread.NORM_PRIORITY);
	t.start();
	PsDebug.warning("Here we are");
}
}
