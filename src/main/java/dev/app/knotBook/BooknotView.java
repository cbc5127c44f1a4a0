package dev.app.knotBook;

import java.awt.Color;

import jv.geom.PgElementSet;
import jv.geom.PgPolygonSet;
import jv.number.PdColor;
import jv.object.PsDebug;
import jv.project.PvDisplayIf;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/**
 * 
 * @see PgKnotArc
 * 
 * A graphic class to represent a knot on three dimensional pages or flat.
 * 
 * view       : inventor method :<br> 
 *   - 2D     : Plots the knot on a flat page<br>
 *   - 3D     : Plots the knot on every page according to the keep chirality method<br>
 *
 */
public class BooknotView {
	private BooknotProject m_project;
	private PgKnotBook             m_kb;
	public final int    i2D     =0;
	public final int    i3D     =1;
	
	private PgElementSet           pages 	 		= new PgElementSet(); 
    private PgPolygonSet           knot  	 		= new PgPolygonSet();
    
    private  int             iNumPages      	= 0;
    private  double          dThickness     	= 0.1;
    private  boolean         isNotTubed 		= true;
    
    private int              m_ipageUp=0;
    private int              m_ipageDown=2;
    
    private int        dimCircl=19;//number of segments of each arc
    
    private double[]  dPageAngle;
    private double[]  dPageCos;
    private double[]  dPageSin;
    private double[]  dCircleCos;
    private double[]  dCircleSin;
	
	/** 
	 * Sets the discretization of the arcs
	 * 
	 * @param CPoly number of points on each arc
	 */
	public void setArcDisc(int CPoly) {dimCircl=CPoly-1;}
	
	/**
	 * Sets thickness of the arc
	 * @param d new thickness
	 */
	public void setDThickness(double d) {
		dThickness=d;
	}
	
	/**
	 * 
	 * Constructs the.
	 *
	 * @param project the project
	 */
	public BooknotView(BooknotProject project) {
    	super();
    	m_project=project;
    	pages.setName("Book");
        knot.setName("Knot");
        m_project.addGeometry(pages);
        m_project.addGeometry(knot);
    }
    
    /**
	 * @see BooknotProject
	 * 
	 *  Sets the camera mode to 
	 * 0 orthogonal parallel view 
	 * 1 one mode drag by mouse rotates the knot.
	 * other values are ignored
	 *  
	 * @param mode - the mode you want to set
	 */
	public void  setCameraMode(int mode) {
		PvDisplayIf pv=m_project.getDisplay();
		if(pv!=null)
		switch(mode){
		case 0: //select orthogonal parallel view
			pv.selectCamera(1);
			pv.setMajorMode(6);
			break;
		case 1: //select rotation mode - 
			pv.selectCamera(0);
			pv.setMajorMode(0);
			break;
		default:
		}
		
	}
    
    /**
	 * @see BooknotProject
	 * 
	 * 
    * Get the maximum and minimum coordinate of the knot m_kb
    * @return double[] {min,max}
    *
    */
   protected double[] getMaxMinCoord(){
   	// Only the x entry is compared, since all knot vertices lie on the x axis; an empty knot gives
   	// {0,0}.
   	PdVector[] vrtx = m_kb.getVertices();
   	double[] p = new double[2];
	   int lng=m_kb.getNumVertices();
	   if(lng==0) return p;
	   p[0]=vrtx[0].getEntry(0);p[1]=vrtx[0].getEntry(0);
	   for(int i=1;i<lng;i++){
		    p[0]=(p[0]>vrtx[i].getEntry(0))?vrtx[i].getEntry(0):p[0];
		    p[1]=(p[1]<vrtx[i].getEntry(0))?vrtx[i].getEntry(0):p[1];
	   }
	   return p;
   }
   
	 /**
     * 
     * @see BooknotProject
     * 
     * Get the number of pages on which to represent the knot
     * @return number of pages as int
     */
    public int getNumPages(){
    	return iNumPages;
    }
    
