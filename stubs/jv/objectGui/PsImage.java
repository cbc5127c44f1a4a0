// Stand-in for the viewer library's image loader, written from the project's callers:
// images are resources relative to the class path.
package jv.objectGui;

import java.awt.Canvas;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;

/**
 * An image found on the class path, or wrapped.
 */
public class PsImage {
	protected Image		m_image;
	protected String	m_name;

	public PsImage(String path) {
		this(getImage(path), path);
		loadImage();
	}
	public PsImage(Image image, String name) {
		m_image = image;
		m_name = name;
	}
	public Image getImage() {
		return m_image;
	}
	/** The image of a class path resource, or null if there is none. */
	public static Image getImage(String path) {
		URL url = PsImage.class.getClassLoader().getResource(path);
		return url == null ? null : Toolkit.getDefaultToolkit().getImage(url);
	}
	/** Waits until the image is loaded; false if there is none or it failed. */
	public boolean loadImage() {
		if (m_image == null)
			return false;
		MediaTracker tracker = new MediaTracker(new Canvas());
		tracker.addImage(m_image, 0);
		try {
			tracker.waitForID(0);
		} catch (InterruptedException e) {
			return false;
		}
		return !tracker.isErrorID(0);
	}
}
