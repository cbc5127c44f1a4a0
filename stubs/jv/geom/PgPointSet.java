// Stand-in for the viewer library's point set, written from the project's callers:
// vertices with colours and tags, the torus builder, bounds and merging.
package jv.geom;

import java.awt.Color;

import jv.number.PdColor;
import jv.project.PgGeometry;
import jv.project.PgJvxSrc;
import jv.project.PvGeometryIf;
import jv.vecmath.PdVector;

/**
 * A set of vertices in R^dim.
 */
public class PgPointSet extends PgGeometry {
	/** Renderer states of the display. */
	public static final int	SHOW_VERTICES = 50, SHOW_EDGES = 52, SHOW_ELEMENTS = 56,
		SHOW_ELEMENT_COLORS = 94;
	/** Renderer state: the names of the vertices are drawn as their labels. */
	public static final int	SHOW_VERTEX_LABELS = 96;
	/** Colour of vertices tagged with tag 1. */
	public static final Color	TAG_COLOR = Color.red;

	protected PdVector[]	m_vertex = new PdVector[0];
	protected int			m_numVertices;
	protected Color[]		m_vertexColor;
	protected PdVector[]	m_vertexNormal;
	protected PdVector[]	m_vertexTexture;
	protected boolean		m_bShowVertices = true;
	protected boolean		m_bShowVertexColors = false;
	protected boolean		m_bShowIndices = false;
	protected boolean		m_bDefaultLabel = true;
	protected double		m_vertexSize = 2.;
	protected Color		m_vertexGlobalColor = Color.blue;
	/** Vector fields drawn with the set, and the switch for them. */
	protected java.util.List<PgVectorField>	m_vectorField = new java.util.ArrayList<>();
	protected boolean		m_bShowVectorField = true;
	protected PgTexture	m_texture;

