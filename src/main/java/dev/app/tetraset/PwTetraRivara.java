/*
 * Bisects tetrahedra of a PgTetraSet by a longest-edge marking scheme. For each element it marks
 * the longest edge of each of its four faces, then derives one edge to split and a type from those
 * marks. The refine method splits queued elements at that edge's midpoint and queues neighbours
 * whose shared face was split, until the queue is empty. All methods share arrays cached from the
 * geometry, so they are reloaded after each added element or vertex, and init (also run by the
 * constructor) must have filled the marks before refine reads them.
 */
package dev.app.tetraset;

import java.util.Enumeration;
import java.util.Vector;

import jv.object.PsDebug;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

public class PwTetraRivara {
    private PgTetraSet m_geom;
    /**
     * Vertex coordinates cached from the geometry; reloaded after each addVertex so that new
     * midpoint indices are in range.
     */
    private PdVector[] m_vertex;
    /**
     * Per element, its four global vertex indices; local edge k joins the local vertex pair listed
     * in makeRefinementEdges.
     */
    private PiVector[] m_tetra;
    /**
     * Per element, four neighbouring element indices, entry i lying across the face opposite local
     * vertex i, or -1 when there is none.
     */
    private PiVector[] m_neighbour;
    /**
     * Per element, the local edge number 0 to 5 to bisect next, or -1 when no edge was marked on
     * two faces.
     */
    private int[] m_refinementEdge;
    /**
     * Per element, a class of its face marks: -1, 0 or 1 from makeRefinementType, and 2 as well
     * during refine; it decides how the children's marks are set.
     */
    private int[] m_refinementType;
    /**
     * Per element, four local edge numbers, entry i being the marked edge of the face opposite
     * local vertex i.
     */
    private PiVector[] m_refinementEdges;
    private static final int NUM_FACES = 4;

    /**
     * Starts with empty refinement arrays so that init, through assureRefinement, sizes them up
     * from zero.
     */
    public PwTetraRivara(PgTetraSet geom) {
        m_geom = geom;
        loadMembers();
        m_refinementEdge = new int[0];
        m_refinementEdges = new PiVector[0];
        m_refinementType = new int[0];
        init();
    }

    /**
     * Sizes the three refinement arrays to the current element count, keeping existing values up
     * to the smaller length, and resets every face mark to -1 so that makeRefinementEdges fills
     * each slot afresh.
     */
    private void assureRefinement() {
        int num = this.m_geom.getNumElements();
        int i = this.m_refinementEdge.length;
        int[] ai;
        if (i != num) {
            ai = new int[num];
            // Copies the smaller of the two lengths: growing from 3 to 5 keeps entries 0 to 2 and
            // leaves entries 3 and 4 at zero.
            System.arraycopy(this.m_refinementEdge, 0, ai, 0, num <= i ? num : i);
            this.m_refinementEdge = ai;
        }

        if (this.m_refinementEdges.length != num) {
            this.m_refinementEdges = PiVector.realloc(this.m_refinementEdges, num, NUM_FACES);
        }

        for(int k = 0; k < num; ++k) {
            this.m_refinementEdges[k].setConstant(-1);
        }

        i = this.m_refinementType.length;
        if (i != num) {
            ai = new int[num];
            System.arraycopy(this.m_refinementType, 0, ai, 0, num <= i ? num : i);
            this.m_refinementType = ai;
        }

    }

