package dev.app.knotBook;

import java.awt.Color;

import jv.number.PdColor;
import jv.object.PsDebug;
import jv.project.PgGeometry;
import jv.project.PvGeometryIf;
import jv.vecmath.PdVector;
import jv.vecmath.PuData;

/**
 * Knot book geometry made of vertices, arcs and pages.
 */

public class PgKnotBook extends PgGeometry {
    
	
	// TRUE, FALSE and UNKNOWN are three legal values of any switch variable
	// with the following meaning: TRUE = turn on; FALSE = turn off;
	// UNKNOWN = leave setting unchanged. 
	/** Int constant for TRUE. */
	public static final int TRUE 		=  1;
	/** Int constant for FALSE. */
	public static final int FALSE 		=  0;
	/** Int constant for UNKNOWN. */
	public static final int UNKNOWN 	= -1;

	/** Boolean constants. */
	public static final boolean BOOLEAN[] = {false, true};

	protected int m_numVertices = 0;
	protected int m_numComponents = 0;

	/** Vector of all Vertices. */
	protected PdVector[]	m_vertex;

	protected Color[] m_vertexColor;

	/** Global Display Switches. */
	protected int m_bShowVertices = UNKNOWN;

	/** Global Settings. */
	protected double m_globalVertexSize;

	protected Color  m_globalVertexColor;

	protected Color  m_globalVertexTagColor;

	/** Global Display Switches. */
	protected int  m_bShowIndices   = UNKNOWN;

	protected int m_numArcs;
	protected PgKnotArc[] m_arc;
	protected int[] m_components;


	protected Color[] m_arcColor;

	protected Color  m_globalArcColor;
	
	// Pages
	
	protected int m_numPages;
	protected double[] m_pageAngle;


	protected Color[] m_pageColor;

	protected Color  m_globalPageColor;
    
    
    /**
     * Set arc color.
     */
    public void setGlobalArcColor(Color color) {
	m_globalArcColor = color;
    }

    /**
     * m_pageAngle exists only after setNumPages with a nonzero count.
     */
    public double getPageAngle(int page){
    	return m_pageAngle[page];
    }


    public void setPageAngle(int page, double angle){
    	m_pageAngle[page] = angle;
    }


    /**
     * Set Page color.
     */
    public void setGlobalPageColor(Color color) {
	m_globalPageColor = color;
    }

    /**
     * Get Page color.
     */
    public Color getGlobalPageColor() {
	return m_globalPageColor;
    }

    /**
     * Get KnotArc with index i.
     */

    public PgKnotArc getArc(int i) {
	return m_arc[i];
    }

    /**
     * Set KnotArc with index specified.
     * Base, end and page are copied.
     */
    public void setArc(int i, PgKnotArc arc) {
	// Arc i must already exist, so i must be below getNumArcs().
	m_arc[i].copy(arc );
}


    /**
     * Get the array of all vertices.
     */
    public PdVector[] getVertices() {
	return m_vertex;
    }


    /**
     * Sets the vertices coordinates.
     * @param  vertex  the vertices coordinates array.
     * @see      #getVertices
     */
    public void setVertices( PdVector[] vertex) {
	// A null, empty or shorter array is rejected, and entries beyond m_numVertices are ignored.
	// m_vertex must already hold m_numVertices vectors.
	if( vertex==null || vertex.length==0 || vertex.length<m_numVertices) {
	    PsDebug.warning("PgKnotBook.setVertices(): void length of argument vertex array");
	    return;
	}			
	
	int dim = vertex[0].getSize();
	for( int i=0; i<m_numVertices; i++) {
	    int n = vertex[i].getSize();
	    // Each stored vector takes the incoming size before the copy.
	    m_vertex[i].setSize(n);
	    // dim becomes -1 once sizes differ; for example, sizes 3, 3, 2 give -1.
	    if( dim!=-1 && n!=dim)
		dim = -1;
	}
	super.m_dim = dim;
	PdVector.copy( m_vertex, 0, vertex, 0, m_numVertices);
    }

    /**
     * Get Number of Pages.
     */
    public int getNumPages() {
	return m_numPages;
    }



