package dev.app.ruler;

import java.awt.Color;
import java.util.Vector;

import jv.geom.PgPolygonSet;
import jv.number.PdVector_IP;
import jv.number.PuDouble;
import jv.number.PuInteger;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/**
 * This class displays the ruler.
 * 
 */
public class PgRuler extends PgPolygonSet {

	//constants

	private final int SF = 10;

	// hashings flags

	protected boolean m_bFixedMode; /* fixed mode : true for fixed hashing units */
	protected boolean m_bMajorMode; /* major hashing mode : true for showing hashings */
	protected boolean m_bMinorMode; /* minor hashing mode : true for showing hashings */

	/* constructing variables*/

	protected double[] m_tiMajor, m_tiMinor; // coordinates for the major/minor hash units
	protected PdVector m_v3InitPt, m_v3FinalPt, m_v = new PdVector(3), m_vu = new PdVector(3), m_vup = new PdVector(3);

	protected double m_hMinor, m_hMajor; // minor/major hash heights

	//parameter-fields
	protected PuInteger m_numMajorHashings, m_numMinorHashings;
	protected PdVector m_fixedHashUnits;

	//for panel
	protected PdVector_IP m_pFixedHashUnits;

	// Default values for hashings-control
	private double m_defMin = 0.0,
		m_defMax = 0.0,
		m_defMajorHashUnit = 10.0,
		m_defMinorHashUnit = 2.0;

	private int m_defNumMajorHashings = 5,
		m_defNumMinorHashings = 2;
	private double m_defhMajor = 1.618033,
		m_defhMinor = 0.618033;

	private boolean m_defbFixedMode = true;

	private Color m_defhMajorColor = new Color(55, 55, 255),
		m_defhMinorColor = new Color(55, 200, 55);

	public boolean m_bReset = false;

	public boolean isShowingMajorHashings() {
		return m_bMajorMode;
	}
	public void showMajorHashings(boolean bMode) {
		if (m_bMajorMode == bMode)
			return;
		m_bMajorMode = bMode;
	}

	/**
	 * Appends one two-vertex segment per entry of t, starting at offset h along perpunit; existing
	 * vertices and polygons are kept.
	 */
	protected void ConstructHashSet(
		PgPolygonSet q,
		PdVector v3InitPt,
		PdVector vunit,
		PdVector perpunit,
		double[] t,
		double h,
		boolean bMajor) {
		PdVector l = new PdVector(3); /*perp hash vector */
		PdVector v = new PdVector(3); /*temp vector */
		l.copy(perpunit);
		l.multScalar(h);
		int nv = q.getNumVertices();
		int np = q.getNumPolygons();
		// The arrays are grown before writing: 2 vertices and 1 polygon per mark.
		q.setNumVertices(nv + 2 * t.length);
		q.setNumPolygons(np + t.length);
		int idx = nv;
		PiVector segment;
		//adjust the vertices
		for (int i = 0; i < t.length; i++) {
			v.copy(vunit);
			v.multScalar(t[i]);
			v.add(v3InitPt);
			/* first vertex of hashing */
			q.setVertex(idx, v);
			v.add(l);
			q.setVertex(idx + 1, v);
			q.setPolygon(np + i, new PiVector(idx, idx + 1));
			segment = q.getPolygon(np + i);
			// Only marks built with bMajor are tagged and labelled with their coordinate.
			if (bMajor) {
				/* tag the hashing so it is displayed in the tag color,
				   and label its end vertex with the coordinate */
				segment.setTag(1);
				q.getVertex(segment.getEntry(1)).setName(String.valueOf(t[i]));
			}
			idx += 2;
		}
	}

	/**
	 * Returns the multiples of u within [min,max]; an open end is left out. Example: u=2, min=0
	 * open, max=10 closed gives 2,4,6,8,10.
	 */
	protected double[] HashInterval(
		double u,
		double min,
		boolean bMinClosed,
		double max,
		boolean bMaxClosed) {
		Vector vt = new Vector();
		// The multiples of a negative u are those of -u, and the loop below needs a positive step.
		u = Math.abs(u);
		// A u of 0 gives NaN bounds and thus an empty result.
		double bnd0 = (bMinClosed == true) ? u * Math.ceil(min / u) : u * (Math.floor(min / u) + 1); /* first multiple of u not below min, above an open min*/
		double bnd1 = (bMaxClosed == true) ? u * Math.floor(max / u) : u * (Math.ceil(max / u) - 1); /* last multiple of u not above max, below an open max*/
		// Accumulating i += u can drift for fractional u, so the last multiple may be dropped.
		for (double i = bnd0; i <= bnd1; i = i + u)
			vt.addElement(new Double(i));
		double[] t = new double[vt.size()];
		for (int i = 0; i < vt.size(); i++)
			t[i] = ((Double) vt.elementAt(i)).doubleValue();
		return t;
	}

