package dev.app.vector.translation;

import jv.geom.PgElementSet;
import jv.geom.PgPointSet;
import jv.geom.PgPolygon;
import jv.geom.PgVectorField;
import jv.loader.PjImportModel;
import jv.number.PuDouble;
import jv.project.PjProject;
import jv.project.PvPickEvent;
import jv.vecmath.PdBary;
import jv.vecmath.PdBaryDir;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

import jvx.geom.PgPolygonOnElementSet;
import jvx.geom.PgTube;
import jvx.geom.PwBary;
import jvx.geom.PwGeodesic;

public class PjTranslation extends PjProject {

    private PgElementSet        m_geom;
    private PjImportModel       m_import;

    private PgPolygonOnElementSet        m_poly;     // The geometry
    private PgPolygon           m_polyVisible;      // To show the translated polygon
    private PgPolygonOnElementSet        m_additional;        // additional segment for drawing
    private PgTube              m_tube;         // and for the visible tubes
    private int m_previousNumVertices;          // (needed for pickInitial restoring the geometry)

    private PgPointSet          m_pointset;
    protected PuDouble          m_len;
    private PgVectorField       m_vec;
    protected PuDouble          m_angle;

    public PjTranslation() {
        super("Translation");

        // Create geometry and add it to the current project.
	m_geom = new PgElementSet(3);
        m_import = new PjImportModel();
        m_poly = new PgPolygonOnElementSet(m_geom);
	m_additional = new PgPolygonOnElementSet(m_geom);
    	m_polyVisible = new PgPolygon(3);	m_polyVisible.setName("Polygon On Torus");
	m_tube = new PgTube(3);
        // Additional project objects.
        m_pointset  = new PgPointSet(3);
	m_vec = new PgVectorField(3);
	m_vec.setGeometry(m_pointset);
        m_pointset.addVectorField(m_vec);
	
	m_len = new PuDouble("dest", this);
        m_angle = new PuDouble("vec angle", this);

	double r1 = 2;
	double r2 = 1;
	
	m_geom.computeTorus(15, 15, r1, r2);
	m_geom.triangulate(m_geom);
	m_geom.showBackface(false);
	m_geom.showElements(false);
	
	m_geom.setName("Torus");     
	m_geom.update(null);

        // Only the exact class calls init() here, so a subclass can finish its own fields before
        // calling init() itself.
        if (this.getClass() == PjTranslation.class) {
            init();
        }
    }

    public void start() {
        // Add geometries to the current project.
        addGeometry(m_geom);
	addGeometry(m_polyVisible);
	addGeometry(m_pointset);
        // Select main geometry.
        selectGeometry(m_geom);
        // Set major mode of the display.
        getDisplay().setMajorMode(6);
    }

    public void init() {

	// This also serves as the reset: it clears the picked path, the marker point and its vector,
	// and collapses the length slider to 0.
	m_previousNumVertices = 0;
        m_poly.setNumVertices(0);
	m_polyVisible.setNumVertices(0);
	m_polyVisible.update(null);
	m_pointset.setNumVertices(0);
	m_pointset.update(null);
	m_vec.setNumVectors(0);
	m_vec.update(null);
	m_additional.setNumVertices(0);
	
	// tube parameters
	m_tube.setDiscr(9);
	m_tube.setThickness(0.01);
	m_tube.setPolygon(m_polyVisible);
	
	// With no path the length range is [0,0]; dragInitial widens it to the path length.
	m_len.setDefBounds(0.,0.,0.,0.);
        m_len.setDefValue(0.);
        m_len.init();
	m_angle.setDefBounds(-180.,180.,1.,10.);
        m_angle.setDefValue(0.);
        m_angle.init();
	
    }

