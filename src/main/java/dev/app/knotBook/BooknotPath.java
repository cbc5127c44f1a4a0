/*
 * Splits the path into consecutive arcs through start, each inner point and end, and gives the
 * arcs page offsets that alternate between two values.
 */
package dev.app.knotBook;

import java.util.Vector;

class BooknotPath{
	public int start;
	public int end;
	public int page;
	public int[] inner_points;
	public Vector special_points;
	public boolean must_be_deleted;
	public boolean is_restarted;
	public int sign;

	public Vector getArcs(){
		// A sign of 1 gives offset 1 and a sign of -1 gives 2; 3-p then alternates them as 1,2,1
		// or 2,1,2.
		int p = (3+sign)%3;
		Vector arcs = new Vector();
		int[] s = new int[inner_points.length+2];
		s[0] = start;
		for(int j=0;j<inner_points.length;j++){
			s[j+1]=inner_points[j];
		}
		s[inner_points.length+1]=end;
		// Arcs are appended from the last segment back to the first.
		for(int j=s.length-2;j>=0;j--){
			PgKnotArc arc = new PgKnotArc();
			arc.setBase(s[j]);
			arc.setEnd(s[j+1]);
			arc.setPage(page+p);
			p=3-p;
			arcs.addElement(arc);
		}
		return arcs;
	}
}
