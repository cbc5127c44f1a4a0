// Stand-in for the viewer library's element set, written from the project's callers:
// polygonal elements on the vertices, element colours, neighbours, normals and mesh builders.
package jv.geom;

import java.awt.Color;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import jv.number.PdColor;
import jv.object.PsDebug;
import jv.project.PgGeometry;
import jv.project.PvGeometryIf;
import jv.project.PvPickEvent;
import jv.vecmath.PdBary;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/**
 * A surface made of elements, each a PiVector of vertex indices in cyclic order; triangles and
 * quads (any sizes) may be mixed.
 * <p>
 * Neighbours: m_neighbour[e].m_data[k] is the element across the edge from local vertex k+1 to
 * local vertex k+2 (indices mod the element size), i.e. the edge opposite vertex k of a triangle,
 * or -1 if there is none.
 */
public class PgElementSet extends PgPointSet {
	/** The elements; the array length is always the number of elements. */
	protected PiVector[]	m_element = new PiVector[0];
	protected int			m_numElements;
	/** Size of new elements and of the torus elements (3 = triangles, 4 = quads). */
	protected int			m_dimOfElements = 4;
	/** Edge adjacency, see the class comment; null until makeNeighbour(). */
	protected PiVector[]	m_neighbour;
	protected Color[]		m_elementColor;
	protected Color		m_globalElementColor = new Color(100, 200, 0);
	protected Color		m_globalEdgeColor = Color.black;
	protected boolean		m_bShowElements = true;
	protected boolean		m_bShowEdges = true;
	protected boolean		m_bShowElementColors = false;
	protected boolean		m_bShowElementTexture = false;
	protected boolean		m_bShowBackface = true;

	public PgElementSet() {
		this(3);
	}
	public PgElementSet(int dim) {
		super(dim);
	}
	/** Empties the set: no vertices, elements, neighbours or colours. */
	public void init() {
		super.init();
		m_element = new PiVector[0];
		m_numElements = 0;
		m_neighbour = null;
		m_elementColor = null;
	}
	public int getNumElements() {
		return m_numElements;
	}
	/** Sets the number of elements; existing ones are kept, new ones have m_dimOfElements zeros. */
	public void setNumElements(int n) {
		n = Math.max(0, n);
		if (n == m_numElements)
			return;
		PiVector[] element = Arrays.copyOf(m_element, n);
		for (int i=m_numElements; i<n; i++)
			element[i] = new PiVector(m_dimOfElements);
		if (m_elementColor != null)
			m_elementColor = PdColor.realloc(m_elementColor, n);
		if (m_neighbour != null) {
			m_neighbour = PiVector.realloc(m_neighbour, n, m_dimOfElements);
			for (int i=m_numElements; i<n; i++)
				m_neighbour[i].setConstant(-1);
		}
		m_element = element;
		m_numElements = n;
	}
	/** Vertices per element of new elements and of computeTorus. */
	public void setDimOfElements(int dim) {
		m_dimOfElements = dim;
	}
	public PiVector getElement(int i) {
		return i < 0 || i >= m_numElements ? null : m_element[i];
	}
	/** The live array of elements. */
	public PiVector[] getElements() {
		return m_element;
	}
	/** The live neighbour array, see the class comment; null before makeNeighbour(). */
	public PiVector[] getNeighbours() {
		return m_neighbour;
	}
	/** Copies the indices into element i; an index past the end grows the set. */
	public void setElement(int i, PiVector element) {
		if (i >= m_numElements)
			setNumElements(i+1);
		m_element[i].copy(element);
	}
	public void setElement(int i, int[] element) {
		if (i >= m_numElements)
			setNumElements(i+1);
		m_element[i].set(element);
	}
	/** Takes copies of all given elements; the count becomes the array length. */
	public void setElements(PiVector[] element) {
		setNumElements(element.length);
		for (int i=0; i<element.length; i++)
			if (element[i] != null)
				m_element[i].copy(element[i]);
	}
	/** Appends a copy of the element and returns its index. */
	public int addElement(PiVector element) {
		int i = m_numElements;
		setNumElements(i+1);
		m_element[i].copy(element);
		return i;
	}
	public void setElementColor(int i, Color color) {
		if (i < 0 || i >= m_numElements) {
			PsDebug.warning("element index "+i+" out of range", this);
			return;
		}
		if (m_elementColor == null)
			m_elementColor = new Color[m_numElements];
		m_elementColor[i] = color;
	}
	public void setGlobalElementColor(Color color) {
		m_globalElementColor = color;
	}
	public void showElements(boolean flag) {
		m_bShowElements = flag;
	}
	public void showEdges(boolean flag) {
		m_bShowEdges = flag;
	}
	public void showElementColors(boolean flag) {
		m_bShowElementColors = flag;
	}
	/** Stored only. */
	public void showElementTexture(boolean flag) {
		m_bShowElementTexture = flag;
	}
	/** Stored only. */
	public void showBackface(boolean flag) {
		m_bShowBackface = flag;
	}

