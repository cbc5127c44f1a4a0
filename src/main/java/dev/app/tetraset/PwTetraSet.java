package dev.app.tetraset;

import java.util.Vector;

import jv.function.PuFunction;
import jv.geom.PgElementSet;
import jv.object.PsDebug;
import jv.object.PsObject;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;
import jv.vecmath.PuMath;

/** 
 * This tool allows to compute from a 3D tetra set some iso-surfaces of a given function.
 * The result is a PgElementSet of triangles and quads approximating the zero set.
 */
public class PwTetraSet extends PsObject {

/**
 * Grep the cells, where a given function over a tetra set changes its sign minus a given value.
 */
public static Vector grepValue(PgTetraSet ts, PuFunction func, double level) {
	// Collects indices of tetrahedra whose corner values lie on both sides of level; a corner
	// exactly at level counts as sign 0 and so differs from both sides.
	Vector grepped = new Vector();
	int numElements = ts.getNumElements();
	int	i,vertIndex, sign, signVert;
	PiVector element;
	double []result=new double[1];
	for (i=0; i<numElements; i++) {
		element= ts.getElement(i);
		vertIndex = element.getEntry(0);
		func.eval(result,ts.getVertex(vertIndex).getEntries());
		sign=PuMath.sign(result[0]-level);
		// Compares every other corner to corner 0 and stops at the first mismatch, so each cell
		// index is added at most once.
		for (int j=1; j<4; j++){
			vertIndex = element.getEntry(j);
			func.eval(result,ts.getVertex(vertIndex).getEntries());
			signVert=PuMath.sign(result[0]-level);
			if (signVert != sign) {
				grepped.addElement(new Integer(i));
				break;
			}
		}
	}
	return grepped;
}

/**
 * Intersect a 3D tetra set with the zero set of a given function. The resulting
 * triangles and quads are stored in the given element set.
 */
public static void intersect(PgTetraSet ts, PgElementSet es, PuFunction func) {
	int vertIndex1,vertIndex2,vertIndex3,	vertIndex4, i, j, k, count, countPos;
	int numElements = ts.getNumElements();
	boolean hasValidPoints;
	PiVector tetraVertices;
	PdVector vertex1,vertex2,vertex3,vertex4,triangleVertex;
	/** Vertex indices of the intersection polygon */
	int[] quadIndices = new int[4];

	int dimSpace=3;    	/** Space dimension */
	int numCorners=4;	/** Corners of a tetrahedron */
	// Six slots, one per edge: four hold the corners and the quad case copies two corners into
	// slots 4 and 5.
	int numArcs=numCorners*(numCorners-1)/2;
	double [][]tetraValVert=new double[numArcs][dimSpace];	/** Vert. points of matching tetra */
	double [] tetraValues =new double[numArcs];		/** Function values of tetra */
	double[] zeroPosition, tempVertex;
	double []result=new double[1];
	boolean is3dim;
		
	es.setNumVertices(0);
	es.setNumElements(0);

	triangleVertex=new PdVector(3);
	
	for (i=0; i<numElements; i++) {
   	
		tetraVertices = ts.getElement(i);
		vertIndex1 = tetraVertices.getEntry(0);
		// Clones keep the later swaps and in-place replacements from touching the tetra set's own
		// vertices.
		vertex1=(PdVector)ts.getVertex(vertIndex1).clone();
		func.eval(result,vertex1.getEntries());tetraValVert[0]=vertex1.getEntries();tetraValues[0]=result[0];
		vertIndex2 = tetraVertices.getEntry(1);
		vertex2=(PdVector)ts.getVertex(vertIndex2).clone();
		func.eval(result,vertex2.getEntries());tetraValVert[1]=vertex2.getEntries();tetraValues[1]=result[0];
		vertIndex3 = tetraVertices.getEntry(2);
		vertex3=(PdVector)ts.getVertex(vertIndex3).clone();
		func.eval(result,vertex3.getEntries());tetraValVert[2]=vertex3.getEntries();tetraValues[2]=result[0];
		vertIndex4 = tetraVertices.getEntry(3);
		vertex4=(PdVector)ts.getVertex(vertIndex4).clone();
		func.eval(result,vertex4.getEntries());tetraValVert[3]=vertex4.getEntries();tetraValues[3]=result[0];
		// Skip tetrahedra with invalid function values
		
		hasValidPoints=true;
		for (k=0; k<numCorners ;k++)
		{
			if(Double.isNaN(tetraValues[k])||Double.isInfinite(tetraValues[k]))
			{	
				hasValidPoints=false; 
				break;
			}	
		}

		// A NaN or infinite corner value gives no usable sign for bisection, so the whole
		// tetrahedron is skipped.
		if (!hasValidPoints) continue; 
		is3dim  =PwWorkshop.is3Dim(tetraValVert);
		if (!is3dim) {
			PsDebug.warning("Degenerated tetrahedron "+i+" detected");
			continue;
		}
			
		/** Sort vertices by ascending function value */
    		for (j=0; j<numCorners-1; j++){
    			for (k=j+1; k<numCorners; k++) {
			  	if (tetraValues[k]<tetraValues[j]) {
 				    tempVertex=tetraValVert[j];
 				    tetraValVert[j]=tetraValVert[k];tetraValVert[k]=tempVertex;
	    			    result[0]=tetraValues[j];
	    			    tetraValues[j]=tetraValues[k];
	    			    tetraValues[k]=result[0];
				}
			}
		}
		
		/** Count vertices with negative and with positive function value */
		count = 0;
		// Corners with value exactly zero are counted on neither side, so a tetrahedron can match
		// neither case and produce nothing.
		countPos = 0;
		for (j=0; j<numCorners; j++) {
			if 	( tetraValues[j]<0.0) 	count++;
			else if	( tetraValues[j]>0.0) 	countPos++;
		} 
		/** A single vertex on one side: the cut is a triangle */
		if (count==1 || countPos==1) { 			
			
		    // Move the isolated vertex to index 3
		    if (countPos!=1){
		    	// With one negative corner it sits at index 0 after sorting; swapping puts it at
		    	// index 3 so the loop below always cuts the three edges meeting the isolated
		    	// corner.
		    	tempVertex=tetraValVert[0];tetraValVert[0]=tetraValVert[3];tetraValVert[3]=tempVertex;
		    	result[0]=tetraValues[0];tetraValues[0]=tetraValues[3];tetraValues[3]=result[0];
		    }
		    
		    for (j=0; j<3; j++) {
				zeroPosition=PwWorkshop.findZero(tetraValVert[j], tetraValVert[3], func);
			    tetraValVert[j]=zeroPosition;	
			    triangleVertex.set(zeroPosition[0],zeroPosition[1],zeroPosition[2]);
				// Reusing an existing equal vertex lets neighbouring tetrahedra share cut points,
				// so makeNeighbour can link the resulting faces.
				quadIndices[j] = es.hasVertex(triangleVertex);
				if (quadIndices[j] == -1) 
					quadIndices[j] = es.addVertex(triangleVertex);
		    }
		    es.addElement(new PiVector(quadIndices[0], quadIndices[1], quadIndices[2]));
		    continue;
        }
	    
	    /** Two vertices on each side: the cut is a quad */
	    if (count==2 && countPos==2) { 		    
		     // Slots 4 and 5 keep the positive corners because slots 2 and 3 are overwritten by
		     // cut points in the loop below.
		     for (j=4; j<=5; j++) {
		     	for (k=0; k<dimSpace; k++)	tetraValVert[j][k]=tetraValVert[j-2][k];
		     	tetraValues[j]=tetraValues[j-2];
		     }
		     
		    for (j=0; j<2; j++) {
		    	// Cuts the edges from negative corner j to both positive corners, e.g. j=0 fills
		    	// slots 2 and 3, j=1 fills slots 4 and 5.
		    	tetraValVert[2*j+2]=PwWorkshop.findZero(tetraValVert[2*j+2],tetraValVert[j], func);
			    tetraValVert[2*j+3]=PwWorkshop.findZero(tetraValVert[2*j+3],tetraValVert[j], func);
			    
			    triangleVertex.set(tetraValVert[2*j+2][0],tetraValVert[2*j+2][1],tetraValVert[2*j+2][2]);
				quadIndices[2*j] = es.hasVertex(triangleVertex);
				if (quadIndices[2*j] == -1) 
					quadIndices[2*j] = es.addVertex(triangleVertex);
				
			    triangleVertex.set(tetraValVert[2*j+3][0],tetraValVert[2*j+3][1],tetraValVert[2*j+3][2]);
				quadIndices[2*j+1] = es.hasVertex(triangleVertex);
				if (quadIndices[2*j+1] == -1) 
					quadIndices[2*j+1] = es.addVertex(triangleVertex);
		    }
		    // Order 0,1,3,2 walks the quad around its boundary; 0,1,2,3 would join diagonally
		    // opposite cut points and cross itself.
		    es.addElement(new PiVector(quadIndices[0], quadIndices[1], quadIndices[3], quadIndices[2]));
	     }
    }
	// Neighbours and the update are done once after all faces are added, not per element.
	es.makeNeighbour();
	es.update(es);
}
}
