package dev.app.vector.vectorfield2;

import java.awt.Button;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.MemoryImageSource;
import java.util.Date;

import jv.geom.PgElementSet;
import jv.geom.PgPolygon;
import jv.geom.PgTexture;
import jv.geom.PgVectorField;
import jv.number.PuDouble;
import jv.number.PuInteger;
import jv.object.PsConfig;
import jv.project.PjProject;
import jv.project.PvPickEvent;
import jv.vecmath.PdBary;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

import jvx.numeric.PnElementRK;
import jvx.numeric.PnLIC;

/**
 * Integral lines of a tangent vector field on a triangulated torus by a geodesic Runge-Kutta
 * method: each step walks along the surface, and field vectors of other triangles are brought
 * into the current one by projection (1), geodesic completion (2) or geodesic translation back
 * along the step, with the half-angle rule at vertices (3) or along the interpolated normals (4).
 */
public class PjVectorfield2 extends PjProject implements ActionListener {

	/** Parameter lines and radii of the torus; its seams stay open (boundary edges). */
	protected static final int	U_LINES = 15, V_LINES = 15;
	/**
	 * R1 is the radius of the tube's core circle around the z axis, as the tube vector in
	 * computeField uses it.
	 */
	protected static final double	R1 = 2., R2 = 1.;

	protected PgElementSet		m_geom;
	/** Unit tangent field, one vector per triangle, turned by m_angle. */
	protected PgVectorField		m_vf;
	/** The integral line from the last pick. */
	protected PgPolygon			m_line;
	/** Unit normals of the triangles and of the vertices. */
	protected PdVector[]		m_normal, m_vertexNormal;

	protected PuDouble			m_length;
	protected PuInteger			m_discr;
	protected PuDouble			m_angle;
	protected PuInteger			m_LICSize;
	protected Button			m_LICButton;
	protected Label				m_time;
	protected Thread			m_LIC;

	/** 1 projection, 2 geodesic completion, 3 and 4 geodesic translation. */
	protected int				m_method = 1;
	/** Picked triangle (-1: none yet) and point. */
	protected int				m_pickElem = -1;
	protected PdVector			m_pickPos;

	public PjVectorfield2() {
		super("Geodesic Runge-Kutta");

		m_geom = new PgElementSet(3);
		m_geom.computeTorus(U_LINES, V_LINES, R1, R2);
		m_geom.triangulate(m_geom);
		m_geom.setName("Torus");
		int n = m_geom.getNumElements();
		m_normal = new PdVector[n];
		// Each vertex normal is the plain sum of the normals of its triangles, normalized only
		// after all of them are added.
		m_vertexNormal = PdVector.realloc(null, m_geom.getNumVertices(), 3);
		for (int e=0; e<n; e++) {
			PdVector[] p = corners(e);
			m_normal[e] = new PdVector(3);
			m_normal[e].normalOfPlane(p[0], p[1], p[2]);
			for (int k=0; k<3; k++)
				m_vertexNormal[m_geom.getElement(e).getEntry(k)].add(m_normal[e]);
		}
		for (PdVector v : m_vertexNormal)
			v.normalize();

		m_vf = new PgVectorField(3);
		m_vf.setBasedOn(PgVectorField.ELEMENT_BASED);
		m_vf.setName("Tangent Field");
		m_geom.addVectorField(m_vf);

		m_line = new PgPolygon(3);
		m_line.setName("Integral Line");

		m_length = new PuDouble("length", this);
		m_discr = new PuInteger("discretization", this);
		m_angle = new PuDouble("angle", this);
		m_LICSize = new PuInteger("LIC size", this);
		m_LICButton = new Button("Compute LIC");
		m_time = new Label("time = -");

		// Only an exact PjVectorfield2 calls init here, so a subclass can set up its own fields
		// first.
		if (getClass() == PjVectorfield2.class)
			init();
	}

	public void init() {
		super.init();
		m_length.setDefBounds(0.1, 20., 0.1, 1.);
		m_length.setDefValue(6.);
		m_length.init();
		m_discr.setDefBounds(1, 100, 1, 10);
		m_discr.setDefValue(12);
		m_discr.init();
		m_angle.setDefBounds(-180., 180., 1., 10.);
		m_angle.setDefValue(0.);
		m_angle.init();
		m_LICSize.setDefBounds(50, 1000, 10, 100);
		m_LICSize.setDefValue(300);
		m_LICSize.init();
		// computeField reads m_angle, so it has to run after m_angle.init().
		computeField();
	}