	/**
	 * Divides [min,max] into n+1 equal steps; open ends drop the end point. Example: n=2 on [0,3]
	 * closed gives 0,1,2,3.
	 */
	protected double[] PartitionInterval(
		int n,
		double min,
		boolean bMinClosed,
		double max,
		boolean bMaxClosed) {
		Vector vt = new Vector();
		double mineps = (bMinClosed == true) ? 0 : 1, maxeps = (bMaxClosed == true) ? 0 : 1;
		double u = (max - min) / (n + 1);
		double bnd0 = min + u * mineps, bnd1 = max - u * maxeps; /* hashing units*/
		// Compared as float so rounding drift does not lose the closing end point; at most the n+2
		// points less the open ends are taken, so a zero length (min equal to max) ends as well.
		for (double i = bnd0; (float) i <= (float) bnd1 && vt.size() < n + 2 - mineps - maxeps; i = i + u)
			vt.addElement(new Double(i));
		double[] t = new double[vt.size()];
		for (int i = 0; i < vt.size(); i++)
			t[i] = ((Double) vt.elementAt(i)).doubleValue();
		return t;
	}

	public PgRuler() {
		super(3);
		m_min = new PuDouble("Min", this);
		m_max = new PuDouble("Max", this);
		m_fixedHashUnits = new PdVector(m_defMajorHashUnit, m_defMinorHashUnit);
		m_pFixedHashUnits = new PdVector_IP();
		m_pFixedHashUnits.setTitle("Major|Minor Units:");
		m_pFixedHashUnits.setParent(this);
		m_pFixedHashUnits.setVector(m_fixedHashUnits);
		m_numMajorHashings = new PuInteger("Major Hashings", this);
		m_numMinorHashings = new PuInteger("Minor Hashings", this);
		// init() runs only for this exact class; subclasses must call it themselves after their
		// own setup.
		if (getClass() == PgRuler.class) {
			init();
		}
	}

	public void SetMajorMinorHashLen(double hMajor, double hMinor) {
		m_hMajor = hMajor;
		m_hMinor = hMinor;
	}

	/**
	 * Rotates the vector 90 degrees in the xy-plane as (-y, x); z is kept.
	 */
	private void makePerpUnit(PdVector v3vector) {
		double tmp;
		tmp = v3vector.m_data[0];
		v3vector.m_data[0] = -v3vector.m_data[1];
		v3vector.m_data[1] = tmp;
	}

	public boolean isShowingMinorHashings() {
		return m_bMinorMode;
	}

	public void showMinorHashings(boolean bMode) {
		if (m_bMinorMode == bMode)
			return;
		m_bMinorMode = bMode;
	}
	protected void ComputeHashings() {
		ComputeBaseLine();
		if (m_bFixedMode)
			ComputeFixedHashings();
		else
			ComputeDynamicHashings();
	}

	public boolean update(Object event) {

		// m_bReset suppresses recomputation while a geometry update is still passed on.
		if (event == this) // geometry has been updated
			{
			if (!m_bReset)
				ComputeHashings();
			return super.update(this);
		} else if (event == m_min) {
			// A min above max is clamped to max instead of recomputing, keeping min <= max.
			if (m_min.getValue() <= m_max.getValue())
				ComputeHashings();
			else
				m_min.setValue(m_max.getValue());

			return super.update(null);
		} else if (event == m_max) {
			// A max below min is clamped to min, keeping max >= min.
			if (m_max.getValue() >= m_min.getValue())
				ComputeHashings();
			else
				m_max.setValue(m_min.getValue());

			return super.update(null);
		} else if (event == m_pFixedHashUnits) {
			ComputeHashings();
			return super.update(null);
		} else if (event == m_numMajorHashings || event == m_numMinorHashings) {
			ComputeHashings();
			return super.update(null);
		}
		return super.update(event);
	}

