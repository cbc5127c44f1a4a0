/*
 * Holds a knot laid out in a book as an arc diagram and converts it to and from PgKnotBook.
 * doTranslate fills one row per vertex, with the vertices ordered by their first coordinate.
 * getArcEnd finds an arc's other end by bracket matching along a page, and the checks, the
 * component count, the rotation and the reverse translation all build on it. doReverseTranslate
 * and move return null until doTranslate has run.
 */
package dev.app.knotBook;

import java.util.Vector;

import jv.object.PsDebug;
import jv.vecmath.PdVector;
import jv.vecmath.PuMath;

/**
 * Arc diagram of a knot book. For each vertex, ordered along the spine,
 * an int array holds per page 1 where an arc starts, -1 where it ends and
 * 0 otherwise; the entry after the pages holds the page of the arc ending
 * at this vertex.
 *
 * @see BooknotApplet
 */
public class BooknotMatrix {
	/**
	 * One int row per vertex, in spine order. Every row has the length set in doTranslate, and
	 * index 3 is read as the page of the arc ending there.
	 */
	protected Vector m_vPoints;    // int[][]
	protected double[][] m_sorted;

  protected String m_name;
	
	public boolean isStepMode = false;

	// initial arcdiagram helper methods
	
	protected int getNumComp(){
		// Counts closed components. From each unvisited vertex it follows the arc on the page
		// stored at index 3 to its other end and repeats from there until it returns to the start,
		// marking each vertex it visits.
		int n = 0;
		int numPoints = m_vPoints.size();
		boolean proc[] = new boolean[numPoints];

		for (int i=0; i<numPoints; i++) {
			
				if (! proc[i]) {
					proc[i] = true;
					int j = getArcEnd(i, ((int []) m_vPoints.elementAt(i))[3]);
					while (j!=i) {
						proc[j]=true;
						j = getArcEnd(j, ((int []) m_vPoints.elementAt(j))[3]);
					}
					n++;
				}
		}
		return n;
	}

	/**
	 * True only if an arc on this page would be balanced: the running sum from from to to-1 never
	 * drops below zero and ends at zero. Example: entries 0, 1, -1 at vertices 1 to 3 give sums 0,
	 * 1, 0, so an arc from 1 to 4 is allowed.
	 */
	protected boolean isPossibleArc( int base, int end, int page){
		int from=Math.min(base, end);
		int to=Math.max(base, end);
		int d=0;
		for (int i=from; i<to; i++){
			d+=((int[])m_vPoints.elementAt(i))[page];
			if (d<0) return false;
 		}
		if (d==0) return true;
		return false;
	}

	/**
	 * Matches brackets along page p. From a start (1) it walks right and from an end (-1) it walks
	 * left, adding entries until the sum is zero, and returns that index. For 0 it prints an error
	 * and returns s. Example: entries 1, 1, -1, -1 give getArcEnd(0,p)=3.
	 */
	protected int getArcEnd(int s, int p){
		int e=-1;
		int i=s;
		switch (((int []) m_vPoints.elementAt(s))[p]){
			case -1:
				e=((int []) m_vPoints.elementAt(s))[p];
				while (e!=0) {
					i--;
					e+=((int[])m_vPoints.elementAt(i))[p];
				}
				break;
			case 0:
				System.out.println("Error at " + "getArcEnd" +": arc.start[arc.page]=0 !!!"+"   , arc.start="+s+" ,  arc.page="+p);
				printKnot();
				break;
			case 1:
				e=((int []) m_vPoints.elementAt(s))[p];
				while (e!=0) {
					i++;
					e+=((int[])m_vPoints.elementAt(i))[p];
				}
				break;
		}
		return i;
	}

// same as getArcEnd(int, int), but on the given arc list

	protected int getArcEnd(int s, int p, Vector arcs){
		int e=-1;
		int i=s;
 		switch (((int []) arcs.elementAt(s))[p]){
			case -1:
				e=((int []) arcs.elementAt(s))[p];
				while (e!=0) {
					e+=((int[])arcs.elementAt(--i))[p];
				}
				break;
			case 0:
				System.out.println("Error at " + "getArcEnd" +": arc.start[arc.page]=0 !!!");
				break;
			case 1:
				e=((int []) arcs.elementAt(s))[p];
				while (e!=0) {
					e+=((int[])arcs.elementAt(++i))[p];
				}
				break;
		}
		return i;
	}

