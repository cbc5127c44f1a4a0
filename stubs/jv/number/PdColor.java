// Stand-in for the viewer library's colour parameter and colour array helpers,
// written from the project's callers.
package jv.number;

import java.awt.Color;

import jv.object.PsObject;
import jv.object.PsUpdateIf;

/**
 * A colour edited by PdColor_IP; a change by the user reaches the parent as parent.update(this).
 */
public class PdColor extends PsObject {
	protected Color		m_color = Color.black;

	public PdColor(String label, PsUpdateIf parent) {
		setName(label);
		setParent(parent);
	}
	/** Sets the colour and refreshes the editor; the parent is not told. */
	public void setColor(Color color) {
		if (color == null)
			return;
		m_color = color;
		if (m_infoPanel != null)
			m_infoPanel.update(this);
	}
	public Color getColor() {
		return m_color;
	}
	/** A new array of length n holding the first entries of the old one (or null entries). */
	public static Color[] realloc(Color[] colors, int n) {
		Color[] res = new Color[Math.max(0, n)];
		if (colors != null)
			System.arraycopy(colors, 0, res, 0, Math.min(colors.length, res.length));
		return res;
	}
	/** Copies n colours from src[srcOff..] into dst[dstOff..]. */
	public static void copy(Color[] dst, int dstOff, Color[] src, int srcOff, int n) {
		if (dst == null || src == null || n <= 0)
			return;
		System.arraycopy(src, srcOff, dst, dstOff, n);
	}
	/** s*a+t*b per channel, clamped to 0..255; a missing colour counts as black. */
	public static Color blend(double s, Color a, double t, Color b) {
		if (a == null)
			a = Color.black;
		if (b == null)
			b = Color.black;
		return new Color(channel(s*a.getRed()+t*b.getRed()),
			channel(s*a.getGreen()+t*b.getGreen()),
			channel(s*a.getBlue()+t*b.getBlue()));
	}
	/** Hue, saturation and value in 0..255 (hue 255 is a full turn) to an RGB colour. */
	public static Color hsv2rgb(int h, int s, int v) {
		return new Color(Color.HSBtoRGB(h/255.f, s/255.f, v/255.f));
	}
	private static int channel(double c) {
		return (int)Math.max(0, Math.min(255, Math.round(c)));
	}
}