    /**
     * Classifies each element by its face marks: it takes the first pair of faces, checked in the
     * order 0-1, 0-2, 0-3, 1-2, 1-3, 2-3, that mark the same edge and then tests the marks of the
     * other two faces. The type is 0 when those two edges share no vertex, 1 when they share one,
     * and -1 for any other pattern or when no two faces agree.
     */
    private void makeRefinementType() {
        for(int i = 0; i < this.m_refinementEdge.length; ++i) {
            if (i >= this.m_refinementEdges.length || i >= this.m_refinementEdge.length || i >= this.m_refinementType.length) {
                break;
            }

            int[] edges = this.m_refinementEdges[i].m_data;
            int type = -1;
            // Example: faces 0 and 1 both mark edge 5, joining vertices 2 and 3; marks 3 (0,3) and
            // 0 (1,2) are disjoint and give type 0, while 3 (0,3) and 1 (0,2) meet at vertex 0 and
            // give type 1.
            if (edges[0] == edges[1]) {
                if (edges[2] == 3 && edges[3] == 0 || edges[2] == 4 && edges[3] == 1) {
                    type = 0;
                } else if (edges[2] == 3 && edges[3] == 1 || edges[2] == 4 && edges[3] == 0) {
                    type = 1;
                } else {
                    type = -1;
                }
            } else if (edges[0] == edges[2]) {
                if (edges[1] == 3 && edges[3] == 0 || edges[1] == 5 && edges[3] == 2) {
                    type = 0;
                } else if (edges[1] == 3 && edges[3] == 2 || edges[1] == 5 && edges[3] == 0) {
                    type = 1;
                } else {
                    type = -1;
                }
            } else if (edges[0] == edges[3]) {
                if (edges[1] == 1 && edges[2] == 4 || edges[1] == 5 && edges[2] == 2) {
                    type = 0;
                } else if (edges[1] == 1 && edges[2] == 2 || edges[1] == 5 && edges[2] == 4) {
                    type = 1;
                } else {
                    type = -1;
                }
            } else if (edges[1] == edges[2]) {
                if (edges[0] == 4 && edges[3] == 1 || edges[0] == 5 && edges[3] == 2) {
                    type = 0;
                } else if (edges[0] == 4 && edges[3] == 2 || edges[0] == 5 && edges[3] == 1) {
                    type = 1;
                } else {
                    type = -1;
                }
            } else if (edges[1] == edges[3]) {
                if (edges[0] == 0 && edges[2] == 3 || edges[0] == 5 && edges[2] == 2) {
                    type = 0;
                } else if (edges[0] == 0 && edges[2] == 2 || edges[0] == 5 && edges[2] == 3) {
                    type = 1;
                } else {
                    type = -1;
                }
            } else if (edges[2] == edges[3]) {
                if (edges[0] == 0 && edges[1] == 3 || edges[0] == 4 && edges[1] == 1) {
                    type = 0;
                } else if (edges[0] == 0 && edges[1] == 1 || edges[0] == 4 && edges[1] == 3) {
                    type = 1;
                } else {
                    type = -1;
                }
            }

            this.m_refinementType[i] = type;
        }

    }

    /**
     * Appends an element to the geometry and, on success, reloads the cached element and neighbour
     * arrays and grows the refinement arrays so that the returned index can be written into all of
     * them. A rejected element returns -1 and changes nothing here.
     */
    private int addElement(PiVector element) {
        int index = this.m_geom.addElement(element);
        if (index == -1) {
            return -1;
        } else {
            this.m_tetra = this.m_geom.getElements();
            this.m_neighbour = this.m_geom.getNeighbours();
            // Sized to the geometry's maximum element count rather than its current count, so the
            // index just returned fits.
            int num = this.m_geom.getMaxNumElements();
            int i = this.m_refinementEdge.length;
            int[] ai;
            if (i != num) {
                ai = new int[num];
                System.arraycopy(m_refinementEdge, 0, ai, 0, num <= i ? num : i);
                this.m_refinementEdge = ai;
            }

            // Reallocated on every call, whereas the two int arrays are copied only when their
            // length differs.
            this.m_refinementEdges = PiVector.realloc(this.m_refinementEdges, num, NUM_FACES);
            i = this.m_refinementType.length;
            if (i != num) {
                ai = new int[num];
                System.arraycopy(m_refinementType, 0, ai, 0, num <= i ? num : i);
                this.m_refinementType = ai;
            }

            return index;
        }
    }

