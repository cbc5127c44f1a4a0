// Stand-in for the viewer library's polygon set, written from the project's callers:
// polylines given by vertex indices, with per-polygon and tag colours.
package jv.geom;

import java.awt.Color;
import java.util.Arrays;

import jv.number.PdColor;
import jv.project.PvGeometryIf;
import jv.vecmath.PiVector;

/**
 * A set of polylines on shared vertices. Polygons tagged with tag 1 are drawn in the tag colour,
 * others in their own colour (if shown) or the global colour.
 */
public class PgPolygonSet extends PgPointSet {
	/** The polygons; the array length is always the number of polygons. */
	protected PiVector[]	m_polygon = new PiVector[0];
	protected int			m_numPolygons;
	protected Color[]		m_polygonColor;
	protected boolean		m_bShowPolygonColors = false;
	protected boolean		m_bUseGlobalPolygonSize = true;
	protected boolean		m_bShowPolygonEndArrow = false;
	protected double		m_polygonSize = 1.;
	protected Color		m_globalPolygonColor = Color.black;
	protected Color		m_globalPolygonTagColor = TAG_COLOR;

	public PgPolygonSet() {
		this(3);
	}
	public PgPolygonSet(int dim) {
		super(dim);
	}
	/** Empties the set: no vertices or polygons. */
	public void init() {
		super.init();
		m_polygon = new PiVector[0];
		m_numPolygons = 0;
		m_polygonColor = null;
	}
	public int getNumPolygons() {
		return m_numPolygons;
	}
	/** Sets the number of polygons; existing ones are kept, new ones are empty. */
	public void setNumPolygons(int n) {
		n = Math.max(0, n);
		if (n == m_numPolygons)
			return;
		m_polygon = Arrays.copyOf(m_polygon, n);
		for (int i=m_numPolygons; i<n; i++)
			m_polygon[i] = new PiVector();
		if (m_polygonColor != null)
			m_polygonColor = PdColor.realloc(m_polygonColor, n);
		m_numPolygons = n;
	}
	/** Copies the indices (and tags) into polygon i; an index past the end grows the set. */
	public void setPolygon(int i, PiVector polygon) {
		if (i >= m_numPolygons)
			setNumPolygons(i+1);
		m_polygon[i].copy(polygon);
	}
	/** The stored polygon itself. */
	public PiVector getPolygon(int i) {
		return m_polygon[i];
	}
	public void setPolygonColor(int i, Color color) {
		if (m_polygonColor == null)
			m_polygonColor = new Color[m_numPolygons];
		m_polygonColor[i] = color;
	}
	public void showPolygonColors(boolean flag) {
		m_bShowPolygonColors = flag;
	}
	/** Line width of the polygons. */
	public void setGlobalPolygonSize(double size) {
		m_polygonSize = size;
	}
	/** Stored only. */
	public void useGlobalPolygonSize(boolean flag) {
		m_bUseGlobalPolygonSize = flag;
	}
	/** Stored only. */
	public void showPolygonEndArrow(boolean flag) {
		m_bShowPolygonEndArrow = flag;
	}
	/** Colour of untagged polygons. */
	public void setGlobalPolygonColor(Color color) {
		m_globalPolygonColor = color;
	}
	/** Colour of polygons tagged with tag 1. */
	public void setGlobalPolygonTagColor(Color color) {
		m_globalPolygonTagColor = color;
	}
	/** Vertices through the point set, then the polygons with one colour each. */
	public void paint(PvGeometryIf renderer) {
		super.paint(renderer);
		Color[] color = new Color[m_numPolygons];
		for (int i=0; i<m_numPolygons; i++) {
			if (m_polygon[i].hasTag(1))
				color[i] = m_globalPolygonTagColor;
			else if (m_bShowPolygonColors && m_polygonColor != null && m_polygonColor[i] != null)
				color[i] = m_polygonColor[i];
			else
				color[i] = m_globalPolygonColor;
		}
		renderer.setPolygons(m_polygon, color);
		renderer.setGlobalPolygonColor(m_globalPolygonColor);
		renderer.setGlobalPolygonSize(m_polygonSize);
	}
}
