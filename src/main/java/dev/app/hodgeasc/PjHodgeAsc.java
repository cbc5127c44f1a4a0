package dev.app.hodgeasc;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.MemoryImageSource;
import java.util.Date;

import jv.geom.PgElementSet;
import jv.geom.PgTexture;
import jv.geom.PgVectorField;
import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.project.PjProject;
import jv.project.PvDisplayIf;
import jv.project.PvViewerIf;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

import jvx.numeric.PnElementRK;
import jvx.numeric.PnEnergyMinimizer;
import jvx.numeric.PnHodgeU;
import jvx.numeric.PnHodgeW;
import jvx.numeric.PnLIC;
import jvx.surface.PgGraph;

/**
 * Loads a triangulated planar domain with a vector field, splits the field into grad u,
 * co-gradient w and harmonic remainder v via two energy minimizers, and can render an LIC texture
 * in a background thread.
 */
public class PjHodgeAsc extends PjProject implements Runnable {

	/**
	 * default values for parameters.
	 */
	protected static final String DEFAULT_VECTORFIELD = "vgp/vector/hodgeasc/flow1.asc";
	protected static final String DEFAULT_GEOMETRY  = "vgp/vector/hodgeasc/all.dat";

	/**
	 * Dimension of the domain.
	 */
	protected static final int m_dimOfDomain = 2;

	/**
	 * Geometric Domain in which the problem is defined.
	 */
	protected PgElementSet m_domain;

	/**
	 * Textured Domain in which the gradient is displayed.
	 */
	protected PgElementSet m_texDomain[];

	/**
	 * Vector Field for the flow.
	 */
	protected PgVectorField m_vf = new PgVectorField(m_dimOfDomain);

	/**
	 * Function u minimizing the Dirichlet energy.
	 */
	protected PnEnergyMinimizer m_diriU;
	protected PgElementSet		m_u;
	protected PgGraph			m_uGraph;
	protected PgVectorField		m_gradU;

	/**
	 * Pair of Functions w,j(w) minimizing the Dirichlet energy.
	 */
	protected PnEnergyMinimizer m_diriW;
	protected PgElementSet		m_w;
	protected PgGraph			m_wGraph;
	protected PgVectorField		m_coGradW;

	/**
	 * Harmonic Vector Field v.
	 */
	protected PgVectorField		m_v;


	/**
	 * Thread computing the LIC image.
	 */
	protected Thread 	m_LIC;
	/**
	 * Create project frame and thread.
	 */
	public PjHodgeAsc()	{
		super("Potential");

		// Vector field
		m_vf.setBasedOn(PgVectorField.ELEMENT_BASED);
		m_vf.setName("Vector Field");
		m_vf.setParent(this);

		// Domain.
		m_domain = new PgElementSet(m_dimOfDomain);
		m_domain.setName("Triangulation with Vectorfield");
		m_domain.setParent(this);

		// Textured domains
		m_texDomain = new PgElementSet[3];
		for (int i=0; i<3; i++) {
			m_texDomain[i] = new PgElementSet(m_dimOfDomain);
			m_texDomain[i].setName("Domain No "+i);
			m_texDomain[i].showElements(false);
			m_texDomain[i].showEdges(false);
		}


		// The functional u minimizing the Dirichlet energy.
		m_u = new PgElementSet(1);
		m_u.setName("u");
		m_uGraph = new PgGraph(3);
		m_uGraph.setName("Graph of u");
		m_diriU = new PnEnergyMinimizer();
		m_diriU.setName("u Minimizer");
		m_diriU.setParent(this);
		PnHodgeU energyU = new PnHodgeU();
		energyU.setVectorField(m_vf);
		m_diriU.setEnergy(energyU);
		m_diriU.enableUpdateDomain(false);
		m_gradU = new PgVectorField(m_dimOfDomain);
		m_gradU.setBasedOn(PgVectorField.ELEMENT_BASED);
		m_gradU.setName("Gradient u");

		// The functional w minimizing the Dirichlet energy.
		m_w = new PgElementSet(1);
		m_w.setName("w");
		m_wGraph = new PgGraph(3);
		m_wGraph.setName("Graph of w");
		m_diriW = new PnEnergyMinimizer();
		m_diriW.setName("w Minimizer");
		m_diriW.setParent(this);
		PnHodgeW energyW = new PnHodgeW();
		energyW.setVectorField(m_vf);
		m_diriW.setEnergy(energyW);
		m_diriW.enableUpdateDomain(false);
		m_coGradW = new PgVectorField(m_dimOfDomain);
		m_coGradW.setBasedOn(PgVectorField.ELEMENT_BASED);
		m_coGradW.setName("Gradient w");

		// Harmonic vector field v.
		m_v = new PgVectorField(m_dimOfDomain);
		m_v.setBasedOn(PgVectorField.ELEMENT_BASED);
		m_v.setName("Harmonic v");

		if (getClass().equals(PjHodgeAsc.class)) {
			init();
		}
	}

