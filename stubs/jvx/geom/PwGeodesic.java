// Stand-in for the library's shortest geodesics on triangulated surfaces, written from the
// project's callers.
package jvx.geom;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.PriorityQueue;

import jv.geom.PgElementSet;
import jv.vecmath.PdBary;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/**
 * Shortest geodesics between two points of a triangulated surface (which may have a boundary).
 * <p>
 * The approach: (1) Dijkstra on a graph whose nodes are the two points and NUM_STEINER points on
 * every edge, with straight arcs between the nodes on the boundary of each triangle, gives a path
 * and with it a strip of adjacent triangles (the corridor) from the start to the end triangle.
 * (2) The corridor is unfolded into the plane across its shared edges, and (3) the string from
 * start to end is pulled taut inside it (funnel algorithm): the result is straight when unfolded
 * and bends only at corridor corners, i.e. mesh vertices. It is the shortest path inside the
 * corridor, and the corridor is that of the shortest geodesic unless another way is nearly as
 * short. (4) Every crossing of a shared edge becomes a vertex stored in the triangle that the path
 * enters, with coordinate 0 at the local vertex opposite the edge; a bend at a mesh vertex becomes
 * a corner vertex (a unit barycentric vector), stored in the triangle in which the path leaves it.
 */
public final class PwGeodesic {
	/** Points per edge in the graph of step (1). */
	private static final int	NUM_STEINER = 8;

	private PwGeodesic() {
	}
	/** A point of the unfolded corridor; id is its mesh vertex, -1 for the start and end. */
	private static final class Pt {
		final double	x, y;
		final int		id;
		Pt(double x, double y, int id) {
			this.x = x;
			this.y = y;
			this.id = id;
		}
	}

	/**
	 * A shortest geodesic from (eStart, bStart) to (eEnd, bEnd); only the start point if the end
	 * cannot be reached.
	 */
	public static PgPolygonOnElementSet getShortest(PgElementSet g, PdBary bStart, int eStart, PdBary bEnd, int eEnd) {
		PgPolygonOnElementSet poly = new PgPolygonOnElementSet(g);
		poly.setNumVertices(1);
		poly.setVertex(0, eStart, bStart);
		int[] tri = corridor(g, bStart, eStart, bEnd, eEnd);
		if (tri == null)
			return poly;
		PiVector[] el = g.getElements();
		int n = tri.length-1;
		// (2) unfold: pos[i][k] is local vertex k of tri[i]; shared corners are the same objects
		Pt[][] pos = new Pt[n+1][3];
		Pt[] left = new Pt[n+2], right = new Pt[n+2];
		unfoldFirst(g, tri[0], pos[0]);
		for (int i=1; i<=n; i++) {
			int[] a = el[tri[i-1]].m_data, b = el[tri[i]].m_data;
			int off = -1;
			for (int k=0; k<3; k++) {
				int j = indexOf(a, b[k]);
				if (j < 0)
					off = k;
				else
					pos[i][k] = pos[i-1][j];
			}
			Pt u = pos[i][(off+1)%3], w = pos[i][(off+2)%3], c = null;
			for (int k=0; k<3; k++)
				if (pos[i-1][k] != u && pos[i-1][k] != w)
					c = pos[i-1][k];
			pos[i][off] = unfold(g, u, w, b[off], c);
			// walking away from c, the left end of the shared edge (portal i)
			boolean uLeft = cross(u, w, c) < 0.;
			left[i] = uLeft ? u : w;
			right[i] = uLeft ? w : u;
		}
		Pt start = point(bStart, pos[0]), end = point(bEnd, pos[n]);
		left[0] = right[0] = start;
		left[n+1] = right[n+1] = end;
		// (3) funnel: the corners of the taut string and the portals they belong to
		List<Pt> corner = new ArrayList<>();
		List<Integer> cornerPortal = new ArrayList<>();
		corner.add(start);
		cornerPortal.add(0);
		Pt apex = start, l = start, r = start;
		int apexInd = 0, lInd = 0, rInd = 0;
		for (int i=1; i<=n+1; i++) {
			if (cross(apex, r, right[i]) >= 0.) {
				if (apex == r || cross(apex, l, right[i]) < 0.) {
					r = right[i];
					rInd = i;
				} else {
					// the right side passes over the left one: its end is a corner
					apex = l;
					apexInd = lInd;
					corner.add(apex);
					cornerPortal.add(apexInd);
					l = r = apex;
					lInd = rInd = apexInd;
					i = apexInd;
					continue;
				}
			}
			if (cross(apex, l, left[i]) <= 0.) {
				if (apex == l || cross(apex, r, left[i]) > 0.) {
					l = left[i];
					lInd = i;
				} else {
					apex = r;
					apexInd = rInd;
					corner.add(apex);
					cornerPortal.add(apexInd);
					l = r = apex;
					lInd = rInd = apexInd;
					i = apexInd;
					continue;
				}
			}
		}
		if (apex != end) {
			corner.add(end);
			cornerPortal.add(n+1);
		}
		// (4) the vertices of the result
		for (int s=0; s<corner.size()-1; s++) {
			Pt a = corner.get(s), b = corner.get(s+1);
			int pa = cornerPortal.get(s), pb = cornerPortal.get(s+1);
			for (int p=pa+1; p<pb; p++) {
				if (onPortal(a, left[p], right[p]) || onPortal(b, left[p], right[p]))
					continue;
				double du = cross(a, b, left[p]), dw = cross(a, b, right[p]);
				double t = du != dw ? Math.max(0., Math.min(1., du/(du-dw))) : .5;
				PdBary bary = new PdBary(3);
				int[] v = el[tri[p]].m_data;
				bary.m_data[indexOf(v, left[p].id)] = 1.-t;
				bary.m_data[indexOf(v, right[p].id)] = t;
				add(poly, tri[p], bary);
			}
			if (s+2 < corner.size()) {
				// b is a mesh vertex: stored where the path leaves it, before the first portal
				// on the way to the next corner that does not hold b
				int q = pb+1, pc = cornerPortal.get(s+2);
				while (q < pc && onPortal(b, left[q], right[q]))
					q++;
				PdBary bary = new PdBary(3);
				bary.m_data[indexOf(el[tri[q-1]].m_data, b.id)] = 1.;
				add(poly, tri[q-1], bary);
			}
		}
		add(poly, eEnd, bEnd);
		return poly;
	}

