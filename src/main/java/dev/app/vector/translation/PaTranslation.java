/*
 * Runs a translation demo in a JavaView viewer, either as an applet or as a standalone frame. main
 * builds the frame, then calls init and start. init places the viewer's display in the centre,
 * then registers and selects a PjTranslation project. If a "Model" parameter exists, init loads it
 * from the code base.
 */
package dev.app.vector.translation;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Component;

import jv.object.PsMainFrame;
import jv.project.PvDisplayIf;
import jv.viewer.PvViewer;

public class PaTranslation extends Applet {

    private PvViewer    m_viewer;
    private PvDisplayIf m_display;
    /**
     * Set only by main; as an applet it stays null when init hands it to the viewer.
     */
    private static PsMainFrame frame=null;

    public void   start()   {
        m_viewer.start();
    }

    public void   stop()    {
        m_viewer.stop();
    }

    public void   destroy() {
        m_viewer.destroy();
    }

    public static void main(String[] args) {
        PaTranslation mainObj = new PaTranslation ();
        frame = new PsMainFrame(mainObj,"Parallel translation",args);
        frame.setBounds(50,50,400,400);
        frame.setVisible(true);
        // Must follow the frame assignment, because init reads the static frame.
        mainObj.init();
        mainObj.start();
    }

    public void init() {
        m_viewer = new PvViewer(this,frame);
        m_display = m_viewer.getDisplay();

        // Set layout.
        setLayout(new BorderLayout());
        add("Center",(Component)m_display);
        validate();

        // Create and add example project.
        PjTranslation p = new PjTranslation ();
        m_viewer.addProject(p);
        m_viewer.selectProject(p.getName());
        if (m_viewer.getParameter("Model")!=null)
                p.load(getCodeBase() + m_viewer.getParameter("Model"));
    }
}