	/**
	 * Builds the edge adjacency (see the class comment) from shared vertex pairs, whatever the
	 * orientation of the elements. Returns false if an element holds an invalid vertex index or an
	 * edge is shared by more than two elements (the first two are linked, the others get -1).
	 */
	public boolean makeNeighbour() {
		boolean ok = true;
		m_neighbour = new PiVector[m_numElements];
		// edge key -> {element, local index, number of elements seen}
		Map<Long, int[]> edges = new HashMap<>();
		for (int e=0; e<m_numElements; e++) {
			int[] v = m_element[e].m_data;
			int n = v.length;
			m_neighbour[e] = new PiVector(n);
			m_neighbour[e].setConstant(-1);
			if (n < 3)
				continue;
			for (int k=0; k<n; k++) {
				int a = v[(k+1)%n], b = v[(k+2)%n];
				if (a < 0 || b < 0 || a >= m_numVertices || b >= m_numVertices) {
					ok = false;
					continue;
				}
				if (a == b)
					continue;
				long key = ((long)Math.min(a, b) << 32) | Math.max(a, b);
				int[] first = edges.get(key);
				if (first == null) {
					edges.put(key, new int[] {e, k, 1});
				} else if (first[2]++ == 1) {
					m_neighbour[first[0]].m_data[first[1]] = e;
					m_neighbour[e].m_data[k] = first[0];
				} else
					ok = false;
			}
		}
		return ok;
	}
	/** Unit vertex normals: the area-weighted mean of the normals of the elements at a vertex. */
	public void makeVertexNormals() {
		m_vertexNormal = PdVector.realloc(null, Math.max(m_numVertices, m_vertex.length), 3);
		double[] n = new double[3];
		for (int e=0; e<m_numElements; e++) {
			if (!elementNormal(m_element[e], n))
				continue;
			for (int ind : m_element[e].m_data)
				for (int k=0; k<3; k++)
					m_vertexNormal[ind].m_data[k] += n[k];
		}
		for (int i=0; i<m_numVertices; i++)
			m_vertexNormal[i].normalize();
	}
	/** Newell's normal of the element (length twice the area of a planar one); false if an index is invalid. */
	protected boolean elementNormal(PiVector element, double[] n) {
		int[] v = element.m_data;
		Arrays.fill(n, 0.);
		for (int ind : v)
			if (ind < 0 || ind >= m_numVertices)
				return false;
		for (int k=0; k<v.length; k++) {
			double[] p = coords(m_vertex[v[k]]).m_data, q = coords(m_vertex[v[(k+1)%v.length]]).m_data;
			n[0] += (p[1]-q[1])*(p[2]+q[2]);
			n[1] += (p[2]-q[2])*(p[0]+q[0]);
			n[2] += (p[0]-q[0])*(p[1]+q[1]);
		}
		return v.length >= 3;
	}
	/** The first three coordinates of v, missing ones 0. */
	protected static PdVector coords(PdVector v) {
		PdVector c = new PdVector(3);
		System.arraycopy(v.m_data, 0, c.m_data, 0, Math.min(3, v.m_data.length));
		return c;
	}

