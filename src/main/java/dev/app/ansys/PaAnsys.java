/*
 * Applet that loads a tetrahedral mesh and a matching file of per-vertex data, and shows one
 * coloured boundary surface per data set in a JavaView viewer. init starts a thread that runs run,
 * so loading happens off the caller's thread. run builds the viewer, reads both files from the
 * code base, colours the mesh once per data set and adds each surface to the display. Only the
 * first surface starts visible. Until the display component is added, paint shows the progress
 * text set by drawMessage. main runs the same code standalone inside a frame.
 */
package dev.app.ansys;

import dev.app.tetraset.PgTetraSet;
import dev.app.tetraset.PwWorkshop;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;

import jv.geom.PgElementSet;
import jv.geom.PgPointSet;
import jv.loader.PjImportModel;
import jv.object.PsConfig;
import jv.object.PsMainFrame;
import jv.project.PvDisplayIf;
import jv.vecmath.PdVector;
import jv.viewer.PvViewer;

/**
 * Display simple data on a tetrahedral set imported from Ansys.
 *
 */
public class PaAnsys extends Applet implements Runnable {
	
	protected int				m_frameSize[] = new int[]{420,5,640,550};
    public Frame				m_frame = null;
	protected PvViewer			m_viewer;
	private String				m_drawString = "Initializing ...";
	/**
	 * Each row gives a parameter's name, type, default and description; getParameterInfo returns
	 * this array.
	 */
	protected String[][] m_parm = {
		{"Console", 	"String",	"Hide",				"Show/Hide VGP-console for debugging"},
		{"Control", 	"String",	"Hide",				"Show/Hide control panel"},
		{"Frame", 		"String",	"Hide",				"Show/Hide frame around applet"},
		{"Panel", 		"String",	"Project",			"Name of initial panel if control panel is showing"}
	};

	public void stop() { if(m_viewer != null) m_viewer.stop(); }
	public void startFromThread() { if(m_viewer != null) m_viewer.start(); }
	
	public void paint(Graphics g) { 
		g.setColor(Color.blue);
		g.drawString(PsConfig.getProgram()+" v."+PsConfig.getVersion(), 20, 40);
		g.drawString(m_drawString, 20, 60);
	}
	public String[][] getParameterInfo() { return m_parm; }

	public void destroy() { 
		if(m_viewer != null) m_viewer.destroy();
	}
	
	/**
	 * Stores the text that paint draws below the version line and asks for a repaint, so each
	 * loading step shows up on screen.
	 */
	private void drawMessage(String str) { m_drawString = str; repaint(); }
	
    /**
     * The frame is assigned before init because the thread started by init passes m_frame to the
     * PvViewer constructor.
     */
    public static void main(String[] args) {
        PaAnsys applet = new PaAnsys();
        PsMainFrame frame = new PsMainFrame(applet, args);
        applet.m_frame = frame;
		applet.init();
        frame.setBounds(new Rectangle(420, 5, 640, 550));
        frame.setVisible(true);
    }

    public String getAppletInfo() {
		return "Name: "+getClass().getName()+"\r\n"+
		  	   "Author: "+PsConfig.getAuthors()+"\r\n"+
			   "Version: "+PsConfig.getVersion()+"\r\n"+
			   "Applet shows simple properties of the 3d-viewer used in JavaView"+"\r\n";
    }

	/**
	 * Runs on the thread started by init and needs nothing else set up first.
	 */
	public void run() {
		drawMessage("Loading display ...");
		m_viewer = new PvViewer(this, m_frame);
		drawMessage("Loading geometry ...");

		int dim = 3;
		PgTetraSet tetras = new PgTetraSet(dim);
		PvDisplayIf display = m_viewer.getDisplay();

		// Read tetrahedral mesh without any data
		PjImportModel model = new PjImportModel();
		String modelParam  = m_viewer.getParameter("model");
		// Both files come from one base name, e.g. the default reads "dev/app/ansys/mesh.ans" and
		// then "dev/app/ansys/mesh_data.ans" under the code base.
		if(modelParam == null) modelParam = "dev/app/ansys/mesh";
		model.load(PsConfig.getCodeBase()+modelParam+".ans");
		// The cast requires the loader to return a PgTetraSet; any other geometry throws
		// ClassCastException.
		tetras = (PgTetraSet)model.getGeometry();

		// Read point data as pointSet
		PjImportModel dataModel = new PjImportModel();
		dataModel.load(PsConfig.getCodeBase()+modelParam+"_data.ans");
		PgPointSet dataPoints = (PgPointSet)dataModel.getGeometry();
		int numDataPoints = dataPoints.getNumVertices();
		int numDataSets = dataPoints.getDimOfVertices();
		// The data is transposed: component j of vertex i becomes dataPointsVal[j][i], so each row
		// is one data set. For example, 100 data vertices with 3 coordinates give 3 rows of 100
		// values.
		float dataPointsVal[][] = new float[numDataSets][numDataPoints];
		for(int i=0; i<numDataPoints; i++) {
			PdVector point = dataPoints.getVertex(i);
			for(int j=0; j<numDataSets; j++)
				dataPointsVal[j][i] = (float)point.getEntry(j);
		}
		
		// Put data values into tetraSet. Color and display surface for each set of values.
		PgElementSet surf[] = new PgElementSet[numDataSets];
		for(int i=0; i<numDataSets; i++) {
			// Returns the minimum and maximum of the set in minMax[0] and minMax[1]; these go into
			// the surface name, e.g. "Set 0 (0.0..1.5)".
			float minMax[] = PwWorkshop.colorVertices(tetras, dataPointsVal[i]);
			surf[i] = tetras.getSurface();
			// Drops vertices that no surface element uses, then builds the neighbour information
			// on the reduced surface.
			surf[i].removeUnusedVertices();
			surf[i].makeNeighbour();
			surf[i].setName("Set "+i+" ("+minMax[0]+".."+minMax[1]+")");
			PwWorkshop.makeElementColorsFromVertexColors(surf[i]);
			surf[i].showVertices(true);
			surf[i].showVertexColors(true);
			surf[i].showElements(true);
			surf[i].showElementColors(true);
			surf[i].showEdges(false);
			// Every surface is added hidden so that only one data set is shown at a time.
			surf[i].setVisible(false);
			display.addGeometry(surf[i]);
		}
		// This needs at least one data set; with zero sets the array is empty and this index
		// throws.
		surf[0].setVisible(true);
		display.setPaintTag(2048, true);
		
		setLayout(new BorderLayout());
		add("Center", (Component)m_viewer.getDisplay());

		// Lays out the newly added display before the viewer is started.
		validate();
		startFromThread();
	}
	
	/**
	 * Returns at once; the viewer and the geometry are built later on the new thread.
	 */
	public void init() {
		drawMessage("Loading viewer ...");
		Thread thread = new Thread(this, "JavaView: inititialize applet");
		thread.setPriority(Thread.NORM_PRIORITY);
		thread.start();
	}


}
