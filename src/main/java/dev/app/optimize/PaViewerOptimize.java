package dev.app.optimize;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Date;

import jv.geom.PgElementSet;
import jv.object.PsConfig;
import jv.object.PsMainFrame;
import jv.project.PvDisplayIf;
import jv.viewer.PvViewer;

/**
* Applet showing a torus in the 3d display and
* measuring the time needed for initialization.
* */
public class PaViewerOptimize extends Applet implements Runnable {

	/** The frame for accessing the VGP menu bar. */
    public Frame m_frame = null;

    /** 3d viewer. */
    protected PvViewer m_viewer;
    /** Initial string displayed in applet area showing loading status. */
    private String m_drawString = "Initializing ...";
    /** Parameter used for steering applet from html file. */ 
    protected String[][] m_parm = { //{PARAM_NAME, PARAM_TYPE, DEFAULT_PARAM_VALUE, DESCRIPTION}
        {"Console", "String", "Hide", "Show/Hide VGP-console for debugging"},
        {"Control", "String", "Hide", "Show/Hide control panel"},
        {"Frame",   "String", "Hide", "Show/Hide frame around applet"},
        {"Panel",   "String", "Project", "Name of initial panel if control panel is showing"}
    };
    /** Start time of initialization, afterwards its duration in ms. */
    private long m_initTime;

    /** 
     * Stop involved viewers. 
     * The method is used to meet the API for java applets.
     */
    public void stop() {
        if ( m_viewer != null)
            m_viewer.stop();
    }
    
    /** Start involved viewers. */
    public void startFromThread() {
        if ( m_viewer != null)
            m_viewer.start();
    }
    
    /** 
     * Automatically called when window needs to paint.
     * Simply draws a string.
     * @param g The Graphics object to paint on.
     */
    public void paint(Graphics g) {
        g.setColor(Color.blue);
        g.drawString(PsConfig.getProgram()+" v."+PsConfig.getVersion(),20,40);
        g.drawString(m_drawString, 20,60);
    }

    /** Provide html-parameters controlling the applet. */
    public String[][] getParameterInfo() {
        return m_parm;
    }

    /** Clean up, release all allocated resources. */
    public void destroy() {
        if (m_viewer != null) {
            m_viewer.destroy();
        }
    }

    /** Show message string in applet draw area. */
    private void drawMessage(String s) {
        m_drawString = s;
        repaint();
    }
 
    /** for running as main program */
    public static void main(String[] args) {
        // Standalone entry point: the frame is set before init(), because run() passes it to the
        // viewer.
        PaViewerOptimize applet = new PaViewerOptimize();

        // For executing the applet as a stand alone application the main frame
        // is created, which normally is provided by the system, e.g. appletviewer.
        PsMainFrame frame = new PsMainFrame(applet, args);
        
        applet.m_frame = frame;
        applet.init();
        // Bounds are set after init(); the worker thread may still be building the display when
        // the frame appears.
        frame.setBounds(new Rectangle(420, 5, 640, 550));
        frame.setVisible(true);
   }

    /** Show applet information string. */
    public String getAppletInfo() {
        return "Name: "+this.getClass().getName()+"\r\n"
               +"Author: "+"Alex Example"+"\r\n"
               +"Version: "+"1.10"+"\r\n"
               +"Applet shows simple properties of the 3d-viewer used in JavaView"+"\r\n";
    }

    /** 
     * Main thread.
     * Instantiates display, then creates geometry to be eventually selected.
     */
    public void run() {
        drawMessage("Loading display ...");
        // The viewer is created here on the worker thread, so stop() and destroy() must tolerate
        // it still being null.
        m_viewer = new PvViewer(this, m_frame);
        PvDisplayIf disp = m_viewer.getDisplay();

        drawMessage("Loading geometry ...");
        PgElementSet torus = new PgElementSet(3);
        torus.setName("Torus");
        // Example geometry: a 10 by 10 torus mesh with radii 2 and 1.
        torus.computeTorus(10, 10, 2, 1);
        disp.addGeometry(torus);
        disp.selectGeometry(torus);
        setLayout(new BorderLayout());
        add("Center", (Component)disp);

        validate();
        // m_initTime held the start stamp from init(); from here on it holds the elapsed
        // milliseconds.
        m_initTime = new Date().getTime()-m_initTime;
        drawMessage("... completed after ms = "+m_initTime);
        System.out.println("... completed after ms = "+m_initTime);
        startFromThread();
    }

	/** 
	 * The initialization method of this applet is executed after applet is started.
	 * Records the start time and starts the loading thread.
     */
    public void init() {
    	// The start stamp is taken before the thread starts, so the measured time includes thread
    	// startup.
    	m_initTime = new Date().getTime();
        Thread thread = new Thread(this,"JavaView: inititialize applet");
        thread.setPriority(Thread.NORM_PRIORITY);
        thread.start();
    }

}
