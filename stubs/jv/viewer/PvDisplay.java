// Stand-in for the viewer library's display, written from the project's callers: a plain
// wireframe in an orthographic projection in place of the renderer, with the mouse picks.
package jv.viewer;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jv.geom.PgPointSet;
import jv.project.PgGeometry;
import jv.project.PgGeometryIf;
import jv.project.PjProject;
import jv.project.PvDisplayIf;
import jv.project.PvGeometryIf;
import jv.project.PvPickEvent;
import jv.project.PvPickListenerIf;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/**
 * Canvas that draws the vertices, element edges and polygons of its geometries.
 * Camera 1 looks down the z axis, camera 0 from a fixed oblique direction.
 */
public class PvDisplay extends Canvas implements PvDisplayIf, PvGeometryIf {
	/** What one geometry handed over in its paint(renderer). */
	protected static class Record {
		int			numVertices, numElements;
		PdVector[]	vertex;
		Color[]		vertexColor, elementColor, polygonColor;
		PiVector[]	element, polygon;
		Color		globalVertexColor = Color.blue, globalElementColor = Color.gray,
					globalEdgeColor = Color.black, globalPolygonColor = Color.black;
		double		vertexSize = 2.;
		Map<Integer, Boolean>	state = new HashMap<>();
		List<PdVector[][]>	vectors = new ArrayList<>();
		List<Color>		vectorColor = new ArrayList<>();
		boolean is(int id) {
			return Boolean.TRUE.equals(state.get(id));
		}
	}
	protected PvViewer			m_viewer;
	protected List<PgGeometryIf>	m_geomList = new ArrayList<>();
	protected PgGeometryIf		m_selGeom;
	protected List<PvPickListenerIf>	m_pickListener = new ArrayList<>();
	protected Image			m_backImage;
	protected boolean			m_bShowBackImage = true;
	protected int				m_camera = 0;
	protected int				m_majorMode = 0;
	protected Map<Integer, Boolean>	m_states = new HashMap<>();
	protected Record			m_record;
	/** Projection of the last paint: screen = center + scale*(p.right - offset, p.up - offset). */
	protected double			m_scale = 1., m_offX, m_offY;
	protected char				m_key;
	protected int[]				m_markStart;