	/**
	 * Compute LIC (line integral convolution) of the vector field.
	 * Creates new thread for computation.
	 */
	public void computeLIC() {
		// Starts a new LIC thread only when none is running, so repeated clicks do not run two
		// computations on the same texture.
		if (m_LIC == null || !m_LIC.isAlive()) {
			m_LIC = new Thread(this);
			m_LIC.start();
		}
	}

	/**
	 * Compute gradient Fi.
	 */
	public void computeGradient() {
		// get piecewise constant gradients Fi[i]
		PdVector[][] gradFi = ((PnHodgeU)m_diriU.getEnergy()).getGradFi();
		// Gradients are null until the u minimizer has set them up, so nothing is computed before
		// that.
		if (gradFi == null) return;
		int numElements = m_domain.getNumElements();
		PiVector elems[] = m_domain.getElements();
		PdVector vert[] = m_u.getVertices();
		m_gradU.setNumVectors(numElements);
		PdVector grad[] = m_gradU.getVectors();
		// Per element i, grad u = sum over its three corners j of u(corner) times the constant
		// gradient of the hat function of j; for a linear u this is the exact gradient on the
		// triangle.
		for (int i=0; i < numElements; i++) {
			grad[i].setConstant(0.0);
			for (int j=0; j<3; j++) {
				int num = elems[i].m_data[j];
				for (int m=0; m<2; m++)
					grad[i].m_data[m] += vert[num].m_data[0]*gradFi[i][j].m_data[m];
			}
		}
	}

	/**
	 * Compute j-gradient Fi.
	 */
	public void computeJGradient() {
		// get piecewise constant gradients Fi[i]
		PdVector[][] jGradFi = ((PnHodgeW)m_diriW.getEnergy()).getJGradFi();
		if (jGradFi == null) return;
		int numElements = m_domain.getNumElements();
		PiVector elems[] = m_domain.getElements();
		PdVector vert[] = m_w.getVertices();
		m_coGradW.setNumVectors(numElements);
		PdVector grad[] = m_coGradW.getVectors();
		// Same sum as computeGradient, but with the rotated (j-) gradients of the hat functions
		// applied to w.
		for (int i=0; i < numElements; i++) {
			grad[i].setConstant(0.0);
			for (int j=0; j<3; j++) {
				int num = elems[i].m_data[j];
				for (int m=0; m<2; m++)
					grad[i].m_data[m] += vert[num].m_data[0]*jGradFi[i][j].m_data[m];
			}
		}
	}

	/**
	 * Compute harmonic part v = vf - grad u - cograd w.
	 */
	public void computeHarmonic() {
		int numElements = m_domain.getNumElements();
		m_v.setNumVectors(numElements);
		PdVector harm[] = m_v.getVectors();
		// Relies on m_vf, m_gradU and m_coGradW all holding one vector per element, in the same
		// element order.
		for (int i=0; i<numElements; i++) {
			harm[i].sub(m_vf.getVector(i), m_gradU.getVector(i));
			harm[i].sub(m_coGradW.getVector(i));
		}
	}


