package dev.app.tomography2;

import java.awt.Color;

import jv.function.PuFunction;
import jv.geom.PgElementSet;
import jv.number.PuDouble;
import jv.object.PsDebug;
import jv.project.PjProject;
import jv.thirdParty.ruler.PgAxes;
import jv.vecmath.PdVector;
import jv.viewer.PvViewer;

import jvx.surface.PgDomainDescr;
import jvx.surface.PgParmSurface;

/**
 * Interface para exemplificar a geração
 * de uma superfície parametrizada.
 *
 */
public class PjTomography extends PjProject

{
	protected PgDomainDescr m_domain;

	protected PuFunction m_function;

	protected PgElementSet m_surface;

	protected PgParmSurface m_parmSurface;

	protected PuDouble m_sLevel;

	protected PgElementSet m_xplane;
	protected PgElementSet m_yplane;
	protected PgElementSet m_zplane;

	/** Vertices of the cutting planes. */
	protected PdVector m_xvertices[];
	protected PdVector m_yvertices[];
	protected PdVector m_zvertices[];

	protected String appletType;

	protected double xMin, xVal, xMax, xStp;
	protected double yMin, yVal, yMax, yStp;
	protected double zMin, zVal, zMax, zStp;
	protected double uMin, uMax, vMin, vMax;
	protected int uDiscr, vDiscr;
	protected String xFunc, yFunc, zFunc;

	protected boolean bShowXPlane, bShowYPlane, bShowZPlane, bFastRendering;

	protected PvViewer m_viewer;
	
	protected PgAxes m_axes;

	/** Constructs a project. */
	public PjTomography(String appletType,
			double xMin, double xVal, double xMax, double xStp,
			double yMin, double yVal, double yMax, double yStp,
			double zMin, double zVal, double zMax, double zStp,
			double uMin, double uMax, double vMin, double vMax,
			int uDiscr, int vDiscr,
			String xFunc, String yFunc, String zFunc,
			boolean bFastRendering, PvViewer viewer)
	{
		// Registers the project under the name "Tomography". The domain, function, surface and
		// cutting planes are built below, and init() must run before they hold any data.
		super("Tomography");
		if (PsDebug.isNotify())
		{
			PsDebug.notify("PjTomography() called ...");
		}
		this.appletType = appletType;
		int domainDim = 2;
		int spaceDim  = 3;
		// The parametrized surface maps a 2D (u,v) domain into 3D space. These dimensions must
		// agree with the three coordinate expressions set in init().
		m_domain = new PgDomainDescr(domainDim);
		m_function = new PuFunction(domainDim, spaceDim);
		m_surface = new PgElementSet(spaceDim);
		m_surface.setName("Parametrized Surface");
		m_parmSurface = new PgParmSurface(spaceDim);
		m_parmSurface.setDomain(m_domain);
		m_parmSurface.setFunction(m_function);
		m_parmSurface.setSurface(m_surface);
		// The surface reports changes to this project. update() catches that event and forwards
		// null to the superclass instead of the surface itself.
		m_parmSurface.setParent(this);

		// Create cutting plane (must be done before init()).
		m_sLevel = new PuDouble("Valor de k:", this);
		// The planes are created here but get their vertices only in init(). Until then they have
		// no vertices, so update() would loop over nothing.
		m_xplane = new PgElementSet(3);
		m_xplane.setName("Cutting plane x = k");
		m_yplane = new PgElementSet(3);
		m_yplane.setName("Cutting plane y = k");
		m_zplane = new PgElementSet(3);
		m_zplane.setName("Cutting plane z = k");
			
		this.xMin = xMin; this.xVal =xVal; this.xMax = xMax; this.xStp = xStp;
		this.yMin = yMin; this.yVal =yVal; this.yMax = yMax; this.yStp = yStp;
		this.zMin = zMin; this.zVal =zVal; this.zMax = zMax; this.zStp = zStp;
		this.uMin = uMin; this.uMax = uMax; this.vMin = vMin; this.vMax = vMax;
		this.uDiscr = uDiscr; this.vDiscr = vDiscr;
		this.xFunc = xFunc; this.yFunc = yFunc; this.zFunc = zFunc;
		this.bFastRendering = bFastRendering;
		this.m_viewer = viewer;
		
		m_axes = new PgAxes(3);
		m_axes.setName("Axes");

		/** If class of this object is PjTomography
		 * then initialize it. */
		if(getClass() == dev.app.tomography2.PjTomography.class)
			init();
	}