	/**
	 * Rebuilds from scratch: vertex and polygon counts are reset to the baseline, so marks from
	 * earlier calls are discarded.
	 */
	protected void ComputeBaseLine() {
		/* create vertices for the base line segment*/
		setNumVertices(2);
		PdVector v = new PdVector();
		v.copy(m_vu);
		// The ends lie at min and max along the unit direction from the initial point.
		v.multScalar(m_min.getValue());
		v.add(m_v3InitPt);
		setVertex(0, v);
		v.copy(m_vu);
		v.multScalar(m_max.getValue());
		v.add(m_v3InitPt);
		setVertex(1, v);
		setNumPolygons(1);
		setPolygon(0, new PiVector(0, 1));
		/* tag the base line so it is displayed in the tag color*/
		getPolygon(0).setTag(1);

	}

	public boolean isShowingFixedMode() {
		return m_bFixedMode;
	}

	public void showFixedMode(boolean bMode) {
		if (m_bFixedMode == bMode)
			return;
		m_bFixedMode = bMode;
	}

	protected void ComputeFixedHashings() {
		/* use hashings at fixed units, major and minor */

		m_tiMajor = HashInterval(m_fixedHashUnits.getEntry(0), m_min.getValue(), true, m_max.getValue(), true);

		// major hash marks are requested
		if (m_bMajorMode) {
			ConstructHashSet(this, m_v3InitPt, m_vu, m_vup, m_tiMajor, m_hMajor, true);
			// also minor hashmarks are requested
			if (m_bMinorMode) {
				int n = m_tiMajor.length;
				if (n != 0) // m_tiMajor is non-empty
					{
					// left point of axis---first major mark 
					double u = m_fixedHashUnits.getEntry(1);
					// The minor marks between the ends and the outer major marks use open bounds,
					// so they never duplicate a major mark.
					m_tiMinor = HashInterval(u, m_min.getValue(), true, m_tiMajor[0], false);
					ConstructHashSet(this, m_v3InitPt, m_vu, m_vup, m_tiMinor, m_hMinor, false);

					// last major mark--right point of axis
					m_tiMinor = HashInterval(u, m_tiMajor[n - 1], false, m_max.getValue(), true);
					ConstructHashSet(this, m_v3InitPt, m_vu, m_vup, m_tiMinor, m_hMinor, false);

					// Fills each gap between consecutive major marks with minor marks.
					for (int i = 1; i < n; i++) {
						m_tiMinor = HashInterval(u, m_tiMajor[i - 1], false, m_tiMajor[i], false);
						ConstructHashSet(this, m_v3InitPt, m_vu, m_vup, m_tiMinor, m_hMinor, false);
					}
				} else {
					// With no major mark in range, minor marks cover the whole interval.
					m_tiMinor = HashInterval(m_fixedHashUnits.getEntry(1), m_min.getValue(), true, m_max.getValue(), true);
					ConstructHashSet(this, m_v3InitPt, m_vu, m_vup, m_tiMinor, m_hMinor, false);
				}
			}
		}
		// only minor hash marks are requested
		if (m_bMinorMode && !m_bMajorMode) {
			// first, construct major hashings
			ConstructHashSet(this, m_v3InitPt, m_vu, m_vup, m_tiMajor, m_hMinor, true);
			// second, construct minor hashings too

			int n = m_tiMajor.length;
			if (n != 0) // m_tiMajor is non-empty
				{
				double u = m_fixedHashUnits.getEntry(1);
				// left point of axis---fist major mark 
				m_tiMinor = HashInterval(u, m_min.getValue(), true, m_tiMajor[0], false);
				ConstructHashSet(this, m_v3InitPt, m_vu, m_vup, m_tiMinor, m_hMinor, false);

				// last major mark--right point of axis
				m_tiMinor = HashInterval(u, m_tiMajor[n - 1], false, m_max.getValue(), true);
				ConstructHashSet(this, m_v3InitPt, m_vu, m_vup, m_tiMinor, m_hMinor, false);

				for (int i = 1; i < n; i++) {
					m_tiMinor = HashInterval(u, m_tiMajor[i - 1], false, m_tiMajor[i], false);
					ConstructHashSet(this, m_v3InitPt, m_vu, m_vup, m_tiMinor, m_hMinor, false);
				}
			} else {
				//single minimal partition marks
				m_tiMinor = HashInterval(m_fixedHashUnits.getEntry(1), m_min.getValue(), true, m_max.getValue(), true);
				ConstructHashSet(this, m_v3InitPt, m_vu, m_vup, m_tiMinor, m_hMinor, false);
			}
		}
	}