	public void start() {
		addGeometry(m_geom);
		addGeometry(m_line);
		selectGeometry(m_geom);
		super.start();
	}

	public void setMethod(int method) {
		m_method = method;
		computeLine();
	}

	public boolean update(Object event) {
		// The angle changes the field, and the line follows the field, so the field is rebuilt
		// before the line.
		if (event == m_angle)
			computeField();
		if (event == m_angle || event == m_length || event == m_discr) {
			computeLine();
			return true;
		}
		return super.update(event);
	}

	public void pickInitial(PvPickEvent e) {
		if (e.getGeometry() != m_geom)
			return;
		m_pickElem = e.getElementInd();
		PdVector[] p = corners(m_pickElem);
		m_pickPos = new PdVector(3);
		PdBary.getVertex(m_pickPos, e.getBary(), p[0], p[1], p[2]);
		computeLine();
	}

	public void dragInitial(PvPickEvent e) {
		pickInitial(e);
	}

	public void actionPerformed(ActionEvent event) {
		// One LIC computation at a time, on its own thread as in PjHodgeAsc.
		if (event.getSource() == m_LICButton && (m_LIC == null || !m_LIC.isAlive())) {
			m_LIC = new Thread(this::computeLIC);
			m_LIC.start();
		}
	}

	/** The corners of triangle e. */
	protected PdVector[] corners(int e) {
		PiVector v = m_geom.getElement(e);
		return new PdVector[] {m_geom.getVertex(v.getEntry(0)), m_geom.getVertex(v.getEntry(1)), m_geom.getVertex(v.getEntry(2))};
	}

	/**
	 * Per triangle: the direction around the z axis plus half the direction around the tube, at
	 * the centre, projected into the triangle's plane, of unit length, turned by m_angle about the
	 * normal.
	 */
	protected void computeField() {
		// m_angle is in degrees, between -180 and 180 by default.
		double a = m_angle.getValue()*Math.PI/180.;
		PdVector c = new PdVector(3), w = new PdVector(3), tube = new PdVector(3), nw = new PdVector(3);
		for (int e=0; e<m_geom.getNumElements(); e++) {
			PdVector[] p = corners(e);
			// These two blends give the centroid: first (p0+p1)/3, then p2/3 is added.
			c.blend(1./3., p[0], 1./3., p[1]);
			c.blend(1., c, 1./3., p[2]);
			double rad = Math.hypot(c.m_data[0], c.m_data[1]);
			// w is the unit direction around the z axis at the centroid.
			w.set(-c.m_data[1]/rad, c.m_data[0]/rad, 0.);
			// from the tube's core circle to the centre
			tube.set(c.m_data[0]*(1.-R1/rad), c.m_data[1]*(1.-R1/rad), c.m_data[2]);
			// w x tube is the direction around the tube. For w = (0,1,0) and tube = (1,0,0) it is
			// (0,0,-1).
			nw.cross(w, tube);
			nw.normalize();
			w.blend(1., w, 0.5, nw);
			// Removing the normal component puts the vector into the triangle's plane before
			// normalizing.
			w.blend(1., w, -w.dot(m_normal[e]), m_normal[e]);
			w.normalize();
			// n x w is w turned by 90 degrees inside the plane, so the next blend turns w by a
			// about the normal.
			nw.cross(m_normal[e], w);
			w.blend(Math.cos(a), w, Math.sin(a), nw);
			m_vf.setVector(e, w);
		}
		m_vf.update(null);
		m_geom.update(null);
	}

	/**
	 * Recomputes the integral line from the last pick: m_discr classical Runge-Kutta steps of
	 * length h = m_length/m_discr of the unit field; it ends early at the boundary.
	 */
	protected void computeLine() {
		// The old line is always cleared, so without a pick the line stays empty.
		m_line.setNumVertices(0);
		if (m_pickElem >= 0) {
			int e = m_pickElem, n = m_discr.getValue();
			// With length 6 and discretization 12, h = 0.5. The default bounds keep n at 1 or
			// more.
			double h = m_length.getValue()/n;
			PdVector p = (PdVector)m_pickPos.clone();
			m_line.addVertex(p);
			// A walk that meets the boundary returns -1, and that ends the line.
			for (int s=0; s<n && e>=0; s++) {
				PdVector k1 = m_vf.getVector(e), k = k1, dir = (PdVector)k1.clone();
				// k2, k3 at h/2 along k1, k2, and k4 at h along k3, all brought into e
				for (int j=1; j<4 && k!=null; j++) {
					k = sample(e, p, k, j < 3 ? h/2. : h);
					// The stages get the classical weights 1, 2, 2, 1. The sum is divided by 6
					// below.
					if (k != null)
						dir.blend(1., dir, j < 3 ? 2. : 1., k);
				}
				// A stage beyond the boundary leaves the Euler step, which walks up to it.
				if (k == null)
					dir.copy(k1);
				else
					dir.multScalar(1./6.);
				// dir is an average of unit vectors, so the step is at most h long.
				dir.multScalar(h);
				e = walk(e, p, dir, null);
				// A walk that stops at the boundary leaves p on the boundary edge, so the line's
				// last vertex lies there.
				m_line.addVertex(p);
			}
		}
		m_line.update(null);
	}

