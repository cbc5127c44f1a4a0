// Stand-in for the viewer library's line integral convolution, written from the project's
// callers: a size x size image of the streamlines of a field over a planar domain.
package jvx.numeric;

import java.util.Arrays;
import java.util.Random;

import jv.geom.PgElementSet;
import jv.vecmath.PdVector;

/**
 * White noise averaged along the streamlines (box kernel of the convolution width in pixels,
 * traced by a PnElementRK) over the square [x0, x0+ext] x [y0, y0+ext] around the domain's
 * bounding box with a border d. Row 0 of the image is the top (largest y). The domain gets
 * vertex texture coordinates ((x-x0)/ext, (y-y0)/ext) into the image.
 */
public class PnLIC {
	protected PgElementSet	m_domain;
	protected PnElementRK	m_rk;
	protected int			m_size;
	protected double		m_x0, m_y0, m_ext, m_scale;
	protected int			m_width = 20;
	protected float[]		m_noise;
	/** Convolved value per pixel, NaN outside the domain. */
	protected float[]		m_value;

	public PnLIC(PgElementSet domain, int size, double d, PnElementRK rk) {
		m_domain = domain;
		m_rk = rk;
		m_size = size;
		PdVector[] bounds = domain.getBounds();
		m_x0 = bounds[0].m_data[0]-d;
		m_y0 = bounds[0].m_data[1]-d;
		m_ext = Math.max(bounds[1].m_data[0]-bounds[0].m_data[0], bounds[1].m_data[1]-bounds[0].m_data[1])+2.*d;
		m_scale = size/m_ext;
		Random rand = new Random(size);
		m_noise = new float[size*size];
		for (int i=0; i<m_noise.length; i++)
			m_noise[i] = rand.nextFloat();
		m_value = new float[size*size];
		Arrays.fill(m_value, Float.NaN);
		PdVector[] tex = new PdVector[domain.getNumVertices()];
		for (int i=0; i<tex.length; i++) {
			PdVector p = domain.getVertex(i);
			tex[i] = new PdVector((p.m_data[0]-m_x0)/m_ext, (p.m_data[1]-m_y0)/m_ext);
		}
		domain.setVertexTextures(tex);
	}
	/** Length of the kernel in pixels. */
	public void setConvolutionWidth(int width) {
		m_width = width;
	}
	/** Pixel index of the point, clamped to the image. */
	protected int pixel(double x, double y) {
		int c = Math.min(m_size-1, Math.max(0, (int)((x-m_x0)*m_scale)));
		int r = Math.min(m_size-1, Math.max(0, (int)((m_y0+m_ext-y)*m_scale)));
		return r*m_size+c;
	}
	/** Computes the pixels whose centres lie in triangle i and are not computed yet. */
	public void makeElement(int i) {
		int[] v = m_domain.getElements()[i].m_data;
		double cMin = Double.MAX_VALUE, cMax = -Double.MAX_VALUE, rMin = Double.MAX_VALUE, rMax = -Double.MAX_VALUE;
		for (int k=0; k<3; k++) {
			double[] p = m_domain.getVertex(v[k]).m_data;
			double c = (p[0]-m_x0)*m_scale-0.5, r = (m_y0+m_ext-p[1])*m_scale-0.5;
			cMin = Math.min(cMin, c); cMax = Math.max(cMax, c);
			rMin = Math.min(rMin, r); rMax = Math.max(rMax, r);
		}
		double h = 1./m_scale;
		double[] pos = new double[2];
		for (int r=Math.max(0, (int)Math.ceil(rMin)); r<=Math.min(m_size-1, (int)Math.floor(rMax)); r++) {
			double y = m_y0+m_ext-(r+0.5)*h;
			for (int c=Math.max(0, (int)Math.ceil(cMin)); c<=Math.min(m_size-1, (int)Math.floor(cMax)); c++) {
				int ind = r*m_size+c;
				double x = m_x0+(c+0.5)*h;
				if (!Float.isNaN(m_value[ind]) || m_rk.bary(i, 0, x, y) < -1e-12
					|| m_rk.bary(i, 1, x, y) < -1e-12 || m_rk.bary(i, 2, x, y) < -1e-12)
					continue;
				double sum = m_noise[ind];
				int num = 1;
				for (int dir=-1; dir<=1; dir+=2) {
					pos[0] = x;
					pos[1] = y;
					int e = i;
					for (int s=0; s<m_width/2; s++) {
						e = m_rk.step(e, pos, dir*h);
						if (e < 0)
							break;
						sum += m_noise[pixel(pos[0], pos[1])];
						num++;
					}
				}
				m_value[ind] = (float)(sum/num);
			}
		}
	}
	/**
	 * Opaque grey ARGB pixels, row-major: the values stretched so that mean +- 2 standard
	 * deviations span black to white; white outside the domain.
	 */
	public void getPixArray(int[] pix) {
		double sum = 0., sum2 = 0.;
		int num = 0;
		for (float f : m_value)
			if (!Float.isNaN(f)) {
				sum += f;
				sum2 += f*f;
				num++;
			}
		double mean = num > 0 ? sum/num : 0., dev = num > 0 ? Math.sqrt(Math.max(0., sum2/num-mean*mean)) : 0.;
		for (int i=0; i<m_value.length; i++) {
			int g = 255;
			if (!Float.isNaN(m_value[i]))
				g = dev > 0. ? (int)Math.max(0., Math.min(255., 127.5+127.5*(m_value[i]-mean)/(2.*dev))) : 128;
			pix[i] = 0xff000000 | g << 16 | g << 8 | g;
		}
	}
}