    /**
	 * @see BooknotProject
     * 
     * Set the up page
     */
    public void setUpPage(int up){
    	 m_ipageUp=up;
    }

    /**
	 * @see BooknotProject
	 * 
	 * Get the up page
     * @return the up page
     */
    public int getUpPage(){
    	return  m_ipageUp;
    }
    
    /**
     * 
     * Reads the number of pages and prepares the page angles
     * and the sine and cosine tables of the arcs
     */
    private void preparingView(){
    	iNumPages = m_kb.getNumPages();
    	 dPageAngle = new double[iNumPages];
         dPageCos   = new double[iNumPages];
         dPageSin   = new double[iNumPages];
         dCircleCos   = new double[dimCircl + 1];
         dCircleSin   = new double[dimCircl + 1];
         for (int i = 0; i < iNumPages; i++) {
             // Pages are spread evenly around the x axis; with 4 pages the angles are 0, 90, 180
             // and 270 degrees.
             dPageAngle[i] = (2 * Math.PI * i) / iNumPages;
             dPageCos[i] = Math.cos(dPageAngle[i]);
             dPageSin[i] = Math.sin(dPageAngle[i]);
         }
         for (int i = 0; i <= dimCircl; i++) {
        	 // The table samples a half circle from 0 to PI in dimCircl steps, so dimCircl must be
        	 // at least 1 (setArcDisc with at least 2 points).
        	 dCircleCos[i] = Math.cos((Math.PI*i) / dimCircl);
             dCircleSin[i] = Math.sin((Math.PI*i) / dimCircl);
         }
    }
    
    /**
     * @see BooknotProject
     * 
     * Set the down page 
     */
    public void setDownPage(int down){
    	m_ipageDown=down;
    }
    
    /**
     * @see BooknotProject
     * 
     * Get the down page
     * @return down
     */
    public int getDownPage(){
    	return m_ipageDown;
    }
    
    /**
     * Fit to the entire screen
     */   
    private void fitDisplay() {
		PvDisplayIf dis=m_project.getDisplay();
		if(dis!=null) dis.fit();
	}
	
    /**
     * Computes the knot for the 3D view
     *
     */
	public void compute3DView(PgKnotBook kb){
		 if(kb==null){
	        	PsDebug.warning("in BooknotView.compute3DView(PgKnotBook kb)  kb = null");
	        	return;
	        }
	        m_kb=kb;
	        //computing the extent in order to have the entire knot fitted in the view
	        int nVert;
	        iNumPages = m_kb.getNumPages();
	        preparingView();
	        double[] p=getMaxMinCoord();
	        // A margin of 1 on both sides; for x from 0 to 4 the pages span -1 to 5 and are 3
	        // wide.
	        double 	 mnX=p[0]-1;
	        double   mxX=p[1]+1;
	        double dPageDiv2 = 0.5 * Math.abs(mxX - mnX);
	        double 	 dOffsetX = 0.0;
	        
	        // Create new pages ==============================================================	     
	     		        
	        pages.setNumElements(iNumPages);
	        // Two corner vertices per page, followed by the two spine ends at indices 2n and 2n+1
	        // that all pages share.
	        nVert = 2 * iNumPages;
	        pages.setNumVertices(nVert+2);
	        pages.setVertex(iNumPages*2, mnX+dOffsetX, 0, 0);
	        pages.setVertex(iNumPages*2+1, mxX+dOffsetX, 0, 0);
	           
	        for (int i = 0; i < iNumPages; i++) {
	        	double y   = dPageDiv2 * Math.cos(dPageAngle[i]);
	            double z   = dPageDiv2 * Math.sin(dPageAngle[i]);
	            pages.setVertex(i * 2,     mnX+dOffsetX, y, z);
	            pages.setVertex(i * 2 + 1, mxX+dOffsetX, y, z);
	        	// Each page is a quad from the spine start through its two outer corners to the
	        	// spine end.
	        	PiVector el =new PiVector(iNumPages * 2, i * 2, i * 2 + 1, iNumPages * 2 + 1);
	            pages.setElement(i, el);
	        }
	        pages.makeVertexNormals();
			pages.makeNeighbour();
			pages.showElements(false);
	        
	        // Create new arcs
	        PgKnotArc[] arcs = m_kb.getArcs();
	        int numArcs	=  m_kb.getNumArcs();	
	        int[] components		=  m_kb.getComponents();
	        
	        int numComponents = m_kb.getNumComponents();
			Color[] colors = new Color[numComponents];
			for (int comp = 0; comp < numComponents; comp++) {
				// Hues are spread by component with integer division; 3 components give hues 0, 85
				// and 170.
				colors[comp] = PdColor.hsv2rgb((comp * 255)/ numComponents, 255, 255);
			}
			    
			knot.setNumVertices(numArcs * dimCircl);
			knot.setNumPolygons(numArcs);
			for (int i = 0; i < numArcs; i++) {
				PgKnotArc arc = arcs[i];
				set3DArc(arc, colors[components[i]]);
			}
			knot.setGlobalPolygonSize(dThickness*10.0);
			knot.useGlobalPolygonSize(false);
			knot.showPolygonColors(true);
			knot.showVertices(false);
			knot.showPolygonEndArrow(true);
			
		
	        knot.update(knot);
	        pages.update(pages);
	        // Fitting comes after the updates so the view covers the new geometry.
	        fitDisplay();
	}
	