	/**
	 * The field at the point reached from p in triangle e by walking h*k, brought into the plane of
	 * e by the current method; null if the walk meets the boundary.
	 */
	protected PdVector sample(int e, PdVector p, PdVector k, double h) {
		// walk changes its point and vector in place, so copies keep computeLine's p and k
		// unchanged.
		PdVector q = (PdVector)p.clone(), d = (PdVector)k.clone();
		d.multScalar(h);
		PdVector[] frame = null;
		// For method 4 the frame starts as the axes plus e's normal. walk turns the axes as the
		// interpolated normal changes.
		if (m_method == 4)
			frame = new PdVector[] {new PdVector(1., 0., 0.), new PdVector(0., 1., 0.), new PdVector(0., 0., 1.), m_normal[e]};
		int f = walk(e, q, d, frame);
		if (f < 0)
			return null;
		PdVector v = (PdVector)m_vf.getVector(f).clone();
		if (m_method == 1) {
			// Only the component along e's normal is removed, so the result can be shorter than 1.
			v.blend(1., v, -v.dot(m_normal[e]), m_normal[e]);
		} else if (m_method == 2) {
			// Turns the vector from f's plane into e's plane by the smallest rotation, keeping its
			// length.
			turn(v, m_normal[f], m_normal[e]);
		} else if (m_method == 3) {
			// The vector keeps its angle to the step, which unfolds across edges and keeps half
			// the total angle on each side at a vertex, so it turns there by half the defect.
			PdVector dn = new PdVector(3), k0 = (PdVector)k.clone(), kn = new PdVector(3);
			// d is now the step direction at the end, in f's plane. v is split along d and n_f x d
			// and rebuilt on k0 and n_e x k0 in e's plane.
			d.normalize();
			dn.cross(m_normal[f], d);
			k0.normalize();
			kn.cross(m_normal[e], k0);
			v.blend(v.dot(d), k0, v.dot(dn), kn);
		} else {
			// back along the step: the transpose of the carried rotation
			v.set(frame[0].dot(v), frame[1].dot(v), frame[2].dot(v));
		}
		return v;
	}

	/**
	 * Walks from p in triangle e by the vector d in the plane of e along the surface: straight in
	 * each triangle, unfolded across edges, and through a vertex as the straightest line. p becomes
	 * the end point and d the direction there, in the plane of the end triangle. A frame, if given,
	 * is turned along with the normals interpolated from the vertices. Returns the end triangle, or
	 * -1 if the walk stops at the boundary.
	 */
	protected int walk(int e, PdVector p, PdVector d, PdVector[] frame) {
		PiVector[] nb = m_geom.getNeighbours();
		PdBary b = new PdBary(3), b1 = new PdBary(3);
		PdVector q = new PdVector(3);
		// rest is the fraction of d still to walk. t below is measured in units of the whole d.
		double rest = 1.;
		if (frame != null)
			carry(frame, normalAt(e, p));
		// At most 1000 edges are crossed. A longer walk ends where it stands and still returns its
		// triangle.
		for (int cross=0; cross<1000; cross++) {
			PdVector[] c = corners(e);
			q.blend(1., p, 1., d);
			PdBary.getBary(b, p, c[0], c[1], c[2]);
			PdBary.getBary(b1, q, c[0], c[1], c[2]);
			// the first edge met before the rest of d is used up
			double t = rest;
			int exit = -1;
			for (int k=0; k<3; k++) {
				double db = b1.m_data[k]-b.m_data[k];
				// Only a falling coordinate can reach an edge. max(0, ...) makes a point already
				// on or just past an edge leave at once.
				if (db < 0. && Math.max(0., -b.m_data[k]/db) < t) {
					t = Math.max(0., -b.m_data[k]/db);
					exit = k;
				}
			}
			// The frame is turned in four substeps along the segment, before p moves.
			for (int s=1; frame!=null && s<=4; s++) {
				q.blend(1., p, t*s/4., d);
				carry(frame, normalAt(e, q));
			}
			p.blend(1., p, t, d);
			rest -= t;
			if (exit < 0)
				break;
			// A coordinate within 1e-9 of 1 means the walk reached a corner, not the inside of an
			// edge.
			PdBary.getBary(b, p, c[0], c[1], c[2]);
			int vertex = -1;
			for (int k=0; k<3; k++)
				if (b.m_data[k] > 1.-1e-9)
					vertex = k;
			// Across an edge, neighbour entry k is the triangle beyond the edge where coordinate k
			// vanished.
			int f = vertex >= 0 ? straightest(e, vertex, d) : nb[e].getEntry(exit);
			if (f < 0)
				return -1;
			// Across an edge, d is unfolded into f's plane. straightest has already turned it at a
			// vertex.
			if (vertex < 0)
				turn(d, m_normal[e], m_normal[f]);
			e = f;
		}
		// The frame ends on the face normal of the end triangle, as sample's method 4 expects.
		if (frame != null)
			carry(frame, m_normal[e]);
		return e;
	}