    public boolean load(String url) {
        // Load model from URL.
        if (m_import.load(url) == false || !(m_import.getGeometry() instanceof PgElementSet))
            return false;
        m_geom.copy((PgElementSet)m_import.getGeometry());
	m_geom.triangulate(m_geom);
	m_geom.showBackface(false);
	m_geom.showElements(false);

        // Set name.
	m_geom.setName(m_import.getGeometry().getName());
	m_geom.update(null);
	m_polyVisible.setName("Polygon On " + m_geom.getName());
        
        return true;
    }

    public void pickInitial(PvPickEvent e) {
	
	// the convention for dragging and picking is that:
	// updating or dragging the first picked point changes m_poly and m_additional
	// updating or dragging the following points changes only m_additional
	// therefore the dragging of the first picked point must have no effect

        if ( e.getGeometry() != m_geom ) return;

	// On the first pick the path is just the picked point, so dragging it only moves that single
	// point.
	if (m_poly.getNumVertices() == 0) {
            // create new one
	    m_additional.setNumVertices(1);
	    m_additional.setVertex(0, e.getElementInd(), e.getBary());
	    m_poly.setNumVertices(1);
	    m_poly.setVertex(0, e.getElementInd(), e.getBary());
	    m_poly.getPolygon(m_polyVisible);
	    m_polyVisible.update(null);
            m_previousNumVertices = 0;
	} else {
	// otherwise use the last point of the old poly as start point
            m_previousNumVertices = m_poly.getNumVertices() - 1;
	    dragInitial(e);
	}
    }

    public void dragInitial(PvPickEvent e) {

        int previousNumVertices = m_previousNumVertices;

	// use shortest geodesic to create connection from m_poly to new position
	m_additional = PwGeodesic.getShortest(m_geom,
                                              m_poly.getBary(previousNumVertices),
                                              m_poly.getElemInd(previousNumVertices), 
                                              e.getBary(),
                                              e.getElementInd());
        
        //remove all points after previousNumVertices
	m_poly.setNumVertices(m_previousNumVertices);
        
        //add new segment to polygon
        m_poly.addPolygon(m_additional);

	m_poly.getPolygon(m_polyVisible);
        m_polyVisible.update(null);

	m_tube.update(m_polyVisible);
	m_tube.update(null);

	// Keeps the slider within [0, path length], which translate() needs in order not to return -1.
	m_len.setBounds(0,m_polyVisible.getLength(),0.01,0.1);
	m_len.update(m_len);
	return;

    }

    // help functions
    public static int liesOnEdge(PdBary b) {
        // Hack method: search for small bary coordinates.
        // returns the index of the vertex opposing an edge on which b lies
        // or -1 if b doesn't lie on an edge or already on a vertex 
        int i, li = -1;
        int count = 0;
        for (i = b.getSize() - 1; i >= 0; --i) {
            if (Math.abs(b.m_data[i]) < 1E-10) {
                li = i;
                ++count;
            }
        }
        if (count == 1) { 
            return li;
        }
        return -1;
    }

    /**
     * Re-expresses notYetMovedPoint in element oldInEl's barycentric coordinates when it is given
     * in a neighbouring element, so both points can be subtracted.
     */
    private static PdBaryDir getDiff(PgElementSet geom, PdBary old, int oldInEl, PdBary notYetMovedPoint, int elemInd) {
        // Express notYetMovedPoint in the barycentric coordinates of element oldInEl
        // and return the difference to old.
        PdBary nYMPp = new PdBary(3);           //notYetMovedPointProjected
        int indElOrig;
        int indElNew;
        if ((indElOrig = liesOnEdge(notYetMovedPoint)) != -1) {
            indElNew = geom.getOppVertexLocInd(elemInd, indElOrig);
            nYMPp.setEntry(indElNew, notYetMovedPoint.getEntry(indElOrig));
            // The +1/+2 entries are swapped because the shared edge runs in opposite vertex order
            // in the two elements.
            nYMPp.setEntry((indElNew+1)%3, notYetMovedPoint.getEntry((indElOrig+2)%3));
            nYMPp.setEntry((indElNew+2)%3, notYetMovedPoint.getEntry((indElOrig+1)%3));
        } else if ((indElOrig = PwBary.liesOnVertex(notYetMovedPoint)) != -1) {
            PiVector indOfElemsVert = geom.getElement(elemInd);
            // Maps the local vertex to its global index, then finds its local slot s in oldInEl.
            indElOrig = indOfElemsVert.getEntry(indElOrig);
            int s = 0;
            while (geom.getElement(oldInEl).getEntry(s) != indElOrig && ++s < 3);
            int i = 0;
            do {
                nYMPp.setEntry(i,0);
            } while (++i < 3);
            nYMPp.setEntry(s, 1);
        } else {
            nYMPp.copy(notYetMovedPoint); 
        }
	
        PdBaryDir tangVecSec = new PdBaryDir(3);
        tangVecSec.sub(nYMPp, old);
	return tangVecSec;
    }
    