	public PvDisplay(PvViewer viewer) {
		m_viewer = viewer;
		setBackground(Color.white);
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				m_key = e.getKeyChar();
			}
			public void keyReleased(KeyEvent e) {
				m_key = 0;
			}
		});
		MouseAdapter mouse = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				requestFocus();
				pressed(e.getX(), e.getY());
			}
			public void mouseDragged(MouseEvent e) {
				dragged(e.getX(), e.getY());
			}
			public void mouseReleased(MouseEvent e) {
				released(e.getX(), e.getY());
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
	}
	public Dimension getPreferredSize() {
		return new Dimension(400, 400);
	}
	/** The size in pixels, (-1,-1) while the display has not been laid out yet. */
	public Dimension getSize() {
		Dimension d = super.getSize();
		return d.width > 0 && d.height > 0 ? d : new Dimension(-1, -1);
	}
	public void addPickListener(PvPickListenerIf listener) {
		if (!m_pickListener.contains(listener))
			m_pickListener.add(listener);
	}
	public void addGeometry(PgGeometryIf geom) {
		if (!m_geomList.contains(geom))
			m_geomList.add(geom);
		if (m_selGeom == null)
			m_selGeom = geom;
		if (geom instanceof PgGeometry)
			((PgGeometry)geom).addDisplay(this);
		repaint();
	}
	public void removeGeometry(PgGeometryIf geom) {
		if (!m_geomList.remove(geom))
			return;
		if (geom instanceof PgGeometry)
			((PgGeometry)geom).removeDisplay(this);
		if (m_selGeom == geom)
			m_selGeom = m_geomList.isEmpty() ? null : m_geomList.get(0);
		repaint();
	}
	/** The shown geometries. */
	public PgGeometryIf[] getGeometries() {
		return m_geomList.toArray(new PgGeometryIf[0]);
	}
	public void selectGeometry(PgGeometryIf geom) {
		m_selGeom = geom;
		if (m_viewer != null)
			m_viewer.updateControls();
	}
	public PgGeometryIf getSelectedGeometry() {
		return m_selGeom;
	}
	public void selectCamera(int camera) {
		m_camera = camera;
		repaint();
	}
	public Camera getCamera() {
		return () -> {
			PdVector dir = new PdVector(3);
			dir.copy(eye());
			dir.multScalar(-1.);
			return dir;
		};
	}
	public void setMajorMode(int mode) {
		m_majorMode = mode;
	}
	/** The view is always fitted to what is shown. */
	public void fit() {
		repaint();
	}
	public void setPaintTag(int tag, boolean on) {
		m_states.put(tag, on);
	}
	public void showBndBox(boolean flag) {
		// Only a flag is stored, and paint never reads it, so no bounding box appears in this
		// stub, unlike the library's display, which draws the box of the geometries.
		m_states.put(-1, flag);
	}
	public void showAxes(boolean flag) {
		// Only a flag is stored, and paint never reads it, so no axes appear in this stub, unlike
		// the library's display, which draws coordinate axes.
		m_states.put(-2, flag);
	}
	public void setEnabledZBuffer(boolean flag) {
		// The flag is stored but never read: records are drawn in list order with no depth test,
		// whereas the library's display hides covered parts when the z-buffer is on.
		m_states.put(-3, flag);
	}
	public void setBackgroundImage(Image image) {
		m_backImage = image;
		repaint();
	}
	public void showBackImage(boolean flag) {
		m_bShowBackImage = flag;
		repaint();
	}
	public void update(Object event) {
		repaint();
	}
	public void update(Graphics g) {
		Dimension d = getSize();
		if (d.width <= 0 || d.height <= 0)
			return;
		Image buffer = createImage(d.width, d.height);
		Graphics bg = buffer.getGraphics();
		paint(bg);
		bg.dispose();
		g.drawImage(buffer, 0, 0, null);
	}

	// Renderer: a geometry's paint fills the current record.
	public void setState(int id, boolean on) {
		m_record.state.put(id, on);
	}
	public void setNumVertices(int n) {
		m_record.numVertices = n;
	}
	public void setVertices(PdVector[] vertex) {
		m_record.vertex = vertex;
	}
	public void setVertexColors(Color[] color) {
		m_record.vertexColor = color;
	}
	public void setGlobalVertexSize(double size) {
		m_record.vertexSize = size;
	}
	public void setGlobalVertexColor(Color color) {
		m_record.globalVertexColor = color;
	}
	public void setNumElements(int n) {
		m_record.numElements = n;
	}
	public void setElements(PiVector[] element) {
		m_record.element = element;
	}
	public void setElementColors(Color[] color) {
		m_record.elementColor = color;
	}
	/**
	 * Neighbours are ignored in this stub; the wireframe drawing needs only vertices and elements.
	 */
	public void setNeighbours(PiVector[] neighbour) {
	}
	public void setGlobalElementColor(Color color) {
		m_record.globalElementColor = color;
	}
	/**
	 * The size is ignored: element edges are always drawn one pixel wide here, unlike the
	 * library's renderer, which draws edges with this thickness.
	 */
	public void setGlobalEdgeSize(double size) {
	}
	public void setGlobalEdgeColor(Color color) {
		m_record.globalEdgeColor = color;
	}
	public void setPolygons(PiVector[] polygon, Color[] color) {
		m_record.polygon = polygon;
		m_record.polygonColor = color;
	}
	/**
	 * The size is ignored: polygons are always drawn one pixel wide here, unlike the library's
	 * renderer, which uses this thickness.
	 */
	public void setGlobalPolygonSize(double size) {
	}
	public void setGlobalPolygonColor(Color color) {
		m_record.globalPolygonColor = color;
	}
	public void addVectors(PdVector[] base, PdVector[] vector, Color color) {
		m_record.vectors.add(new PdVector[][] {base, vector});
		m_record.vectorColor.add(color);
	}

	/** Direction from the scene towards the eye. */
	protected PdVector eye() {
		if (m_camera == 1)
			return new PdVector(0., 0., 1.);
		PdVector e = new PdVector(0.5, -0.7, 0.5);
		e.normalize();
		return e;
	}
	/** Screen right and up directions. */
	protected PdVector[] screenAxes() {
		PdVector e = eye();
		PdVector right = new PdVector(3);
		if (m_camera == 1)
			right.set(1., 0., 0.);
		else {
			right.set(-e.getEntry(1), e.getEntry(0), 0.);
			right.normalize();
		}
		PdVector up = new PdVector(3);
		up.cross(e, right);
		return new PdVector[] {right, up};
	}
	protected static double dot(PdVector p, PdVector a) {
		double s = 0.;
		for (int k=0; k<Math.min(3, p.getSize()); k++)
			s += p.getEntry(k)*a.getEntry(k);
		return s;
	}
	/** Paints background image and geometries. */
	public void paint(Graphics g) {
		Dimension d = getSize();
		g.setColor(getBackground());
		g.fillRect(0, 0, d.width, d.height);
		if (m_backImage != null && m_bShowBackImage)
			g.drawImage(m_backImage, 0, 0, d.width, d.height, this);
		List<Record> records = new ArrayList<>();
		for (PgGeometryIf geom : new ArrayList<>(m_geomList)) {
			if (!(geom instanceof PgGeometry) || !((PgGeometry)geom).isVisible())
				continue;
			synchronized (this) {
				m_record = new Record();
				((PgGeometry)geom).paint(this);
				records.add(m_record);
			}
		}
		PdVector[] axes = screenAxes();
		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (Record r : records) {
			for (int i=0; r.vertex != null && i<r.numVertices; i++) {
				double x = dot(r.vertex[i], axes[0]), y = dot(r.vertex[i], axes[1]);
				minX = Math.min(minX, x); maxX = Math.max(maxX, x);
				minY = Math.min(minY, y); maxY = Math.max(maxY, y);
			}
		}
		// Nothing shown, or a single point: a square of side 2 around it.
		if (minX > maxX)
			minX = maxX = minY = maxY = 0.;
		double size = Math.max(maxX-minX, maxY-minY);
		if (size < 1e-10)
			size = 2.;
		m_scale = 0.9*Math.min(d.width, d.height)/size;
		m_offX = 0.5*(minX+maxX);
		m_offY = 0.5*(minY+maxY);
		for (Record r : records)
			draw(g, r, axes);
	}
	protected int sx(PdVector p, PdVector[] axes) {
		return (int)Math.round(getSize().width/2.+m_scale*(dot(p, axes[0])-m_offX));
	}
	protected int sy(PdVector p, PdVector[] axes) {
		return (int)Math.round(getSize().height/2.-m_scale*(dot(p, axes[1])-m_offY));
	}
	protected void drawLoop(Graphics g, PiVector ind, boolean closed, Record r, PdVector[] axes) {
		int n = ind.getSize();
		for (int k=0; k<(closed ? n : n-1); k++) {
			PdVector a = r.vertex[ind.getEntry(k)], b = r.vertex[ind.getEntry((k+1)%n)];
			g.drawLine(sx(a, axes), sy(a, axes), sx(b, axes), sy(b, axes));
		}
	}
	protected void draw(Graphics g, Record r, PdVector[] axes) {
		if (r.element != null && (r.is(PgPointSet.SHOW_EDGES) || r.is(PgPointSet.SHOW_ELEMENTS))) {
			for (int e=0; e<r.numElements; e++) {
				if (r.element[e] == null)
					continue;
				Color c = r.is(PgPointSet.SHOW_ELEMENT_COLORS) && r.elementColor != null && r.elementColor[e] != null ?
					r.elementColor[e] : r.is(PgPointSet.SHOW_EDGES) ? r.globalEdgeColor : r.globalElementColor;
				g.setColor(c);
				drawLoop(g, r.element[e], true, r, axes);
			}
		}
		if (r.polygon != null) {
			for (int p=0; p<r.polygon.length; p++) {
				if (r.polygon[p] == null)
					continue;
				g.setColor(r.polygonColor != null && r.polygonColor[p] != null ? r.polygonColor[p] : r.globalPolygonColor);
				drawLoop(g, r.polygon[p], false, r, axes);
			}
		}
		for (int v=0; v<r.vectors.size(); v++) {
			g.setColor(r.vectorColor.get(v));
			PdVector[] base = r.vectors.get(v)[0], vec = r.vectors.get(v)[1];
			for (int i=0; i<base.length; i++) {
				PdVector tip = (PdVector)base[i].clone();
				tip.add(vec[i]);
				int x0 = sx(base[i], axes), y0 = sy(base[i], axes), x1 = sx(tip, axes), y1 = sy(tip, axes);
				g.drawLine(x0, y0, x1, y1);
				double len = Math.hypot(x1-x0, y1-y0);
				if (len < 1.)
					continue;
				double ux = (x1-x0)/len, uy = (y1-y0)/len, h = Math.min(5., len/3.);
				g.drawLine(x1, y1, (int)Math.round(x1-h*(ux+uy/2.)), (int)Math.round(y1-h*(uy-ux/2.)));
				g.drawLine(x1, y1, (int)Math.round(x1-h*(ux-uy/2.)), (int)Math.round(y1-h*(uy+ux/2.)));
			}
		}
		if (r.vertex != null && !Boolean.FALSE.equals(r.state.get(PgPointSet.SHOW_VERTICES))) {
			int s = Math.max(2, (int)Math.round(r.vertexSize));
			for (int i=0; i<r.numVertices; i++) {
				Color c = r.vertexColor != null && r.vertexColor[i] != null ? r.vertexColor[i] : r.globalVertexColor;
				boolean tagged = c == PgPointSet.TAG_COLOR;
				g.setColor(c);
				int t = tagged ? 2*s : s;
				g.fillRect(sx(r.vertex[i], axes)-t/2, sy(r.vertex[i], axes)-t/2, t, t);
			}
		}
		if (r.vertex != null && r.is(PgPointSet.SHOW_VERTEX_LABELS)) {
			g.setColor(r.globalVertexColor);
			for (int i=0; i<r.numVertices; i++)
				if (r.vertex[i].getName() != null)
					g.drawString(r.vertex[i].getName(), sx(r.vertex[i], axes)+3, sy(r.vertex[i], axes)-3);
		}
	}

	// Mouse: 'm' marks a rectangle, 'i' or major mode 6 picks, 'a' adds a vertex.
	/** The point in the view plane through the origin under the pixel. */
	protected PdVector unproject(int x, int y) {
		PdVector[] axes = screenAxes();
		PdVector p = new PdVector(3);
		p.blend((x-getSize().width/2.)/m_scale+m_offX, axes[0], (getSize().height/2.-y)/m_scale+m_offY, axes[1]);
		return p;
	}
	protected void pressed(int x, int y) {
		if (m_key == 'm') {
			m_markStart = new int[] {x, y};
		} else if (m_key == 'i' || m_majorMode == 6) {
			PvPickEvent e = pick(x, y);
			if (e != null) {
				PjProject proj = project();
				if (proj != null)
					proj.pickInitial(e);
				for (PvPickListenerIf l : m_pickListener)
					l.pickInitial(e);
			}
		} else if (m_key == 'a' && m_selGeom instanceof PgPointSet) {
			PgPointSet geom = (PgPointSet)m_selGeom;
			geom.addVertex(unproject(x, y));
			geom.update(geom);
		}
	}
	protected void dragged(int x, int y) {
		if (m_markStart == null && (m_key == 'i' || m_majorMode == 6)) {
			PvPickEvent e = pick(x, y);
			if (e != null) {
				PjProject proj = project();
				if (proj != null)
					proj.dragInitial(e);
				for (PvPickListenerIf l : m_pickListener)
					l.dragInitial(e);
			}
		}
	}
	protected void released(int x, int y) {
		if (m_markStart == null)
			return;
		PvPickEvent e = new PvPickEvent(3);
		e.setMarkBox(new PiVector(Math.min(m_markStart[0], x), Math.min(m_markStart[1], y),
			Math.max(m_markStart[0], x), Math.max(m_markStart[1], y)));
		m_markStart = null;
		PjProject proj = project();
		if (proj != null)
			proj.markVertices(e);
		for (PvPickListenerIf l : m_pickListener)
			l.markVertices(e);
	}
	protected PjProject project() {
		return m_viewer == null ? null : m_viewer.getCurrentProject();
	}
	/** The hit of the view ray through the pixel that is nearest to the eye, or null. */
	protected PvPickEvent pick(int x, int y) {
		PdVector dir = getCamera().getViewDir();
		PdVector base = unproject(x, y);
		base.blend(1., base, -1000., dir);
		PvPickEvent best = null;
		double bestDist = Double.MAX_VALUE;
		for (PgGeometryIf geom : m_geomList) {
			if (!(geom instanceof PgGeometry) || !((PgGeometry)geom).isVisible())
				continue;
			PvPickEvent e = ((PgGeometry)geom).intersectionWithLine(base, dir);
			if (e == null || e.getPosition() == null)
				continue;
			PdVector d = (PdVector)e.getPosition().clone();
			d.sub(base);
			double dist = dot(d, dir);
			if (dist < bestDist) {
				bestDist = dist;
				best = e;
				if (e.getGeometry() == null)
					e.setGeometry(geom);
			}
		}
		return best;
	}
}