	/**
	 * Overwrites PjProject::update() to react on changes.
	 * @param event PsUpdateIf may be null.
	 */
	public boolean update(Object event)		{

		// Check for Update Event
		if (event == null)	{
			super.update(null);
		}
		else {
			// Check which component is responsible for event.
			if (event == m_infoPanel)	{
				m_vf.update(null);
				return true;
			}
			else if (event == m_vf) {
				return true;
			}
			else if (event==m_domain) {
				// Reset texture
				m_domain.setTexture(null);
				for (int i=0; i<3; i++) {
					m_texDomain[i].setTexture(null);
					m_texDomain[i].copy(m_domain);
					m_texDomain[i].showElements(false);
					m_texDomain[i].showEdges(false);
					m_texDomain[i].update(null);
				}
				return true;
			}
			else if (event==m_diriU) {
				// Either minimizer finishing recomputes all three parts, since v depends on both
				// grad u and co-grad w.
				m_uGraph.update(m_u);
				computeGradient();
				computeJGradient();
				computeHarmonic();
				for (int i=0; i<3; i++)
					m_texDomain[i].update(null);
				return true;
			}
			else if (event==m_diriW) {
				m_wGraph.update(m_w);
				computeGradient();
				computeJGradient();
				computeHarmonic();
				for (int i=0; i<3; i++)
					m_texDomain[i].update(null);
				return true;
			}
		}
		return super.update(event);
	}


	public void load(String name, String domain) {
		PgAscLoader reader = new PgAscLoader();
		PgVectorField vfRead = reader.read(m_domain, PsConfig.getCodeBase()+name,
												 PsConfig.getCodeBase()+domain);
		// A file that cannot be read leaves the domain and the field as they were.
		if (vfRead == null)
			return;
		// Every triangle index must be valid in vfRead, meaning each vertex line must carry a
		// vector; otherwise getVector can fail.
		m_vf.setGeometry(m_domain);
		int numElements = m_domain.getNumElements();
		int dimOfVertices = m_vf.getDimOfVertices();
		PiVector elems[] = m_domain.getElements();
		// average the vertex based field to one vector per element
		for (int i=0; i<numElements; i++) {
			PdVector vec = new PdVector(dimOfVertices);
			vec.setConstant(0.);
			for (int j=0; j<3; j++)
				vec.add(vfRead.getVector(elems[i].getEntry(j)));
			vec.multScalar(1./3.);
			m_vf.setVector(i, vec);
		}
	}

	/**
	 * Starts applet and all frames.
	 */
	public void start() {
		// Show gradient field
		m_texDomain[0].addVectorField(m_gradU);
		m_gradU.setGeometry(m_texDomain[0]);

		m_texDomain[1].addVectorField(m_coGradW);
		m_coGradW.setGeometry(m_texDomain[1]);

		m_texDomain[2].addVectorField(m_v);
		m_v.setGeometry(m_texDomain[2]);

		// Hide edges and elements of the domain
		m_domain.showEdges(false);
		m_domain.showElements(false);

		// Add Domain with vector field to viewer
		m_domain.update(m_domain);
		addGeometry(m_domain);
		getDisplay().selectCamera(1);

		PvViewerIf viewer;
		PvDisplayIf display;
		viewer = getViewer();

		// Display gradient
		display = viewer.newDisplay("Grad-U");
		display.addGeometry(m_texDomain[0]);
		display.selectCamera(1);
		addDisplay(display);

		// Display j-gradient
		display = viewer.newDisplay("CoGrad-W");
		display.addGeometry(m_texDomain[1]);
		display.selectCamera(1);
		addDisplay(display);

		// Display harm(vf)
		display = viewer.newDisplay("Harmonic Part");
		display.addGeometry(m_texDomain[2]);
		display.selectCamera(1);
		addDisplay(display);

		display = viewer.newDisplay("Display u Graph");
		display.addGeometry(m_uGraph);
		display.selectCamera(0);
		addDisplay(display);

		display = viewer.newDisplay("Display w Pair");
		display.addGeometry(m_wGraph);
		display.selectCamera(0);
		addDisplay(display);

		super.start();
	}

	public void minimize() {
		// Compute Harmonic function for Dirichlet energy.
		m_diriU.minimize();
		m_diriW.minimize();
	}

