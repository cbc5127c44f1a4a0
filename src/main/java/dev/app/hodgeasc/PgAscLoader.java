/*
 * Reads a two-dimensional triangle mesh with a per-vertex vector field from two text files and
 * loads it into a PgElementSet. read runs parseVertex on the vertex file and then parseCon on the
 * connectivity file. Only after both succeed does it clear the given element set and fill it with
 * vertices, triangles, neighbour lists and the vector field, which it also returns. The two
 * parsers share the loader's fields: they append PdVector and PiVector entries to the Vector
 * fields and count them, and read copies those lists into arrays. A failure to open or parse
 * either file returns null and leaves the element set untouched.
 */
package dev.app.hodgeasc;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Enumeration;
import java.util.Vector;

import jv.geom.PgElementSet;
import jv.geom.PgVectorField;
import jv.object.PsDebug;
import jv.object.PsObject;
import jv.object.PsUtil;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

public class PgAscLoader extends PsObject {

	// -----------------------------------------------------------------------------
	// Attributes

	protected int m_numVertices=0;
	protected int m_dimOfVertices=2;
	/**
	 * Dimension of the PgVectorField that read builds from the parsed vector components.
	 */
	protected int m_dimOfVectorfield=2;
	protected Vector m_vertex; 				 // beherbergt Koordinaten
	protected Vector m_vectorfield; 		 // beherbergt Vektorfeld

	/**
	 * Counts only vertex lines that carried at least one vector component, so it can be smaller
	 * than m_numVertices.
	 */
	protected int m_numVectorFields=0;
	protected PgVectorField m_vf;

	protected int m_numElements=0;
	protected int m_dimOfElements=3;
	/**
	 * Taken from the first number of the connectivity file; parseCon stops adding triangles once
	 * m_numElements reaches it.
	 */
	protected int m_maxElements;
	protected Vector m_element; 		    // beherbergt Elemente = Dreiecke
	// -----------------------------------------------------------------------------
	// Access

	/**
	 * Liefert die Anzahl der Vertices der Punktmenge
	 */
	public int getNumVertices() {
		return m_numVertices;
	}

	/**
	 * Liefert die Anzahl der Elemente der Punktmenge
	 */
	public int getNumElements() {
		return m_numElements;
	}

	// -----------------------------------------------------------------------------
	// File I/O