    /**
     * Marks the longest edge of each face as a local tetrahedron edge number, then takes as the
     * element's refinement edge an edge marked on two faces, preferring the longer one when
     * several qualify.
     */
    private void makeRefinementEdges() {
        // local vertex pairs of the six tetrahedron edges
        int[][] edgeVertices = new int[][]{{1, 2}, {0, 2}, {0, 1}, {0, 3}, {1, 3}, {2, 3}};

        for(int t = 0; t < this.m_refinementEdge.length && t < this.m_refinementEdges.length; ++t) {
            int[] vertices = this.m_tetra[t].m_data;
            int[] edges = this.m_refinementEdges[t].m_data;
            // Face 0 holds local vertices 1, 2 and 3, so triangle edges 0, 1 and 2 (each opposite
            // the first, second and third argument) become tetrahedron edges 5 (2,3), 4 (1,3) and
            // 0 (1,2).
            int triangleEdge = this.findRefinementEdgeInTriangle(vertices[1], vertices[2], vertices[3]);
            if (triangleEdge == 0) {
                edges[0] = 5;
            } else if (triangleEdge == 1) {
                edges[0] = 4;
            } else {
                edges[0] = 0;
            }

            // Face 1 is (0, 2, 3), so its triangle edges become 5, 3 and 1.
            triangleEdge = this.findRefinementEdgeInTriangle(vertices[0], vertices[2], vertices[3]);
            if (triangleEdge == 0) {
                edges[1] = 5;
            } else if (triangleEdge == 1) {
                edges[1] = 3;
            } else {
                edges[1] = 1;
            }

            // Face 2 is (0, 1, 3), so its triangle edges become 4, 3 and 2.
            triangleEdge = this.findRefinementEdgeInTriangle(vertices[0], vertices[1], vertices[3]);
            if (triangleEdge == 0) {
                edges[2] = 4;
            } else if (triangleEdge == 1) {
                edges[2] = 3;
            } else {
                edges[2] = 2;
            }

            // Face 3 is (0, 1, 2), whose triangle numbering already matches the tetrahedron edges
            // 0, 1 and 2.
            edges[3] = this.findRefinementEdgeInTriangle(vertices[0], vertices[1], vertices[2]);
            // Each of the six edges lies on exactly two faces, so a count of 2 means both faces
            // that contain the edge marked it.
            int[] counts = new int[6];
            this.m_refinementEdge[t] = -1;
            int f = 0;

            do {
                ++counts[edges[f]];
                if (counts[edges[f]] == 2) {
                    if (this.m_refinementEdge[t] == -1) {
                        this.m_refinementEdge[t] = edges[f];
                    } else {
                        int[] current = edgeVertices[this.m_refinementEdge[t]];
                        int[] candidate = edgeVertices[edges[f]];
                        double currentLength = Math.abs(PdVector.dist(this.m_vertex[vertices[current[0]]], this.m_vertex[vertices[current[1]]]));
                        double candidateLength = Math.abs(PdVector.dist(this.m_vertex[vertices[candidate[0]]], this.m_vertex[vertices[candidate[1]]]));
                        if (candidateLength > currentLength) {
                            this.m_refinementEdge[t] = edges[f];
                        } else if (currentLength == candidateLength && (candidate[0] < current[0] && candidate[0] < current[1] || candidate[1] < current[0] && candidate[1] < current[1])) {
                            this.m_refinementEdge[t] = edges[f];
                        }
                    }
                }
            } while(++f < NUM_FACES);
        }

    }

    /**
     * Reloads the cached arrays; any pass that indexes them after the geometry changed needs this
     * first.
     */
    private void loadMembers() {
        this.m_vertex = this.m_geom.getVertices();
        this.m_tetra = this.m_geom.getElements();
        this.m_neighbour = this.m_geom.getNeighbours();
    }