	/** Removes the vertices that no element references, carrying colours and normals along. */
	public boolean removeUnusedVertices() {
		int[] map = new int[m_numVertices];
		Arrays.fill(map, -1);
		boolean ok = true;
		for (int e=0; e<m_numElements; e++)
			for (int ind : m_element[e].m_data) {
				if (ind >= 0 && ind < m_numVertices)
					map[ind] = 0;
				else
					ok = false;
			}
		int n = 0;
		for (int i=0; i<map.length; i++)
			if (map[i] == 0)
				map[i] = n++;
		compactVertices(map, n);
		remapElements(map);
		return ok;
	}
	/** Replaces every valid vertex index i in the elements by map[i]. */
	protected void remapElements(int[] map) {
		for (int e=0; e<m_numElements; e++) {
			int[] v = m_element[e].m_data;
			for (int k=0; k<v.length; k++)
				if (v[k] >= 0 && v[k] < map.length)
					v[k] = map[v[k]];
		}
	}
	/**
	 * Merges vertices that coincide (up to 1e-8 of the size of the set), e.g. the duplicated seam
	 * of computeTorus; elements then share the merged vertex and neighbours are rebuilt if present.
	 */
	public void close() {
		int n = m_numVertices;
		if (n < 2 || m_dim < 1)
			return;
		PdVector[] bounds = getBounds();
		double eps = 1e-8*Math.max(1., PdVector.dist(bounds[0], bounds[1]));
		Integer[] order = new Integer[n];
		for (int i=0; i<n; i++)
			order[i] = i;
		Arrays.sort(order, (a, b) -> Double.compare(m_vertex[a].m_data[0], m_vertex[b].m_data[0]));
		int[] rep = new int[n];
		for (int i=0; i<n; i++)
			rep[i] = i;
		for (int a=0; a<n; a++) {
			int i = order[a];
			if (rep[i] != i)
				continue;
			for (int b=a+1; b<n && m_vertex[order[b]].m_data[0]-m_vertex[i].m_data[0] <= eps; b++) {
				int j = order[b];
				if (rep[j] == j && PdVector.dist(m_vertex[i], m_vertex[j]) <= eps)
					rep[j] = i;
			}
		}
		int[] map = new int[n], elemMap = new int[n];
		int m = 0;
		for (int i=0; i<n; i++)
			map[i] = rep[i] == i ? m++ : -1;
		if (m == n)
			return;
		for (int i=0; i<n; i++)
			elemMap[i] = map[rep[i]];
		compactVertices(map, m);
		remapElements(elemMap);
		if (m_neighbour != null)
			makeNeighbour();
	}

	/**
	 * A torus around the z axis with major radius R and minor radius r: a (uLines+1) x (vLines+1)
	 * grid of vertices whose last row and column repeat the first (close() merges them), and
	 * uLines*vLines quads, or twice as many triangles after setDimOfElements(3), with outward normals.
	 */
	public void computeTorus(int uLines, int vLines, double R, double r) {
		int nv = vLines+1;
		setTorusVertices(uLines+1, nv, uLines, vLines, R, r);
		boolean tri = m_dimOfElements == 3;
		setNumElements(uLines*vLines*(tri ? 2 : 1));
		int e = 0;
		for (int i=0; i<uLines; i++)
			for (int j=0; j<vLines; j++) {
				int a = i*nv+j, b = (i+1)*nv+j, c = (i+1)*nv+j+1, d = i*nv+j+1;
				if (tri) {
					m_element[e++].set(new int[] {a, b, c});
					m_element[e++].set(new int[] {a, c, d});
				} else
					m_element[e++].set(a, b, c, d);
			}
		m_neighbour = null;
	}
	/**
	 * A bilinear patch over four corners given in cyclic order, sampled on a uLines x vLines grid
	 * of vertices and made of quads; with 2, 2 it is the one quad of the corners.
	 */
	public void buildQuadr(PdVector[] corner, int uLines, int vLines) {
		if (corner == null || corner.length < 4 || uLines < 2 || vLines < 2) {
			PsDebug.warning("need four corners and at least 2x2 lines", this);
			return;
		}
		setNumVertices(uLines*vLines);
		for (int i=0; i<uLines; i++) {
			double s = i/(uLines-1.);
			for (int j=0; j<vLines; j++) {
				double t = j/(vLines-1.);
				double[] w = {(1.-s)*(1.-t), s*(1.-t), s*t, (1.-s)*t};
				PdVector p = m_vertex[i*vLines+j];
				p.setSize(m_dim);
				for (int k=0; k<m_dim; k++) {
					p.m_data[k] = 0.;
					for (int c=0; c<4; c++)
						if (k < corner[c].m_data.length)
							p.m_data[k] += w[c]*corner[c].m_data[k];
				}
			}
		}
		setNumElements((uLines-1)*(vLines-1));
		int e = 0;
		for (int i=0; i<uLines-1; i++)
			for (int j=0; j<vLines-1; j++)
				m_element[e++].set(i*vLines+j, (i+1)*vLines+j, (i+1)*vLines+j+1, i*vLines+j+1);
		m_neighbour = null;
	}

