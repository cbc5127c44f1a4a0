/*
 * Hosts a viewer with a single PjRuler project, runnable as an applet or from main. init builds
 * the PvViewer, adds and selects the project, and lays out the display and the viewer's panel.
 * start, stop and destroy hand the applet life cycle on to that viewer, so init must run first.
 */
package dev.app.ruler;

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

public class PaRuler extends Applet {

    public Frame m_frame = null;

    protected PvViewer m_viewer;
    /**
     * Rows are name, type, default value and description, as returned by getParameterInfo; the
     * control panel defaults to Show here.
     */
    protected String[][] m_parm = { //{PARAM_NAME, PARAM_TYPE, DEFAULT_PARAM_VALUE, DESCRIPTION}
        {"Console", "String", "Hide", "Show/Hide VGP-console for debugging"},
        {"Control", "String", "Show", "Show/Hide control panel"},
        {"Frame",   "String", "Hide", "Show/Hide frame around applet"},
        {"Panel",   "String", "Project", "Name of initial panel if control panel is showing"}
    };

    public void stop() {
        m_viewer.stop();
    }

    public void paint(Graphics g) {
        String aStr = "Loading Projects .....";
        g.setColor(Color.blue);
        g.drawString("Geometry Browser, Version "+PsConfig.getVersion(),20,40);
        g.drawString(aStr,20,60);
    }

    public String[][] getParameterInfo() {
        return m_parm;
    }

    public void destroy() {
        m_viewer.destroy();
    }

    public static void main(String[] args) {
        PaRuler applet = new PaRuler();

        // For executing the applet as a stand alone application the main frame
        // is created, which normally is provided by the system, e.g. appletviewer.
        PsMainFrame frame = new PsMainFrame(applet, args);
        
        applet.m_frame = frame;
        applet.init();
        // With no applet container to drive the life cycle, main calls start itself, and only
        // after init has created m_viewer.
        applet.start();
        frame.setBounds(new Rectangle(420, 5, 640, 550));
        frame.setVisible(true);
    }

    public void start() {
        m_viewer.start();
    }

    public String getAppletInfo() {
        return "Name: "+this.getClass().getName()+"\r\n"
               +"Author: "+"Alex Example"+"\r\n"
               +"Version: "+"1.01"+"\r\n"
               +"Applet studies ordinary differential equations"+"\r\n";
    }

    public void init() {
        m_viewer = new PvViewer(this, m_frame);

        // The project is added before it is selected by name, so the viewer can find it under that
        // name.
        PjRuler project = new PjRuler();
        m_viewer.addProject(project);
        m_viewer.selectProject(project.getName());

        // The display fills the centre and the viewer's panel sits on the east side; validate then
        // lays them out.
        setLayout(new BorderLayout());
        add("Center", (Component)m_viewer.getDisplay());
        add("East", m_viewer.getPanel(10));
        validate();
        m_viewer.showPanel(13);
    }
}
