/*
 * Project named MathGraphic that keeps a math loader; its constructor runs init, whose only work
 * is building the service URL inside a try block.
 */
package dev.app.kah.webmath.mathgraphic;

import java.net.URL;

import jv.loader.PgMathLoader;
import jv.project.PjProject;

public class PjMathGraphic extends PjProject {
	
  protected PgMathLoader mathl = new PgMathLoader();

	public PjMathGraphic(){
		super("MathGraphic");
		init();
	}

/**
* Builds the service address; errors are only reported.
*/
	public void init() {
		try {
			new URL("http://graphic-service.example/mathlets/MSP/MathGraphic");
		} catch (Exception e) {
			System.err.println(e.toString());
		}
	}
	
}