    /**
     * Moves dir along poly by arc length len. It writes the end point to dest and the transported
     * vector to vec, both in the returned element's coordinates. It returns -1 if len exceeds the
     * path length.
     */
    public static int translate(PgPolygonOnElementSet poly, double len, PdBaryDir dir, PdBary dest, PdBaryDir vec) {
        if (len > poly.getLength()) return -1;
        if (len < 1E-9) {
            vec.copy(dir);
            dest.copy(poly.getBary(0));
            return poly.getElemInd(0);
        }
        // len in ]0,poly.length]
        int curpos = 0;
        PgPolygon p = new PgPolygon(3);
        PgElementSet geom = poly.getGeometry();
        int numVer = poly.getNumVertices();
        // Grows a prefix polygon until its length reaches len; afterwards curpos is the start
        // vertex of the segment containing len.
        do {
            poly.getPolygon(p);
            p.setNumVertices(++curpos +1);
        } while (p.getLength() + 1E-10 < len && curpos + 1 < numVer);
        curpos--;
        int indBegin = poly.getElemInd(curpos);
            PdBary bEnd = new PdBary(3);
            bEnd.copy(poly.getBary(curpos+1));
            int indEnd = poly.getElemInd(curpos+1);
        PdBaryDir diff = getDiff(geom, poly.getBary(curpos), indBegin, bEnd, indEnd);
        double normT = PwBary.norm(geom, indBegin, diff, false);
        diff.multScalar(1/normT);
        // Scales the unit segment direction to the distance still left. For example, a segment of
        // length 2, a prefix of length 5 and len 4 give 1, the midpoint.
        diff.multScalar(normT - (p.getLength() - len));
        int i = 0;
        do {
            dest.setEntry(i, diff.m_data[i] + poly.getBary(curpos).getEntry(i));
        } while (++i < 3);
        // dest is the destination point bary

        final double epsilon = 1.e-11;
        int j;
        PdBaryDir prev = new PdBaryDir(3);
        j = 0;
        // find the first segment of non-zero length
        do {
          prev.copy(getDiff(geom, poly.getBary(j), poly.getElemInd(j),poly.getBary(j+1),poly.getElemInd(j+1)));
          ++j;
        } while (PwBary.norm(geom,poly.getElemInd(j-1),prev,false) < epsilon);
        PdBaryDir zw;
        PdBary b;
        int indInElement;
        double angleBefor;
        double angleThis;
        double angle = PwBary.getOrientedAngle(geom,poly.getElemInd(0),prev,dir, false); //count of the rotation
        int lenInd = curpos;
        for (j = 1; j<= lenInd; ++j) {
            b = poly.getBary(j);
            indInElement = poly.getElemInd(j);
            PdBary next = poly.getBary(j+1);
            int indInNext = poly.getElemInd(j+1);
            diff.copy(getDiff(geom,poly.getBary(j),indInElement,next,indInNext));
            // Zero-length segments are skipped without updating prev, so the next turn is measured
            // from the last real direction.
            if (PwBary.norm(geom,indInElement,diff,false)<epsilon) continue;
            if ((indInNext = liesOnEdge(b)) != -1) {
                zw=getPositivEdge(indInNext);
                angleBefor = PwBary.getOrientedAngle(geom,poly.getElemInd(j),zw,diff,false);
                
                zw=getPositivEdge(geom.getOppVertexLocInd(poly.getElemInd(j),indInNext));
                angleThis = PwBary.getOrientedAngle(geom,poly.getElemInd(j-1),prev,zw,false);
                
                // At an edge crossing the turn is measured against the shared edge on both sides,
                // and π is subtracted for the reversed edge direction.
                angle=angle + angleBefor + angleThis - Math.PI;
            } else if (PwBary.liesOnVertex(b) != -1) {
                // no rotation is accumulated at vertices
            } else {
                //now prev and diff are in one element
                angle = angle + PwBary.getOrientedAngle(geom,poly.getElemInd(j),diff,prev,false);
            }
            prev.copy(diff);
        }

        PwBary.rotateInElement(geom
                              ,indBegin /*first element*/
                              ,diff  /* where we wanna go without rotation*/
                              ,angle /*rotation of the vec*/
                              ,vec /*rotated vector living on indBegin*/
                              ,false);
        // Restores the input vector's length, since barycentric norms differ between elements.
        vec.multScalar(PwBary.norm(geom,poly.getElemInd(0),dir,false)/PwBary.norm(geom,indBegin,vec,false));	
            return indBegin;
    }
    