    /**
     * The order matters: marking needs arrays of the right size and current vertices, and typing
     * reads the face marks that marking writes.
     */
    public void init() {
        this.loadMembers();
        this.assureRefinement();
        this.makeRefinementEdges();
        this.makeRefinementType();
    }

    /**
     * Renumbers an element's local vertices so that its refinement edge becomes local edge 2,
     * joining vertices 0 and 1, with the smaller global index at position 0. Neighbours and face
     * marks are permuted the same way, and the permutation is returned so the caller can reorder
     * its own per-face data. Every listed permutation is even, so the vertex order keeps its
     * orientation.
     */
    private int[] makeAdjustment(int index) {
        int[] permutation = null;
        int[] edgeMap = null;
        int[] data = this.m_tetra[index].m_data;
        // Example: refinement edge 4 with vertices {10, 20, 30, 5}; 20 is not below 5, so
        // permutation {3, 1, 0, 2} gives {5, 20, 10, 30}, whose edge 2 is the old edge between 20
        // and 5.
        switch(this.m_refinementEdge[index]) {
        case 0:
            if (data[1] < data[2]) {
                permutation = new int[]{1, 2, 0, 3};
                edgeMap = new int[]{2, 0, 1, 5, 3, 4};
            } else {
                permutation = new int[]{2, 1, 3, 0};
                edgeMap = new int[]{2, 3, 4, 5, 0, 1};
            }
            break;
        case 1:
            if (data[0] < data[2]) {
                permutation = new int[]{0, 2, 3, 1};
                edgeMap = new int[]{4, 2, 3, 1, 5, 0};
            } else {
                permutation = new int[]{2, 0, 1, 3};
                edgeMap = new int[]{1, 2, 0, 4, 5, 3};
            }
            break;
        case 2:
            if (data[0] < data[1]) {
                permutation = new int[]{0, 1, 2, 3};
                edgeMap = new int[]{0, 1, 2, 3, 4, 5};
            } else {
                permutation = new int[]{1, 0, 3, 2};
                edgeMap = new int[]{3, 4, 2, 0, 1, 5};
            }
            break;
        case 3:
            if (data[0] < data[3]) {
                permutation = new int[]{0, 3, 1, 2};
                edgeMap = new int[]{5, 3, 1, 2, 0, 4};
            } else {
                permutation = new int[]{3, 0, 2, 1};
                edgeMap = new int[]{5, 0, 4, 2, 3, 1};
            }
            break;
        case 4:
            if (data[1] < data[3]) {
                permutation = new int[]{1, 3, 2, 0};
                edgeMap = new int[]{1, 5, 3, 4, 2, 0};
            } else {
                permutation = new int[]{3, 1, 0, 2};
                edgeMap = new int[]{4, 5, 0, 1, 2, 3};
            }
            break;
        case 5:
            if (data[2] < data[3]) {
                permutation = new int[]{2, 3, 0, 1};
                edgeMap = new int[]{3, 1, 5, 0, 4, 2};
            } else {
                permutation = new int[]{3, 2, 1, 0};
                edgeMap = new int[]{0, 4, 5, 3, 1, 2};
            }
        }

        // New arrays are built because each entry must read the old, still unpermuted data.
        this.m_tetra[index].m_data = new int[]{data[permutation[0]], data[permutation[1]], data[permutation[2]], data[permutation[3]]};
        data = this.m_neighbour[index].m_data;
        this.m_neighbour[index].m_data = new int[]{data[permutation[0]], data[permutation[1]], data[permutation[2]], data[permutation[3]]};
        // Always edge 2 here, since every branch moves the marked edge's endpoints to positions 0
        // and 1.
        this.m_refinementEdge[index] = 2;
        data = this.m_refinementEdges[index].m_data;
        // Face marks move to their new face position and are renumbered, with edgeMap[k] the new
        // number of old edge k; with {1, 0, 3, 2}, old edge 0 (1,2) becomes edge 3 (0,3).
        this.m_refinementEdges[index].m_data = new int[]{edgeMap[data[permutation[0]]], edgeMap[data[permutation[1]]], edgeMap[data[permutation[2]]], edgeMap[data[permutation[3]]]};
        return permutation;
    }

