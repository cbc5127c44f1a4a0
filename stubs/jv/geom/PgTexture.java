// Stand-in for the viewer library's texture, written from the project's callers.
package jv.geom;

import java.awt.Image;

/**
 * A texture image; the geometry's texture coordinates map it onto the geometry.
 */
public class PgTexture {
	protected Image	m_image;

	public PgTexture() {
	}
	public void setImage(Image image) {
		m_image = image;
	}
}