	/** (1) The triangles from eStart to eEnd along the Dijkstra path, or null if unreachable. */
	private static int[] corridor(PgElementSet g, PdBary bStart, int eStart, PdBary bEnd, int eEnd) {
		if (g.getNeighbours() == null)
			g.makeNeighbour();
		PiVector[] el = g.getElements(), nb = g.getNeighbours();
		PdVector[] vert = g.getVertices();
		int numTri = g.getNumElements();
		// edge ids shared by the two triangles at an edge; its points are nodes 2+NUM_STEINER*id+j
		int[] edge = new int[3*numTri];
		Arrays.fill(edge, -1);
		List<int[]> edgeTri = new ArrayList<>();
		List<PdVector> node = new ArrayList<>();
		node.add(point(g, eStart, bStart));
		node.add(point(g, eEnd, bEnd));
		for (int t=0; t<numTri; t++) {
			for (int k=0; k<3; k++) {
				if (edge[3*t+k] >= 0)
					continue;
				int f = nb[t].m_data[k];
				edge[3*t+k] = edgeTri.size();
				for (int m=0; f>=0 && m<3; m++)
					if (nb[f].m_data[m] == t && edge[3*f+m] < 0)
						edge[3*f+m] = edgeTri.size();
				edgeTri.add(new int[] {t, f});
				PdVector a = vert[el[t].m_data[(k+1)%3]], b = vert[el[t].m_data[(k+2)%3]];
				for (int j=1; j<=NUM_STEINER; j++) {
					double s = j/(NUM_STEINER+1.);
					node.add(PdVector.blendNew(1.-s, a, s, b));
				}
			}
		}
		int numNodes = node.size();
		double[] dist = new double[numNodes];
		int[] pred = new int[numNodes];
		Arrays.fill(dist, Double.POSITIVE_INFINITY);
		dist[0] = 0.;
		PriorityQueue<double[]> queue = new PriorityQueue<>((x, y) -> Double.compare(x[0], y[0]));
		queue.add(new double[] {0., 0});
		while (!queue.isEmpty()) {
			double[] top = queue.poll();
			int u = (int)top[1];
			if (top[0] > dist[u])
				continue;
			if (u == 1)
				break;
			for (int t : triangles(u, eStart, eEnd, edgeTri)) {
				if (t < 0)
					continue;
				for (int w : nodes(t, eStart, eEnd, edge)) {
					double d = dist[u]+PdVector.dist(node.get(u), node.get(w));
					if (d < dist[w]) {
						dist[w] = d;
						pred[w] = u;
						queue.add(new double[] {d, w});
					}
				}
			}
		}
		if (dist[1] == Double.POSITIVE_INFINITY)
			return null;
		List<Integer> path = new ArrayList<>();
		for (int u=1; u!=0; u=pred[u])
			path.add(0, u);
		path.add(0, 0);
		// the triangles the path steps through; a return to an earlier triangle cuts the loop
		List<Integer> strip = new ArrayList<>();
		strip.add(eStart);
		for (int s=1; s<path.size(); s++) {
			int cur = strip.get(strip.size()-1), next = -1;
			for (int t : triangles(path.get(s-1), eStart, eEnd, edgeTri))
				for (int f : triangles(path.get(s), eStart, eEnd, edgeTri))
					if (t == f && t >= 0 && (next < 0 || t == cur))
						next = t;
			if (next < 0 || next == cur)
				continue;
			int ind = strip.indexOf(next);
			if (ind >= 0)
				strip.subList(ind+1, strip.size()).clear();
			else
				strip.add(next);
		}
		int[] tri = new int[strip.size()];
		for (int i=0; i<tri.length; i++)
			tri[i] = strip.get(i);
		return tri;
	}
	/** The triangles at node u (-1 for a missing neighbour). */
	private static int[] triangles(int u, int eStart, int eEnd, List<int[]> edgeTri) {
		return u == 0 ? new int[] {eStart} : u == 1 ? new int[] {eEnd} : edgeTri.get((u-2)/NUM_STEINER);
	}
	/** The nodes on triangle t. */
	private static List<Integer> nodes(int t, int eStart, int eEnd, int[] edge) {
		List<Integer> res = new ArrayList<>();
		if (t == eStart)
			res.add(0);
		if (t == eEnd)
			res.add(1);
		for (int k=0; k<3; k++)
			for (int j=0; j<NUM_STEINER; j++)
				res.add(2+NUM_STEINER*edge[3*t+k]+j);
		return res;
	}

