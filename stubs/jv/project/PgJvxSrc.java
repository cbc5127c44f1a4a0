// Stand-in for the viewer library's loader description of a geometry, written from the
// project's callers: what a reader found, handed to a geometry's setJvx.
package jv.project;

import java.awt.Color;

import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/**
 * Name, vertices and elements read from a file; the plain text format carries no colours.
 */
public class PgJvxSrc {
	protected String		m_name;
	protected PdVector[]	m_vertex;
	protected PiVector[]	m_element;

	public PgJvxSrc(String name, PdVector[] vertex, PiVector[] element) {
		m_name = name;
		m_vertex = vertex;
		m_element = element;
	}
	public String getName() {
		return m_name;
	}
	public PdVector[] getVertices() {
		return m_vertex;
	}
	public int getNumElements() {
		return m_element.length;
	}
	/** Vertex indices of the elements, 0-based; the array length is the number of elements. */
	public PiVector[] getElements() {
		return m_element;
	}
	/** A loaded geometry shows its elements and edges. */
	public boolean isShowingElements() {
		return true;
	}
	public boolean isShowingEdges() {
		return true;
	}
	/** None in the file: null. */
	public Color getGlobalElementColor() {
		// Always null here, while the library gives the stored colour.
		return null;
	}
	public Color getGlobalEdgeColor() {
		return null;
	}
}
