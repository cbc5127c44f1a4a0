package dev.app.jaxTest;

import java.applet.Applet;
import java.awt.Rectangle;

import jv.object.PsMainFrame;

/**
* Test applet for the Jax classes.
**/
public class PaJaxTest extends Applet  {
	boolean	hasGeom=false;
	PgJaxTest	geom;
	PjJaxTest	proj;
	PjJaxTestIf	info;
	/**
	* Create the project.
	*/
	private void create(){
		proj=new PjJaxTest();
		proj.init();
	}
	/**
	* Reinitialize the project.
	*/
	private void createInfo(){
		proj.init();
	}
	/**
	* Initialize the applet.
	*/
	public void init() {
		// hasGeom starts false and is never set here, so init does nothing unless a caller sets it
		// first.
		if(hasGeom) createInfo();
	}
	/**
	* Startup routine for stand-alone applications.
	*/
	public static void main(String[] args) {
		PaJaxTest applet = new PaJaxTest();
		PsMainFrame frame = new PsMainFrame(applet, args);
		applet.init();
		frame.setBounds(new Rectangle(420, 5, 640, 550));
		frame.setVisible(true);
	}
}
