/*
 * Traces the cycle through each unvisited point by calling getArcEnd with the point's entry at
 * index 3 until the walk returns to its start. It removes each cycle that has at least three
 * points and uses only the first two tags seen, then appends a fixed pair of points for every
 * removed cycle and returns the result of doReverseTranslate.
 */
package dev.app.knotBook;

public class MoveComponents extends BooknotMatrix {

    public PgKnotBook move() {
	int counter = 0, i, j;
	int size = m_vPoints.size();
	boolean found;
	int tag1, tag2, tag0;
	int startPoint;
	// visited spans all walks so each cycle is traced once, while inCycle is rebuilt per walk to
	// mark only the points to delete.
	boolean[] visited = new boolean[m_vPoints.size()];

	for (i = 0; i < size; i++) 
	    if( !visited[i] ){

		found = true;
		boolean[] inCycle = new boolean[size];
		startPoint = i;
		tag1 = ((int[]) m_vPoints.elementAt(startPoint))[3];
		visited[startPoint] = true;
		inCycle[startPoint] = true;
		
		startPoint = getArcEnd(startPoint, tag1);
		tag2 = ((int[]) m_vPoints.elementAt(startPoint))[3];
		visited[startPoint] = true;
		inCycle[startPoint] = true;
		
		startPoint = getArcEnd(startPoint, tag2);
		
		// A cycle that closes after two steps is never removed.
		if( startPoint == i) found = false;
		while( startPoint != i){
		    
		    visited[startPoint] = true;
		    inCycle[startPoint] = true;
		    tag0 = ((int[]) m_vPoints.elementAt(startPoint))[3];
		    // Any third tag value disqualifies the whole cycle, but the walk still runs to the end
		    // so every point gets marked visited.
		    if( (tag0 != tag1) && (tag0 != tag2) ) found = false;
		    
		    startPoint = getArcEnd(startPoint, tag0);
		}

		if( found ) {
		    for (j = 0; j < size; j++) 
			if( inCycle[j]){
			    m_vPoints.removeElementAt(j);
			    // Both flag arrays are shifted down one slot to stay aligned with the shortened
			    // vector, and j-- rechecks the slot the next point moved into.
			    for( int k = j; k < size-1; k++) {
				visited[k] = visited[k+1];
				inCycle[k] = inCycle[k+1];	
			    }
			    // Keeps i on the same start point; if the start itself is removed, i drops by one
			    // and the outer i++ lands on the point that moved into its slot.
			    if(j <= i) i--;
			    j--;
			    size--;
			}
		    counter++;
		}
	    }	
	

	// Punkte anlegen
	for (i = 0; i < counter; i++) {
	    
	    // Each removed cycle adds the points (1,1,0,0) and (-1,-1,0,1) at the end.
	    int[] point = new int[4];
	    point[0] = 1;
	    point[1] = 1;
	    m_vPoints.addElement(point);
	    
	    int[] point1 = new int[4];
	    point1[0] = -1;
	    point1[1] = -1;
	    point1[3] = 1;
	    m_vPoints.addElement(point1);
	    
	}

	return doReverseTranslate();
    } 
}
