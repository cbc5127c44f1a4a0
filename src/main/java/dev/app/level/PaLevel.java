package dev.app.level;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;

import jv.object.PsConfig;
import jv.object.PsMainFrame;
import jv.viewer.PvViewer;

//=============================================================================
//
//    class PaLevel
//
//=============================================================================

public class
PaLevel extends Applet
					implements Runnable
{

	// Variable declarations

	// Frame holding the applet when started as an application, null otherwise.
	public Frame                m_frame         = null;
	// The viewer holds all visual elements of the application.
	protected PvViewer                  m_viewer;
	/**
	 * Shown by paint until run replaces it with progress messages.
	 */
	private String                      m_drawString   = "Initializing ...";

	/**
	 * Each row is name, type, default value and description, as returned by getParameterInfo.
	 */
	protected String                    m_parm[][]          =
   {{"Console", "String", "Hide", "Show/Hide VGP-console for debugging"},
    {"Control", "String", "Show", "Show/Hide control panel"},
    {"Frame",   "String", "Hide", "Show/Hide frame around applet"},
    {"Panel",   "String", "Project", "Name of initial panel if control panel is showing"}};



    /**
     * Stops the update thread.
     * This will be done by the system.
     */
    public void
    stop() {
        // m_viewer is created in run on another thread, so stop or destroy may come before it exists.
        if(m_viewer != null)
            m_viewer.stop();
    }


    /**
     * Starts the update thread. Should be called by role thread
     * of a native application.
     * This will be done by the system.
     */
    public void
    startFromThread() {
        // Guards against start being requested before run has created the viewer.
        if(m_viewer != null)
            m_viewer.start();
    }


    /**
     * Draws the program version and the current message in the applet's area.
     * This will be done by the system.
     */
    public void
    paint(Graphics g) {
        g.setColor(Color.blue);
        g.drawString(PsConfig.getProgram() + " v." + PsConfig.getVersion(), 20, 40);
        g.drawString(m_drawString, 20, 60);
    }

        public String[][]
    getParameterInfo() {
        return m_parm;
    }


    public void
    destroy() {
        if(m_viewer != null)
            m_viewer.destroy();
    }


    /**
     * Draws a user defined string in the applet's area.
     */
    private void
    drawMessage(String message) {
        m_drawString = message;
        repaint();
    }


    /****************************************************************************/
    /*
     *   Main program
     */
    /****************************************************************************/

    public static void
    main(String args[]) {
        PaLevel application = new PaLevel();
        PsMainFrame mf = new PsMainFrame(application, args);
        // The frame must be set before init, because init passes it to PsConfig and run passes it
        // to the viewer.
        application.m_frame = mf;

        application.init();
        mf.setBounds(new Rectangle(420, 5, 300, 300));
        mf.setVisible(true);
    }


    /**
     * Allows the web browser to show some information about
     * this applet.
     */
        public String
    getAppletInfo() {
        return "Name: " + getClass().getName() + "\r\n" +
            "Author: " + "Alex Sample" + "\r\n" +
            "Version: " + "1.00" + "\r\n" +
            "Applet shows usage of texture" + "\r\n";
    }


    /********************************************************************************/
    /*
     *   Thread method
     */
    /********************************************************************************/

    /**
     * This autostarts the viewer when the applet's main thread is started.
     * If you plan some initialization prior to starting the viewer place it here.
     * This will be done by the system.
     */
    public void
    run() {
        drawMessage("Loading display ...");
        m_viewer = new PvViewer(this, m_frame);
        drawMessage("Loading geometry ...");
        PjLevel proj = new PjLevel();
        m_viewer.addProject(proj);
            // The project is selected by its name, so the name given in the PjLevel constructor is
            // what is looked up.
            m_viewer.selectProject(proj.getName());

        setLayout(new BorderLayout());
        add("Center", (Component) m_viewer.getDisplay());
        validate();

        startFromThread();
    }

    /********************************************************************************/
    /*
     *   Initialzation method
     */
    /********************************************************************************/

    /**
     * This initializes the viewer and allocates a separate thread to
     * initialize the applet.
     * This will be done by the system.
     */
    public void
    init() {
        drawMessage("Loading viewer ...");
        PsConfig.init(this, null, m_frame);

        // Viewer construction happens on a separate thread so init returns at once while the
        // messages show loading progress.
        Thread run = new Thread(this, "JavaView: inititialize applet");
        run.setPriority(Thread.NORM_PRIORITY);
        run.start();
    }

}
