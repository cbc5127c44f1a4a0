/*
 * Applet, also runnable as an application through main, that shows a tetrahedral box mesh and the
 * surface where it meets the zero set of a user-edited function of three variables. init only
 * starts a thread whose run builds the viewer, the mesh, the intersection surface and the button
 * row, while paint shows progress text. Afterwards actionPerformed colours vertices by function
 * value, refines the mesh globally or by Rivara refinement, or takes a new expression. Each of the
 * last three actions recomputes the intersection into the same surface object.
 */
package dev.app.tetraset;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import jv.function.PuFunction;
import jv.geom.PgElementSet;
import jv.object.PsConfig;
import jv.object.PsMainFrame;
import jv.project.PvDisplayIf;
import jv.viewer.PvViewer;

public class PaTetraset extends Applet implements Runnable, ActionListener {
	
    protected int m_frameSize[]	= { 420, 5, 640, 550 };
	
    public Frame m_frame 		= null;
    
	private Button 				m_bColor;
    
	private Button 				m_bRefine;
    
	private Button 				m_bRivara;
    
	private PuFunction 			m_function;
    
	private PgElementSet 		m_surface;
    
	private PgTetraSet 			m_tetra;
    
	private TextField 			m_tfFunction;
    
    private PwTetraRivara 		m_wRefine;
    
    protected PvViewer 			m_viewer;
    
    /**
     * Text painted under the program name while run is still loading; drawMessage replaces it.
     */
    private String 				m_drawString = "Initializing ...";
    
    /**
     * Rows of name, type, default and description, returned by getParameterInfo as the Applet
     * convention expects.
     */
    protected String[][] 		m_parm = {
		{ "Console", 			"String", "Hide",		"Show/Hide VGP-console for debugging"},
		{ "Control", 			"String", "Hide",		"Show/Hide control panel"}, 
		{ "Frame", 				"String", "Hide",		"Show/Hide frame around applet"},
		{ "Panel",  			"String", "Project", 	"Name of initial panel if control panel is showing"}
    };
	
    public void stop() {
		if (m_viewer != null)
		    m_viewer.stop();
    }

 	/**
 	 * Called as the last step of run, so the viewer starts only after both geometries are in the
 	 * display.
 	 */
 	public void startFromThread() {
		if (m_viewer != null)
		    m_viewer.start();	
	}
	
    public void paint( Graphics g) {
		g.setColor( Color.blue);
		g.drawString( PsConfig.getProgram() + " v." + PsConfig.getVersion(), 20, 40);
		g.drawString( m_drawString, 20, 60);
    }
    
    public String[][] getParameterInfo() {
		return m_parm;
    }
    
    public void destroy() {
		if (m_viewer != null)
		    m_viewer.destroy();
    }

    private void drawMessage( String s) {
		m_drawString = s;
		repaint();
    }

    /**
     * Standalone entry: the frame is attached before init, because run passes m_frame to the
     * viewer.
     */
    public static void main( String args[]) {
    	PaTetraset applet = new PaTetraset();
    	PsMainFrame frame = new PsMainFrame( applet, args);
    	applet.m_frame = frame;
		applet.init();
		frame.setBounds( new Rectangle( 420, 5, 640, 550));
		frame.setVisible( true);
    }

	/**
	 * Every field used here is set in run, which creates the buttons and text field before
	 * registering this listener.
	 */
	public void actionPerformed( ActionEvent ev) {
		if (ev.getSource() == m_bColor) {
			int n = m_tetra.getNumVertices();
			float col[] = new float[n];
			for (int i = 0; i < n; i++) {
				// Evaluates component 0 of the function at the vertex coordinates, giving one
				// colour value per vertex.
				col[i] = (float)m_function.eval( 0, m_tetra.getVertex(i).getEntries());
			}
			PwWorkshop.colorVertices( m_tetra, col);
			m_tetra.update( m_tetra);
		} else if (ev.getSource() == m_bRefine) {
			m_tetra.refineGlobalIntoEight();
			// Re-initialises the Rivara refiner after the element set has been replaced by its
			// eightfold refinement.
			m_wRefine.init();
			PwTetraSet.intersect( m_tetra, m_surface, m_function);
		} else if (ev.getSource() == m_bRivara) {
			// Picks the tetras that grepValue reports for the value 0 of the function.
			Vector tetSet = PwTetraSet.grepValue( m_tetra, m_function, 0.);
			// Perform a Rivara-Refinement on a set of tetras.
			m_wRefine.refine( tetSet);
			PwTetraSet.intersect( m_tetra, m_surface, m_function);
		} else if (ev.getSource() == m_tfFunction) {
			// Pressing Enter in the field stores the text as component 0 of the one-component
			// function.
			m_function.setExpression( m_tfFunction.getText(), 0);
			PwTetraSet.intersect( m_tetra, m_surface, m_function);
		}
	}

    public String getAppletInfo() {
 		String vInfo =  "Name: " + getClass().getName() + "\r\n" +
       					"Author: " + PsConfig.getAuthors() + "\r\n" +
       					"Version: " + PsConfig.getVersion() + "\r\n" +
       					"Applet shows simple properties of the 3d-viewer used in JavaView" + "\r\n";
		return vInfo;
    }
    
    /**
     * Runs on the thread started by init; the viewer must exist before its display is added to the
     * layout.
     */
    public void run() {
    	drawMessage( "Loading display ...");
		m_viewer = new PvViewer( this, m_frame);

	    drawMessage( "Loading geometry ...");
		m_tetra = new PgTetraSet(3);
		m_tetra.setName( "Tetrahedron");
		m_tetra.computeBox( 3, 3, 3, -1, -1, -1, 1, 1, 1);
		m_wRefine = new PwTetraRivara( m_tetra);

		setLayout( new BorderLayout());
	    add( "Center", (Component)m_viewer.getDisplay());
	    Container panel = new Panel();
		add( "South", panel);
	    m_bColor = new Button( "Color Tetra Set");
	    m_bColor.addActionListener( this);
	    panel.add( m_bColor);
		m_bRefine = new Button( "Refine Global");
	    m_bRefine.addActionListener( this);
	    panel.add( m_bRefine);
		m_bRivara = new Button( "Rivara Refine");
	    m_bRivara.addActionListener( this);
	    panel.add( m_bRivara);
	    m_tfFunction = new TextField( "(u*u+w*w-.1)*(v*v+w*w-.1)");
	    m_tfFunction.addActionListener( this);
	    panel.add( m_tfFunction);

	    // Compute and draw the intersection of function with tetraSet.
	    m_function = new PuFunction(3, 1);
	    m_function.setExpression( m_tfFunction.getText(), 0);
	    m_surface = new PgElementSet(3);
		PwTetraSet.intersect( m_tetra, m_surface, m_function);
		m_surface.showEdges(    true);
		m_surface.showElements( true);
	    m_surface.setName( "Intersection");
	  
	    PvDisplayIf display = m_viewer.getDisplay();
	    display.addGeometry( m_tetra);
	    display.addGeometry( m_surface);
	    validate();
	    startFromThread();
    }
    
    public void init() {	
    	drawMessage( "Loading viewer ...");
		// Loading off the calling thread lets paint show the messages from drawMessage meanwhile.
		Thread thread = new Thread( this, "JavaView: inititialize applet");
		thread.setPriority( Thread.NORM_PRIORITY);
		thread.start();
    }
}
