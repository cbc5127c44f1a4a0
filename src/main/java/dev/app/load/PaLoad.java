package dev.app.load;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsMainFrame;
import jv.object.PsUtil;
import jv.project.PjProject;
import jv.project.PvDisplayIf;
import jv.viewer.PvViewer;

/** 
 * This class is an applet loading JavaView applications steered by the html-file.
 * In the applet tag the parameter "Project=..." must indicate the class name
 * of the project to load. It may be specified with package structure.
 * Optional parameter "CodeBase=..." specifies URL relative to build jar-file
 * containing the project and the required jv-classes of the package for
 * reading the project.<br>
 * Example html-file:
 * <pre>
 * &lt;html>
 * &lt;head>
 * </pre>
 * JavaView loading applet.
 * <pre>&lt;/head>
 * &lt;body>
 * 
 * &lt;applet code=dev.app.load.PaLoad.class Name=JavaView.class
 *      height=400 width=600 archive='example.jar'>
 *      &lt;param name='Project' value='package.path.FileProject'>
 *         example: Project=dev.app.nur.clust.CaFConnectSMTree
 *      &lt;param name='CodeBase' value=''>
 *         example: CodeBase=tree
 * &lt;/applet>
 * 
 * &lt;/body>
 * &lt;/html>
 * </pre>
 * */
public class PaLoad extends Applet implements Runnable {

	/** The frame for accessing the VGP menu bar. */
    protected Frame m_frame = null;
    /** Stored frame position for properly reopening after closing. */
    protected Point m_framePosition = null;
    /** Stored frame size for properly reopening after closing. */
    protected Dimension m_frameSize = null;

    /** Viewer managing the display and the project panels. */
    protected PvViewer m_viewer;
    /** 3d display. */
    protected PvDisplayIf m_disp;

    /** Initial string displayed in applet area showing loading status. */
    private String m_drawString = "Initializing ...";

    /** 
     * Stop involved viewers. 
     * The method is used to meet the API for java applets.
     */
    public void stop() {
        // Guarded because the browser may call stop() before init() has created the viewer.
        if ( m_viewer != null)
            m_viewer.stop();
    }
    
    /** Start involved viewers. */
    public void startFromThread() {
        // Called at the end of run(), so the viewer only starts once the display and panels have
        // been added.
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
        PaLoad applet = new PaLoad();
        PsMainFrame frame = new PsMainFrame(applet, args);
        applet.m_frame = frame;
        applet.init();
        frame.setBounds(new Rectangle(420, 5, 640, 550));
        frame.setVisible(true);
    }

    /** Show applet information string. */
    public String getAppletInfo() {
        // Built on each call; the lines are separated by "\r\n".
        return "Name: "+this.getClass().getName()+"\r\n"
               +"Author: "+"Alex Example\r\n"
               +"Version: "+"1.00\r\n"
               +"Applet for loading JavaView projects steered by Html parameter.\r\n";
    }

    /** 
     * Main thread loading Projects.
     * Instantiates display, then loads project to be eventually selected.
     */
    public synchronized void run() {
        // run() needs the viewer created in init(); started any other way it logs an error and
        // returns without building the display.
        if ( m_viewer == null) {
            PsDebug.error("must call init() before invoking this method, viewer not instantiated.");
            return;
        }
        // An empty CodeBase parameter is treated like a missing one, so the configured code base
        // is left unchanged.
        String codeBase = m_viewer.getParameter("CodeBase");
        if (codeBase != null && !codeBase.equals("")) {
            PsDebug.message("encountered external parameter: codebase = "+codeBase, false);
            PsConfig.setCodeBase(codeBase);
        }

        m_disp = m_viewer.getDisplay();
        // The Project parameter is a class name, optionally with its package path, that is
        // instantiated reflectively.
        String name = m_viewer.getParameter("Project");
        PjProject project = (PjProject)PsUtil.newInstance(name);
        // A missing or unloadable project class leaves only the status string in the applet area,
        // and the viewer is never started.
        if (project == null) {
            PsDebug.error("Project not found: "+name);
            return;
        }
        m_viewer.addProject(project);
        m_viewer.selectProject(project.getName());

        // Components are added only after the project is selected, so the panel shows the selected
        // project's controls.
        setLayout(new BorderLayout());
        add("Center", (Component)m_disp);
        add("East", m_viewer.getPanel(10));
        validate();
        m_viewer.showPanel(13);
        startFromThread();
    }

	/** 
	 * The initialization method of this applet is executed after applet is started.
	 * Creates the viewer and starts the loading thread.
     */
    public void init() {
        // With no frame yet, repaint shows the status string before the viewer is constructed.
        if (m_frame == null) {
            repaint();
        }
        drawMessage("Loading viewer ...");
        // The viewer is created only once, so a repeated init() reuses it.
        if (m_viewer == null)
            m_viewer = new PvViewer(this, m_frame);
        // Loading runs on its own thread so init() returns at once and the browser stays
        // responsive.
        Thread thread = new Thread(this,"JavaView: inititialize applet");
        thread.setPriority(Thread.NORM_PRIORITY);
        thread.start();
    }

}
