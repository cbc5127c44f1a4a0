// Stand-in for the viewer library's viewer interface, written from the project's callers.
package jv.project;

import java.awt.Frame;

/**
 * The viewer as seen by projects and panels.
 */
public interface PvViewerIf {
	Frame getFrame();
	PvDisplayIf getDisplay();
	PvDisplayIf newDisplay(String title);
	void showDialog(int id);
	void hideDialog(int id);
}
