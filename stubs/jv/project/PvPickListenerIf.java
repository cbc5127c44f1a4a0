// Stand-in for the viewer library's pick listener interface, written from the project's callers.
package jv.project;

import jv.vecmath.PdVector;

/**
 * Receiver of the display's pick events.
 */
public interface PvPickListenerIf {
	String getName();
	void pickDisplay(PvPickEvent e);
	void dragDisplay(PvPickEvent e);
	void selectGeometry(PgGeometryIf geom);
	void pickInitial(PvPickEvent e);
	void dragInitial(PvPickEvent e);
	void markVertices(PvPickEvent e);
	void unmarkVertices(PvPickEvent e);
	void pickVertex(PgGeometryIf geom, int index, PdVector vertex);
	void dragVertex(PgGeometryIf geom, int index, PdVector vertex);
}
