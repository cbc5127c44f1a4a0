package dev.app.knotBook;

import java.util.Vector;

//=============================================================================
//
//    class SimpleMoves
//
//=============================================================================
public class 
SimpleMoves extends BooknotMatrix {

    protected BooknotPath   path;

    /**
     * Create the shortest path between start- and endpoint of path through all pages.
     * The returned path is afterwards transformed into an arrowdiagram which represents
     * the new one arc.
     */
    protected void
    doFindShortPath() {
	int 	nbvert 	= m_vPoints.size();

	path.is_restarted	= false;

	//
	// Check if there are two points on some page which can get connected
	// and with some "move A3". No "move" has too be performed in this case.
	//

	for (int i = 1; i < 3 ; i++ ) {
		// Trying the two other pages first means a direct arc between start and end replaces the
		// whole path, so no inner vertices are inserted and doPutPath is skipped by the caller.
		if (isPossibleArc(path.start,path.end,(path.page+i)%3)){
			doPutArc(path.start,path.end,(path.page+i)%3);
			path.is_restarted	= true;
			return;
		}
	}

	//
	// else: search minimal path through all pages, which contains all
	// vertices on some inner taken page. Therefore, save neighbours of
	// each vertex (path is allowed to loop through some point more than
	// once) in the respective matrix.
	// 

	int 		n	= 0;
	boolean		hit	= false;
	boolean[]	is_used	= new boolean[nbvert];
	boolean[][]	plus	= new boolean[2][nbvert];
	boolean[][]	minus	= new boolean[2][nbvert];
	// Row 0 of nb records the predecessor reached via the "plus" page, row 1 via the "minus" page;
	// the back-trace alternates between the rows.
	int[][]		nb	= new int[2][nbvert];

        
	for (int i=0; i < nbvert; i++) {
		// put starting point as the only unused point in matrix "plus" and "minus"
		is_used[i] = true;

		// Both checks use (page±1+3)%3; the +3 keeps the operand non-negative, since Java's %
		// keeps the sign of the left side and page-1 would give -1 for page 0.
		if (isPossibleArc(path.start,i,(path.page+1+3)%3)) {
			plus[0][i]	= true;
			nb[0][i]	= path.start;
			is_used[i]	= false;
		}
 		if (isPossibleArc(path.start,i,(path.page-1+3)%3)) {
			minus[0][i]	= true;
			nb[1][i]	= path.start;
			is_used[i]	= false;
		}
	}

	// now find shortest path

	while (!hit) {
		n++;
		for (int i=0; i < nbvert; i++){
			for (int j=0; j < nbvert; j++){
				// switch to "plus"
				if ((minus[0][j])&&(is_used[i])&&
		 		              (isPossibleArc(j,i,(path.page+1+3)%3))) {
			        	plus[1][i]	= true;
					nb[0][i]	= j;
				}
				// switch to "minus"
				if ((plus[0][j])&&(is_used[i])&&
				         (isPossibleArc(j,i,(path.page-1+3)%3))) {
					minus[1][i]	= true;
					nb[1][i]	= j;
				}
			}
		}
		// check if endpoint is reached
		if (plus[1][path.end]) {
			path.sign	= 1;
			hit		= true;
		}
		if (minus[1][path.end]) {
			path.sign	= - 1;
			hit		= true;
		}
		// A vertex reached in this round is freed for later rounds, and the frontier shifts from
		// row 1 into row 0 so each round extends the path by one arc.
		for (int i = 0; i < nbvert; i++) {
			if ((plus[1][i])||(minus[1][i])) {
				is_used[i] = false;
			}
		 	plus[0][i]	= plus[1][i];
			plus[1][i]	= false;
			minus[0][i]	= minus[1][i];
			minus[1][i]	= false;
		}

	}

	// put todo-list

	path.inner_points	= new int[n];

	int 	i = path.end;
	// Maps sign 1 to row 0 and sign -1 to row 1: (1+2)%3 = 0, (-1+2)%3 = 1.
	int 	j = (path.sign+2)%3;

	// Walks backwards from the end, filling inner_points from the last slot, switching rows each
	// step because consecutive arcs alternate pages.
	for (int k=n-1; k >= 0; k--){
		path.inner_points[k]	= nb[j][i];
		i	= path.inner_points[k];
		j	= (j+1)%2;
	}

    }



    /**
     * Do one loop of step- like moves, returning a vector with one knotted
     * path. If parameter is_step = true, return a vector containing (the number
     * of) all steps.
     */
    public Vector[]
    moveInStepMode(boolean is_step) {
	isStepMode = is_step;
	Vector result = new Vector();

	boolean move_necessary	= true;
	int 	abs_page 	= 0;
	// Starts one page "behind" so the first pass can never satisfy the stop test by itself.
	int 	old_abs_page	= (abs_page -1+3)%3;
	int	counter_length	= m_vPoints.size();
			

	while (move_necessary) {
		// go through matrix and search for vertices belonging to topology-surface
		for (int i = 0; i < m_vPoints.size(); i++){
			// Column 3 of each point holds its page; only vertices on the current page start a
			// path.
			if (((int [])m_vPoints.elementAt(i))[3] == abs_page) {
				//
				// found some vertex belonging to that surface , start a move
				//
				path 		= new BooknotPath();
				path.page 	= abs_page;
				path.start 	= i;

				doFindPath();
				if (path.must_be_deleted) {
					doDeletePath();
					doFindShortPath();
					if (! path.is_restarted) {
						doPutPath();
					}
				
					if (is_step) {
						Vector paket = new Vector();
						int n	= m_vPoints.size();
						// make deep copy
						for (int j=0; j < n; j++) {
							// Each snapshot copies all four ints per point, so later moves do not
							// alter earlier steps.
							int help[] = new int[4];
							for (int k	= 0; k <4; k++) {
								help[k]	=  ((int[]) m_vPoints.elementAt(j))[k];
							}
							paket.addElement(help);
						}

						result.addElement(paket);
					}	
				}
				// Resumes the scan at the (possibly shifted) start index, because deletion and
				// insertion renumber the vector.
				i	= path.start;
			}
		}
		// check if another loop is necessary
		if ((old_abs_page == abs_page)&&(counter_length == m_vPoints.size())) {
			move_necessary	= false;	
		}
		else if (counter_length == m_vPoints.size()) {
			abs_page++;
			abs_page	= abs_page%3;
		}
		else {
			counter_length	= m_vPoints.size();
			System.out.println("counter_length = "+counter_length);
			old_abs_page	= abs_page;
			abs_page++;
			abs_page	= abs_page%3;
		}
	}

	Vector[] output;
	if (is_step) {
		int n	= result.size();
		output	= new Vector[n];
		for (int i = 0; i < n; i++) {
			output[i]	= ((Vector) result.elementAt(i));
		}
	}
	else {
		output	= new Vector[1];
		output[0]	= m_vPoints;
	}
	return output;
    }



    /**
     *  put the new arcs in our matrix
     */
    protected void
    doPutPath() {
	int 	sign	= path.sign;
	int 	temp[]	= new int[path.inner_points.length+2];

	temp[0]	= path.start;
	temp[temp.length-1]	= path.end;
	for (int i = 0; i < path.inner_points.length; i++) {
		temp[i+1]	= path.inner_points[i];
	}

	// Inserts inner vertices from the last one backward; each insertion shifts every later index,
	// so all entries above the inserted position are bumped by one.
	for (int i = temp.length -2; i > 0; i--) {
		int[] tmp	= new int[4];

		m_vPoints.insertElementAt(tmp,temp[i]);
		// increase entries n if n > temp[i]
		for (int j = 0; j < temp.length; j++) {
			if (temp[i] < temp[j]) {
				temp[j]++;
			}
		}
		
		// Arcs alternate between page+sign and page-sign along the path, starting from the end
		// side.
		doPutArc(temp[i],temp[i+1],(path.page + sign + 3)%3);
		sign *= -1;
	}
	doPutArc(temp[0],temp[1],(path.page + sign + 3)%3);

	// update path to new situation
	path.start	= temp[0];
	path.end	= temp[temp.length-1];
	for (int i = 1; i < temp.length -1; i++) {
		path.inner_points[i-1]	= temp[i];
	}
    }



    /**
     * just get new path
     */
    public BooknotPath
    getPath() {
	return path;
    }



    /**
     *  delete the path we have constructed 
     */
    protected void
    doDeletePath() {
	((int [])m_vPoints.elementAt(path.start))[(path.page -1+3)%3]	= 0;
	((int [])m_vPoints.elementAt(path.start))[(path.page +1+3)%3]	= 0;
	((int [])m_vPoints.elementAt(path.end))[(path.page -1+3)%3]	= 0;
	((int [])m_vPoints.elementAt(path.end))[(path.page +1+3)%3]	= 0;

	// Removing an element shifts later indices down by one, so remaining inner points and both
	// endpoints above it are decremented.
	for (int i = 0; i < path.inner_points.length; i++) {
		m_vPoints.removeElementAt(path.inner_points[i]);
		//	decrease entries n if n > inner_points[i]
		for (int j = i +1; j < path.inner_points.length; j++) {
			if (path.inner_points[i] <path.inner_points[j]) {
	
				path.inner_points[j]--;
			}
		}
		if (path.inner_points[i] < path.start) {
			path.start--;
		}
		if (path.inner_points[i] < path.end) {
			path.end--;
		}
	}
    }



    /**
     *  find a path , yielding an arrow in our matrix, starting at the vertex "start"
     *  This procedure determines whether a vertex is a inner or endpoint its "page" . 
     */
    protected void
    doFindPath() {

	// initialize all variables needed

	boolean finish_path 	= false;
	int	n		= path.start;
	int[]	help1    	= new int[m_vPoints.size()];
	int	jet		= 0;
	// rightPage is +1 or -1 and chooses which neighbouring page the next arc is followed on.
	int	rightPage	= 1;

	path.end		= path.start;
	path.must_be_deleted	= true;

	while (!finish_path) {
		if (((int[])m_vPoints.elementAt(n))[3] == path.page) {
			if ((((int[])m_vPoints.elementAt(n))[(path.page+rightPage+3)%3]) == 0) {
				rightPage	=  - 1*rightPage;
			}
			path.end	= getArcEnd(n,(path.page+rightPage+3)%3);
			// The path ends at the first vertex that has an arc on the path's own page.
			if ((((int[])m_vPoints.elementAt(path.end))[path.page %3])!=0) {
					finish_path	= true;
				path.sign 	= rightPage;
				path.must_be_deleted	= false;
			}
			else {
				jet++;
				// help1 stores the 1-based order in which each inner vertex was visited; 0 means
				// not on the path.
				help1[path.end]	= jet;
				n	= path.end;
			}
		}
		else {
			rightPage	=  - 1*rightPage;
			path.end	=getArcEnd(n,(path.page+rightPage+3)%3);
			if ((((int[])m_vPoints.elementAt(path.end))[path.page]) != 0) {
					finish_path	= true;
				path.sign	= rightPage;
			}
			else {
				jet++;
				help1[path.end]	= jet;
				n		= path.end;
			}
		}
	}

	// allocte inner path with correct length
	path.inner_points=	new int[jet];

	// now find jet vertices in the path
	for (int i=0; i<m_vPoints.size(); i++) {
		if (help1[i] != 0) {
			path.inner_points[help1[i]-1]	= i;
		}
	}
    }



    /**
     * just performe an iterated step move, until nothing happens
     */
    public PgKnotBook
    move() {
	// Non-step mode always returns exactly one vector, the final point matrix.
	return doReverseTranslate(moveInStepMode(false)[0]);
    }


}