	/**
     * Computes the knot for the 2D view
     *
     */
	public void compute2DView(PgKnotBook kb){
		 if(kb==null){
	        	PsDebug.warning("in BooknotView.compute2DView(PgKnotBook kb)  kb = null");
	        	return;
	        }
	        m_kb=kb;
	        iNumPages = m_kb.getNumPages();
	        //three vertices on each side of the two flat pages
	        pages.setNumVertices(6);
	        pages.setNumElements(2);
	        preparingView();
	        //--------------------
	        double[] p=getMaxMinCoord();
	        double 	 mnX=p[0]-1;
	        double   mxX=p[1]+1;
	        double dPageDiv2 = 0.5 * Math.abs(mxX - mnX);
	        //---------------------------------
	        pages.setVertex(0, mnX, 0, 0);
	        pages.setVertex(1, mxX, 0, 0);
	        pages.setVertex(2, mnX, dPageDiv2, 0);
	        pages.setVertex(3, mxX, dPageDiv2, 0);
	        pages.setVertex(4, mnX, -dPageDiv2, 0);
	        pages.setVertex(5, mxX, -dPageDiv2, 0);
	        PiVector el =new PiVector(0,2,3,1);
	        PiVector el1 =new PiVector(0,4,5,1);
	        pages.setElement(0, el);
	        // When the up and down pages are the same, no face is set for the lower half plane.
	        if(m_ipageUp!=m_ipageDown) pages.setElement(1, el1);
	        pages.makeVertexNormals();
			pages.makeNeighbour();
			pages.showElements(false);
			
			// Create new arcs
			PgKnotArc[] arcs = m_kb.getArcs();
	        int numArcs	=  m_kb.getNumArcs();	 
			
	        // This count must use the same page test as the drawing loop below, or the sizes set
	        // here will not match the polygons filled.
	        int c=0;
	        for(int l=0;l<numArcs;l++){
	   	        if(arcs[l].getPage()==m_ipageUp || arcs[l].getPage()==m_ipageDown)	c++; 
	        }
		    knot.setNumVertices(c*(dimCircl+1));	
		    knot.setNumPolygons(c);
			
			
			int[] components		=  m_kb.getComponents();
	        int numComponents = m_kb.getNumComponents();
			Color[] colors = new Color[numComponents];
			for (int comp = 0; comp < numComponents; comp++) {
				colors[comp] = PdColor.hsv2rgb((comp * 255)/ numComponents, 255, 255);
			}
			    
			c=0;
			for (int i = 0; i < numArcs; i++) {
				PgKnotArc arc = arcs[i];
				
				// only the arcs on the up and down pages are drawn
				if(arc.getPage()==m_ipageUp || arc.getPage()==m_ipageDown)	{set2DArc(arc, colors[components[i]],c);
				c++;}
			}	
			
			knot.setGlobalPolygonSize(dThickness*10.0);
			knot.showVertices(false);
			knot.useGlobalPolygonSize(false);
			knot.showPolygonColors(true);
			knot.showPolygonEndArrow(true);
	    
	        knot.update(knot);
	        pages.update(pages);
	        fitDisplay();
	}
	