	/** Lays triangle e into the plane with the orientation of its corners. */
	private static void unfoldFirst(PgElementSet g, int e, Pt[] pos) {
		int[] v = g.getElement(e).m_data;
		PdVector a = new PdVector(3), b = new PdVector(3), c = new PdVector(3);
		a.sub(g.getVertex(v[1]), g.getVertex(v[0]));
		b.sub(g.getVertex(v[2]), g.getVertex(v[0]));
		c.cross(a, b);
		double len = a.length();
		pos[0] = new Pt(0., 0., v[0]);
		pos[1] = new Pt(len, 0., v[1]);
		pos[2] = new Pt(a.dot(b)/len, c.length()/len, v[2]);
	}
	/** Mesh vertex id laid into the plane at its distances to u and w, on the other side than c. */
	private static Pt unfold(PgElementSet g, Pt u, Pt w, int id, Pt c) {
		PdVector e = new PdVector(3), d = new PdVector(3), dxe = new PdVector(3);
		e.sub(g.getVertex(w.id), g.getVertex(u.id));
		d.sub(g.getVertex(id), g.getVertex(u.id));
		dxe.cross(d, e);
		double len = e.length();
		double along = d.dot(e)/len, off = dxe.length()/len;
		double ex = w.x-u.x, ey = w.y-u.y, len2 = Math.hypot(ex, ey);
		ex /= len2;
		ey /= len2;
		if (cross(u, w, c) > 0.)
			off = -off;
		return new Pt(u.x+along*ex-off*ey, u.y+along*ey+off*ex, id);
	}
	/** The plane point of barycentric b in the laid triangle pos. */
	private static Pt point(PdBary b, Pt[] pos) {
		double[] c = b.m_data;
		return new Pt(c[0]*pos[0].x+c[1]*pos[1].x+c[2]*pos[2].x, c[0]*pos[0].y+c[1]*pos[1].y+c[2]*pos[2].y, -1);
	}
	/** The point in space of barycentric b in element e. */
	private static PdVector point(PgElementSet g, int e, PdBary b) {
		int[] v = g.getElement(e).m_data;
		PdVector p = new PdVector(3);
		PdBary.getVertex(p, b, g.getVertex(v[0]), g.getVertex(v[1]), g.getVertex(v[2]));
		return p;
	}
	/** True if a is a mesh vertex at an end of the portal. */
	private static boolean onPortal(Pt a, Pt l, Pt r) {
		return a.id >= 0 && (a.id == l.id || a.id == r.id);
	}
	private static void add(PgPolygonOnElementSet poly, int e, PdBary b) {
		int n = poly.getNumVertices();
		poly.setNumVertices(n+1);
		poly.setVertex(n, e, b);
	}
	private static int indexOf(int[] v, int id) {
		for (int k=0; k<v.length; k++)
			if (v[k] == id)
				return k;
		return -1;
	}
	/** (b-a)x(c-a): positive if c is left of the line from a to b. */
	private static double cross(Pt a, Pt b, Pt c) {
		return (b.x-a.x)*(c.y-a.y)-(b.y-a.y)*(c.x-a.x);
	}
}