    /**
     * Direction along the edge opposite vertex oppIndex, from vertex oppIndex+1 to oppIndex+2; for
     * example, 0 gives (0,-1,1).
     */
    private static PdBaryDir getPositivEdge(int oppIndex) {
        PdBaryDir positivEdge = new PdBaryDir(3);
        positivEdge.m_data[oppIndex] = 0;
        positivEdge.m_data[(oppIndex+1)%3] = -1;
        positivEdge.m_data[(oppIndex+2)%3] = 1;
        return positivEdge;
    }
    
    public boolean update(Object event) {

        if (event == null) {
            super.update(null);
        }

        if (event == m_len || event == m_angle) {
	    if (m_poly.getNumVertices()==0) return super.update(null);
	
	PdBary d = new PdBary(3);
	PdBaryDir vecIntern = new PdBaryDir(3);
	PdBaryDir vecInput = new PdBaryDir(3);
	// The slider is in degrees and the rotation uses radians.
	double angleInput = (m_angle.getValue()/180.) * Math.PI;
	// The input vector is a fixed direction in the start element, rotated by the slider angle.
	PwBary.rotateInElement(m_geom, m_poly.getElemInd(0), new PdBaryDir(0.2,-0.2,0.), angleInput, vecInput, false);
	int ind = translate(m_poly, m_len.getValue(), vecInput, d, vecIntern); 
	PdVector dest = new PdVector(3);
	PiVector destEle = m_geom.getElement(ind);
	PdVector[] vec = m_geom.getVertices();
	// Turns the barycentric destination into a 3D point using the destination element's vertices.
	PdBary.getVertex(dest, d, vec[destEle.getEntry(0)],vec[destEle.getEntry(1)],vec[destEle.getEntry(2)]);
	m_pointset.setNumVertices(1);
	m_pointset.setVertex(0,dest);

	PdVector  destVec = new PdVector (3);
	
	PdBaryDir.getVector(destVec,vecIntern, vec[destEle.getEntry(0)], vec[destEle.getEntry(1)], vec[destEle.getEntry(2)]);
	m_vec.setNumVectors(1);
	m_vec.setVector(0,destVec);

	m_pointset.update(null);
	m_vec.update(null);
	
	return super.update(null);
    
    }
 
	return super.update(event);
    
    }

}
