package dev.app.cindy;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Label;
import java.awt.Rectangle;

import jv.object.PsMainFrame;
import jv.project.PgGeometryIf;
import jv.project.PvPickEvent;
import jv.project.PvPickListenerIf;
import jv.vecmath.PdVector;

import unnamed.javaview;

/** 
 * Test for JavaView's picking events: registers as pick listener
 * of another applet named "javaview" on the same page and shows
 * the index of the picked element and the position of the picked vertex.
 */

public class PaCindy extends Applet implements PvPickListenerIf {

	protected Label m_label;
	protected Label m_labelPos;

	/**
	 * Return a String description of the Applet.
	 */
	public String getAppletInfo() {
	
			String str;
			str  = "Name: "	  +getClass().getName()            +"\r\n"
				  +"Author: " +"Alex Sample"		           +"\r\n"
				  +"Version: " +"1.00"                         +"\r\n"
				  +"Catch pick events from another JavaView applet" +"\r\n";
			return str;
	}
	/** Return the name of this panel. */
	 public String getName() {
		return "PaCindy";
	 } 
/** JavaView has catched a pick event on the display surface.
 * @param pick object describing the pick event.
 */
	public void pickDisplay(PvPickEvent pick) {
	}
/** JavaView has catched a drag event on the display surface.
 * @param pick object describing the pick event.
 */
	public void dragDisplay(PvPickEvent pick) {
	}
/**
 * JavaView has selected a geometry.
 * @param geom the geometry being selected.
 */
	public void selectGeometry(PgGeometryIf geom) {
	}
/**
 * JavaView has catched a pick event on the display surface.
 * @param pick object describing the pick event.
 */
	public void pickInitial(PvPickEvent pick) {
		// Drag and pick report the same fields, so dragInitial repeats this body.
		m_label.setText("Index of Element = " + String.valueOf(pick.getElementInd()));
		PdVector vec = pick.getVertex();
		// The vertex is null when the pick did not hit a vertex; the position label then keeps its
		// last text.
		if (vec != null)
			m_labelPos.setText("Position = (" + vec.toShortString());
	}
	/**
 * JavaView has catched a drag event on the display surface.
 * @param pick object describing the pick event.
 */
	public void dragInitial(PvPickEvent pick) {
		m_label.setText("Index of Element = " + String.valueOf(pick.getElementInd()));
		PdVector vec = pick.getVertex();
		if (vec != null)
			m_labelPos.setText("Position = (" + vec.toShortString());
	}
	/**
 * JavaView has started to mark vertex elements.
 * @param pick object representing vertices.
 */
	public void markVertices(PvPickEvent pick) {
	}
	/**
 * JavaView has started to unmark vertex elements.
 * @param pick object representing vertices.
 */
	public void unmarkVertices(PvPickEvent pick) {
	}
/**
 * JavaView has selected a vertex.
 * @param geom the geometry of the vertex.
 * @param ind the index of the catched vertex.
 * @param dist vector passed with the vertex.
 */
	public void pickVertex(PgGeometryIf geom, int ind, PdVector dist) {
	}
	/**
 * JavaView has dragged a vertex.
 * @param geom the geometry of the vertex.
 * @param ind the index of the catched vertex.
 * @param dist vector passed with the vertex.
 */
	public void dragVertex(PgGeometryIf geom, int ind, PdVector dist) {
	}
	/**
	 * Register as pick listener of the JavaView applet and build the labels.
	 */
	public void init() {

	// add a link to the javaview applet
		javaview javav = (javaview) ((this.getAppletContext()).getApplet("javaview"));
		// This throws if no applet named "javaview" is on the page, because the lookup then
		// returns null.
		javav.addPickListener(this);
	// go on with appl init
		m_label = new Label("Here we should see the element index");
		m_labelPos = new Label("Here we should see the vertex position");
		setLayout(new BorderLayout());			
		add("North", m_label);
		add("Center", m_labelPos);
	}
	/** Starts the javaview applet with the arguments (model=...) and then this applet. */
	public static void main(String[] args) {
		javaview viewer = new javaview();
		PsMainFrame viewerFrame = new PsMainFrame(viewer, args);
		viewer.init();
		viewerFrame.setBounds(new Rectangle(420, 5, 640, 550));
		viewerFrame.setVisible(true);
		PaCindy applet = new PaCindy();
		PsMainFrame frame = new PsMainFrame(applet, args);
		applet.init();
		frame.setBounds(new Rectangle(420, 560, 640, 100));
		frame.setVisible(true);
	}
}