	/**
	 * Continues d, which reaches local vertex i of triangle e, as the straightest line: it leaves
	 * with half the total angle of the vertex on either side. d is turned into the triangle it
	 * leaves through, which is returned; -1 at a boundary vertex.
	 */
	protected int straightest(int e, int i, PdVector d) {
		PiVector[] nb = m_geom.getNeighbours();
		int vert = m_geom.getElement(e).getEntry(i);
		PdVector p = m_geom.getVertex(vert), back = (PdVector)d.clone();
		back.multScalar(-1.);
		// Around the vertex each triangle is entered over the edge to its next corner and left
		// over the edge to the one after.
		double total = 0.;
		int t = e;
		do {
			total += corner(t, vert);
			t = nb[t].getEntry((loc(t, vert)+1)%3);
		} while (t >= 0 && t != e);
		if (t < 0)
			return -1;
		PdVector u = new PdVector(3);
		u.sub(m_geom.getVertex(m_geom.getElement(e).getEntry((i+1)%3)), p);
		// The acos argument is clamped against rounding. On a flat vertex total = 2*pi, so rem is
		// the incoming angle plus pi, a straight continuation.
		double rem = Math.acos(Math.max(-1., Math.min(1., u.dot(back)/u.length()/back.length())))+total/2.;
		// rem is measured from e's edge u and eaten corner by corner until it falls inside
		// triangle t.
		while (rem > corner(t, vert)) {
			rem -= corner(t, vert);
			t = nb[t].getEntry((loc(t, vert)+1)%3);
		}
		int j = loc(t, vert);
		PdVector w = new PdVector(3);
		u.sub(m_geom.getVertex(m_geom.getElement(t).getEntry((j+1)%3)), p);
		u.normalize();
		w.sub(m_geom.getVertex(m_geom.getElement(t).getEntry((j+2)%3)), p);
		// u and w form an orthonormal frame of t's plane, with u along the edge where rem is
		// measured.
		w.blend(1., w, -w.dot(u), u);
		w.normalize();
		d.blend(d.length()*Math.cos(rem), u, d.length()*Math.sin(rem), w);
		return t;
	}

	/** Local index of vertex vert in triangle t. */
	protected int loc(int t, int vert) {
		PiVector v = m_geom.getElement(t);
		// vert must be a corner of t. Any other value gives 2.
		return v.getEntry(0) == vert ? 0 : v.getEntry(1) == vert ? 1 : 2;
	}

	/** Angle of triangle t at its vertex vert. */
	protected double corner(int t, int vert) {
		int j = loc(t, vert);
		PiVector v = m_geom.getElement(t);
		return PdVector.angle(m_geom.getVertex(vert), m_geom.getVertex(v.getEntry((j+1)%3)), m_geom.getVertex(v.getEntry((j+2)%3)));
	}