	protected boolean parseCon(BufferedReader in) throws IOException {
		int k;
		int[]  geomDat = new int[6];
		PsDebug.message("parseConnectivity begin");
	
		m_element=new Vector();
	
		StreamTokenizer st = new StreamTokenizer(in);
		try {
			// definiere Syntax von StreamTokenizer
			st.eolIsSignificant(true);
			st.commentChar('#');
			// By default StreamTokenizer treats '/' as a comment start; making it ordinary stops
			// it from hiding the rest of a line and sends it to the default warning case instead.
			st.ordinaryChars('/', '/');
			st.parseNumbers();
			st.nextToken(); // read Number of Elements
			m_maxElements = (int) st.nval;
			// skip the rest of the header line
			while (st.nextToken() != '\n' && st.ttype != StreamTokenizer.TT_EOF) {
			}
			curLoop: while (true) {
				switch (st.nextToken()) { // ignore all other tokens except after
											// vertices
				case StreamTokenizer.TT_NUMBER:// parse Entries
					
					k = 0;
					// Converts the 1-based index in the file to a 0-based vertex index, e.g. "5"
					// becomes 4.
					geomDat[k++] = (int) (st.nval - 1.);
					while (st.nextToken() == StreamTokenizer.TT_NUMBER)
						// Lese komplette Zeile
						{
							geomDat[k] = (int) (st.nval - 1.);
							k++;
							// Stops after six numbers so geomDat never overflows; no token past
							// the sixth number is consumed.
							if (k >= 6)
								break;
						}
					if (k == 0) {
						PsDebug.warning("No connectivityinformation in line="
								+ st.lineno());
					} else {
						// Realisiere Dreiecke als Indices
						int azeile[] = new int[3];
							
						azeile[0] = geomDat[0]; // Index 1.
												// Eckpunkt
						azeile[1] = geomDat[1]; // Index 2.
												// Eckpunkt
						azeile[2] = geomDat[2]; // Index 3.
												// Eckpunkt
						m_numElements++;	
							
						PiVector p=new PiVector(3);		
						p.copy(azeile, 3);	
						m_element.addElement(p);
						// Once the header count is reached, the rest of the file is ignored and
						// parsing counts as successful.
						if (m_numElements >= m_maxElements) {
							PsDebug.message(	
								"i break now, Zeile=" + st.lineno());
							return true;
						}
						// skip the next five numbers, or up to the end of a file cut short
						k=7;
						// Only numbers raise k, so '\n' tokens are passed over and the five
						// skipped numbers may span several lines.
						while (k <= 11 && st.ttype != StreamTokenizer.TT_EOF) {
							if (st.nextToken() == StreamTokenizer.TT_NUMBER)
								k++;
						}
						
					}
		
					break;
				case '\n':// end of one entry
					break;
				case StreamTokenizer.TT_EOF:
					break curLoop; // end of file
				default:
					// Any word or ordinary character only logs a warning; parsing then carries on
					// with the next token.
					PsDebug.warning("\t parsing broke abnormally in line="
							+ st.lineno() + " reading st.sval=" + st.sval
							+ ", st.ttype=" + st.ttype);
				}
			}
		} catch (Exception e) {
			PsDebug.warning("Exception thrown in line" + st.lineno()
					+ ", Exception = " + e);
			return false;
		}
		PsDebug.message("parseConnectivity return");
		return true;
	}
	
	public PgAscLoader() {
		// Only an object of exactly this class runs init here; a subclass constructor is left to
		// call it itself.
		if (getClass().equals(PgAscLoader.class))
			init();
	}	
	
		
	/**
	 * filename is parsed by parseVertex and conname by parseCon. g is changed only after both
	 * files parse successfully.
	 */
	public PgVectorField read(PgElementSet g,
				                java.lang.String filename, 
								java.lang.String conname) {		
		boolean ok;
		// Reading Vertices
		try {		
			BufferedReader i = PsUtil.open(filename);
			if (i == null) {
				PsDebug.warning("Could not open file = " + filename, this);
				return null;
			}	
			ok = parseVertex(i);
			i.close();
			if (ok==false) {
				PsDebug.warning("Error when parsing file = " + filename, this);
				return null;
			}
		} catch (IOException e) {
			PsDebug.warning("Error when reading file = " + filename, this);
			e.printStackTrace();
			return null;
			
		}
		// Reading Connectivity
		try {
			BufferedReader i = PsUtil.open(conname);
			if (i == null) {
				PsDebug.warning("Could not open file = " + conname, this);
				return null;
			}
			ok = parseCon(i);
			i.close();
			if (ok==false) {
				PsDebug.warning("Error when parsing file = " + conname, this);
				return null;
			}
		} catch (IOException e) {
			PsDebug.warning("Error when reading file = " + conname, this);
			e.printStackTrace();
			return null;
		}
		
		// Generating PgElementSet g
		g.init(); // make sure g is empty
		// Knoten setzen
		g.setNumVertices(m_numVertices);
		int counter=0;
		PdVector[] vertices = new PdVector[m_numVertices];
		PsDebug.message("i'm in read: m_numVertices = " + m_numVertices);
		// Vertices are copied in the order their lines appeared, which is the index order
		// parseCon's triangles refer to.
		for (Enumeration en = m_vertex.elements(); en.hasMoreElements();) {
			vertices[counter++] = (PdVector) en.nextElement();
		}
		g.setVertices(vertices);
		
		// Vektorfeld setzen
		PdVector[] vectors = new PdVector[m_numVectorFields];
		PsDebug.message("i'm in read: m_numVectorFields = " + m_numVectorFields);
		counter=0;
		for (Enumeration en = m_vectorfield.elements(); en.hasMoreElements();) {
			 vectors[counter++] = (PdVector) en.nextElement();
		}		
		g.setVertices(vertices);
		
		// The field's vectors follow the order of vertex lines that supplied components, so vector
		// i matches vertex i when every vertex line had them.
		m_vf =new PgVectorField(m_dimOfVectorfield);	
		m_vf.setNumVectors(m_numVectorFields);
		for (int i=0; i<m_numVectorFields;i++)
			m_vf.setVector(i,vectors[i]);
		g.addVectorField(m_vf);
		// show Vector Field
		g.showVectorField(true);
		
		// Dreiecke setzen
		PiVector[] element = new PiVector[m_numElements];
		counter=0;
		for (Enumeration en= m_element.elements(); en.hasMoreElements();){
			 element[counter++]=(PiVector) en.nextElement();
		}
		// Triangles are always stored with three vertex indices each, matching the PiVector(3)
		// entries built by parseCon.
		g.setDimOfElements(m_dimOfElements);
		g.setNumElements(m_numElements);
		g.setElements(element);
			
		// Liste der Dreiecksnachbarn anlegen
		if (!g.makeNeighbour())
			PsDebug.warning("Error in neighbourhoodgeneration");
	  // A failed neighbour build only logs a warning; the field is still returned.
	  return m_vf;	
	}
	