	protected void ComputeDynamicHashings() {
		/* constructs a fixed nmbr of major/minor hashings*/

		m_tiMajor = PartitionInterval(m_numMajorHashings.getValue(), m_min.getValue(), true, m_max.getValue(), true);

		if (m_bMajorMode) {
			ConstructHashSet(this, m_v3InitPt, m_vu, m_vup, m_tiMajor, m_hMajor, true);
			if (m_bMinorMode)
				for (int i = 1; i < m_tiMajor.length; i++) {
					m_tiMinor =
						PartitionInterval(m_numMinorHashings.getValue(), m_tiMajor[i - 1], false, m_tiMajor[i], false);
					ConstructHashSet(this, m_v3InitPt, m_vu, m_vup, m_tiMinor, m_hMinor, false);
				}
		}
		if (m_bMinorMode && !m_bMajorMode) {
			/* first, construct major hashings */
			ConstructHashSet(this, m_v3InitPt, m_vu, m_vup, m_tiMajor, m_hMinor, true);
			/* second, construct minor hashings too */

			for (int i = 1; i < m_tiMajor.length; i++) {
				m_tiMinor =
					PartitionInterval(m_numMinorHashings.getValue(), m_tiMajor[i - 1], false, m_tiMajor[i], false);
				ConstructHashSet(this, m_v3InitPt, m_vu, m_vup, m_tiMinor, m_hMinor, false);
			}
		}
	}

	public void SetDefMinMajHashingBounds() {
		m_numMajorHashings.setDefValue(m_defNumMajorHashings);
		m_numMinorHashings.setDefValue(m_defNumMinorHashings);
		// Mark counts are bounded to 0..60 for major and 0..30 for minor marks.
		m_numMajorHashings.setDefBounds(0, 60, 1, 1);
		m_numMinorHashings.setDefBounds(0, 30, 1, 1);
	}
	public void SetDefMinMaxBounds() {
		m_min.setDefValue(m_defMin);
		m_max.setDefValue(m_defMax);
		m_min.setDefBounds(-100.0, 100.0, 0.1, 1.0);
		m_max.setDefBounds(-100.0, 100.0, 0.1, 1.0);
	}

	/** 
	 * Initialize ruler geometry.
	 */
	public void init() {
		super.init();

		m_bFixedMode = m_defbFixedMode;
		m_bMajorMode = true;
		m_bMinorMode = true;

		m_v3InitPt = new PdVector(3);
		m_v3FinalPt = new PdVector(3);

		m_hMajor = m_defhMajor;
		m_hMinor = m_defhMinor;

		SetDefMinMaxBounds();
		m_min.init();
		m_max.init();

		SetDefMinMajHashingBounds();
		m_numMajorHashings.init();
		m_numMinorHashings.init();

		showVertices(true);
		setDefaultLabelEnabled(false);
		showIndices(false);
		setGlobalPolygonSize(1.0);
		setGlobalVertexSize(0);

		setGlobalPolygonColor(m_defhMinorColor);
		setGlobalPolygonTagColor(m_defhMajorColor);
	}

	// interface methods
	public void SetInitPoint(PdVector v3) {
		// Resetting the initial point also resets min to its default of 0.
		m_min.init();
		m_v3InitPt.copy(v3);
	}
	public void SetFinalPoint(PdVector v3) {
		m_v3FinalPt.copy(v3);
		// The direction and length come from the final minus the initial point; equal points give
		// a zero vector to normalize.
		m_v.sub(m_v3FinalPt, m_v3InitPt);
		m_vu.copy(m_v);
		m_vu.normalize();
		m_vup.copy(m_vu);
		makePerpUnit(m_vup);
		// Max becomes the distance between the points, so the ruler by default spans them exactly.
		m_max.setValue(m_v.length());

	}

	/** 
	 * Parameter: lower end of the ruler.
	 */
	protected PuDouble m_min;

	/** 
	 * Parameter: upper end of the ruler.
	 */
	protected PuDouble m_max;

}
