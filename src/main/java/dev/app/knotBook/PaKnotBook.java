package dev.app.knotBook;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Rectangle;

import jv.object.PsConfig;
import jv.object.PsMainFrame;
import jv.viewer.PvViewer;

public class PaKnotBook extends Applet {

    /** Main frame when running as application. */
    public Frame 		m_frame		= null;
    protected PvViewer	m_viewer;


    /**
     * start, stop and destroy need m_viewer created by init().
     */
    public void stop() {
	m_viewer.stop();
    }

    public void destroy() {
	m_viewer.destroy();
    }

    /**
     * m_frame must be set before init(), which hands it to the viewer.
     */
    public static void main(String args[]) {
		PaKnotBook applet = new PaKnotBook();
		PsMainFrame f = new PsMainFrame( applet, args);
		applet.m_frame = f;
		applet.init();
		applet.start();
		f.setBounds( new Rectangle( 420, 5, 640, 550));
		f.setVisible( true);
    }

    public void start() {
	m_viewer.start();
    }

    public String getAppletInfo() {
	return  "Name: "	   + getClass().getName()		+ "\r\n" +
	        "Authors: "      + "Alex Example, Sam Sample"  + "\r\n" +
	        "Version: "      + "1.00"				+ "\r\n" +
	        "Test applet to load a knot book file"                  + "\r\n";
    }


    public void init() {
	m_viewer = new PvViewer( this, m_frame);
	// The resource is loaded from the code base before the display is added.
	PgKnotBook kb = PsKbxLoader.read( PsConfig.getCodeBase()+"rsrc/hopfplus.jvx");
	m_viewer.getDisplay().addGeometry( kb);
	setLayout(new BorderLayout());
	add("Center", (Component) m_viewer.getDisplay());
	validate();
	m_viewer.showPanel( 13);
    }
}