	/**
	 * Method for notification of changes.
	 * @param event changed object.
	 */
	public boolean update(Object event)
	{
		if (PsDebug.isNotify())
			PsDebug.notify("PjTomography.update() called ...");
		
		/** Check if the new slice level was specified. If yes read
		 * value and set it as new level for selected cutting
		 * plane. */
		if (event == m_sLevel) 
		{
			// Only one plane is shown at a time, and the order z, y, x decides which plane takes
			// the slider value. Each branch moves all four vertices along one axis: index 2 is z,
			// 1 is y, 0 is x.
			if (bShowZPlane)
			{
				PdVector[] vertices;
				int numVerts;

				/** Get current vertices. */
				vertices = m_zplane.getVertices();
				numVerts = m_zplane.getNumVertices();
					
				/** Set new value for z-coordinate of all vertices of
				 * cutting plane. */
				zVal = m_sLevel.getValue();

				for (int i = 0; i<numVerts; i++)
					vertices[i].setEntry(2, zVal);

				/** Actually generate new cutting plane. */
				m_zplane.update(m_zplane);

				/** Trigger update of cutting plane. */
				return true;
			}

			if (bShowYPlane)
			{
				PdVector[] vertices;
				int numVerts;

				/** Get current vertices. */
				vertices = m_yplane.getVertices();
				numVerts = m_yplane.getNumVertices();

				/** Set new value for y-coordinate of all vertices of
				 * cutting plane. */
				yVal = m_sLevel.getValue();

				for (int i = 0; i<numVerts; i++)
					vertices[i].setEntry(1, yVal);

				/** Actually generate new cutting plane. */
				m_yplane.update(m_yplane);

				/** Trigger update of cutting plane. */
				return true;
			}

			if (bShowXPlane)
			{
				PdVector[] vertices;
				int numVerts;
					
				/** Get current vertices. */
				vertices = m_xplane.getVertices();
				numVerts = m_xplane.getNumVertices();
					
				/** Set new value for x-coordinate of all vertices of
				 * cutting plane. */
				xVal = m_sLevel.getValue();

				for (int i = 0; i<numVerts; i++)
					vertices[i].setEntry(0, xVal);

				/** Actually generate new cutting plane. */
				m_xplane.update(m_xplane);

				/** Trigger update of cutting plane. */
				return true;
			}
		}
		else if(event == m_parmSurface)
			return super.update(null);

		/** Call inherited method. */
		return super.update(event);
	}

	/** Actually start project. */
	public void start()
	{
		if (PsDebug.isNotify())
			PsDebug.notify("PjTomography.start() called ...");

		// In fast-rendering mode the z-plane is never added, which matches init() leaving every
		// show flag false.
		if (!bFastRendering)
			addGeometry(m_zplane);
		
        // The surface must be computed before getBounds(). Otherwise the axes would be fitted to
        // an empty surface.
        m_parmSurface.computeSurface();
		addGeometry(m_surface);
		selectGeometry(m_surface);
		
		// Pega os títulos dos axis
		String[] xyz = {"x", "y", "z"};
		
		// Cria um Pdvector no mínimo de m_surface, 
		// e um no máximo de m_surface, e define 
		// os axis
		PdVector[] bounds = m_surface.getBounds();
		
		
		// This turns debug notification on for the whole program, not just here. Every later
		// isNotify() check then passes.
		PsDebug.setNotify(true);
        PsDebug.notify(bounds[0].toString());
		PsDebug.notify(bounds[1].toString());
		
		// Pega a direção da câmera
		PdVector direction = this.getDisplay().getCamera().getViewDir();
		PsDebug.notify(direction.toString());
		
		// Define os axis 
		m_axes.setAutoConfigure(true);	
		// configure uses the surface bounds (min in bounds[0], max in bounds[1]) and the camera
		// view direction. The axes therefore match the surface as it is at start time only.
		m_axes.configure(bounds, direction);
		m_axes.setTitles(xyz);
		m_axes.showTitles(true);
		m_axes.showLabels(true);
		
		// Adiciona e seleciona os eixos
		addGeometry(m_axes);
		selectGeometry(m_axes);
		
		/** Call inherited method. */
		super.start();
	}