	/**
	 * Marks the lower index as the start and the higher as the end, and records the page at index
	 * 3 of end, whichever side end lies on.
	 */
	protected void doPutArc( int base, int end, int page){
		int from=Math.min(base, end);
		int to=Math.max(base, end);
		((int[])m_vPoints.elementAt(from))[page]=1;
		((int[])m_vPoints.elementAt(to))[page]=-1;
		((int[])m_vPoints.elementAt(end))[3]=page;
	}

	protected void doDeleteArc( int base, int end, int page){
		((int[])m_vPoints.elementAt(base))[page]=0;
		((int[])m_vPoints.elementAt(end))[page]=0;
	}

	/**
	 * Sorts the first e rows by column 0 in ascending order, in place, repeating passes until one
	 * makes no swap.
	 */
	protected double[][] sortBubble(double[][] t, int e){
  int m=e;
  boolean mod=true;
  while (mod)  {
	  mod=false;
	  for (int i=0; i<(m-1); i++)     {
		  double[] a1= t[i];
		  double[] a2= t[i+1];
		  if (a1[0]> a2[0])      {
			  t[i]=a2;
			  t[i+1]=a1;
			  mod=true;
		  }
	  }
  }
  return t;
 }

	protected void printKnot(){
		int p=0;
		do {
			for (int a=0; a<(m_vPoints.size()); a++){
				if (((int []) m_vPoints.elementAt(a))[p]==-1) System.out.print(" "+(((int[])m_vPoints.elementAt(a))[p]));
				else System.out.print("  "+(((int[])m_vPoints.elementAt(a))[p]));
 			}
			System.out.println();
			p++;
		}
		while (p<4);
		System.out.println();
	}

	/**
	 * Adds to knotIsRight that, for each vertex, the other end of its incoming arc must not record
	 * the same page, so each arc counts as incoming at only one end.
	 */
	protected boolean knotIsReallyRight(){
		boolean res=knotIsRight();
		if (!res) return false;
		for (int i=0; i<(m_vPoints.size()); i++) {
			int p=((int []) m_vPoints.elementAt(i))[3];
			int e=getArcEnd(i, p);
			res = (((int[])m_vPoints.elementAt(e))[3]!=p?res:false);
		}
		return res;
	}

	public void doTranslate(PgKnotBook knotBook){

		if (knotBook==null) {  // can't do anything
			PsDebug.warning("In BooknotMatrix.doTranslate(PgKnotBook kb)  kb = null");
			return;
  	}
 		m_name = knotBook.getName();
		int numPages = knotBook.getNumPages();
		int numVertices = knotBook.getNumVertices();

		m_vPoints = new Vector();
		for (int a=0; a<numVertices; a++) {  // one int array per vertex
			int []t= new int [numPages+1];
			m_vPoints.addElement(t);
		}

		int numArcs = knotBook.getNumArcs();
		PdVector[] vertices = knotBook.getVertices();
		double[] coord1 =new double[numVertices];
		int z1[] =new int[numVertices];
		int z2[] =new int[numVertices];
		for (int a=0; a<numVertices; a++) {
			PdVector d = vertices[a];
			coord1[a]=d.getEntry(0);
		}
		// z2 inverts the permutation z1, mapping an original vertex index to its spine position,
		// which is how the arcs are placed below.
		PuMath.heapsort(numVertices, coord1, z1);
		for (int a=0; a<numVertices; a++) z2[z1[a]]=a;

 		for (int a=0; a<numArcs; a++){
  		PgKnotArc arc = knotBook.getArc(a);
			int page = arc.getPage();
			doPutArc(z2[arc.getBase()],z2[arc.getEnd()],page);
		}

	}

