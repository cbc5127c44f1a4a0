/*
 * Builds a parametrized surface from three coordinate expressions over a rectangular (u, v)
 * domain, plus three rectangular cutting planes at x = k, y = k and z = k and a slider that holds
 * k. The constructor stores every bound, expression and flag, then init() configures the domain,
 * function, planes and slider from those fields and picks which plane is active. start() computes
 * the surface mesh and adds it to the project, adding the z plane too when fast rendering is off.
 * update() moves the active plane's vertices to the slider value and passes every other event to
 * the base project.
 */
package dev.app.tomography;

import java.awt.Color;

import jv.function.PuFunction;
import jv.geom.PgElementSet;
import jv.number.PuDouble;
import jv.object.PsDebug;
import jv.project.PjProject;
import jv.vecmath.PdVector;
import jv.viewer.PvViewer;

import jvx.surface.PgDomainDescr;
import jvx.surface.PgParmSurface;

public class PjTomography extends PjProject {

public PjTomography(double xMin, double xVal, double xMax, double xStp, 
	double yMin, double yVal, double yMax, double yStp,
	double zMin, double zVal, double zMax, double zStp,
	double uMin, double uMax, 
	double vMin, double vMax,
	int uDiscr, int vDiscr,
	String xFunc, String yFunc, String zFunc, boolean bFastRendering, PvViewer viewer)
{
	super("Tomography");
	if (PsDebug.isNotify())
		PsDebug.notify("PjTomography() called ...");

	int dimensionDomain = 2;
	int dimensionSurface = 3;

	// build components for parametrized surface parametrized Part
	m_domain= new PgDomainDescr( dimensionDomain);
	m_function= new PuFunction( dimensionDomain, dimensionSurface);
	m_surface= new PgElementSet( dimensionSurface);
	m_surface.setName("Parametrized Surface");

	// create parametrized surface and assign components
	m_parmSurface= new PgParmSurface( dimensionSurface);
	m_parmSurface.setDomain( m_domain);
	m_parmSurface.setFunction( m_function);
	m_parmSurface.setSurface( m_surface);
	m_parmSurface.setParent(this);

	// create cutting level
	m_sLevel= new PuDouble("Valor de k:", this);

	// create cutting planes x=k, y=k and z=k
	m_xplane= new PgElementSet(3);
	m_xplane.setName("Cutting plane x = k");
	m_yplane= new PgElementSet(3);
	m_yplane.setName("Cutting plane y = k");
	m_zplane= new PgElementSet(3);
	m_zplane.setName("Cutting plane z = k");
	
	this.xMin		= xMin;
	this.xVal		= xVal;
	this.xMax		= xMax;
	this.xStp		= xStp;
	this.yMin		= yMin;
	this.yVal		= yVal;
	this.yMax		= yMax;
	this.yStp		= yStp;
	this.zMin		= zMin;
	this.zVal		= zVal;
	this.zMax		= zMax;
	this.zStp		= zStp;
	this.uMin		= uMin;
	this.uMax		= uMax;
	this.vMin		= vMin;
	this.vMax		= vMax;
	this.uDiscr		= uDiscr;
	this.vDiscr		= vDiscr;
	this.xFunc		= xFunc;
	this.yFunc		= yFunc;
	this.zFunc		= zFunc;
	this.bFastRendering = bFastRendering;
	this.m_viewer	= viewer;

	// subclasses call init() themselves
	if( getClass()== PjTomography.class) init();
}



public boolean update( Object event) {

	if (PsDebug.isNotify())
		PsDebug.notify("PjTomography.update() called ...");


	// Only one plane moves per slider event, checked in the order z, y, x; init() sets at most
	// bShowZPlane to true, so in fast mode no branch matches and the event falls through to the
	// base update.
	if( event== m_sLevel) {
		if( bShowZPlane) {
			PdVector vertices[]= m_zplane.getVertices();
			int numVerts= m_zplane.getNumVertices();
			// The new level is also stored in zVal, so the field always tracks the plane's current
			// height.
			zVal = m_sLevel.getValue();
			for( int j= 0; j< numVerts; j++)
				vertices[j].setEntry( 2, zVal);
			m_zplane.update(m_zplane);
			return true;
		}
		else if( bShowYPlane) {
			PdVector vertices[]= m_yplane.getVertices();
			int numVerts= m_yplane.getNumVertices();
			yVal = m_sLevel.getValue();
			for( int j= 0; j< numVerts; j++)
				vertices[j].setEntry( 1, yVal);
			m_yplane.update(m_yplane);
			return true;
		}
		else if( bShowXPlane) {
			PdVector vertices[]= m_xplane.getVertices();
			int numVerts= m_xplane.getNumVertices();
			xVal = m_sLevel.getValue();
			for( int j= 0; j< numVerts; j++)
				vertices[j].setEntry( 0, xVal);
			m_xplane.update(m_xplane);
			return true;
		}
	}

	if( event== m_parmSurface)
		return super.update(null);

	return super.update(event);
}


public void start() {
	if (PsDebug.isNotify())
		PsDebug.notify("PjTomography.start() called ...");


	// The cutting plane is only added to the scene when the z-buffer is in use, matching the
	// applet enabling the z-buffer when fast rendering is off.
	if (!bFastRendering) {
		addGeometry(m_zplane);
	}

	// The mesh is computed from the domain and expressions before the surface is added, so the
	// added geometry already has its vertices.
	m_parmSurface.computeSurface();
	addGeometry( m_surface);

	selectGeometry( m_surface);
	super.start();
}


public void init() {
	if (PsDebug.isNotify())
		PsDebug.notify("PjTomography.init() called ...");

  super.init();


	// initialize parameters for parametrized surface
	m_domain.setName("Domain of Parametrized Surface");
	// Both the maximum and the current domain extent are set to the same u and v bounds, so the
	// domain starts fully expanded.
	m_domain.setMaxSize(uMin, vMin, uMax, vMax);
	m_domain.setSize(uMin, vMin, uMax, vMax);
	m_domain.setDiscr(uDiscr, vDiscr);
	m_domain.init();

	m_function.setName("Functions of Parametrized Surface");
	// The expression index selects the output component: 0 for x, 1 for y, 2 for z.
	m_function.setExpression( xFunc, 0);
	m_function.setExpression( yFunc, 1);
	m_function.setExpression( zFunc, 2);

	// initialize the cutting plane
	m_xplane.init();

	m_xvertices = new PdVector[4];
	// The corners run around the rectangle at x = xVal, spanning the y and z bounds, so the plane
	// covers the whole box along its two free axes.
	m_xvertices[0]= new PdVector( xVal, yMin, zMin);
	m_xvertices[1]= new PdVector( xVal, yMax, zMin);
	m_xvertices[2]= new PdVector( xVal, yMax, zMax);
	m_xvertices[3]= new PdVector( xVal, yMin, zMax);

	// A 2 by 2 discretization over four corners gives a single quadrilateral.
	m_xplane.buildQuadr( m_xvertices, 2, 2);

	m_xplane.makeVertexNormals();

	m_xplane.setGlobalElementColor(Color.blue);

	m_yplane.init();

	m_yvertices = new PdVector[4];
	m_yvertices[0]= new PdVector( xMin, yVal, zMin);
	m_yvertices[1]= new PdVector( xMax, yVal, zMin);
	m_yvertices[2]= new PdVector( xMax, yVal, zMax);
	m_yvertices[3]= new PdVector( xMin, yVal, zMax);

	m_yplane.buildQuadr( m_yvertices, 2, 2);

	m_yplane.makeVertexNormals();

	m_yplane.setGlobalElementColor(Color.blue);

	m_zplane.init();

	m_zvertices = new PdVector[4];
	m_zvertices[0]= new PdVector( xMin, yMin, zVal);
	m_zvertices[1]= new PdVector( xMax, yMin, zVal);
	m_zvertices[2]= new PdVector( xMax, yMax, zVal);
	m_zvertices[3]= new PdVector( xMin, yMax, zVal);

	m_zplane.buildQuadr( m_zvertices, 2, 2);

	m_zplane.makeVertexNormals();

	m_zplane.setGlobalElementColor(Color.blue);

	// initialize the cutting level slider
	m_sLevel.setBounds( zMin, zMax, zStp, 2.0*zStp);
	m_sLevel.setDefValue( zVal);
	m_sLevel.init();

	// In fast mode the slider is disabled and no plane is marked as shown, so the level cannot be
	// changed.
	if (bFastRendering) {
		bShowXPlane = false;
		bShowYPlane = false;
		bShowZPlane = false;

		m_sLevel.setEnabled(false);

		m_viewer.getDisplay().setEnabledZBuffer(false);
	}
	else {
		bShowXPlane = false;
		bShowYPlane = false;
		bShowZPlane = true;
	}
}

protected PvViewer m_viewer;

protected double xMin;
/**
 * Each *Val field is the current cut level on its axis, written back by update().
 */
protected double xVal;
protected double xMax;
protected double xStp;

protected double yMin;
protected double yVal;
protected double yMax;
protected double yStp;

protected double zMin;
protected double zVal;
protected double zMax;
protected double zStp;

protected double uMin;
protected double uMax;
protected double vMin;
protected double vMax;

protected int uDiscr;
protected int vDiscr;

protected String xFunc;
protected String yFunc;
protected String zFunc;

/**
 * Fixed at construction and read by init(), start() and update() to decide whether cutting planes
 * take part at all.
 */
protected boolean bFastRendering;
/**
 * At most one flag is expected to be true; update() picks the first true flag in the order z, y,
 * x.
 */
protected boolean bShowXPlane;
protected boolean bShowYPlane;
protected boolean bShowZPlane;

/**
 * Domain of parameter surface.
 */
protected PgDomainDescr m_domain;

/**
 * Function of parametrized surface.
 */
protected PuFunction m_function;

/**
 * Geometry array storing surface of parametrized Part.
 */
protected PgElementSet m_surface;

/**
 * Parametrized surface.
 */
protected PgParmSurface m_parmSurface;

/**
 * Slider controlling the cutting level of the surface.
 */
protected PuDouble m_sLevel;

/**
 * Cutting plane x = k and vertice array.
 */
protected PgElementSet m_xplane;
protected PdVector[] m_xvertices;

/**
 * Cutting plane y = k and vertice array.
 */
protected PgElementSet m_yplane;
protected PdVector[] m_yvertices;

/**
 * Cutting plane z = k and vertice array.
 */
protected PgElementSet m_zplane;
protected PdVector[] m_zvertices;

}