	/** Unit normal at p in triangle e, interpolated from the vertex normals. */
	protected PdVector normalAt(int e, PdVector p) {
		PdVector[] c = corners(e);
		PdBary b = new PdBary(3);
		PdBary.getBary(b, p, c[0], c[1], c[2]);
		PiVector v = m_geom.getElement(e);
		PdVector n = new PdVector(3);
		PdBary.getVertex(n, b, m_vertexNormal[v.getEntry(0)], m_vertexNormal[v.getEntry(1)], m_vertexNormal[v.getEntry(2)]);
		n.normalize();
		return n;
	}

	/** Turns frame[0..2] by the rotation taking the normal frame[3] to n, then sets frame[3] = n. */
	protected static void carry(PdVector[] frame, PdVector n) {
		for (int j=0; j<3; j++)
			turn(frame[j], frame[3], n);
		frame[3] = n;
	}

	/** Turns v by the smallest rotation that takes the unit vector a to the unit vector b. */
	protected static void turn(PdVector v, PdVector a, PdVector b) {
		PdVector k = new PdVector(3), kv = new PdVector(3);
		k.cross(a, b);
		// k.v is read before v changes, because the first blend alters it. b = -a is excluded,
		// since 1+c would be 0.
		double c = a.dot(b), kDotV = k.dot(v);
		kv.cross(k, v);
		v.blend(c, v, 1., kv);
		v.blend(1., v, kDotV/(1.+c), k);
	}

	/**
	 * LIC texture of the field, m_LICSize pixels square, as PjHodgeAsc makes it: the LIC traces a
	 * planar domain, so the torus grid is laid out on the unit square (vertex i*(V_LINES+1)+j of
	 * computeTorus at (i/U_LINES, j/V_LINES)) and each triangle's vector keeps its coordinates
	 * in the triangle's edges. The unit square's points are the LIC's texture coordinates.
	 */
	protected void computeLIC() {
		long time = new Date().getTime();
		int size = m_LICSize.getValue(), nv = m_geom.getNumVertices(), n = m_geom.getNumElements();
		PgElementSet flat = new PgElementSet(2);
		flat.setNumVertices(nv);
		for (int i=0; i<nv; i++)
			flat.setVertex(i, new PdVector((i/(V_LINES+1))/(double)U_LINES, (i%(V_LINES+1))/(double)V_LINES));
		// Elements are copied, so element e of flat has the same corners as element e of m_geom.
		flat.copyElementSet(m_geom);
		PgVectorField vf = new PgVectorField(2);
		vf.setBasedOn(PgVectorField.ELEMENT_BASED);
		vf.setGeometry(flat);
		PdVector a = new PdVector(3), b = new PdVector(3), fa = new PdVector(2), fb = new PdVector(2);
		for (int e=0; e<n; e++) {
			PdVector[] p = corners(e);
			PiVector v = flat.getElement(e);
			a.sub(p[1], p[0]);
			b.sub(p[2], p[0]);
			fa.sub(flat.getVertex(v.getEntry(1)), flat.getVertex(v.getEntry(0)));
			fb.sub(flat.getVertex(v.getEntry(2)), flat.getVertex(v.getEntry(0)));
			PdVector x = m_vf.getVector(e);
			// Solves the 2x2 Gram system x = alpha a + beta b. det is 0 only for a triangle with
			// parallel edges.
			double aa = a.dot(a), ab = a.dot(b), bb = b.dot(b), xa = x.dot(a), xb = x.dot(b), det = aa*bb-ab*ab;
			vf.getVector(e).blend((bb*xa-ab*xb)/det, fa, (aa*xb-ab*xa)/det, fb);
		}
		PnElementRK linStruct = new PnElementRK(flat);
		linStruct.setVectorField(vf);
		linStruct.setFirstOrder(true);
		PnLIC lic = new PnLIC(flat, size, 0., linStruct);
		// With size 300 the width is 18. Small sizes keep at least 4.
		lic.setConvolutionWidth(Math.max(4, size/16));
		for (int e=n-1; e>=0; e--)
			lic.makeElement(e);
		int[] pixels = new int[size*size];
		lic.getPixArray(pixels);
		PgTexture tex = new PgTexture();
		tex.setImage(PsConfig.getFrame().createImage(new MemoryImageSource(size, size, pixels, 0, size)));
		// The flat vertices are the texture coordinates, so the image wraps over the torus grid.
		m_geom.setVertexTextures(flat.getVertices());
		m_geom.setTexture(tex);
		m_geom.showElementTexture(true);
		m_geom.update(null);
		m_time.setText("time = "+(new Date().getTime()-time)+" ms");
		if (m_time.getParent() != null)
			m_time.getParent().validate();
	}
}
