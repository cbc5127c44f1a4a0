package dev.app.tetraset;

import java.awt.Color;

import jv.function.PuFunction;
import jv.geom.PgElementSet;
import jv.geom.PgPointSet;
import jv.object.PsDebug;
import jv.object.PsObject;
import jv.vecmath.PiVector;

/** 
 * This class collects general methods for creating geometries.  
 */
public class PwWorkshop extends PsObject {

/** 
 * Apply a color to all vertices of a point set from an array of numbers.
 *	Vertex colors range from blue -> green -> red, NaN values and vertices without value get black.
 *	Returns the minimum and maximum value, or null if no valid data is present.
 */
public static float[] colorVertices(PgPointSet pset, float[] level){
	int i,numIndex;
	float maxLevel,minLevel,border, border2, border3, factor;
	int maxVert = pset.getNumVertices(); 
	numIndex=level.length;
	// Returns null when there is nothing to color.
	if ((numIndex==0) || (maxVert==0)) return null;

	/** Determine min and max value; they stay infinite if there is no valid value */
	minLevel = Float.POSITIVE_INFINITY;
	maxLevel = Float.NEGATIVE_INFINITY;
	for (i=0; i<numIndex; i++) {
		if (!Float.isNaN(level[i]))  {
			if (minLevel > level[i]) 	minLevel = level[i];
			if (maxLevel < level[i]) 	maxLevel = level[i];
		}	
	}
	if (Float.isNaN(minLevel)||Float.isNaN(maxLevel)||Float.isInfinite(minLevel)||Float.isInfinite(maxLevel))
	{
		PsDebug.warning("No valid data found.");
		return null;
	}
	// Splits the range into four equal bands, e.g. min 0 and max 8 gives borders 2, 4 and 6: blue
	// to cyan, cyan to green, green to yellow, yellow to red.
	factor=(maxLevel-minLevel)/4;
	border2=minLevel+factor;
	border3=border2+factor;
	border=border3+factor;
	
	Color[] colors= new Color[maxVert];
	// Set colors 
	if (maxVert > numIndex) maxVert = numIndex; 
	for (i=0; i<maxVert; i++) {
		float cl = level[i];
		Color currColor;
		/** Assign colors */
		if (Float.isNaN(cl)) currColor=Color.black;
		else	if (cl<border2) currColor=(new Color(0,(cl-minLevel)/factor,1));
		else	if (cl<border3) currColor=(new Color(0,1,(border3-cl)/factor));
		else	if (cl<border) currColor=(new Color((cl-border3)/factor,1,0));
		else	currColor=(new Color(1,(maxLevel-cl)/factor,0));
		colors[i]=currColor;	
	}
	for (i=maxVert; i<pset.getNumVertices(); i++) {
		colors[i]=Color.black;
   	}
   	pset.setVertexColors(colors);
   	pset.showVertexColors(true);
   	float [] minMax=new float[2];
   	minMax[0]=minLevel;
   	minMax[1]=maxLevel;
	return minMax;
}

/** 
 * Convert vertex colors into element colors, if an element set is to be rendered.
 */
public static void makeElementColorsFromVertexColors(PgElementSet eset){
	Color c1,c2,c3;
	int i, v1, v2, v3;
	PiVector element;

	// Only the first three corners of each element are averaged, so quads take the color of three
	// corners.
	for (i=0; i<eset.getNumElements(); i++) {
		element= eset.getElement(i);
		v1 = element.getEntry(0);v2 = element.getEntry(1);v3 = element.getEntry(2);
		c1= eset.getVertexColor(v1);
		c2= eset.getVertexColor(v2);
		c3= eset.getVertexColor(v3);

		/** Set mean value color to element */
		eset.setElementColor(i, new Color((c1.getRed()+c2.getRed()+c3.getRed())/3,(c1.getGreen()+c2.getGreen()+c3.getGreen())/3,(c1.getBlue()+c2.getBlue()+c3.getBlue())/3));     			
	}
}


/**
 * Check whether the four vertices constitute a tetrahedral volume meaning the canonical matrix's determinant is non zero.
 */
public static boolean is3Dim(double [][]t) {
	int dimMfd=3;   	/** Manifold dimension */
	int dimSpace=3;    	// Space dimension
	int numCorners=4;

	if (t.length<numCorners) { 
	    PsDebug.warning(numCorners+"Vertices expected, but "+
				t.length+" passed - skipping."); return false;
	}
	if ((t[0].length!=dimSpace)||
		(t[1].length!=dimSpace)||
		(t[2].length!=dimSpace)||
		(t[3].length!=dimSpace)) {
			PsDebug.warning("Wrong vertex dimension ("+dimSpace+	    				"expected) - skipping."); return false;
	}

	/** Elements of canonical matrix */
	double [][] a = new double [dimMfd][dimSpace];
	for (int i=0; i<dimMfd; i++) {
		for (int j=0; j<dimSpace; j++) {
			// Edge vectors from the fourth corner to the other three; their determinant is six
			// times the signed volume.
			a[i][j]=t[i][j]-t[dimMfd][j];
		}
	}
	double p;
	p=a[0][0]*(a[1][1]*a[2][2]-a[2][1]*a[1][2])-
	   a[0][1]*(a[1][0]*a[2][2]-a[2][0]*a[1][2])+
	   a[0][2]*(a[1][0]*a[2][1]-a[2][0]*a[1][1]);
	// Only an exactly zero determinant is treated as flat, so nearly flat tetrahedra still pass.
	if (p==0.0) return false; 
	return true;   
}

/**
 * Find a zero of a function on the segment between two vertices by bisection.
 */
public static double[] findZero(double [] v1, double [] v2, PuFunction pf){
	// Values are squared before comparing, so a value counts as zero when its magnitude is at most
	// 1e-10.
	double eps=1.e-20,val1;
	int dim;
	double[] result=new double[1];
	double[] vertex1, vertex2;
	double val2, middleVal;
	
	dim=v1.length;
	if (dim==0) { PsDebug.warning("Vertices are empty - returning first vertex"); return v1;}
	if (v2.length!=dim) 
		{PsDebug.warning("Vertices have different dimension - returning first vertex");return v1;}

	vertex1=new double[dim];
	for (int i=0; i<dim; i++) {vertex1[i]=v1[i];}
	pf.eval(result,vertex1);
	val1=result[0];

	// An endpoint already at the zero is returned as the same array, not a copy.
	if((val1*val1)<=eps) { return v1;}
	vertex2=new double[dim];
	for (int i=0; i<dim; i++) {vertex2[i]=v2[i];}
	pf.eval(result,vertex2);
	val2=result[0];
	if ((val2*val2)<=eps) { return v2;}

	// Bisection needs opposite signs at the endpoints; otherwise v1 is returned unchanged.
	if (val1*val2>0.){
		PsDebug.warning("PgTetraSet.findZero: function values of vertices have same sign - returning first vertex"); 
		return v1;
	}
	double [] midVert=new double[dim];
	for (int i=0;i<dim;i++) { midVert[i]=(vertex1[i]+vertex2[i])/2.0;}
	pf.eval(result,midVert);
	middleVal=result[0];
	
	// Squared length of the bracket, using only the first three coordinates, so vectors shorter
	// than three entries would fail here.
	double distSqr=(vertex2[0]-vertex1[0])*(vertex2[0]-vertex1[0])+
					(vertex2[1]-vertex1[1])*(vertex2[1]-vertex1[1])+
					(vertex2[2]-vertex1[2])*(vertex2[2]-vertex1[2]);
	// Stops when the midpoint value is near zero or the bracket length drops to about 1e-10,
	// halving the segment each step.
	while (((middleVal*middleVal)>eps)&&(distSqr>eps)) {
		if ((middleVal*val1)<0.){
			/** Zero lies between first vertex and midpoint */
			System.arraycopy(midVert,0,vertex2,0,dim);
			val2=middleVal;
		}
		else {
			/** Zero lies between midpoint and second vertex */
			System.arraycopy(midVert,0,vertex1,0,dim);
			val1=middleVal;
		}
		for (int i=0;i<dim;i++) { 
			midVert[i]=(vertex1[i]+vertex2[i])/2.0;
		}
		distSqr=(vertex2[0]-vertex1[0])*(vertex2[0]-vertex1[0])+
					(vertex2[1]-vertex1[1])*(vertex2[1]-vertex1[1])+
					(vertex2[2]-vertex1[2])*(vertex2[2]-vertex1[2]);
		pf.eval(result,midVert);
		middleVal = result[0]; 
	}
	return  midVert;
}

}
