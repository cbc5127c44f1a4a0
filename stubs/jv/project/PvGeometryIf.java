// Stand-in for the viewer library's renderer interface, written from the project's callers:
// a geometry's paint(renderer) hands its vertices, elements and states to the display.
package jv.project;

import java.awt.Color;

import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/**
 * Receiver of the data that a geometry draws.
 */
public interface PvGeometryIf {
	void setState(int id, boolean on);
	void setNumVertices(int n);
	void setVertices(PdVector[] vertex);
	void setVertexColors(Color[] color);
	void setGlobalVertexSize(double size);
	void setGlobalVertexColor(Color color);
	void setNumElements(int n);
	void setElements(PiVector[] element);
	void setElementColors(Color[] color);
	void setNeighbours(PiVector[] neighbour);
	void setGlobalElementColor(Color color);
	void setGlobalEdgeSize(double size);
	void setGlobalEdgeColor(Color color);
	void setPolygons(PiVector[] polygon, Color[] color);
	void setGlobalPolygonSize(double size);
	void setGlobalPolygonColor(Color color);
	/** Arrows from base[i] to base[i]+vector[i]. */
	void addVectors(PdVector[] base, PdVector[] vector, Color color);
}