	protected boolean parseVertex(BufferedReader in) throws IOException {
		int k;
		double[] x = new double[2];
		double[] v = new double[2];
		PsDebug.message("parseVertex begin");
		// Each call starts with fresh lists.
		m_vertex= new Vector();
		m_vectorfield= new Vector();
		StreamTokenizer st = new StreamTokenizer(in);
		try {
			// definiere Syntax von StreamTokenizer
			st.eolIsSignificant(true);
			st.commentChar('#');
			st.ordinaryChars('/', '/');
			curLoop: while (true) {
				switch (st.nextToken()) { 
				case StreamTokenizer.TT_NUMBER:// parse vertex
					if ((int) st.nval != st.lineno())
						PsDebug.warning("Vertex missing in line="
								+ st.lineno());
					k = 0;
					// Thanks to short-circuiting, no token is read once k reaches 2, so the third
					// number on the line becomes the first vector component. For example, "3 0.5
					// 1.0 0.2 -0.1" gives vertex (0.5, 1.0) and vector (0.2, -0.1).
					while ((k < 2) && (st.nextToken() == StreamTokenizer.TT_NUMBER))
					{
						x[k] = st.nval; // read vertex
						k++;
					}
					if (k == 0) {
						PsDebug.warning("Vertex with no or less coords in line="
								+ st.lineno());
					} else {
						m_numVertices++;
						PdVector p=new PdVector(2);	
						p.copy(x,2);
						m_vertex.addElement(p);
						// parse Vectorfield
						k=0;					
						while ((k < 2) && (st.nextToken() == StreamTokenizer.TT_NUMBER))
						{
							v[k] = st.nval; // Vectorfield
							k++;
						}
						
						// A vertex without vector components is kept, but no vector is added for
						// it.
						if (k == 0) {
							PsDebug.warning("Vectorfield with no or less coords in line="
									+ st.lineno());
						} else {
							m_numVectorFields++;
							PdVector pv=new PdVector(2);	
							pv.copy(v,2);
							m_vectorfield.addElement(pv);
							
						}			
					}
					break;
				case '\n':// end of vertex
					break;
				
				case StreamTokenizer.TT_EOF:
					break curLoop; // end of file
				default:
					PsDebug.warning("\t parsing broke abnormally in line="
							+ st.lineno() + " reading st.sval=" + st.sval
							+ ", st.ttype=" + st.ttype);
				}
			}
		} catch (Exception e) {
			PsDebug.warning("Exception thrown in line" + st.lineno()
					+ ", Exception = " + e);
			return false;
		}
		PsDebug.message("parseVertex return");
		return true;
	}
}