	/**
	 * On pages 0 to 2, each page's running sum must never go negative and must end at zero, and
	 * each vertex must have exactly two nonzero page entries.
	 */
	protected boolean knotIsRight(){
		int ar[]={0,0,0};
		boolean res=true;
		for (int a=0; a<(m_vPoints.size()); a++){
			int c=0;
			int p=0;
			do {
				ar[p] = ar[p]+ ((int []) m_vPoints.elementAt(a))[p];
				if (ar[p]<0) res=false;
				if (((int []) m_vPoints.elementAt(a))[p] != 0) c++;
				p++;
			}
			while (p<3);
		    if (c!=2) res=false;
	    }
		int p=0;
		do {
			if (ar[p]!=0) res = false;
			p++;
		}
		while (p<3);
		return res;
	}

	public PgKnotBook doReverseTranslate(){
    if (m_vPoints == null) {
			return null;// can't do anything
    }
		Vector res1=m_vPoints;
		int n=res1.size();
		double dr = 1.0;
		PgKnotBook res = new PgKnotBook();
		res.setName(m_name);
		res.setNumPages(3);
		res.setNumVertices(n,1);
		Vector arcs=new Vector();
		PdVector[] d = new PdVector[n];
		for (int a=0; a<n; a++) {
			// Vertices are placed one unit apart on a line, and each vertex adds the arc that ends
			// at it, with its base found by getArcEnd.
			d[ a] = new PdVector(a*dr);
			PgKnotArc arc = new PgKnotArc();
			arc.setBase(getArcEnd(a, ((int [])res1.elementAt(a))[3]));
			arc.setEnd(a);
	  	arc.setPage(((int [])res1.elementAt(a))[3]);
			arcs.addElement(arc);
		}
		res.setVertices(d);
		int arcn = arcs.size();
		res.setNumArcs (arcn);
		for (int a=0; a<arcn; a++) {
      res.setArc(a, (PgKnotArc) arcs.elementAt(a));
		}
		return res;
	}

	protected PgKnotBook doReverseTranslate(Vector res){
    if (res == null) {  // can't do anything
			return null;
    }
		Vector res1=res;
		int n=res1.size();
		double dr = 1.0;
		PgKnotBook res0 = new PgKnotBook();
		res0.setName(m_name);
		res0.setNumPages(3);
		res0.setNumVertices(n,1);
		Vector arcs=new Vector();
		PdVector[] d = new PdVector[n];
		for (int a=0; a<n; a++) {
			d[ a] = new PdVector(a*dr);
			PgKnotArc arc = new PgKnotArc();
			arc.setBase(getArcEnd(a, ((int [])res1.elementAt(a))[3],res1));
			arc.setEnd(a);
			arc.setPage(((int [])res.elementAt(a))[3]);
			arcs.addElement(arc);
		}
		res0.setVertices(d);
		int arcn = arcs.size();
		res0.setNumArcs (arcn);
		for (int a=0; a<arcn; a++) {
			res0.setArc(a, (PgKnotArc) arcs.elementAt(a));
		}
		return res0;
	}

	public boolean getResult(){
		return false;
	}

	/**
	 * Moves the last vertex to the front n-k times. Before each move, both signs of every arc at
	 * that vertex are flipped, because its end becomes a start. Example: n=4, k=3 does one move.
	 * Index 3 is copied unchanged.
	 */
	protected void doRotateValid(int k){
    int n = m_vPoints.size();
		if (k==0) return;
		for (int j=k; j<n; j++) {
			for (int p=0; p<3; p++){
				if (((int []) m_vPoints.elementAt(n-1))[p]!=0) {
					int base = n-1;
					int end = getArcEnd(base, p);
					((int []) m_vPoints.elementAt(n-1))[p]= -1* ((int []) m_vPoints.elementAt(n-1))[p];
					((int []) m_vPoints.elementAt(end))[p]= -1* ((int []) m_vPoints.elementAt(end))[p];
				}
			}
			int e[]= new int[4];
			for (int a=0; a<4; a++) e[a]= ((int []) m_vPoints.elementAt(n-1))[a];
			m_vPoints.insertElementAt(e, 0);
			m_vPoints.removeElementAt(n);
		}
	}

  public  PgKnotBook move(){
		return doReverseTranslate();
	}
}
