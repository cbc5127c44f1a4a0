/*
 * Stores a tetrahedral mesh on top of the inherited point set: m_tetra holds four vertex indices
 * per element, m_neighbour holds, for each element and face, the element across the face opposite
 * local vertex j (or -1), and m_elementColor optionally holds one color per element. These three
 * arrays share one capacity, m_maxNumElements, which only setMaxNumElements reallocates;
 * m_numTetras counts the entries in use. getFaceArray groups every triangular face under its
 * lowest vertex index and records which elements touch it, and makeNeighbour, getFaceList,
 * getSurface and paint all build on that grouping. Calls that rebuild or overwrite connectivity
 * (makeQuadrConn, refineGlobalIntoEight, setJvx) end by calling makeNeighbour, while setElements
 * only resets neighbours to -1. Elements tagged 2 are dropped by removeMarkedElements, and
 * vertices tagged 13 by markBoundary are counted by getNumBoundaryVertices.
 */
package dev.app.tetraset;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Vector;

import jv.geom.PgElementSet;
import jv.geom.PgPointSet;
import jv.number.PdColor;
import jv.number.PuDouble;
import jv.object.PsDebug;
import jv.project.PgGeometry;
import jv.project.PgJvxSrc;
import jv.project.PvGeometryIf;
import jv.project.PvPickEvent;
import jv.vecmath.PdBary;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;
import jv.vecmath.PuVectorGeom;

/**
 * Vertex storage, vertex colors and normals come from the point-set base class; this class adds
 * elements, neighbours, element colors and their display parameters.
 */
public class PgTetraSet extends PgPointSet {

	/**
	 * Display flags read in paint; the edge and element flags are also set through showEdges and
	 * showElements.
	 */
	protected boolean								m_showBoundary;
	protected boolean								m_showTaggedBoundary;
	protected boolean								m_showEdges;
	protected boolean								m_showTaggedEdges;
	protected boolean								m_showElements;
	protected boolean								m_showTaggedElements;

	/**
	 * Global display parameters, created with this set as parent so that update recognises them as
	 * event sources; init sets their default values.
	 */
	protected PdColor								m_globalElementColor;
	protected PdColor								m_globalElementTagColor;
	protected PdColor								m_globalEdgeColor;
	protected PdColor								m_globalEdgeTagColor;
	protected PdColor								m_globalBndColor;
	protected PdColor								m_globalBndTagColor;
	protected PuDouble								m_globalEdgeSize;
	protected PuDouble								m_globalBndSize;
	protected boolean								m_useGlobalEdgeColor = true;

	/**
	 * Only the first m_numTetras entries are valid; the array length is m_maxNumElements and each
	 * entry holds four vertex indices.
	 */
	protected PiVector[]							m_tetra;
	protected int									m_numTetras;
	protected int									m_maxNumElements;
	protected final static int						m_numVerticesPerTetra = 4;
	protected final static int						m_numEdgesPerTetra = 6;
	protected final static int						m_numFacesPerTetra = 4;
	// neighbour[*] is an array of at most 4 integers of tetrahedra numbers
	protected PiVector[]							m_neighbour;
	/**
	 * Stays null until assureElementColors, setElementColor, copy or merge allocates it with
	 * length m_maxNumElements.
	 */
	protected Color[]								m_elementColor;
	protected boolean								m_bShowElementColors = false;
	protected boolean								m_showElementNormals;