	/** Copies the connectivity of src (elements and neighbours); the vertices stay as they are. */
	public void copyElementSet(PgElementSet src) {
		m_dimOfElements = src.m_dimOfElements;
		setNumElements(src.m_numElements);
		PiVector.copy(m_element, 0, src.m_element, 0, m_numElements);
		m_neighbour = null;
		if (src.m_neighbour != null) {
			m_neighbour = PiVector.realloc(null, m_numElements, 0);
			PiVector.copy(m_neighbour, 0, src.m_neighbour, 0, m_numElements);
		}
	}
	/** Makes this a copy of src: vertices and, of an element set, elements, neighbours and element colours. */
	public void copy(PgGeometry src) {
		super.copy(src);
		if (!(src instanceof PgElementSet))
			return;
		PgElementSet s = (PgElementSet)src;
		copyElementSet(s);
		m_elementColor = s.m_elementColor == null ? null : PdColor.realloc(s.m_elementColor, m_numElements);
	}

	/**
	 * The hit of the line base+t*dir with the elements (fan-triangulated around their first
	 * vertex) of smallest t, or null. The barycentric coordinates refer to the triangle
	 * (0, subTri, subTri+1) of the element.
	 */
	public PvPickEvent intersectionWithLine(PdVector base, PdVector dir) {
		final double tol = 1e-12;
		PdVector o = coords(base), d = coords(dir);
		PdVector e1 = new PdVector(3), e2 = new PdVector(3), h = new PdVector(3), s = new PdVector(3), q = new PdVector(3);
		double best = Double.POSITIVE_INFINITY, bu = 0., bv = 0.;
		PdVector n = null;
		int hitElem = -1, hitTri = -1;
		for (int e=0; e<m_numElements; e++) {
			int[] v = m_element[e].m_data;
			if (v.length < 3 || !validIndices(v))
				continue;
			PdVector p0 = coords(m_vertex[v[0]]);
			for (int j=1; j<v.length-1; j++) {
				e1.sub(coords(m_vertex[v[j]]), p0);
				e2.sub(coords(m_vertex[v[j+1]]), p0);
				h.cross(d, e2);
				double det = e1.dot(h);
				if (det == 0.)
					continue;
				s.sub(o, p0);
				double u = s.dot(h)/det;
				if (u < -tol || u > 1.+tol)
					continue;
				q.cross(s, e1);
				double w = d.dot(q)/det;
				if (w < -tol || u+w > 1.+tol)
					continue;
				double t = e2.dot(q)/det;
				if (t < best) {
					best = t;
					hitElem = e;
					hitTri = j;
					bu = u;
					bv = w;
					n = new PdVector(3);
					n.cross(e1, e2);
				}
			}
		}
		if (hitElem < 0)
			return null;
		int[] v = m_element[hitElem].m_data;
		PdBary bary = new PdBary(3);
		bary.m_data[0] = 1.-bu-bv;
		bary.m_data[1] = bu;
		bary.m_data[2] = bv;
		PdVector hit = new PdVector(m_dim);
		PdBary.getVertex(hit, bary, m_vertex[v[0]], m_vertex[v[hitTri]], m_vertex[v[hitTri+1]]);
		n.normalize();
		PvPickEvent event = new PvPickEvent(m_dim);
		event.set(hit, hitElem, hitTri, bary);
		event.setViewDir(dir);
		event.setNormal(n);
		event.setGeometry(this);
		return event;
	}
	private boolean validIndices(int[] v) {
		for (int ind : v)
			if (ind < 0 || ind >= m_numVertices)
				return false;
		return true;
	}