	/** Initialize domain, functions, cutting planes and axes. */
	public void init()
	{
		if (PsDebug.isNotify())
			PsDebug.notify("PjTomography.init() called ...");

		/** Call inherited method. */
		super.init();

        m_domain.setName("Domain of Parametrized Surface");
        // The maximum size is set equal to the initial size, so the domain can't be enlarged past
        // [uMin,uMax]x[vMin,vMax].
        m_domain.setMaxSize(uMin, vMin, uMax, vMax);
        m_domain.setSize(uMin, vMin, uMax, vMax);
        m_domain.setDiscr(uDiscr, vDiscr);
        m_domain.init();

        m_function.setName("Functions of Parametrized Surface");
        m_function.setExpression(xFunc, 0);
        m_function.setExpression(yFunc, 1);
        m_function.setExpression(zFunc, 2);

		
		/** Initialize m_xplane and create the vertices for it. */
		m_xplane.init();
			
		// Each plane is a rectangle spanning the full box of the other two axes at a fixed level.
		// The corners go in order around the rectangle, and buildQuadr(...,2,2) makes one quad
		// from them.
		m_xvertices = new PdVector[4];
		m_xvertices[0] = new PdVector(xVal, yMin, zMin);
		m_xvertices[1] = new PdVector(xVal, yMax, zMin);
		m_xvertices[2] = new PdVector(xVal, yMax, zMax);
		m_xvertices[3] = new PdVector(xVal, yMin, zMax);
	
		m_xplane.buildQuadr(m_xvertices, 2, 2);

		m_xplane.makeVertexNormals();
		m_xplane.setGlobalElementColor(Color.blue);

		/** Initialize m_yplane and create the vertices for it. */
		m_yplane.init();
			
		m_yvertices = new PdVector[4];
		m_yvertices[0] = new PdVector(xMin, yVal, zMin);
		m_yvertices[1] = new PdVector(xMax, yVal, zMin);
		m_yvertices[2] = new PdVector(xMax, yVal, zMax);
		m_yvertices[3] = new PdVector(xMin, yVal, zMax);
	
		m_yplane.buildQuadr(m_yvertices, 2, 2);

		m_yplane.makeVertexNormals();
		m_yplane.setGlobalElementColor(Color.blue);

		/** Initialize m_zplane and create the vertices for it. */
		m_zplane.init();
			
		m_zvertices = new PdVector[4];
		m_zvertices[0] = new PdVector(xMin, yMin, zVal);
		m_zvertices[1] = new PdVector(xMax, yMin, zVal);
		m_zvertices[2] = new PdVector(xMax, yMax, zVal);
		m_zvertices[3] = new PdVector(xMin, yMax, zVal);
	
		m_zplane.buildQuadr(m_zvertices, 2, 2);

		m_zplane.makeVertexNormals();
		m_zplane.setGlobalElementColor(Color.blue);

		// The slider starts on the z-plane range and value because z is the plane shown by
		// default. For example, zMin=-1, zMax=1, zStp=0.1 gives a small step of 0.1 and a large
		// step of 0.2.
		m_sLevel.setDefBounds(zMin, zMax, zStp, 2*zStp);
		m_sLevel.setDefValue(zVal);
		m_sLevel.init();

		/** Update flags. */
		if (bFastRendering)
		{
			bShowXPlane = false;
			bShowYPlane = false;
			bShowZPlane = false;
			m_sLevel.setEnabled(false);
			// Fast rendering turns off the z-buffer and the slider, since no cutting plane is
			// visible.
			m_viewer.getDisplay().setEnabledZBuffer(false);
		}
		else
		{
			bShowXPlane = false;
			bShowYPlane = false;
			bShowZPlane = true;
		}
		
		// Inicializar os eixos
		m_axes.init();
	}
}
