// Stand-in for the viewer library's display interface, written from the project's callers.
package jv.project;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.KeyListener;

import jv.vecmath.PdVector;

/**
 * A display that shows geometries; every implementation is a java.awt.Component.
 */
public interface PvDisplayIf {
	/** The display's camera; callers need only its viewing direction. */
	interface Camera {
		PdVector getViewDir();
	}
	void addGeometry(PgGeometryIf geom);
	void removeGeometry(PgGeometryIf geom);
	void selectGeometry(PgGeometryIf geom);
	PgGeometryIf getSelectedGeometry();
	void selectCamera(int camera);
	Camera getCamera();
	void setMajorMode(int mode);
	void fit();
	void setPaintTag(int tag, boolean on);
	void showBndBox(boolean flag);
	void showAxes(boolean flag);
	void setEnabledZBuffer(boolean flag);
	void setBackgroundImage(Image image);
	void showBackImage(boolean flag);
	void update(Object event);
	Dimension getSize();
	void addKeyListener(KeyListener listener);
}