	protected static final int						m_dimOfElements = 4;

/**
 * Remove element at given index from element list. Removal works by
 * tagging the element and calling removeMarkedElements.
 * @param index of element to be removed.
 * @return index map of new element positions, removed elements get -1.
 */
public int[]			removeElement(int index) {
	// Any elements already tagged 2 before this call are removed as well, and the returned map
	// covers all of them.
	m_tetra[index].setTag(2);
	return removeMarkedElements();
}
public void					showElements(boolean theFlag) {m_showElements = theFlag;}
public void				showEdges(boolean show)		{m_showEdges = show;}
public void			showElementColors(boolean show)	{m_bShowElementColors = show;}
public boolean		isShowingElementColors()		{return m_bShowElementColors;}
public void			showElementNormals(boolean showFlag) {m_showElementNormals = showFlag;}
public void			showBoundary(boolean flag)		{m_showBoundary = flag;}
public int			getNumElements()				{return m_numTetras;}
public PiVector[]		getElements()				{return m_tetra;}
/**
 * The returned array holds the vertex objects of m_vertex themselves, in element order, so
 * changing them moves the mesh; an index out of range or an empty element gives null.
 */
public PdVector[]	getElementVertices(int elemInd) {
	if ((elemInd < 0) || (m_numTetras <= elemInd)) {
		PsDebug.warning("elemInd out of bounds, elemInd = "+elemInd);
		return null;
	}
	if (m_tetra[elemInd].getSize() == 0)
		return null;
	PdVector vertices[] = new PdVector[m_tetra[elemInd].getSize()];
	for (int i = vertices.length-1; i >= 0; i--)
		vertices[i] = m_vertex[m_tetra[elemInd].m_data[i] ];
	return vertices;
}
/**
 * The given vectors are stored by reference at the element's vertex indices, so every other
 * element sharing those vertices sees the change.
 */
public boolean		setElementVertices(int elemInd, PdVector[] vertices) {
	int				i = m_tetra[elemInd].getSize();
	if (i != vertices.length) {
		PsDebug.warning("element and array have different length", this);
		return false;
	}
	for (i = i-1; i >= 0; i--)
		m_vertex[m_tetra[elemInd].m_data[i] ] = vertices[i];
	return true;
}
/**
 * Extracts the boundary as a triangle set: a face touched by fewer than two elements is boundary,
 * and all vertices are copied so the triangle indices stay valid.
 */
public PgElementSet	getSurface() {
	int				i;
	Vector[]		aFaceArray = getFaceArray();
	Vector			boundary = new Vector();

	for (i = 0; i < m_numVertices; i++)
		if (aFaceArray[i] != null)
			for (int j=0; j < aFaceArray[i].size(); j++) {
				PgTetraFace		aFace = (PgTetraFace)aFaceArray[i].elementAt(j);
				// Every face in the array has at least one element, so this keeps faces of exactly
				// one element; faces shared by three or more elements are treated as interior.
				if (aFace.m_tetra.size() < 2)
					boundary.addElement(aFace.m_vertex);
			}
	PgElementSet aTriSet = new PgElementSet(3);
	aTriSet.setNumVertices(m_numVertices);
	for (i = 0; i < m_numVertices; i++) {
		// Vertices are cloned so the surface does not share vertex objects with this set; interior
		// vertices are kept too, which keeps indices unchanged.
		aTriSet.setVertex(i, (PdVector)m_vertex[i].clone());
		// Colors are rebuilt from RGB, so the copies are opaque; a set without colors gives none.
		if (m_vertexColor != null) {
			Color		b = m_vertexColor[i];
			aTriSet.setVertexColor(i, new Color(b.getRed(), b.getGreen(), b.getBlue()));
		}
	}
			// Build the element set out of the boundary faces.
	aTriSet.setNumElements(boundary.size());
	// i is reused here as the running element index of the triangle set.
	i = 0;
	Enumeration e1 = boundary.elements();
	while (e1.hasMoreElements())
		aTriSet.setElement(i++, (int[])e1.nextElement());
	return aTriSet;
}

/**
 * Tests the line against every face of every element and keeps the hit with the smallest returned
 * distance; since only a strictly larger distance is skipped, a later face at equal distance
 * replaces the earlier one.
 */
public PvPickEvent	intersectionWithLine(PdVector base, PdVector dir) {
	PdVector		normal = new PdVector(m_dim);
	PdVector		hitNormal = new PdVector(m_dim);
	int				hitElem = -1;
	int				hitTri = -1;
	// hitDist is only compared once hitElem is set, so its start value never decides a hit.
	double			hitDist = Double.MIN_VALUE;
	PdVector		point = new PdVector(m_dim);
	PdVector		hitPoint = new PdVector(m_dim);
	PdBary			bary = new PdBary(3);
	PdBary			hitBary = new PdBary(3);
	for (int i = 0; i < m_numTetras; i++) {
		PdVector vertices[] = getElementVertices(i);
		// Elements with fewer than three vertices are skipped.
		if (vertices.length < 3)
			continue;
		// the four faces, face j opposite to vertex j
		for (int j = 0; j < m_numFacesPerTetra; j++) {
			// Face j is the triangle (j+1, j+2, j+3) modulo 4, e.g. j = 0 gives (1, 2, 3).
			// Degenerate triangles give no normal and are skipped.
			if (!normal.normalOfPlane(vertices[(j+1)%4], vertices[(j+2)%4], vertices[(j+3)%4]))
				continue;
			double dist = PuVectorGeom.intersectionOfLineAndPlane(point, base, dir, vertices[(j+1)%4], normal);
			// NaN means no intersection point was found, for example a line parallel to the face
			// plane.
			if (Double.isNaN(dist) || ((hitElem != -1) && (dist > hitDist)))
				continue;
			PdBary.getBary(bary, point, vertices[(j+1)%4], vertices[(j+2)%4], vertices[(j+3)%4]);
			// Only points inside the triangle count, so a hit on the plane outside the face is
			// ignored.
			if (bary.isInside()) {
				hitDist = dist;
				hitElem = i;
				// hitTri is the face index j, and hitBary refers to its triangle (j+1, j+2, j+3).
				hitTri = j;
				hitBary.copy(bary);
				hitNormal.copy(normal);
				hitPoint.copy(point);
			}
		}
	}
	if (hitElem == -1)
		return null;
	// The event carries the element index, the face index within it and the barycentric
	// coordinates in that face.
	PvPickEvent pickEvent = new PvPickEvent(m_dim);
	pickEvent.set(hitPoint, hitElem, hitTri, hitBary);
	pickEvent.setViewDir(dir);
	pickEvent.setNormal(hitNormal);
	return pickEvent;
}
/**
 * Uses the element's vertices in cyclic order; for vi = 0 in a four-vertex element the two other
 * vertices are those at local indices 1 and 3.
 */
public double		getVertexAngle(int elemInd, int vi) {
	int				i = m_tetra[elemInd].getSize();
	return PdVector.angle(m_vertex[m_tetra[elemInd].m_data[vi] ],
				   			m_vertex[m_tetra[elemInd].m_data[(vi+1) % i] ],
				   			m_vertex[m_tetra[elemInd].m_data[(vi-1+i) % i] ]);
}
/**
 * Looks for v0 and v1 as cyclically adjacent entries at positions i and i+1 and returns the
 * position just before them; for element (a, b, c, d) and edge (b, c) it finds i = 1 and returns
 * 0. A pair not adjacent in that order, such as positions 0 and 2, is reported as an error and
 * gives -1.
 */
public int			getOtherVertexLocInd(int elemInd, int v0, int v1) {
	int				i, m;
	m = m_tetra[elemInd].getSize();
	for (i = 0; i < m; i++)
		if (( m_tetra[elemInd].m_data[i] == v0) &&
				(m_tetra[elemInd].m_data[(i+1)%m] == v1)) {
			return (i+m-1)%m;
		} else if ((m_tetra[elemInd].m_data[i] == v1) &&
				(m_tetra[elemInd].m_data[(i+1)%m] == v0)) {
			return (i+m-1)%m;
		}
	PsDebug.error("cannot find edge ("+v0+","+v1+") in element["+elemInd+"]", this);
	return -1;
}
/**
 * Returns the local face index in the neighbour across face vi that points back at elemInd, or -1
 * on the boundary or when no face points back.
 */
public int			getOppVertexLocInd(int elemInd, int vi) {
	if (m_neighbour == null) {
		PsDebug.error("missing neighbour variable", this);
		return -1;
	}
	int e = m_neighbour[elemInd].m_data[vi];
	if (e == -1)
		return -1;
	for (int i = m_neighbour[e].getSize()-1; i >= 0; i--)
		if (m_neighbour[e].m_data[i] == elemInd)
				return i;
	PsDebug.error("error in neighb. connectivity", this);
	return -1;
}
/**
 * Both getters return null for indices outside 0 to m_numTetras-1 instead of failing.
 */
public PiVector		getNeighbour(int i)				{
	return (i < 0) || (i >= m_numTetras) ? null : m_neighbour[i];
}
public PiVector		getElement(int i)				{
	return (i < 0) || (i >= m_numTetras) ? null : m_tetra[i];
}
public int			getMaxNumElements()				{return m_maxNumElements;}
public PiVector[]	getNeighbours()					{return m_neighbour; }
public Color		getElementColor(int elemInd)	{
	return ((elemInd >= 0) && (elemInd < m_numTetras)) ?
							m_elementColor[elemInd] : null;
}
public Color[]		getElementColors()				{return m_elementColor; }
/**
 * null drops all element colors; otherwise the array length must equal m_numTetras, and the colors
 * are copied into storage that assureElementColors provides.
 */
public void			setElementColors(Color[] colors) {
	if (colors == null) {
		m_elementColor = null;
		return;
	}
	if (colors.length != m_numTetras) {
		PsDebug.warning("void length of color array");
		return;
	}
	assureElementColors();
	PdColor.copy(m_elementColor, 0, colors, 0, m_numTetras);
}
/**
 * Stores the given Color object itself after allocating the color array if needed.
 */
public boolean		setElementColor(int elemInd, Color color) {
	if ((elemInd < 0) || (elemInd >= m_numTetras)) {
		PsDebug.warning("index="+elemInd+" out of range", this);
		return false;
	}
	if (color == null) {
		PsDebug.warning("missing argument", this);
		return false;
	}
	assureElementColors();
	m_elementColor[elemInd] = color;
	return true;
}
/**
 * Tag 2 is the mark that removeMarkedElements acts on.
 */
public void			setTagElement(int elemInd, int tag) {
	if ((elemInd < 0) || (elemInd > m_numTetras-1)) {
		PsDebug.warning("index="+elemInd+" out of range");
		return;
	}
	m_tetra[elemInd].setTag(tag);
}
public void	   		setGlobalElementColor(Color aColor){m_globalElementColor.setColor(aColor);}
public void	   		setGlobalEdgeColor(Color aColor){m_globalEdgeColor.setColor(aColor);}
public void	   		setGlobalBndColor(Color aColor)	{m_globalBndColor.setColor(aColor); }
public Color   		getGlobalElementColor()			{return m_globalElementColor.getColor(); }
public Color   		getGlobalEdgeColor()			{return m_globalEdgeColor.getColor(); }
public Color   		getGlobalBndColor()				{return m_globalBndColor.getColor(); }
/**
 * Prints a confirmation only on success; failures are reported by checkNeighbour(Vector) itself.
 */
public boolean 		checkNeighbour()				{
	boolean flag = checkNeighbour(null);
	if (flag) PsDebug.message("Neighbourhood information is correct.");
	return flag;
}
/**
 * Check consistency of the neighbour connectivity. If given, the argument
 * holds for each element an int[4][3] array of further neighbours per face.
 * @return true if no inconsistency was found.
 */
public boolean		checkNeighbour(Vector neighbs) {
	// Without neighbour data nothing can be checked, so the result is false.
	if (m_neighbour == null) {
		PsDebug.warning("Missing neighbour information.");
		return false;
	}
	if ((neighbs != null) && (neighbs.size() != m_numTetras)) {
		PsDebug.warning("Vector \"neighbours\" has length "+neighbs.size()+
				", but number of tetrahedrons is "+m_numTetras+".");
		return false;
	}
	boolean			isCorrect = true;
	StringBuffer	msg = new StringBuffer("");
	// All problems are collected in msg and reported together at the end, so one call lists every
	// inconsistency.
	for (int i = 0; i < m_numTetras; i++) {
		int[]		tet = m_tetra[i].m_data;
		int[]		nb = m_neighbour[i].m_data;
		for (int f = 0; f < 4; f++) {
			int		n = nb[f];
			int[][]	extra = null;
			// extra, when given, is an int[4][3] entry whose row f lists further elements across
			// face f.
			if (neighbs != null)
				extra = (int[][])neighbs.elementAt(i);
			if (n == -1)
				continue;
			// An element listed as its own neighbour, directly or through the extra lists, is an
			// error and the face is not checked further.
			if ((n == i) ||
				((extra != null) && ((extra[f][0] == i) || (extra[f][1] == i) || (extra[f][2] == i)))) {
				isCorrect = false;
				msg.append("\n\tTetrahedron has itself as neighbour\n");
				msg.append("\t\tTetrahedron "+i+" ("+tet[0]+", "+tet[1]+", "+tet[2]+", "+tet[3]+
						") with neighbours "+nb[0]+", "+nb[1]+", "+nb[2]+", "+nb[3]+".\n");
				continue;
			}
			// find the face of the neighbour which references back
			int[][]	nExtra = null;
			if (neighbs != null)
				nExtra = (int[][])neighbs.elementAt(n);
			int		backFace = -1;
			// The inner break ends only the loop over l; the loop condition backFace == -1 then
			// ends the loop over k.
			for (int k = 0; k < 4 && backFace == -1; k++) {
				if (m_neighbour[n].m_data[k] == i) {
					backFace = k;
					break;
				}
				if (nExtra != null)
					for (int l = 0; l < 3; l++)
						if (nExtra[k][l] == i) {
							backFace = k;
							break;
						}
			}
			// Every neighbour must name this element at some face, directly or in its extra lists,
			// otherwise the pair is reported.
			if (backFace == -1) {
				isCorrect = false;
				msg.append("\n\tTwo adjacent tetrahedrons do not reference each other.\n\t\tTetrahedron "+
						i+" ("+tet[0]+", "+tet[1]+", "+tet[2]+", "+tet[3]+
						") with neighbours "+nb[0]+", "+nb[1]+", "+nb[2]+", "+nb[3]+
						" at face opposite to vertex "+tet[f]+
						".\n\t\tTetrahedron "+n+" ("+m_tetra[n].m_data[0]+", "+m_tetra[n].m_data[1]+", "+
						m_tetra[n].m_data[2]+", "+m_tetra[n].m_data[3]+
						") with neighbours "+m_neighbour[n].m_data[0]+", "+m_neighbour[n].m_data[1]+", "+
						m_neighbour[n].m_data[2]+", "+m_neighbour[n].m_data[3]+" does not reference back.\n");
				continue;
			}
			// Each further neighbour of face f must likewise reference this element back; -1
			// entries are skipped.
			if (extra != null) {
				// check the further neighbours of this face
				for (int k = 0; k < 3; k++) {
					int		other = extra[f][k];
					int		otherFace = -1;
					int[][]	otherExtra = null;
					if (other != -1)
						otherExtra = (int[][])neighbs.elementAt(other);
					for (int l = 0; l < 4 && otherFace == -1; l++) {
						if ((other != -1) && (m_neighbour[other].m_data[l] == i)) {
							otherFace = l;
							break;
						}
						if (otherExtra != null)
							for (int m = 0; m < 3; m++)
								if (otherExtra[l][m] == i) {
									otherFace = l;
									break;
								}
					}
					if ((otherFace == -1) && (other != -1)) {
						isCorrect = false;
						msg.append("\n\tTwo adjacent tetrahedrons do not reference each other.\n\t\tTetrahedron "+
								i+" ("+tet[0]+", "+tet[1]+", "+tet[2]+", "+tet[3]+
								") with neighbours "+nb[0]+", "+nb[1]+", "+nb[2]+", "+nb[3]+
								" at face opposite to vertex "+tet[f]+".\n");
						if (other != -1)
							msg.append("\t\tTetrahedron "+other+" ("+m_tetra[other].m_data[0]+", "+
									m_tetra[other].m_data[1]+", "+m_tetra[other].m_data[2]+", "+
									m_tetra[other].m_data[3]+") with neighbours "+
									m_neighbour[other].m_data[0]+", "+m_neighbour[other].m_data[1]+", "+
									m_neighbour[other].m_data[2]+", "+m_neighbour[other].m_data[3]+
									" does not reference back.\n");
					}
				}
			}
			// Without extra lists, the shared vertices are checked as well: a neighbour must share
			// exactly three vertices.
			if (neighbs == null) {
				// sort the vertices of this tetra ascending
				int[]	sorted = {-1, -1, -1, -1};
				for (int k = 0; k < 4; k++) {
					int		vert = tet[k];
					for (int l = 0; l < 4; l++) {
						if (sorted[l] == -1) {
							sorted[l] = vert;
							break;
						}
						// a repeated vertex is placed once, so sorted[3] stays -1
						if (vert == sorted[l])
							break;
						if (vert < sorted[l]) {
							for (int m = 3; m > l; m--)
								sorted[m] = sorted[m-1];
							sorted[l] = vert;
							break;
						}
					}
				}
				if (sorted[3] == -1) {
					isCorrect = false;
					msg.append("\n\tTetrahedron with double vertex found.\n\t\tTetrahedron "+
							i+" ("+tet[0]+", "+tet[1]+", "+tet[2]+", "+tet[3]+").\n");
				} else {
					// count the vertices shared with the neighbour
					int		numCommon = 0;
					for (int k = 0; k < 4; k++) {
						int		vert = m_tetra[n].m_data[k];
						for (int l = 0; l < 4; l++)
							if (vert == sorted[l]) {
								numCommon++;
								sorted[l] = -1;
								break;
							}
					}
					// Four shared vertices means the same tetrahedron twice; fewer than three
					// means the two elements share no face.
					if (numCommon == 4) {
						isCorrect = false;
						msg.append("\n\tTwo identical tetrahedrons found.\n\t\tTetrahedron "+
								i+" ("+tet[0]+", "+tet[1]+", "+tet[2]+", "+tet[3]+").\n"+
								"\t\tTetrahedron "+n+" ("+m_tetra[n].m_data[0]+", "+m_tetra[n].m_data[1]+", "+
								m_tetra[n].m_data[2]+", "+m_tetra[n].m_data[3]+").\n");
					} else if (numCommon < 3) {
						isCorrect = false;
						msg.append("\n\tTwo adjacent tetrahedrons reference each other but have no common face.\n\t\tTetrahedron "+
								i+" ("+tet[0]+", "+tet[1]+", "+tet[2]+", "+tet[3]+") "+
								" with neighbours "+nb[0]+", "+nb[1]+", "+nb[2]+", "+nb[3]+".\n"+
								"\t\tTetrahedron "+n+" ("+m_tetra[n].m_data[0]+", "+m_tetra[n].m_data[1]+", "+
								m_tetra[n].m_data[2]+", "+m_tetra[n].m_data[3]+") "+
								" with neighbours "+m_neighbour[n].m_data[0]+", "+m_neighbour[n].m_data[1]+", "+
								m_neighbour[n].m_data[2]+", "+m_neighbour[n].m_data[3]+".\n");
					}
				}
			}
		}
	}
	// The result is false whenever any message was added.
	if (!isCorrect)
		PsDebug.warning(msg.toString());
	return isCorrect;
}
/**
 * Defaults to three-dimensional ambient space.
 */
public PgTetraSet() {
	this(3);
}
/**
 * Arrays start empty and the display parameters are created here, but init is called only when the
 * object is exactly a PgTetraSet, not for a subclass.
 */
public PgTetraSet(int ambientDimension) {
	super(ambientDimension);
	m_tetra = new PiVector[0];
	m_neighbour = new PiVector[0];
	m_globalElementColor   = new PdColor("Face", this);
	m_globalElementTagColor=new PdColor("Face Tag", this);
	m_globalEdgeColor      = new PdColor("Edge", this);
	m_globalEdgeTagColor   = new PdColor("Edge Tag", this);
	m_globalEdgeSize       = new PuDouble("Edge Size", this);
	m_globalBndColor       = new PdColor("Boundary", this);
	m_globalBndTagColor    = new PdColor("Boundary Tag", this);
	m_globalBndSize        = new PuDouble("Boundary Size", this);
	if (getClass() == PgTetraSet.class)
		init();
}

/**
 * Resets the set to no elements and the default display values; the color array is dropped before
 * setMaxNumElements(0), so it is not reallocated.
 */
public void			init()							{
	super.init();

	m_bShowVertices = true;

	// Geometric objects.
	m_elementColor= null;
	// Shrinks the element, neighbour arrays to zero and clamps m_numTetras to 0; on a new object
	// the capacity is already 0, so the call returns at once.
	setMaxNumElements(0);
	m_showElements                  = false;
	m_showTaggedElements            = false;
	m_globalElementColor.setColor(new Color(100, 200, 0));
	m_globalElementTagColor.setColor(Color.magenta);
	m_showEdges                     = false;
	m_showTaggedEdges               = false;
	m_globalEdgeColor.setColor(Color.black);
	m_globalEdgeTagColor.setColor(Color.red);
	m_globalEdgeSize.setDefBounds(0.0, 50.0, 1.0, 5.0);
	m_globalEdgeSize.setDefValue(1.0);
	m_globalEdgeSize.init();
	m_showBoundary               = false;
	m_showTaggedBoundary         = false;
	m_globalBndColor.setColor(Color.blue);
	m_globalBndTagColor.setColor(Color.magenta);
	m_globalBndSize.setDefBounds(0.0, 50.0, 1.0, 5.0);
	m_globalBndSize.setDefValue(2.0);
	m_globalBndSize.init();
	m_showElementNormals              = false;

}

/**
 * Vertices are copied by the base class first; elements are copied only from another PgTetraSet.
 */
public void			copy(PgGeometry geom) {
	super.copy(geom);
	if (!(geom instanceof PgTetraSet))
		return;
	PgTetraSet		aTetraSet = (PgTetraSet)geom;
	// setNumElements only grows the capacity, so the arrays may stay longer than the copied count.
	setNumElements(aTetraSet.getNumElements());
	PiVector.copy(m_tetra, 0, aTetraSet.getElements(), 0, m_numTetras);
	PiVector[]		neighbours = aTetraSet.getNeighbours();
	// Neighbours and element colors are copied only when the source has them; otherwise the
	// current ones are left as they are.
	if (neighbours != null)
		PiVector.copy(m_neighbour, 0, neighbours, 0, m_numTetras);
	if (aTetraSet.m_elementColor != null) {
		assureElementColors();
		PdColor.copy(m_elementColor, 0, aTetraSet.getElementColors(), 0, m_numTetras);
	}
}

/**
 * The base class blends the vertices; the connectivity is copied from ga only, so both sets must
 * have the same number of elements.
 */
public boolean		blend(double s, PgGeometry ga, double t, PgGeometry gb) {
	if (!super.blend(s, ga, t, gb))
		return false;
	if (!(ga instanceof PgTetraSet))
		return false;
	PgTetraSet		a = (PgTetraSet)ga;
	PgTetraSet		b = (PgTetraSet)gb;
	if (a.m_numTetras != b.m_numTetras) {
		PsDebug.warning("unequal number of elements", this);
		return false;
	}
	setNumElements(a.m_numTetras);
	for (int i = 0; i < m_numTetras; i++) {
		m_tetra[i].copy(a.m_tetra[i]);
		if (a.m_neighbour != null)
			m_neighbour[i].copy(a.m_neighbour[i]);
	}
	// Colors are blended only when both sets have them, with the same weights s and t as the
	// vertices.
	if ((a.m_elementColor != null) && (b.m_elementColor != null)) {
		m_elementColor = PdColor.realloc(m_elementColor, m_numTetras);
		for (int i = 0; i < m_numTetras; i++)
			m_elementColor[i] = PdColor.blend(s, a.m_elementColor[i], t, b.m_elementColor[i]);
	}
	return true;
}

/**
 * Appends one line per valid element and neighbour entry after the base class text.
 */
public String		toString() {
	StringBuffer	buf = new StringBuffer("");
	buf.append(super.toString());
	buf.append("\t ******* PgTetraSet *********\n");
	buf.append("\t m_numTetras\t\t= "+m_numTetras+"\n");
	buf.append("\t ******* m_tetra *******\n");
	if (m_tetra != null) {
		for (int i = 0; i < m_numTetras; i++)
			buf.append("\t ["+i+"] = "+m_tetra[i].toShortString());
	} else
		buf.append("\t m_tetra = null\n");
	buf.append("\t ******* m_neighbour *******\n");
	if (m_neighbour != null) {
		for (int i = 0; i < m_numTetras; i++)
			buf.append("\t ["+i+"] = "+m_neighbour[i].toShortString());
	} else
		buf.append("\t m_neighbour = null\n");
	return buf.toString();
}

public boolean		update(Object event) {
	// A change of any of the eight global display parameters is forwarded to the base class as
	// update(null); all other events are passed on unchanged.
	if (event == null)
		return super.update(null);
	if (event == this.m_globalBndColor)
		return super.update(null);
	else if (event == m_globalBndTagColor)
		return super.update(null);
	else if (event == m_globalBndSize)
		return super.update(null);
	else if (event == m_globalEdgeColor)
		return super.update(null);
	else if (event == m_globalEdgeTagColor)
		return super.update(null);
	else if (event == m_globalEdgeSize)
		return super.update(null);
	else if (event == m_globalElementColor)
		return super.update(null);
	else if (event == m_globalElementTagColor)
		return super.update(null);
	return super.update(event);
}

/**
 * Passes display state to the renderer after the base class has painted the vertices.
 */
public void			paint(PvGeometryIf renderer) {
	super.paint(renderer);

	// Edges.
	renderer.setState(SHOW_EDGES, m_showEdges);
	if (m_showEdges) {
		if (m_globalEdgeSize != null)
			renderer.setGlobalEdgeSize(m_globalEdgeSize.getValue());
		if (m_globalEdgeColor != null)
			renderer.setGlobalEdgeColor(m_globalEdgeColor.getColor());
	}
	// Boundary.
	renderer.setState(54, m_showBoundary);
	if (m_showBoundary) {
		if (m_globalBndSize != null)
			renderer.setGlobalPolygonSize(m_globalBndSize.getValue());
		if (m_globalBndColor != null)
			renderer.setGlobalPolygonColor(m_globalBndColor.getColor());
	}

	// Faces.
	renderer.setState(SHOW_ELEMENTS, m_showElements);
	// The renderer gets triangles, not tetrahedra: getFaceList lists every distinct face once,
	// interior faces included, and is rebuilt on each paint.
	if (m_showElements || m_showEdges) {
		PiVector		elements[] = getFaceList();
		renderer.setNumElements(elements.length);
		renderer.setElements(elements);
		renderer.setElementColors(m_elementColor);
	}
	// The face list carries no neighbour data, so none is passed.
	renderer.setNeighbours(null);

	// Element normals.
	renderer.setState(62, m_showElementNormals);

	renderer.setGlobalElementColor(m_globalElementColor.getColor());
	renderer.setState(SHOW_ELEMENT_COLORS, m_bShowElementColors);
}

/**
 * Builds a box of mI by mJ by mK grid points; corner index bits are x = 4, y = 2 and z = 1, so
 * corner 5 is (xMax, yMin, zMax), the same order makeQuadrConn uses for pt.
 */
public void			computeBox(int mI, int mJ, int mK,
							   double xMin, double yMin, double zMin,
							   double xMax, double yMax, double zMax) {
	PdVector[]		corner = PdVector.realloc(null, 8, m_dim);
	corner[0].set(xMin, yMin, zMin);
	corner[1].set(xMin, yMin, zMax);
	corner[2].set(xMin, yMax, zMin);
	corner[3].set(xMin, yMax, zMax);
	corner[4].set(xMax, yMin, zMin);
	corner[5].set(xMax, yMin, zMax);
	corner[6].set(xMax, yMax, zMin);
	corner[7].set(xMax, yMax, zMax);
	buildQuadr(corner, mI, mJ, mK);
}

/**
 * Splits each grid cell into six tetrahedra; the vertex index is i*maxJ*maxK + j*maxK + k, the
 * order buildQuadr writes them in. A 2 by 2 by 2 grid gives one cell, vertices 0 to 7 and six
 * elements.
 */
public void 		makeQuadrConn(int maxI, int maxJ, int maxK) {
	if ((maxI < 2) || (maxJ < 2) || (maxK < 2))
		return;  // no cubes possible
	// *** initiate connectivity ***
	setNumElements(6*(maxI-1)*(maxJ-1)*(maxK-1));

	// 6 tetras per cube, all sharing the diagonal from pt[0] to pt[7]
	int		ind = 0;
	// pt holds the eight cell corners with bit 4 for i+1, bit 2 for j+1 and bit 1 for k+1.
	int[]	pt = new int[8];
	for (int i = 0; i < maxI-1; i++)
		for (int j = 0; j < maxJ-1; j++)
			for (int k = 0; k < maxK-1; k++) {
				pt[0] = i*maxJ*maxK + j*maxK + k;
				pt[1] = i*maxJ*maxK + j*maxK + k+1;
				pt[2] = i*maxJ*maxK + (j+1)*maxK + k;
				pt[3] = i*maxJ*maxK + (j+1)*maxK + k+1;
				pt[4] = (i+1)*maxJ*maxK + j*maxK + k;
				pt[5] = (i+1)*maxJ*maxK + j*maxK + k+1;
				pt[6] = (i+1)*maxJ*maxK + (j+1)*maxK + k;
				pt[7] = (i+1)*maxJ*maxK + (j+1)*maxK + k+1;
				// The third vertices cycle 5, 3, 6 with fourth vertices 4, 1, 1, 2, 2, 4, so each
				// element shares a face containing the diagonal 0 to 7 with the next one.
				m_tetra[ind++].set(pt[0], pt[7], pt[5], pt[4]);
				m_tetra[ind++].set(pt[0], pt[7], pt[5], pt[1]);
				m_tetra[ind++].set(pt[0], pt[7], pt[3], pt[1]);
				m_tetra[ind++].set(pt[0], pt[7], pt[3], pt[2]);
				m_tetra[ind++].set(pt[0], pt[7], pt[6], pt[2]);
				m_tetra[ind++].set(pt[0], pt[7], pt[6], pt[4]);
			}
	// *** compute neighbours ***
	makeNeighbour();
}
/**
 * Compute list of all faces of the tetra set, each face listed once.
 * @return the list of triangles as list of PiVector(3).
 */
public PiVector[]	getFaceList() {
	/**
	 * Build a vector array of faces at position i whose lowest
	 * vertex index is i, to avoid double storing.
	 */
	Vector[] aFaceArray = getFaceArray();
	// Faces are counted first so the result array is allocated at its exact size.
	int faceNum = 0;
	for (int i = 0; i < m_numVertices; i++) {
		if (aFaceArray[i] != null)
			faceNum += aFaceArray[i].size();
	}
	// fill in the faces into PiVector triangle structure
	PiVector faceList[] = new PiVector[faceNum];
	for (int i = 0, j = 0; i < m_numVertices; i++)
		if (aFaceArray[i] != null)
			for (int k=0; k < aFaceArray[i].size(); k++)
				faceList[j++] = new PiVector(
								((PgTetraFace)aFaceArray[i].elementAt(k)).m_vertex[0],
								((PgTetraFace)aFaceArray[i].elementAt(k)).m_vertex[1],
								((PgTetraFace)aFaceArray[i].elementAt(k)).m_vertex[2] );
	return faceList;
}
/**
 * Returns the first element that holds both vertices at any two positions, or -1; the search is
 * linear in the number of elements.
 */
public int			getElementWithEdge(int v0, int v1) {
	for (int i = 0; i < m_numTetras; i++) {
		int				m = m_tetra[i].m_data.length;
		for (int j = 0; j < m-1; j++)
			for (int k = j+1; k < m; k++)
				if ((m_tetra[i].m_data[j] == v0) && (m_tetra[i].m_data[k] == v1))
					return i;
				else if ((m_tetra[i].m_data[j] == v1) && (m_tetra[i].m_data[k] == v0))
					return i;
	}
	return -1;
}
/**
 * Counts vertices carrying tag 13, which markBoundary sets.
 */
public int			getNumBoundaryVertices() {
	int				num = 0;
	for (int i = 0; i < m_numVertices; i++)
		if (m_vertex[i].hasTag(13))
			num++;
	return num;
}
/**
 * Without neighbours this is four per element. With neighbours it counts entries whose value is
 * below the element index, which are boundary entries (-1) and shared faces seen from the higher
 * element; two elements sharing one face give 3 from element 0 and 4 from element 1, so 7.
 */
public int			getNumEdges() {
	int				num = 0;
	if (m_neighbour == null) {
		for (int i = 0; i < m_numTetras; i++)
			num += m_tetra[i].getSize();
		return num;
	}
	for (int i = 0; i < m_numTetras; i++)
		for (int j = 0; j < m_tetra[i].getSize(); j++)
			if (m_neighbour[i].m_data[j] < i)
				num++;
	return num;
}
/**
 * Tag all vertices which lie on a face without neighbour.
 */
public void			markBoundary() {
	for (int i = 0; i < m_numVertices; i++)
		m_vertex[i].clearTag(13);
	// The neighbour array must match the element capacity; otherwise only the clearing is done.
	if ((m_neighbour == null) || (m_neighbour.length != m_tetra.length)) {
		PsDebug.warning("void neighbour connectivity", this);
		return;
	}
	// Face j is opposite local vertex j, so its vertices are those at (j+1)%4, (j+2)%4 and
	// (j+3)%4.
	for (int i = 0; i < m_numTetras; i++)
		for (int j = 0; j < m_numFacesPerTetra; j++)
			if (m_neighbour[i].m_data[j] < 0) {
				m_vertex[m_tetra[i].m_data[(j+1) % 4]].setTag(13);
				m_vertex[m_tetra[i].m_data[(j+2) % 4]].setTag(13);
				m_vertex[m_tetra[i].m_data[(j+3) % 4]].setTag(13);
			}
}
/**
 * Compute area of all faces without neighbour.
 */
public double		getArea() {
	double			area = 0;
	for (int i = 0; i < m_numTetras; i++)
		for (int j = 0; j < m_numFacesPerTetra; j++)
			if (m_neighbour[i].m_data[j] < 0) {
				PdVector vertices[] = getElementVertices(i);
				area += PdVector.area(vertices[(j+1) % 4], vertices[(j+2) % 4], vertices[(j+3) % 4]);
			}
	return area;
}
/**
 * Compute the neighbour connectivity from shared faces. Faces without
 * neighbour get -1.
 *
 * @return true if no face is shared by more than two elements.
 */
public boolean		makeNeighbour() {
	// With no elements the neighbour array is left untouched and the result is true.
	if (m_numTetras < 1)
		return true;
	// Every entry starts at -1 here, so only shared faces need to be filled in.
	assureNeighbours();

	/**
	 * Build a vector array of faces at position i whose lowest
	 * vertex index is i.
	 */
	Vector[] aFaceArray = getFaceArray();
	boolean isConsistent = true;
	for (int currVertex = 0; currVertex < m_numVertices; currVertex++) {
		if (aFaceArray[currVertex] != null) {
			Enumeration e1 = aFaceArray[currVertex].elements();
			while (e1.hasMoreElements()) {
				PgTetraFace aTri = (PgTetraFace)e1.nextElement();

				// determine the size of the vector of neighbour elements
				int	m = aTri.m_tetra.size();
				int[] intvector = new int[m];
				int[] corrVertVector = new int[m];
				for (int i = 0; i < m; i++) {
					intvector[i] = ((Integer)(aTri.m_tetra.elementAt(i))).intValue();
					corrVertVector[i] = ((Integer)(aTri.m_index.elementAt(i))).intValue();
				}
				switch (m) {
				// getFaceArray creates each face together with its first element, so a face never
				// has zero elements.
				case 0:
					break;
				case 2:
					// the two elements sharing this face become neighbours
					m_neighbour[intvector[0]].m_data[corrVertVector[0]] = intvector[1];
					m_neighbour[intvector[1]].m_data[corrVertVector[1]] = intvector[0];
					break;
				case 1:
					// If an element has no neighbour at this face, set this
					//	component to -1 in neighb[elemInd].
					m_neighbour[intvector[0]].m_data[corrVertVector[0]] = -1;
					break;
				// Which two elements become neighbours depends on the element order in which
				// getFaceArray found them.
				default:
					// face shared by more than two elements: the first two
					//	become neighbours, the others get -1 at this face.
					isConsistent = false;
					m_neighbour[intvector[0]].m_data[
							corrVertVector[0]] = intvector[1];
					m_neighbour[intvector[1]].m_data[
							corrVertVector[1]] = intvector[0];
					for (int i = 2; i < m; i++)
						m_neighbour[intvector[i]].m_data[
							corrVertVector[i]] = -1;
				}
			}
		}
	}
	return isConsistent;
}

/**
 * Refine each tetra into eight tetras by inserting the midpoints of
 * all edges. Midpoints of shared edges are created only once.
 */
public void			refineGlobalIntoEight() {
	int						i;
	// vertex pairs of the six edges of a tetra
	final int[][]			edgeArr = {{1, 2}, {0, 2}, {0, 1}, {0, 3}, {1, 3},
									   {2, 3}};
	// aV[v] lists the edges starting at vertex v as {midpoint, other vertex}
	Vector						aV = new Vector();
	int							v0, v1, v;
	int						elAddInd;
	int							newIndex[] = new int[10];

			// initialize intermediate vector
	for (i = 0; i < m_numVertices; i++)
		aV.addElement(null);
	// The count is taken before the loop, so the pieces appended during refinement are not refined
	// again.
	int		numElemForRefinement = m_numTetras;
	// One PiVector is reused for all pieces, which works because addElement copies its data into
	// the element array.
	PiVector newElement = new PiVector(4);
			// * main loop over all original elements *
	for (elAddInd = 0; elAddInd < numElemForRefinement; elAddInd++) {
				// entries 0-3 are the element vertices, 4-9 the edge midpoints
		for (i = 0; i < 4; i++)
			newIndex[i] = m_tetra[elAddInd].m_data[i];
			// edge pointer i;
		for (i = 4; i < 4 + 6; i++) {
			newIndex[i] = -1;
			v0 = newIndex[edgeArr[i-4][0]];
			v1 = newIndex[edgeArr[i-4][1]];
				// be sure to take the smaller vertex as src, other as trg
			if (v0 > v1) {
				v = v0;
				v0 = v1;
				v1 = v;
			}
			Vector vec;
			if (aV.elementAt(v0) == null) {
					// first edge starting at v0
				vec = new Vector();
				aV.setElementAt(vec, v0);
			} else {
						// retrieve this vector
				vec = (Vector)aV.elementAt(v0);
				if (vec.size() > 0) {
					int[] entry;
					for (Enumeration e = vec.elements(); e.hasMoreElements();) {
						// position 1 of the entry gives the other point of
						// this edge. If entry[1] == v1, so edge exists.
						entry = (int[])e.nextElement();
						if (entry[1] == v1) {
								// midpoint already exists
							newIndex[i] = entry[0];
							break;
						}
					}
				}
			}

			if (newIndex[i] == -1) {
				// The new midpoint is the average of the two edge vertices, appended to the vertex
				// list.
				v = addVertex(PdVector.blendNew(0.5, m_vertex[v0], 0.5, m_vertex[v1]));
				newIndex[i] = v;
						// register the new edge
				vec.addElement(new int[]{v, v1});
						// keep aV indexed by vertex
				aV.addElement(null);
			}
		}	// *** end edge i ***
				// *** build new subtetras ***
		m_tetra[elAddInd].set(
			newIndex[0], newIndex[6], newIndex[5], newIndex[7]);
		newElement.set(
			newIndex[6], newIndex[1], newIndex[4], newIndex[8]);
		addElement(newElement);
		newElement.set(
			newIndex[5], newIndex[4], newIndex[2], newIndex[9]);
		addElement(newElement);
		// The four inner pieces all contain midpoints 5 and 8, which split the octahedron along
		// the diagonal between the midpoints of edges (0,2) and (1,3).
		newElement.set(
			newIndex[5], newIndex[4], newIndex[8], newIndex[9]);
		addElement(newElement);
		newElement.set(
			newIndex[5], newIndex[4], newIndex[8], newIndex[6]);
		addElement(newElement);
		newElement.set(
			newIndex[7], newIndex[8], newIndex[6], newIndex[5]);
		addElement(newElement);
		newElement.set(
			newIndex[7], newIndex[8], newIndex[9], newIndex[5]);
		addElement(newElement);
		newElement.set(
			newIndex[7], newIndex[8], newIndex[9], newIndex[3]);
		addElement(newElement);
	}
			// *** end of elements for which local refinement is done ***
	makeNeighbour();
	// Notifies listeners that the geometry changed.
	update(this);
}
/**
 * Compacts the element list by dropping every element tagged 2 and keeping the order of the rest.
 * The returned array, sized to the old count, gives each old element its new index or -1.
 */
public int[]		removeMarkedElements() {
	int	i, j;
	int elAddInd;
	int keepMarker = 1, delMarker = -1;
	// indexmap gives new position of each element, deleted elements get
	//  new position -1.
	PiVector indexmap = new PiVector(m_numTetras);
	indexmap.setConstant(delMarker);
	int[] indexmapData = indexmap.m_data;
	for (elAddInd = 0; elAddInd < m_numTetras; elAddInd++)
		// keep elements which are not tagged for removal
		if (!m_tetra[elAddInd].hasTag(2))
			indexmapData[elAddInd] = keepMarker;
	// Kept elements are numbered in order; for tags on elements 1 and 3 of five, the map becomes
	// 0, -1, 1, -1, 2.
	for (j = 0, elAddInd = 0; elAddInd < m_numTetras; elAddInd++)
		if (indexmapData[elAddInd] == keepMarker)
			indexmapData[elAddInd] = j++;
	// map the neighbour references to the new element indices
	for (elAddInd = 0; elAddInd < m_numTetras; elAddInd++)
		if (indexmapData[elAddInd] != delMarker)
			for (i = 0; i < m_tetra[elAddInd].m_data.length; i++)
				if (m_neighbour[elAddInd].m_data[i] > -1)
					m_neighbour[elAddInd].m_data[i] =
						indexmapData[m_neighbour[elAddInd].m_data[i]];
	// move the remaining elements to their new positions
	for (elAddInd = 0; elAddInd < m_numTetras; elAddInd++)
		if (indexmapData[elAddInd] != delMarker)
			if (indexmapData[elAddInd] < elAddInd) {
				m_tetra[indexmapData[elAddInd]].setSize(m_tetra[elAddInd].getSize());
				m_tetra[indexmapData[elAddInd]].copy(m_tetra[elAddInd]);
				m_neighbour[indexmapData[elAddInd]].setSize(m_neighbour[elAddInd].getSize());
				m_neighbour[indexmapData[elAddInd]].copy(m_neighbour[elAddInd]);
			}
	// move the element colors
	if (m_elementColor != null)
		for (elAddInd = 0; elAddInd < m_numTetras; elAddInd++)
			if (indexmapData[elAddInd] != delMarker)
				if (indexmapData[elAddInd] < elAddInd)
					m_elementColor[indexmapData[elAddInd]] = m_elementColor[elAddInd];
	// The capacity shrinks to the new count, which reallocates the element, neighbour and color
	// arrays.
	setNumElements(j);
	setMaxNumElements(j);
	return indexmap.m_data;
}
/**
 * After the base class removes the marked vertices, elements using a removed vertex are tagged and
 * removed, and the others get their vertex indices remapped. The result is the vertex map from the
 * base class, not the element map.
 */
public int[]		removeMarkedVertices() {
	int[]		indexmapData = super.removeMarkedVertices();
	int					i;
	for (int elAddInd = m_numTetras-1; elAddInd >= 0; elAddInd--)
		for (i = m_tetra[elAddInd].getSize() - 1; i >= 0; i--)
			if (indexmapData[m_tetra[elAddInd].m_data[i]] == -1) {
				// Entries already remapped in this element do not matter, since the element is
				// removed.
				m_tetra[elAddInd].setTag(2);
				break;
			} else
				m_tetra[elAddInd].m_data[i] = indexmapData[m_tetra[elAddInd].m_data[i]];
	removeMarkedElements();
	return indexmapData;
}
/**
 * Remove all vertices which are not referenced by any element.
 */
public boolean		removeUnusedVertices() {
	int						i, j;
	int usedMarker = 0;
	// mark the referenced vertices in the indexmap
	PiVector indexmap= new PiVector(m_numVertices);
	indexmap.setConstant(-1);
	int[] indexmapData = indexmap.m_data;
	// Marks each referenced vertex with 0, and vertices never referenced keep -1.
	for (int elAddInd = 0; elAddInd < m_numTetras; elAddInd++)
		for (j = 0; j < m_tetra[elAddInd].m_data.length; j++)
			indexmapData[m_tetra[elAddInd].m_data[j]] = usedMarker;

	int numUsed = 0;
			// assign new positions to the referenced vertices
	for (i = 0; i < m_numVertices; i++)
		if (indexmapData[i] == usedMarker)
			indexmapData[i] = numUsed++;
	// New indices are never larger than old ones, so moving forward does not overwrite a vertex
	// still to be moved.
	for (i = 0; i < m_numVertices; i++)
		if ((indexmapData[i] != -1) && (indexmapData[i] < i))
			m_vertex[indexmapData[i]] = m_vertex[i];
	// correct the vertex indices of the elements
	for (int elAddInd = 0; elAddInd < m_numTetras; elAddInd++)
		for (j = 0; j < m_tetra[elAddInd].m_data.length; j++)
			m_tetra[elAddInd].m_data[j] = indexmapData[m_tetra[elAddInd].m_data[j]];
	if (m_vertexNormal != null)
		for (i = 0; i < m_numVertices; i++)
			if ((indexmapData[i] != -1) && (indexmapData[i] < i))
				m_vertexNormal[indexmapData[i]] = m_vertexNormal[i];
	if (m_vertexColor != null)
		for (i = 0; i < m_numVertices; i++) {
			if ((indexmapData[i] != -1) && (indexmapData[i] < i))
				m_vertexColor[indexmapData[i]] = m_vertexColor[i];
		}
	if (m_vertexTexture != null)
		for (i = 0; i < m_numVertices; i++) {
			if ((indexmapData[i] != -1) && (indexmapData[i] < i))
				m_vertexTexture[indexmapData[i]] = m_vertexTexture[i];
		}
	setNumVertices(numUsed);
	setMaxNumVertices(numUsed);
	return true;
}
/**
 * Appends the other set's vertices and elements; vertex references are shifted by the old vertex
 * count and neighbour references by the old element count.
 */
public boolean		merge(PgTetraSet aTetraSet) {
	if (aTetraSet == null) {
		PsDebug.warning("missing argument", this);
		return false;
	}
	// The vertex count must be read before super.merge appends the new vertices.
	int		vi = m_numVertices;	// Vertex indices increase this value.
	if (!super.merge(aTetraSet))
		return false;
	int 	ei  = m_numTetras;
	setNumElements(m_numTetras + aTetraSet.m_numTetras);
	PiVector.copy(m_tetra, ei, aTetraSet.m_tetra, 0, aTetraSet.m_numTetras);
		// Increase element vertex references by m_numVertices.
	for (int i = 0; i < aTetraSet.m_numTetras; i++)
		for (int j = 0; j < m_numVerticesPerTetra; j++)
			m_tetra[ei+i].m_data[j] += vi;
	if (aTetraSet.getNeighbours() != null) {
		// Allocates without resetting, so the neighbours of this set's own tetras stay.
		m_neighbour = PiVector.realloc(m_neighbour, m_maxNumElements, m_numFacesPerTetra);
		PiVector.copy(m_neighbour, ei, aTetraSet.getNeighbours(), 0, aTetraSet.m_numTetras);
			// Increase neighbour references by m_numTetras.
		for (int i = 0; i < aTetraSet.m_numTetras; i++)
			for (int j = 0; j < m_numFacesPerTetra; j++)
				if (aTetraSet.getNeighbours()[i].m_data[j] > -1)	// Void neighbours are marked with -1.
					m_neighbour[ei+i].m_data[j] += ei;
	}
	if (aTetraSet.getElementColors() != null) {
		assureElementColors();
		PdColor.copy(m_elementColor, ei, aTetraSet.getElementColors(), 0, aTetraSet.m_numTetras);
	}
	return true;
}
/**
 * Append an element at the end of the element list.
 * @return index of the new element, or -1 on failure.
 */
public int			addElement(PiVector newElement) {
	if (addElement(newElement, m_numTetras))
		return m_numTetras-1;
	return -1;
}
/**
 * Insert an element at the given position, shifting the following elements.
 */
public boolean		addElement(PiVector newElement, int index) {
	// index equal to m_numTetras is allowed and means appending.
	if ((index < 0) || (index > m_numTetras)) {
		PsDebug.warning(" index = "+index+" is out of range.");
		return false;
	}
	if (newElement.getSize() != m_numVerticesPerTetra) {
		PsDebug.warning("tetrahedron must have 4 and not "+newElement.getSize()+" vertex indices");
		return false;
	}
	// Grows the count first, which may reallocate the arrays, then shifts the element vertex data
	// from the end down to index.
	setNumElements(m_numTetras+1);
	if (index == m_numTetras-1) {
		m_tetra[m_numTetras-1].copy(newElement);
		return true;
	}
	for (int i = m_numTetras-2; i >= index; i--)
		m_tetra[i+1].copy(m_tetra[i]);
	m_tetra[index].copy(newElement);
	return true;
}
/**
 * The array length must already equal m_numTetras, and each element must have four entries; on
 * success all neighbours are reset to -1, so makeNeighbour must run before neighbours are used.
 */
public void			setElements(PiVector[] elements) {
	if ((elements == null) || (elements.length != m_numTetras)) {
		PsDebug.warning("void length of element array");
		return;
	}
	for (int i = 0; i < elements.length; i++)
		if ((elements[i] == null) || (elements[i].getSize() != m_numVerticesPerTetra)) {
			PsDebug.warning("missing or void element in element array at position = "+i);
			return;
		}
	PiVector.copy(m_tetra, 0, elements, 0, m_numTetras);
	assureNeighbours();
}
/**
 * Setting past the end grows the count to index+1 and only warns.
 */
public boolean	setElement(int index, PiVector newElement) {
	if ((index < 0) || (newElement == null)) {
		PsDebug.error("index out of range, corrupt argument", this);
		return false;
	} else if (index >= m_numTetras) {
		PsDebug.warning("index="+index+" > "+
				m_numTetras+"=m_numTetras, bad programming style", this);
		setNumElements(index+1);
	}
	m_tetra[index].copy(newElement);
	return true;
}
/**
 * Sets the element of given index to the data specified by the argument.
 * @param index position of element to be set.
 * @param newElement new data to be copied into the element.
 */
public boolean	setElement(int index, int[] newElement) {
	if (newElement == null || newElement.length != m_numVerticesPerTetra) {
		PsDebug.warning("element and array have different length");
		return false;
	}
	if (index >= m_numTetras)
		setNumElements(index+1);
	m_tetra[index].set(newElement);
	return true;
}
/**
 * Writes the four indices directly, growing the count when index is past the end.
 */
public boolean	setElement(int index, int a, int b, int c, int d) {
	if (index >= m_numTetras)
		setNumElements(index+1);
	m_tetra[index].m_data[0] = a;
	m_tetra[index].m_data[1] = b;
	m_tetra[index].m_data[2] = c;
	m_tetra[index].m_data[3] = d;
	return true;
}
/**
 * Reallocates only when the count exceeds the capacity, so lowering the count keeps the arrays and
 * their contents.
 */
public void			setNumElements(int newNumElements) {
	if (newNumElements > m_maxNumElements)
		setMaxNumElements(newNumElements);
	m_numTetras = newNumElements;
}
/**
 * Reallocates all arrays indexed by element together and lowers m_numTetras if it exceeds the new
 * capacity.
 */
protected void		setMaxNumElements(int newMaxNumElements) {
	if (m_maxNumElements == newMaxNumElements)
		return;

	m_tetra = PiVector.realloc(m_tetra, newMaxNumElements, m_numVerticesPerTetra);
	m_neighbour = PiVector.realloc(m_neighbour, newMaxNumElements, m_numFacesPerTetra);
	if (m_elementColor != null)
		m_elementColor = PdColor.realloc(m_elementColor, newMaxNumElements);
	m_maxNumElements = newMaxNumElements;
	if (m_maxNumElements < m_numTetras)
		m_numTetras = m_maxNumElements;
}
/**
 * Allocate the neighbour array and reset all neighbours to -1.
 */
public void			assureNeighbours() {
	m_neighbour = PiVector.realloc(m_neighbour, m_maxNumElements, m_numFacesPerTetra);
	for (int i = 0; i < m_maxNumElements; i++)
		m_neighbour[i].setConstant(-1);
}
/**
 * Reallocates only when there are no colors or the length differs from the capacity.
 */
public void			assureElementColors() {
	if ((m_elementColor == null) ||
		(m_elementColor.length != m_maxNumElements))
		m_elementColor = PdColor.realloc(m_elementColor, m_maxNumElements);
}
public double		getVolume() {
	double volume = 0.0;
	for (int i = 0; i < m_numTetras; i++)
		volume += getVolumeOfElement(i);
	return volume;
}
/**
 * Computes the volume as base area times height divided by three; for (0,0,0), (1,0,0), (0,1,0),
 * (0,0,1) this is 0.5 times 1 over 3, or 1/6.
 */
public double		getVolumeOfElement(int elemInd) {
	PdVector			vertices[] = getElementVertices(elemInd);
	if ((vertices == null) || (vertices.length < 4))
		return 0.0;
	PdVector normal = new PdVector(m_dim);
	normal.normalOfPlane(vertices[0], vertices[1], vertices[2]);
	double height = PuVectorGeom.distOfPointToPlane(vertices[3], vertices[0], normal);
	return PdVector.area(vertices[0], vertices[1], vertices[2])*height/3;
}
/**
 * Build for each vertex the list of faces whose lowest vertex index it is.
 * Each face records the adjacent elements and the local index of the
 * vertex opposite to the face in each element.
 */
public Vector[]		getFaceArray() {
	Vector[]		hvertices = new Vector[m_numVertices];

	PgTetraFace aFace = null;
	int				faceInd;

	for (int elInd = 0; elInd < m_numTetras; elInd++) {
		// for each face of this element, opposite to vertex i
		for (int i = 0; i < m_numFacesPerTetra; i++) {
			// collect the face vertices, skipping vertex i
			int[]	indcs = new int[3];
			// Copies the three vertices other than vertex i, keeping their order; for i = 1 these
			// are data[0], data[2] and data[3].
			for (int j = 0; j < 3; j++)
				if (j < i)
					indcs[j] = m_tetra[elInd].m_data[j];
				else
					indcs[j] = m_tetra[elInd].m_data[j+1];

			// sort the face vertices ascending
			int[]	sortedIndices = new int[indcs.length];
			// Sorts the three indices with comparisons only; for (7, 3, 5) the branches lead to
			// (3, 5, 7).
			if (indcs[0] < indcs[1])
				if (indcs[1] < indcs[2]) {
					sortedIndices[0] = indcs[0];
					sortedIndices[1] = indcs[1];
					sortedIndices[2] = indcs[2];
				} else if (indcs[0] < indcs[2]) {
					sortedIndices[0] = indcs[0];
					sortedIndices[1] = indcs[2];
					sortedIndices[2] = indcs[1];
				} else {
					sortedIndices[0] = indcs[2];
					sortedIndices[1] = indcs[0];
					sortedIndices[2] = indcs[1];
				}
			else if (indcs[0] < indcs[2]) {
				sortedIndices[0] = indcs[1];
				sortedIndices[1] = indcs[0];
				sortedIndices[2] = indcs[2];
			} else if (indcs[1] < indcs[2]) {
				sortedIndices[0] = indcs[1];
				sortedIndices[1] = indcs[2];
				sortedIndices[2] = indcs[0];
			} else {
				sortedIndices[0] = indcs[2];
				sortedIndices[1] = indcs[1];
				sortedIndices[2] = indcs[0];
			}

			// now find whether face is yet to be included
			int lowestVertex = sortedIndices[0];
			if (hvertices[lowestVertex] == null)
				hvertices[lowestVertex] = new Vector();

			faceInd = -1;
			boolean earlyExit = false;
			// search whether face sortedIndices[] already exists in list of faces
			for (int k = 0; k < hvertices[lowestVertex].size() && !earlyExit; k++) {
				aFace = (PgTetraFace)hvertices[lowestVertex].elementAt(k);
				// Faces in one list share their lowest vertex, so comparing the other two sorted
				// entries identifies a face.
				if (aFace.m_vertex[1] == sortedIndices[1] && aFace.m_vertex[2] == sortedIndices[2]) {
					faceInd = k;
					earlyExit = true;
				}
			}
			if (faceInd == -1) {
				// create the new face
				aFace = new PgTetraFace(sortedIndices);
				// include the face in the list of its lowest vertex
				hvertices[lowestVertex].addElement(aFace);
			}
			// Each face records every element touching it and the local vertex index opposite it,
			// which makeNeighbour uses as the neighbour slot.
			aFace.m_tetra.addElement(new Integer(elInd));
			aFace.m_index.addElement(new Integer(i));
		}
	}
	return hvertices;
}
/**
 * Loads vertices through the base class, then elements, whose count must be set before setElements
 * accepts the array.
 */
public void				setJvx(PgJvxSrc src) {
	super.setJvx(src);
	showElements(src.isShowingElements());

	PiVector.getSameSize(src.getElements(), src.getNumElements());
	setNumElements(src.getNumElements());
	setElements(src.getElements());
	// setElements reset all neighbours to -1, so they are computed here from shared faces.
	makeNeighbour();
	if (src.getGlobalElementColor() != null)
		setGlobalElementColor(src.getGlobalElementColor());

	showEdges(src.isShowingEdges());
	if (src.getGlobalEdgeColor() != null)
		setGlobalEdgeColor(src.getGlobalEdgeColor());
}
/**
 * Fills an mI by mJ by mK grid by trilinear interpolation of the eight corners, with k varying
 * fastest, then builds the tetrahedra. The first corner index bit selects along i, the second
 * along j and the third along k.
 */
public void         	buildQuadr(PdVector corner[], int mI, int mJ, int mK) {
	if ((corner == null) || (corner.length < 8)) {
		PsDebug.error("no initial vertices or wrong number", this);
		return;
	}
	// The vertex objects allocated here are filled in place by blend below.
	setNumVertices(mI*mJ*mK);
	PdVector line00 = new PdVector(m_dim);
	PdVector line01 = new PdVector(m_dim);
	PdVector line10 = new PdVector(m_dim);
	PdVector line11 = new PdVector(m_dim);
	PdVector surf1 = new PdVector(m_dim);
	PdVector surf2 = new PdVector(m_dim);
	double flt1, flt2, flt3;

	int vertexUseCounter = 0;
	for (int i = 0; i < mI; i++) {
		// For mI = 3 the weights are 0, 0.5 and 1; with a count of 1 the division is 0/0.0, which
		// is NaN in Java, and makeQuadrConn then builds no elements.
		flt1 = i/(mI-1.);
		line00.blend(1.0-flt1, corner[0], flt1, corner[4] );
		line01.blend(1.0-flt1, corner[1], flt1, corner[5] );
		line10.blend(1.0-flt1, corner[2], flt1, corner[6] );
		line11.blend(1.0-flt1, corner[3], flt1, corner[7] );
		for (int j = 0; j < mJ; j++) {
			flt2 = j/(mJ-1.);
			surf1.blend(1.0-flt2, line00, flt2, line10);
			surf2.blend(1.0-flt2, line01, flt2, line11);

			for (int k = 0; k < mK; k++,vertexUseCounter++) {
				flt3 = k/(mK-1.);
				m_vertex[vertexUseCounter].blend(1.0-flt3, surf1, flt3, surf2);
			}
		}
	}
			// build the tetra connectivity
	makeQuadrConn(mI, mJ, mK);
}
}