    /**
     * Set Number of Pages.
     */
    public void setNumPages(int numPages) {
	// Page angles are always resized, but page colours only when already allocated.
	if( m_numPages==numPages)
	    return;			// no op
	m_numPages = numPages;

	m_pageAngle = PuData.realloc( m_pageAngle, m_numPages);
	if( m_pageColor!=null)
	    m_pageColor = PdColor.realloc( m_pageColor, m_numPages);


    }

    /**
     * Returns flag if vertices are shown.
     */
    public int isShowingVertices() {
    	return m_bShowVertices;
    }

    /**
     * Show vertices by setting the given flag.
     * Flag must be TRUE, FALSE or UNKNOWN.
     * @see #isShowingVertices
     */
    public void showVertices(int flag) {
    	this.m_bShowVertices = flag;
    }

    /**
     * Get arc color with index specified.
     */
    public Color getArcColor(int i) {
	return m_arcColor[i];
    }

    /**
     * Set arc color with index specified.
     */
    public void setArcColor(int i, Color col) {
	if(m_arcColor==null)
	    assureArcColors();
	m_arcColor[i] = col;
    }

    public Color getPageColor(int i) {
	return m_pageColor[i];
    }

    /**
     * Set page color with index specified.
     */
    public void setPageColor(int i, Color col) {
	if(m_pageColor==null)
	    assurePageColors();
	m_pageColor[i] = col;
    }

    /**
     * Get vertex color.
     */
    public Color getGlobalVertexColor() {
	return m_globalVertexColor;
    }

    /**
     * Set vertex color.
     */
    public void setGlobalVertexColor(Color color) {
	m_globalVertexColor = color;
    }


    /**
     * Labels are recomputed on every call, and the field itself is returned.
     */
    public int[] getComponents(){
		setComponents();
		return m_components;
	}


    /**
     * Labels arcs by closed cycle. The successor of an arc is the first arc whose base equals its
     * end. When a cycle closes, labelling resumes at the first unlabelled arc, and m_numComponents
     * counts the cycles. At least one arc must exist.
     */
    private void setComponents(){
    	
		m_components = new int[ m_arc.length];
    	int currentComponent = 0;
    	int currentArc = 0;

    	int findArc = 0;
    	boolean running = true;
    	int i;
    	
    	//초기화
    	for( i=0; i<m_components.length; i++)
    		m_components[i] = -1;

    	while( running){
    		m_components[currentArc] = currentComponent;
    		// Nachfolger suchen: Arc, dessen Anfang das Ende des aktuellen ist
    		for( i=0; i<m_arc.length; i++)
    			if( m_arc[i].getBase() == m_arc[currentArc].getEnd())
    				break;
    		// With no successor, every arc gets label 0 and m_numComponents keeps its previous
    		// value.
    		if( i==m_components.length){
    			// Alle auf 0 setzen um Fehler zu erkennen
        		for( i=0; i<m_components.length; i++)
        			m_components[i] = 0;
        		return;
    		}
    	
    		// prüfen ob alles schon markiert
    		currentArc = i;
    		// Reaching an already labelled arc closes the current cycle.
    		if( m_components[currentArc]>=0){
    			for( i= findArc; i<m_components.length; i++)
    				if( m_components[i] < 0)
    					break;

    			currentArc = i;
				findArc = currentArc;
    			// Stops once no unlabelled arc remains.
    			running = (currentArc != m_components.length);
    			currentComponent++;
    		}
    	}
    	m_numComponents = currentComponent;
    }

    /**
     * Ensure existing array of KnotArc colors.
     * Enlarge array if necessary, keep previous entries untouched.
     * Color array can be used to assign an individual color to every arc. 
     * If colors are not used (array empty) then global color are used.
     */
    public void assureArcColors() {
	// Also shrinks the array when the count dropped.
	if( m_arcColor==null || m_arcColor.length!=m_numArcs)
	    m_arcColor = PdColor.realloc( m_arcColor, m_numArcs);
    }

    /**
     * Get whole array of arc colors.
     */
    public Color[] getArcColors() {
	return m_arcColor;
    }

    /**
     * Get whole array of page colors.
     */
    public Color[] getPageColors() {
	return m_pageColor;
    }

