// Stand-in for the library's coordinate axes geometry, written from the project's callers:
// x, y, z axes along edges of a box with tick marks, tick labels and titles.
package jv.thirdParty.ruler;

import jv.geom.PgPolygonSet;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/**
 * Three axes drawn as segments along the box edges that face the viewer; tick labels and titles
 * are the names of the tick ends and of a point past each axis, drawn as vertex labels.
 */
public class PgAxes extends PgPolygonSet {
	protected PdVector[]	m_bounds;
	protected PdVector		m_viewDir;
	/** Ticks at round steps (about five per axis) instead of only at the two ends. */
	protected boolean		m_bAutoConfigure;
	protected String[]		m_title;
	protected boolean		m_bShowTitles, m_bShowLabels;

	public PgAxes(int dim) {
		super(dim);
	}
	/** Empties the axes; names of vertices are their labels. */
	public void init() {
		super.init();
		m_bounds = null;
		showVertices(false);
		setDefaultLabelEnabled(false);
	}
	public void setAutoConfigure(boolean flag) {
		m_bAutoConfigure = flag;
		build();
	}
	/** Lays the axes over the box bounds[0] (min) .. bounds[1] (max), on the sides towards the eye. */
	public void configure(PdVector[] bounds, PdVector viewDir) {
		m_bounds = new PdVector[] {(PdVector)bounds[0].clone(), (PdVector)bounds[1].clone()};
		m_viewDir = (PdVector)viewDir.clone();
		build();
	}
	public void setTitles(String[] title) {
		m_title = title.clone();
		build();
	}
	public void showTitles(boolean flag) {
		m_bShowTitles = flag;
		build();
	}
	/** Tick labels. */
	public void showLabels(boolean flag) {
		m_bShowLabels = flag;
		build();
	}
	/** Rebuilds vertices, segments and labels from the box and the switches. */
	protected void build() {
		if (m_bounds == null)
			return;
		setNumPolygons(0);
		setNumVertices(0);
		double[] lo = m_bounds[0].m_data, hi = m_bounds[1].m_data;
		double diag = PdVector.dist(m_bounds[0], m_bounds[1]);
		if (diag == 0.)
			diag = 1.;
		for (int k=0; k<3; k++) {
			int j = (k+1)%3;
			PdVector p = new PdVector(3);
			for (int i=0; i<3; i++)
				p.m_data[i] = m_viewDir.getEntry(i) > 0. ? lo[i] : hi[i];
			double out = p.m_data[j] == lo[j] ? -0.03*diag : 0.03*diag;
			p.m_data[k] = lo[k];
			int a = addVertex(p);
			p.m_data[k] = hi[k];
			segment(a, addVertex(p));
			if (m_bShowTitles && m_title != null && k < m_title.length) {
				p.m_data[k] = hi[k]+0.1*diag;
				getVertex(addVertex(p)).setName(m_title[k]);
			}
			double step = m_bAutoConfigure ? step(hi[k]-lo[k]) : hi[k]-lo[k];
			int digits = step > 0. ? Math.max(0, (int)-Math.floor(Math.log10(step))) : 0;
			double first = m_bAutoConfigure && step > 0. ? step*Math.ceil(lo[k]/step-1e-9) : lo[k];
			for (int n=0; first+n*step <= hi[k]+1e-9*diag; n++) {
				p.m_data[k] = first+n*step;
				int t = addVertex(p);
				p.m_data[j] += out;
				int e = addVertex(p);
				p.m_data[j] -= out;
				segment(t, e);
				if (m_bShowLabels)
					getVertex(e).setName(String.format(java.util.Locale.ROOT, "%."+digits+"f", first+n*step));
				if (step <= 0.)
					break;
			}
		}
	}
	/** A round step 1, 2 or 5 times a power of ten that cuts the range into about five parts. */
	protected static double step(double range) {
		if (!(range > 0.))
			return 0.;
		double unit = Math.pow(10., Math.floor(Math.log10(range/5.)));
		double r = range/5./unit;
		return (r < 1.5 ? 1. : r < 3.5 ? 2. : r < 7.5 ? 5. : 10.)*unit;
	}
	private void segment(int a, int b) {
		setPolygon(getNumPolygons(), new PiVector(a, b));
	}
}
