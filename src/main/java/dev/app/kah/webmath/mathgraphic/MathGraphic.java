/*
 * Applet and stand-alone entry point that shows the MathGraphic project in a viewer. init builds
 * the viewer, adds and selects a PjMathGraphic project and puts the display in the center. start,
 * stop and destroy pass to the viewer, so they need init to have run first.
 */
package dev.app.kah.webmath.mathgraphic;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;

import jv.object.PsMainFrame;
import jv.viewer.PvViewer;

/**
* A simple applet showing the MathGraphic project.
**/

public class MathGraphic extends Applet {
	protected PvViewer m_viewer;
	public  Frame m_frame = null;
	//----------------------------------------------------------
	public void stop() {
		m_viewer.stop();
	}
	//----------------------------------------------------------
	public void destroy() {
		m_viewer.destroy();
	}
	//------------------------------------------------------------------
	
	public static void main(String[] argv) {
		MathGraphic applet= new MathGraphic();
		PsMainFrame mainView= new PsMainFrame(applet, argv);
		mainView.pack();
		// The frame must be assigned before init, which hands it to the viewer; the applet path
		// leaves it null.
		applet.m_frame= mainView;
		applet.init();
		applet.start();
		mainView.setSize(640,550);
		mainView.setVisible(true);
	}
	//------------------------------------------------------------------
	public void start() {
		m_viewer.start();
	}
	//------------------------------------------------------------------
	public String getAppletInfo(){
		return "";
	}
	//------------------------------------------------------------------
	public void init() {
		m_viewer= new PvViewer(this, m_frame);
		// First create a working project and add it.
		PjMathGraphic project= new PjMathGraphic();
		m_viewer.addProject(project);
		// Select the added project.
		m_viewer.selectProject(project.getName());
		setLayout(new BorderLayout());
		add("Center", (Component) m_viewer.getDisplay());
	}

}