    /**
     * Bisects each listed element and, to keep faces matching, every neighbour whose shared face
     * gets split, repeating on children that still have pending elements across a face. It expects
     * Integer element indices; out-of-range and repeated indices are warned about and skipped, and
     * a null or empty list does nothing.
     */
    public void refine(Vector list) {
        if (list != null && list.size() != 0) {
            Vector queue = new Vector();
            // Indexed by element: null when not queued, otherwise a 4-by-3 table giving for each
            // local face up to three element indices recorded as lying across it, with -1 for
            // empty slots.
            Vector pendingList = new Vector();

            int index;

            for(index = 0; index < this.m_geom.getNumElements(); ++index) {
                pendingList.addElement(null);
            }

            // Indexed by vertex: null or a list of {midpoint index, other endpoint} pairs for
            // split edges whose lower-index endpoint is that vertex, so that a shared edge gets
            // only one midpoint.
            Vector midpointList = new Vector();

            for(index = 0; index < this.m_vertex.length; ++index) {
                midpointList.addElement(null);
            }

            for(index = 0; index < list.size(); ++index) {
                int elementIndex = (Integer)list.elementAt(index);
                if (elementIndex < 0 || elementIndex >= this.m_geom.getNumElements()) {
                    PsDebug.warning("PgTetraSet.refine(Vector): index " + elementIndex + " in tetrahedron list is out of bounds");
                } else if (pendingList.elementAt(elementIndex) != null) {
                    PsDebug.warning("PgTetraSet.refine(Vector): index " + elementIndex + " is twice in tetrahedron list");
                } else {
                    queue.addElement(new Integer(elementIndex));
                    // A table of all -1 marks the element as queued with nothing pending.
                    pendingList.setElementAt(new int[][]{{-1, -1, -1}, {-1, -1, -1}, {-1, -1, -1}, {-1, -1, -1}}, elementIndex);
                }
            }

            while(queue.size() > 0) {
                // tetras[0] is the tetrahedron being bisected, tetras[1] the newly created half
                int[] tetras = new int[2];
                tetras[0] = (Integer)queue.elementAt(0);
                queue.removeElementAt(0);
                int[][][] pending = new int[2][][];
                pending[0] = (int[][])pendingList.elementAt(tetras[0]);
                // Clearing the slot lets a later split queue this element again.
                pendingList.setElementAt(null, tetras[0]);
                int[] permutation = this.makeAdjustment(tetras[0]);
                // After makeAdjustment the split edge joins local vertices 0 and 1, so the pending
                // faces are reordered by the same permutation.
                pending[0] = new int[][]{pending[0][permutation[0]], pending[0][permutation[1]], pending[0][permutation[2]], pending[0][permutation[3]]};
                // The copy becomes the second half and inherits neighbours, face marks and type; a
                // null slot is appended so that pendingList stays aligned with element indices.
                tetras[1] = this.addElement(PiVector.copyNew(this.m_tetra[tetras[0]]));
                this.m_neighbour[tetras[1]] = PiVector.copyNew(this.m_neighbour[tetras[0]]);
                this.m_refinementEdges[tetras[1]] = PiVector.copyNew(this.m_refinementEdges[tetras[0]]);
                this.m_refinementType[tetras[1]] = this.m_refinementType[tetras[0]];
                pendingList.addElement(null);
                // A deep copy, so that later edits to one half's pending faces leave the other
                // half's unchanged.
                pending[1] = new int[][]{pending[0][0].clone(), pending[0][1].clone(), pending[0][2].clone(), pending[0][3].clone()};
                int[] vertices = this.m_tetra[tetras[0]].m_data;
                index = -1;
                Vector midpoints;
                // The key is vertices[0], the smaller index of the edge after makeAdjustment, so
                // edge (4, 9) is always looked up in vertex 4's list under other endpoint 9.
                if (midpointList.elementAt(vertices[0]) == null) {
                    midpoints = new Vector();
                    midpointList.setElementAt(midpoints, vertices[0]);
                } else {
                    midpoints = (Vector)midpointList.elementAt(vertices[0]);
                    if (midpoints.size() > 0) {
                        Enumeration enumeration = midpoints.elements();

                        while(true) {
                            if (!enumeration.hasMoreElements()) {
                                break;
                            }

                            int[] entry = (int[])enumeration.nextElement();
                            if (entry[1] == vertices[1]) {
                                index = entry[0];
                                break;
                            }
                        }
                    }
                }

                if (index == -1) {
                    // Weights 0.5 and 0.5 give the edge midpoint; midpointList grows by one so
                    // that the new vertex index has a slot.
                    index = this.m_geom.addVertex(PdVector.blendNew(0.5D, this.m_vertex[vertices[0]], 0.5D, this.m_vertex[vertices[1]]));
                    this.m_vertex = this.m_geom.getVertices();
                    midpoints.addElement(new int[]{index, vertices[1]});
                    midpointList.addElement(null);
                }

                // The first half keeps vertices 0, 2 and 3 and replaces vertex 1 by the midpoint;
                // the second keeps 1, 2 and 3 and replaces vertex 0.
                this.m_tetra[tetras[0]].m_data[1] = index;
                this.m_tetra[tetras[1]].m_data[0] = index;
                PiVector[] edges = new PiVector[]{this.m_refinementEdges[tetras[0]], this.m_refinementEdges[tetras[1]]};
                int face = 0;

                do {
                    // The halves of the old faces 2 and 3 mark the edge from the kept endpoint to
                    // the third vertex: marks 3 and 1 for child 0, and 4 and 0 for child 1.
                    edges[face].m_data[2] = 3 + face;
                    edges[face].m_data[3] = 1 - face;
                    // The new shared face (face 0 of child 0, face 1 of child 1) gets its mark by
                    // type, and the next refinement edge is the mark on the child's other old
                    // face. The type steps from 0 to 1, from 1 to 2, from 2 back to 0, and from
                    // anything else to 1.
                    switch(this.m_refinementType[tetras[face]]) {
                    case 0:
                    case 1:
                        edges[face].m_data[face] = 5;
                        this.m_refinementEdge[tetras[face]] = edges[face].m_data[1 - face];
                        this.m_refinementType[tetras[face]]++;
                        break;
                    case 2:
                        // For a mark e on the other face this sets e + 1 - 2(e mod 3); for e = 3
                        // this gives 4, and for e = 1 it gives 0.
                        edges[face].m_data[face] = edges[face].m_data[1 - face] + 1 - 2 * (edges[face].m_data[1 - face] % 3);
                        this.m_refinementEdge[tetras[face]] = edges[face].m_data[1 - face];
                        this.m_refinementType[tetras[face]] = 0;
                        break;
                    default:
                        edges[face].m_data[face] = 5;
                        this.m_refinementEdge[tetras[face]] = edges[face].m_data[1 - face];
                        this.m_refinementType[tetras[face]] = 1;
                    }
                } while(++face < 2);

                // The halves face each other across the new face, which has nothing pending.
                this.m_neighbour[tetras[0]].m_data[0] = tetras[1];
                pending[0][0] = new int[]{-1, -1, -1};
                this.m_neighbour[tetras[1]].m_data[1] = tetras[0];
                pending[1][1] = new int[]{-1, -1, -1};
                face = 0;

                int[][] neighbourPending;
                int pos;
                do {
                    // Each outer face is visited once: face 0 now belongs to child 1 and face 1 to
                    // child 0, while faces 2 and 3 are split between both children and are read
                    // here from child 1 and child 0 respectively, whose neighbour entries were
                    // copied alike.
                    index = this.m_neighbour[tetras[1 - face % 2]].m_data[face];
                    if (index != -1) {
                        int[] backFaces = new int[]{-1, -1, -1};
                        neighbourPending = (int[][])pendingList.elementAt(index);
                        int neighbourFace = -1;
                        pos = 0;

                        do {
                            // Looks for the neighbour's face that points back at the split
                            // element, either directly or through a slot in the neighbour's own
                            // pending table.
                            if (this.m_neighbour[index].m_data[pos] == tetras[0] || neighbourPending != null && (neighbourPending[pos][0] == tetras[0] || neighbourPending[pos][1] == tetras[0] || neighbourPending[pos][2] == tetras[0])) {
                                neighbourFace = pos;
                                break;
                            }
                        } while(++pos < 4);

                        if (neighbourFace == -1) {
                            PsDebug.warning("PgTetraSet.refine(Vector): inconsistent neighbourhood data for " + tetras[0] + " and " + index + ".");
                        } else {
                            pos = 0;

                            // For each of up to three pending elements across this face, records
                            // in backFaces which of their faces still links to the split element;
                            // empty slots stay -1.
                            outer:
                            while(true) {
                                int sub = pending[1 - face % 2][face][pos];
                                int f = 0;

                                while(true) {
                                    if (sub != -1 && this.m_neighbour[sub].m_data[f] == tetras[0]) {
                                        backFaces[pos] = f;
                                    } else if (++f < 4) {
                                        continue;
                                    }

                                    if (++pos >= 3) {
                                        // Face 0 went to child 1, so the neighbour's link or
                                        // pending slot is moved from the split element to child 1,
                                        // and for a direct link the back links of the pending
                                        // elements are moved too. Face 1 stays with child 0 and
                                        // only gets the requeue check below.
                                        if (face == 0) {
                                            if (this.m_neighbour[index].m_data[neighbourFace] == tetras[0]) {
                                                this.m_neighbour[index].m_data[neighbourFace] = tetras[1];
                                                pos = 0;

                                                do {
                                                    f = pending[1][0][pos];
                                                    if (f != -1) {
                                                        this.m_neighbour[f].m_data[backFaces[pos]] = tetras[1];
                                                    }
                                                } while(++pos < 3);
                                            } else if (neighbourPending[neighbourFace][0] == tetras[0]) {
                                                neighbourPending[neighbourFace][0] = tetras[1];
                                            } else if (neighbourPending[neighbourFace][1] == tetras[0]) {
                                                neighbourPending[neighbourFace][1] = tetras[1];
                                            } else {
                                                neighbourPending[neighbourFace][2] = tetras[1];
                                            }
                                        } else if (face > 1) {
                                            int other;
                                            update: {
                                                // With nothing pending on this side, the neighbour
                                                // has not been split along this face yet, so it is
                                                // queued if needed and child 1 is recorded in its
                                                // pending table for that face.
                                                if (pending[0][face][0] == -1) {
                                                    if (neighbourPending == null) {
                                                        queue.addElement(new Integer(index));
                                                        neighbourPending = new int[][]{{-1, -1, -1}, {-1, -1, -1}, {-1, -1, -1}, {-1, -1, -1}};
                                                    }

                                                    // Slot 0 is used when free; otherwise slot 1 while
                                                    // the neighbour still links directly to the split
                                                    // element, and slot 2 if not.
                                                    if (neighbourPending[neighbourFace][0] == -1) {
                                                        neighbourPending[neighbourFace][0] = tetras[1];
                                                    } else if (this.m_neighbour[index].m_data[neighbourFace] == tetras[0]) {
                                                        neighbourPending[neighbourFace][1] = tetras[1];
                                                    } else {
                                                        neighbourPending[neighbourFace][2] = tetras[1];
                                                    }

                                                    pendingList.setElementAt(neighbourPending, index);
                                                } else {
                                                    // With several pending elements, child 0 keeps the
                                                    // second one as pending, while child 1 takes the
                                                    // first as its direct neighbour and keeps the third
                                                    // as pending; each element handed to child 1 has its
                                                    // back link redirected.
                                                    if (pending[0][face][1] != -1 || pending[0][face][2] != -1) {
                                                        pending[0][face][0] = pending[0][face][1];
                                                        other = pending[1][face][0];
                                                        this.m_neighbour[other].m_data[backFaces[0]] = tetras[1];
                                                        if (backFaces[2] != -1) {
                                                            this.m_neighbour[pending[1][face][2]].m_data[backFaces[2]] = tetras[1];
                                                        }

                                                        this.m_neighbour[tetras[1]].m_data[face] = pending[1][face][0];
                                                        pending[1][face][0] = pending[1][face][2];
                                                        pending[0][face][1] = -1;
                                                        pending[0][face][2] = -1;
                                                        pending[1][face][1] = -1;
                                                        pending[1][face][2] = -1;
                                                        break update;
                                                    }

                                                    // A single pending element becomes child 1's direct
                                                    // neighbour across this face, while child 0 keeps
                                                    // the stored neighbour and has nothing pending here.
                                                    pending[0][face][0] = -1;
                                                    other = pending[1][face][0];
                                                    this.m_neighbour[other].m_data[backFaces[0]] = tetras[1];
                                                    this.m_neighbour[tetras[1]].m_data[face] = pending[1][face][0];
                                                    pending[1][face][0] = -1;
                                                }
                                            }
                                        }

                                        pos = 0;

                                        do {
                                            // A child still holding a pending element across this
                                            // face is queued unless already queued; the stored
                                            // table is the same array, so later edits in this pass
                                            // remain visible.
                                            if (pending[pos][face][0] != -1 && pendingList.elementAt(tetras[pos]) == null) {
                                                queue.addElement(new Integer(tetras[pos]));
                                                pendingList.setElementAt(pending[pos], tetras[pos]);
                                            }
                                        } while(++pos < 2);
                                        break outer;
                                    }
                                    break;
                                }
                            }
                        }
                    }

                    ++face;
                } while(face < 4);
            }

            // The geometry is notified once, after all splits are done.
            this.m_geom.update(this.m_geom);
        }
    }

