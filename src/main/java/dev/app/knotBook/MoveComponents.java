package dev.app.knotBook;

public class MoveComponents extends BooknotMatrix {

    /**
     * Removes each cycle of rows, followed through column 3 with getArcEnd, that uses at most two
     * tags and does not return to its start after two steps. One two-row pair is appended per
     * removed cycle.
     */
    public PgKnotBook move() {
	int counter = 0, i, j;
	int size = m_vPoints.size();
	boolean found;
	int tag1, tag2, tag0;
	int startPoint;
	boolean[] de1 = new boolean[m_vPoints.size()];

	for (i = 0; i < size; i++) 
	    if( !de1[i] ){

		found = true;
		boolean[] de2 = new boolean[size];
		startPoint = i;
		tag1 = ((int[]) m_vPoints.elementAt(startPoint))[3];
		de1[startPoint] = true;
		de2[startPoint] = true;
		
		startPoint = getArcEnd(startPoint, tag1);
		tag2 = ((int[]) m_vPoints.elementAt(startPoint))[3];
		de1[startPoint] = true;
		de2[startPoint] = true;
		
		startPoint = getArcEnd(startPoint, tag2);
		
		if( startPoint == i) found = false;
		// Following arcs must lead back to row i.
		while( startPoint != i){
		    
		    de1[startPoint] = true;
		    de2[startPoint] = true;
		    tag0 = ((int[]) m_vPoints.elementAt(startPoint))[3];
		    if( (tag0 != tag1) && (tag0 != tag2) ) found = false;
		    
		    startPoint = getArcEnd(startPoint, tag0);
		}

		if( found ) {
		    for (j = 0; j < size; j++) 
			if( de2[j]){
			    m_vPoints.removeElementAt(j);
			    for( int k = j; k < size-1; k++) {
				de1[k] = de1[k+1];
				de2[k] = de2[k+1];	
			    }
			    if(j <= i) i--;
			    j--;
			    size--;
			}
		    counter++;
		}
	    }	
	

	// Punkte anlegen
	for (i = 0; i < counter; i++) {
	    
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
