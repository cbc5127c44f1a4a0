package dev.app.jaxTest;

import java.applet.Applet;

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
}