	/**
     * Sets the 2D arc on the pages chosen by the user
     *
     */
   protected void set2DArc(PgKnotArc arc, Color color, int c){
	   // Each 2D arc has its own dimCircl+1 vertices, so arc c starts at (dimCircl+1)*c.
	   int c1=(dimCircl+1)*c;
 	  //Vertices are on x axis at start and finish of each arc
	   double dba=(m_kb.getVertices()[arc.getBase()]).getEntry(0);
	   double dea=(m_kb.getVertices()[arc.getEnd()]).getEntry(0);
        
        // Half circle with centre d2 and radius |ddis|; for dba=1, dea=5 the centre is 3, s=0
        // gives x=1, the last step gives x=5, and the top reaches y=2 on the up page or y=-2 on
        // the down page.
        double ddis=(dea-dba)/2.0;
        int di=(arc.getPage()==m_ipageUp)?1:-1;
		double d1s=Math.abs(ddis)*(di);
		double d2=dba+ddis;
	   for (int s = 0; s <= dimCircl; s++){
		   knot.setVertex(c1+s,
		   		   d2-dCircleCos[s]*ddis,
				   dCircleSin[s] * d1s,
				   0);
	   }
	   int[] dati=new int[dimCircl+1];
	   for (int i = 0; i <=dimCircl; i++) {
	   	 dati[i] = c1+i; 
	   }
	   PiVector polygon=new PiVector(dati);

	   knot.setPolygon(c, polygon);
	   knot.setPolygonColor(c, color);
      
	}
	
	
	/**
     * Sets the 3D arc on its own page
     *
     */
   protected void set3DArc(PgKnotArc arc, Color color){
       int page = arc.getPage();
        int base = arc.getBase();
        
        // Each arc owns the dimCircl vertices starting at dimCircl times its base vertex, which is
        // why the knot holds numArcs * dimCircl vertices in compute3DView.
        int start = dimCircl * base;
        int end = dimCircl * arc.getEnd();
        
        //-------------------------------------------------------
 	  //Vertices are on x axis at start and finish of each arc
	   double dba=(m_kb.getVertices()[arc.getBase()]).getEntry(0);
	   double dea=(m_kb.getVertices()[arc.getEnd()]).getEntry(0);
        
        double ddis=(dea-dba)/2.0;
        double dabs=Math.abs(ddis);
		double d2=dba+ddis;
		knot.setVertex(start, dba, 0, 0);
	   // The shared end points stay on the x axis; the inner points are the 2D half circle rotated
	   // about the x axis by the page angle, with radius |ddis|.
	   for (int s = 1; s < dimCircl; s++){
		   knot.setVertex(start + s,
		   		   d2-dCircleCos[s]*ddis,
				   				dCircleSin[s] *dPageCos[page]*dabs,
								dCircleSin[s] *dPageSin[page]*dabs);
	   }
	   
       // the last point is the first vertex of the arc starting at the end vertex
       int[] dati=new int[dimCircl+1];
       for (int i = 0; i <dimCircl; i++) {
        	dati[i] = start + i; 
       }
       // Closing the polygon on the end arc's start vertex joins consecutive arcs without
       // repeating a point.
       dati[dimCircl] = end;
       PiVector polygon=new PiVector(dati);

	   // The polygon is stored under the base vertex index, not the position in the arc array.
	   knot.setPolygon(base, polygon);
	   knot.setPolygonColor(base, color);
	}
}