    /**
     * Returns the triangle edge to mark, where edge k lies opposite the k-th argument (0 is (v1,
     * v2), 1 is (v0, v2), 2 is (v0, v1)), or -1 when two indices are equal. The longest edge wins,
     * and ties are broken by global vertex index rather than by argument position.
     */
    private int findRefinementEdgeInTriangle(int v0, int v1, int v2) {
        if (v0 != v1 && v1 != v2 && v2 != v0) {
            double length0 = Math.abs(PdVector.dist(this.m_vertex[v1], this.m_vertex[v2]));
            double length1 = Math.abs(PdVector.dist(this.m_vertex[v0], this.m_vertex[v2]));
            double length2 = Math.abs(PdVector.dist(this.m_vertex[v0], this.m_vertex[v1]));
            int edge;
            if (length0 > length1) {
                if (length0 > length2) {
                    edge = 0;
                } else if (length2 > length0) {
                    edge = 2;
                } else if (v2 < v0) {
                    edge = 0;
                } else {
                    edge = 2;
                }
            } else if (length1 > length0) {
                if (length1 > length2) {
                    edge = 1;
                } else if (length2 > length1) {
                    edge = 2;
                } else if (v2 < v1) {
                    edge = 1;
                } else {
                    edge = 2;
                }
            } else if (length2 > length0) {
                edge = 2;
            } else if (length0 > length2) {
                if (v1 < v0) {
                    edge = 0;
                } else {
                    edge = 1;
                }
            } else if (v0 < v2) {
                if (v1 < v2) {
                    edge = 2;
                } else {
                    edge = 1;
                }
            } else if (v0 < v1) {
                edge = 1;
            } else {
                edge = 0;
            }

            return edge;
        } else {
            return -1;
        }
    }

}