    /**
     * Set arc colors.
     */
    public void setArcColors(Color[] colors) {

        // Only the first m_numArcs colours are copied.
        if( colors==null || colors.length<m_numArcs) {
            PsDebug.warning("PgKnotBook.setArcColors(): void length of argument array");
	    return;
	}
	assureArcColors();
	PdColor.copy( m_arcColor, 0, colors, 0, m_numArcs);
    }

    public void setPageColors(Color[] colors) {
        if( colors==null || colors.length<m_numPages) {
            PsDebug.warning("PgKnotBook.setPageColors(): void length of argument array");
	    return;
	}
	assurePageColors();
	PdColor.copy( m_pageColor, 0, colors, 0, m_numPages);
    }

    
    /**
     * Ensure existing array of page colors.
     * Enlarge array if necessary, keep previous entries untouched.
     * Color array can be used to assign an individual color to every page. 
     * If colors are not used (array empty) then global color are used.
     */

    public void assurePageColors() {
	if( m_pageColor==null || m_pageColor.length!=m_numPages)
	    m_pageColor = PdColor.realloc( m_pageColor, m_numPages);
    }
	
	
    public int getNumVertices() {
	return m_numVertices;
    }
    
    public void setNumVertices(int numVertices, int dim) {
	if( m_numVertices==numVertices)
	    return;			// no op
	// The geometry takes dimension dim, new vectors are allocated with it, and the count is updated
	// only after the arrays.
	super.m_dim = dim;
	m_vertex = PdVector.realloc(m_vertex, numVertices, dim);
	if( m_vertexColor!=null) {
		m_vertexColor = PdColor.realloc( m_vertexColor, numVertices);
    }
    	m_numVertices = numVertices;
    }

    /**
     * Constructs a new empty KnotBook which is made of vertices (m_vertex).
     */
    public PgKnotBook() {
	// init() then resets counts to zero and arrays to null.
	super( 1);
	init();
    }

    /**
     * Paint the Knot Book Object.
     * Takes the current rendering state (display mode)	of the the given PvGeometryIf object
     * and paints the object accordingly.
     */
    public void paint( PvGeometryIf reni) {
	super.paint( reni);
	reni.setState( 70,		false);
	reni.setState( 69,		false);
	
	// The renderer gets fixed size 2 and red here, not the stored global vertex settings.
	reni.setGlobalVertexSize( 2);
	reni.setGlobalVertexColor( Color.red);
	reni.setNumVertices( m_numVertices);
	reni.setVertices( m_vertex);
	// State 90 is set true only when no per-vertex colours exist.
	if( m_vertexColor==null)							// Check if color available
	    reni.setState( 90, true); 
	else
		reni.setState( 90, false); 
	reni.setVertexColors( m_vertexColor);				// Always set color array
	reni.setState( 60,	false);
    }
    
    public Color getVertexColor(int i) {
	// An out-of-range index, or no per-vertex colours, gives null instead of an exception.
	if(i<0 || i>= m_numVertices || m_vertexColor==null)		
	    return null;
	    return  m_vertexColor[i];
    }
    
    public boolean setVertex(int i, PdVector vertex) {
		if(i<0 || i> m_numVertices-1) {
	    	PsDebug.warning("PgKnotBook.setVertex(): index="+i+" out of range");
	    	return false;
		}
		if( vertex==null) {
	    	PsDebug.warning("PgKnotBook.setVertex(): missing argument");
	    	return false;
		}
		m_vertex[i].copy( vertex);
		return true;
    }
    /**
     * Set vertex color with index specified.
     */
    public void setVertexColor(int i, Color col) {
	// i must be below getNumVertices(), since reallocation sizes the array only to m_numVertices.
	if(i<0 || col==null) {
	    PsDebug.warning("PgKnotBook.setVertexColor(): index out of range, corrupt argument");
	    return;
	}
	if(m_vertexColor==null || i>=m_vertexColor.length) {
	    assureVertexColors();
	}
	m_vertexColor[i] = col;
    }

    /**
     * Get vertex size.
     */
    public double getGlobalVertexSize() {
	return m_globalVertexSize;
    }

    /**
     * Set vertex size.
     */
    public void setGlobalVertexSize(double size) {
	m_globalVertexSize = size;
    }

    /**
     * Get number of arcs.
     */
    public int getNumArcs() {
	return m_numArcs;
    }