	/**
	 * Runnable for thread.
	 */
	public void run() {
		PvDisplayIf display = getDisplay();

		// Update LIC Image
		PgTexture tex = null;
		PnLIC lic = null;
		long time = new Date().getTime();
		String oldLabel;
		PjHodgeAsc_IP info = (PjHodgeAsc_IP)getInfoPanel();
		oldLabel = info.m_bMakeLIC.getLabel();

		// Only j = 0 runs, so the LIC texture is made for the original field on m_domain; the
		// other branches are not reached.
		for (int j=0; j<1; j++) {
			info.m_bMakeLIC.setLabel("LIC preparing...");
			PgElementSet domain;
			if (j==0)
				domain = m_domain;
			else
				domain = m_texDomain[j-1];
			PgVectorField vFieldLic;
			if (j==0)
				vFieldLic = m_vf;
			else if (j==1)
				vFieldLic = m_gradU;
			else if (j==2)
				vFieldLic = m_coGradW;
			else
				vFieldLic = m_v;
			domain.showElements(true);
			domain.showElementTexture(true);
			PnElementRK linStruct	= new PnElementRK(domain);
			info.m_bMakeLIC.setLabel("LIC make barycentric...");
			linStruct.setVectorField(vFieldLic);
			linStruct.setFirstOrder(true);
			tex = new PgTexture();
			Component frame = PsConfig.getFrame();
			Dimension viewerSize = getDisplay().getSize();
			int size = (viewerSize.width+viewerSize.height)/2;
			// The LIC image is a fixed 1000 by 1000 pixels, independent of the display size.
			int licSize = 1000;
			int pixels[] = new int[licSize*licSize];
			info.m_bMakeLIC.setLabel("LIC init...");
			lic = new PnLIC(domain, licSize, 0., linStruct);
			lic.setConvolutionWidth(60);
			int n = domain.getNumElements();
			info.m_bMakeLIC.setLabel("LIC 0%");
			for (int i = n-1; i >=0; i--) {
				lic.makeElement(i);			
				// With n >= 10, progress updates every n/10 elements; example n = 50, i = 20 gives
				// 100 - 20 = 80 percent. Below 10 elements every step updates.
				if (n >=10 && i % (n/10) == 0) {
					int perc = 100-(int)(i/(n/10.)*10.);
					info.m_bMakeLIC.setLabel("LIC "+perc+"%");
				}
				else if (n < 10)
					info.m_bMakeLIC.setLabel("LIC "+(int)((n-i)*100./n)+"%");
			}
				
			// Texture assignment and display update are synchronized on the project so they are
			// not interleaved with other synchronized access to it.
			synchronized (this) {
				lic.getPixArray(pixels);
				Image img = frame.createImage(new MemoryImageSource(licSize,licSize,pixels,0,licSize));
				tex.setImage(img);
				domain.setTexture(tex);
				if (j == 0)
					display.update(m_domain);
				else
					domain.update(null);

				img = null;
				tex = null;
				System.gc();
			}
		}
		info.m_bMakeLIC.setLabel(oldLabel);
		long timeDiff = new Date().getTime()-time;
		PsDebug.flushMessages();
	}

	/**
	 * Loads the default data and sets up both minimizers and graphs.
	 */
	public void init() {
		super.init();
		// Loading must come first: u and w take their vertex count and elements from the loaded
		// domain before the minimizers are bound to it.
		load(DEFAULT_VECTORFIELD, DEFAULT_GEOMETRY);

		m_u.setNumVertices(m_domain.getNumVertices());
		m_u.copyElementSet(m_domain);
		m_uGraph.setSurfaces(m_domain, m_u);
		m_uGraph.update(m_u);
		m_diriU.setSurface(m_domain, m_u);

		m_w.setNumVertices(m_domain.getNumVertices());
		m_w.copyElementSet(m_domain);
		m_wGraph.setSurfaces(m_domain, m_w);
		m_wGraph.update(m_w);
		m_diriW.setSurface(m_domain, m_w);
	}
}