	/** Vertices through the point set, then the elements, their colours and the switches. */
	public void paint(PvGeometryIf renderer) {
		super.paint(renderer);
		renderer.setNumElements(m_numElements);
		renderer.setElements(m_element);
		renderer.setElementColors(m_elementColor);
		renderer.setNeighbours(m_neighbour);
		renderer.setGlobalElementColor(m_globalElementColor);
		renderer.setGlobalEdgeColor(m_globalEdgeColor);
		renderer.setState(SHOW_ELEMENTS, m_bShowElements);
		renderer.setState(SHOW_EDGES, m_bShowEdges);
		renderer.setState(SHOW_ELEMENT_COLORS, m_bShowElementColors);
	}

	/**
	 * Splits the elements of geom (called on itself) into triangles, each polygon as a fan around
	 * its first vertex, turns the triangles of each connected piece to the orientation of its first
	 * element where they can be, and rebuilds the neighbours.
	 */
	public void triangulate(PgElementSet geom) {
		if (geom != this)
			copy(geom);
		int num = 0;
		for (int e=0; e<m_numElements; e++)
			num += Math.max(1, m_element[e].m_data.length-2);
		PiVector[] tri = new PiVector[num];
		Color[] color = m_elementColor == null ? null : new Color[num];
		int t = 0;
		for (int e=0; e<m_numElements; e++) {
			int[] v = m_element[e].m_data;
			for (int j=1; j<Math.max(2, v.length-1); j++) {
				if (color != null)
					color[t] = m_elementColor[e];
				tri[t++] = v.length < 3 ? new PiVector(v) : new PiVector(v[0], v[j], v[j+1]);
			}
		}
		m_element = tri;
		m_numElements = num;
		m_elementColor = color;
		m_dimOfElements = 3;
		makeNeighbour();
		// A neighbour must run through the shared edge in the opposite direction, else it is flipped.
		boolean[] done = new boolean[num];
		int[] queue = new int[num];
		for (int s=0; s<num; s++) {
			if (done[s])
				continue;
			done[s] = true;
			int head = 0, tail = 0;
			queue[tail++] = s;
			while (head < tail) {
				int e = queue[head++];
				int[] v = m_element[e].m_data;
				for (int k=0; k<v.length; k++) {
					int f = m_neighbour[e].m_data[k];
					if (f < 0 || done[f])
						continue;
					done[f] = true;
					queue[tail++] = f;
					int[] w = m_element[f].m_data;
					int a = v[(k+1)%v.length], b = v[(k+2)%v.length];
					for (int i=0; i<w.length; i++)
						if (w[i] == a && w[(i+1)%w.length] == b) {
							int tmp = w[0];
							w[0] = w[1];
							w[1] = tmp;
							break;
						}
				}
			}
		}
		makeNeighbour();
	}
	/**
	 * The local index in the neighbour f across the edge opposite local vertex k of triangle e of
	 * f's vertex off that edge, or -1 if there is no neighbour.
	 */
	public int getOppVertexLocInd(int e, int k) {
		if (m_neighbour == null)
			makeNeighbour();
		int f = m_neighbour[e].m_data[k];
		if (f < 0)
			return -1;
		int[] v = m_element[e].m_data, w = m_element[f].m_data;
		for (int m=0; m<w.length; m++)
			if (w[m] != v[(k+1)%v.length] && w[m] != v[(k+2)%v.length])
				return m;
		return -1;
	}
}