    /**
     * Set number of arcs.
     * Existing arcs are kept, new arcs are created empty.
     */
    public void setNumArcs(int numArcs) {
	if( m_numArcs==numArcs)
	    return;			// no op
	int oldNumArcs = m_numArcs;
	m_numArcs = numArcs;
	// The first min(old, new) arcs are kept by reference, and added arcs start with base, end and
	// page 0. For example, going from 3 to 5 arcs keeps three and adds two.
	PgKnotArc[] oldArcs = m_arc;
	int n = Math.min( oldNumArcs, m_numArcs);
	m_arc = new PgKnotArc[m_numArcs];
	for( int i=0; i<n; i++)
	    m_arc[i] = oldArcs[i];
	for( int j=n; j<numArcs; j++)
			m_arc[j] = new  PgKnotArc();
	if( m_arcColor!=null)
	    m_arcColor = PdColor.realloc( m_arcColor, m_numArcs);
    }

    /**
     * Get number of components.
     */
    public int getNumComponents() {
	// Components are recomputed on every call.
	setComponents();
	return m_numComponents;
    }

    /**
     * Returns flag if indices are shown.
     */
    public int isShowingIndices() {
    	return m_bShowIndices;
    }

    /**
     * Show indices by setting the given flag.
     * Flag must be TRUE, FALSE or UNKNOWN.
     * @see #isShowingIndices
     */
    public void showIndices(int flag) {
    	this.m_bShowIndices = flag;
    }

    /**
     * Ensure existing array of vertex colors.
     * Enlarge array if necessary, keep previous entries untouched.
     * Color array can be used to assign an individual color to every vertex. 
     * If colors are not used (array empty) then global color are used.
     */
    public void assureVertexColors() {
		if( m_vertexColor==null || m_vertexColor.length!=m_numVertices)
	    	m_vertexColor = PdColor.realloc( m_vertexColor, m_numVertices);
    }

    /**
     * Initialize vertices and display attributes.
     */
    public void init() {
		// Afterwards every count is zero, so the first setNum call with a nonzero count allocates.
		// setNumPages(0) leaves m_pageAngle null.
		super.init();		
		m_numComponents = 0;	
		m_numVertices = 0;	
		m_vertex = null;
		m_vertexColor = null;
	
		m_bShowVertices   = UNKNOWN;
	
		m_globalVertexSize= 0;
		m_globalVertexColor	= null;
		m_globalVertexTagColor = null;
	
		m_bShowIndices    = UNKNOWN;
	
		m_numArcs = 0;
		m_arc = null;
		m_components = null;
	
		m_arcColor        = null;	
		m_globalArcColor = null;
	
		m_numPages = 0;
		m_pageAngle        = null;
		m_pageColor        = null;	
		m_globalPageColor = null;
    }

    /**
     * Get vertex colors.
     */
    public Color[] getVertexColors() {
	return m_vertexColor;
    }


    /**
     * Set vertex colors.
     */
    public void setVertexColors(Color[] colors) {

        if( colors==null || colors.length<m_numVertices) {
            PsDebug.warning("PgKnotBook.setVertexColors(): void length of argument array");
	    return;
	}
	assureVertexColors();
	PdColor.copy( m_vertexColor, 0, colors, 0, m_numVertices);
    }

    /**
     * Get vertex tag color.
     */
    public Color getGlobalVertexTagColor() {
    	return m_globalVertexTagColor;
    }

    /**
     * Set vertex tag color.
     */
    public void setGlobalVertexTagColor(Color color) {
		m_globalVertexTagColor = color;
    }

    /**
     * Get whole array of arcs.
     */
    public PgKnotArc[] getArcs() {
	return m_arc;
    }

    /**
     * Set whole array of arcs.
     * @param  	arcs 	whole array of arcs.
     */
    public void setArcs(PgKnotArc[] arcs) {
	// Values are copied into arcs owned by this book. arcs must not be null.
	setNumArcs(arcs.length);
	for( int i=0; i<arcs.length; i++)
	    m_arc[i].copy( arcs[i]);
    }

    /**
     * Get arcs color.
     */
    public Color getGlobalArcColor() {
	return m_globalArcColor;
    }

}