	public PgPointSet(int dim) {
		super(dim);
	}
	/** Empties the set: no vertices, colours or normals; the display switches are kept. */
	public void init() {
		super.init();
		m_numVertices = 0;
		m_vertexColor = null;
		m_vertexNormal = null;
		m_vertexTexture = null;
	}
	public int getNumVertices() {
		return m_numVertices;
	}
	/** Sets the number of vertices; existing vertices are kept, new ones are fresh zero vectors. */
	public void setNumVertices(int n) {
		setMaxNumVertices(n);
		for (int i=m_numVertices; i<n; i++) {
			m_vertex[i] = new PdVector(m_dim);
			if (m_vertexColor != null)
				m_vertexColor[i] = null;
		}
		m_numVertices = n;
	}
	protected void setMaxNumVertices(int n) {
		if (n > m_vertex.length) {
			PdVector[] vertex = new PdVector[n];
			System.arraycopy(m_vertex, 0, vertex, 0, m_vertex.length);
			m_vertex = vertex;
		}
		if (m_vertexColor != null && m_vertexColor.length < n)
			m_vertexColor = PdColor.realloc(m_vertexColor, n);
		if (m_vertexNormal != null && m_vertexNormal.length < n)
			m_vertexNormal = PdVector.realloc(m_vertexNormal, n, 3);
		if (m_vertexTexture != null && m_vertexTexture.length < n)
			m_vertexTexture = PdVector.realloc(m_vertexTexture, n, 2);
	}
	public PdVector getVertex(int i) {
		return m_vertex[i];
	}
	/** The live array of vertices. */
	public PdVector[] getVertices() {
		return m_vertex;
	}
	public void setVertex(int i, PdVector v) {
		m_vertex[i].copy(v);
	}
	public void setVertex(int i, double x, double y, double z) {
		m_vertex[i].set(x, y, z);
	}
	public void setVertices(PdVector[] vertex) {
		for (int i=0; i<m_numVertices && i<vertex.length; i++)
			m_vertex[i].copy(vertex[i]);
	}
	/** Name and vertices from a loader's description. */
	public void setJvx(PgJvxSrc src) {
		super.setJvx(src);
		PdVector[] vertex = src.getVertices();
		setNumVertices(vertex.length);
		for (int i=0; i<vertex.length; i++)
			m_vertex[i].copy(vertex[i]);
	}
	/** Appends a copy of the vertex and returns its index. */
	public int addVertex(PdVector v) {
		int n = m_numVertices;
		setMaxNumVertices(n+1+n/2);
		setNumVertices(n+1);
		m_vertex[n].copy(v);
		return n;
	}
	/** Index of a vertex with the same coordinates, or -1. */
	public int hasVertex(PdVector v) {
		for (int i=0; i<m_numVertices; i++) {
			if (java.util.Arrays.equals(m_vertex[i].m_data, v.m_data))
				return i;
		}
		return -1;
	}
	public Color getVertexColor(int i) {
		return m_vertexColor == null ? null : m_vertexColor[i];
	}
	public void setVertexColor(int i, Color color) {
		if (m_vertexColor == null || m_vertexColor.length < m_numVertices)
			m_vertexColor = PdColor.realloc(m_vertexColor, Math.max(m_numVertices, m_vertex.length));
		m_vertexColor[i] = color;
	}
	public void setVertexColors(Color[] color) {
		m_vertexColor = color;
	}
	public void showVertexColors(boolean flag) {
		m_bShowVertexColors = flag;
	}
	public void showVertices(boolean flag) {
		m_bShowVertices = flag;
	}
	/** Stored only: index labels at the vertices. */
	public void showIndices(boolean flag) {
		m_bShowIndices = flag;
	}
	/** With default labels off, a vertex's name is drawn as its label. */
	public void setDefaultLabelEnabled(boolean flag) {
		m_bDefaultLabel = flag;
	}
	public void setGlobalVertexSize(double size) {
		m_vertexSize = size;
	}
	public void setTagVertex(int i, int tag) {
		m_vertex[i].setTag(tag);
	}
	public void clearTagVertex(int i, int tag) {
		m_vertex[i].clearTag(tag);
	}
	/** Binds the field to this set and draws it with the set. */
	public void addVectorField(PgVectorField field) {
		if (!m_vectorField.contains(field))
			m_vectorField.add(field);
		field.setGeometry(this);
	}
	public void showVectorField(boolean flag) {
		m_bShowVectorField = flag;
	}
	/** Attaches a texture image, or removes it with null. */
	public void setTexture(PgTexture texture) {
		m_texture = texture;
	}
	/** Texture coordinates of the vertices, in the unit square of the texture image. */
	public void setVertexTextures(PdVector[] texture) {
		m_vertexTexture = texture;
	}
	/** [0] the minimum and [1] the maximum corner of the vertices. */
	public PdVector[] getBounds() {
		PdVector[] bounds = {new PdVector(m_dim), new PdVector(m_dim)};
		for (int k=0; k<m_dim; k++) {
			bounds[0].m_data[k] = Double.MAX_VALUE;
			bounds[1].m_data[k] = -Double.MAX_VALUE;
			for (int i=0; i<m_numVertices; i++) {
				bounds[0].m_data[k] = Math.min(bounds[0].m_data[k], m_vertex[i].m_data[k]);
				bounds[1].m_data[k] = Math.max(bounds[1].m_data[k], m_vertex[i].m_data[k]);
			}
		}
		return bounds;
	}
	/**
	 * The vertices of a torus with uLines x vLines parameter lines, major radius R and
	 * minor radius r, around the z axis.
	 */
	public void computeTorus(int uLines, int vLines, double R, double r) {
		setTorusVertices(uLines, vLines, uLines, vLines, R, r);
	}
	/**
	 * Sets nu x nv torus vertices: vertex i*nv+j at the angles 2 pi i/uLines around the z axis
	 * and 2 pi j/vLines around the core circle.
	 */
	protected void setTorusVertices(int nu, int nv, int uLines, int vLines, double R, double r) {
		setNumVertices(nu*nv);
		for (int i=0; i<nu; i++) {
			double u = 2.*Math.PI*i/uLines;
			for (int j=0; j<nv; j++) {
				double v = 2.*Math.PI*j/vLines;
				double rad = R+r*Math.cos(v);
				m_vertex[i*nv+j].set(rad*Math.cos(u), rad*Math.sin(u), r*Math.sin(v));
			}
		}
	}
	/** Makes this a copy of a point set: vertices, vertex colours and normals. */
	public void copy(PgGeometry src) {
		super.copy(src);
		if (!(src instanceof PgPointSet))
			return;
		PgPointSet p = (PgPointSet)src;
		setNumVertices(p.m_numVertices);
		PdVector.copy(m_vertex, 0, p.m_vertex, 0, m_numVertices);
		m_vertexColor = p.m_vertexColor == null ? null : PdColor.realloc(p.m_vertexColor, m_vertex.length);
		m_vertexNormal = null;
		if (p.m_vertexNormal != null) {
			m_vertexNormal = PdVector.realloc(null, m_vertex.length, 3);
			PdVector.copy(m_vertexNormal, 0, p.m_vertexNormal, 0, Math.min(m_numVertices, p.m_vertexNormal.length));
		}
	}
	/** Sets the vertices to s*a+t*b; false unless a and b are point sets with equally many vertices. */
	public boolean blend(double s, PgGeometry ga, double t, PgGeometry gb) {
		if (!(ga instanceof PgPointSet) || !(gb instanceof PgPointSet))
			return false;
		PgPointSet a = (PgPointSet)ga, b = (PgPointSet)gb;
		if (a.m_numVertices != b.m_numVertices)
			return false;
		setNumVertices(a.m_numVertices);
		for (int i=0; i<m_numVertices; i++)
			m_vertex[i].blend(s, a.m_vertex[i], t, b.m_vertex[i]);
		return true;
	}
	/** Appends copies of the other set's vertices (and colours, if either set has them). */
	protected boolean merge(PgPointSet other) {
		if (other == null)
			return false;
		int n = m_numVertices, m = other.m_numVertices;
		if (m_vertexColor == null && other.m_vertexColor != null)
			m_vertexColor = new Color[Math.max(n, m_vertex.length)];
		setNumVertices(n+m);
		for (int i=0; i<m; i++) {
			m_vertex[n+i].copy(other.m_vertex[i]);
			if (m_vertexColor != null && other.m_vertexColor != null)
				m_vertexColor[n+i] = other.m_vertexColor[i];
		}
		return true;
	}
	/**
	 * Removes the vertices tagged as marked (tag 2) and returns the map old index -> new index,
	 * -1 for a removed vertex.
	 */
	public int[] removeMarkedVertices() {
		int[] map = new int[m_numVertices];
		int n = 0;
		for (int i=0; i<m_numVertices; i++)
			map[i] = m_vertex[i].hasTag(2) ? -1 : n++;
		compactVertices(map, n);
		return map;
	}
	/**
	 * Moves each kept vertex i to map[i] (kept vertices in ascending order, -1 = dropped) with its
	 * colour, normal and texture, and sets the count to n.
	 */
	protected void compactVertices(int[] map, int n) {
		for (int i=0; i<m_numVertices; i++) {
			int j = map[i];
			if (j < 0 || j == i)
				continue;
			PdVector v = m_vertex[j];
			m_vertex[j] = m_vertex[i];
			m_vertex[i] = v;
			if (m_vertexColor != null && i < m_vertexColor.length)
				m_vertexColor[j] = m_vertexColor[i];
			if (m_vertexNormal != null && i < m_vertexNormal.length)
				m_vertexNormal[j] = m_vertexNormal[i];
			if (m_vertexTexture != null && i < m_vertexTexture.length)
				m_vertexTexture[j] = m_vertexTexture[i];
		}
		m_numVertices = Math.min(m_numVertices, n);
	}
	/** Colours handed to the renderer: vertex colours if shown, tagged vertices highlighted. */
	protected Color[] getPaintVertexColors() {
		Color[] color = null;
		for (int i=0; i<m_numVertices; i++) {
			if (!m_vertex[i].hasTag(1))
				continue;
			if (color == null) {
				color = new Color[m_numVertices];
				for (int j=0; j<m_numVertices; j++)
					color[j] = m_bShowVertexColors && m_vertexColor != null ? m_vertexColor[j] : null;
			}
			color[i] = TAG_COLOR;
		}
		if (color == null && m_bShowVertexColors)
			color = m_vertexColor;
		return color;
	}
	public void paint(PvGeometryIf renderer) {
		renderer.setNumVertices(m_numVertices);
		renderer.setVertices(m_vertex);
		renderer.setVertexColors(getPaintVertexColors());
		renderer.setGlobalVertexSize(m_vertexSize);
		renderer.setGlobalVertexColor(m_vertexGlobalColor);
		renderer.setState(SHOW_VERTICES, m_bShowVertices);
		renderer.setState(SHOW_VERTEX_LABELS, !m_bDefaultLabel);
		for (int i=0; m_bShowVectorField && i<m_vectorField.size(); i++)
			m_vectorField.get(i).paint(renderer);
	}
}
