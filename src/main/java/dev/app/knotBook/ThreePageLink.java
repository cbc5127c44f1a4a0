package dev.app.knotBook;

import jv.vecmath.PdVector;

public class ThreePageLink {

public final static int TRUE = 1;
public final static int FALSE = 0;
public final static int NOARC = -1;
public final static int NOPAGE = -1;

// scalars
//-------

// number of vertices 
// equals number of arcs for link diagram
private int complexity = 0;     

/**
 * This is the complexity at the start of a simplifying step. Cleanup compares against it to see
 * whether the step reduced the diagram.
 */
private int oldComplexity = 0;  

// length of the diagram array
// twice the number of vertices plus two
private int maxSize = 0;

// number of components
private int numOfComponents = 0;

// an entry point
private int lastVertex = -1; 

// b i n s    for      c o m p o n e n t s
//=====================================================================

// initial number of components 
private final static int INITNUMCOMP = 10;
// increment for components
private final static int NUMCOMPINC = 100;
 
// number of array fields  for one component 
//  storing  the state of the components  
// [c][0] number of arcs on first page
// [c][1] number of arcs on second page
// [c][2] number of arcs on third page
// [c][3] number of arcs
// [c][4] max possible number trials (method kNotSimplyFire)
// [c][5] entry vertex
// [c][6] entry page
// [c][7] trivial component  0 no; 1 yes
private final static int NUMOFCFIELDS = 8;      
private final static int LENGTHF = 3;
private final static int MAXLENF = 4;
private final static int STARTVERTF = 5;
private final static int STARTPAGEF = 6;
private final static int ISTRIVIALF = 7;

// the components for each component c
private int[][] stateOfComponents = 
          new int[INITNUMCOMP][NUMOFCFIELDS];
// contains the number of arcs of the three pages
// and the total number
// numArcs[0]=  arcs of first page
// numArcs[1]=  arcs of second page
// numArcs[2]=  arcs of third page
// numArcs[3]=  total number of arcs
private int[]  numArcs = new int[4];


// b i n s    for      v e r t i c e s 
//=====================================================================

// 2-dimensional array  for the three 
// cyclic doubly linked lists of vertices
//  [v][0] first page  [v][1] second page
//  [v][2] third page
//  [v][3] previous vertex   (0 - (maxSize-2))
//  [v][4] next vertex  (0 - (maxSize-2))
//  [v][6] auxiliary number (page of the outgoing arc or search distance)
//  [v][5] vertex type
//      UNUSED 0  REGULAR  1   INTAIL  2   OUTTAIL 3   ONETAIL 4
//      NOTCONNECTED -1
//  [v][7]  component
private int[][] theDiagram;        
// number of array fields 
private final static int NUMOFVFIELDS = 8;       
// field for next entry
private final static int NEXTF = 4;
// field for previous entry
private final static int PREVF = 3;
// number of array field for the type
private final static int TYPEF = 5;
// auxiliary field 
private final static int AUXNUMF = 6;
private final static int ONCOMPF = 7;

// state of vertices
// unused
private final static int VT_UNUSED = 0;
// regular vertex having two arcs 
private final static int VT_REGULAR = 1;
// pointed vertex, i.e., the end or base of an arc
private final static int VT_INTAIL = 2;
private final static int VT_OUTTAIL = 3;
// one-tail node
private final static int VT_ONETAIL = 4;



private final static int VT_NOTCONNECTED = -1;

/**
 * These search marks set on reached vertices tell whether one or two new arcs have arrived.
 */
private final static int VT_REACHED_ONCE = -2;
private final static int VT_REACHED_TWICE = -3;
private final static int UNKNOWNCOMP = -1;

// operations for changing the state
private final static int VO_ATTACHIN = 0;
private final static int VO_ATTACHOUT = 1;
private final static int VO_ATTACH = 2;
private final static int VO_DETACH = 3;




// number of free entry
private int freeSpaceEntry;

// x-coordinate of the vertices when available
private double[]  x;

// operational flags
//------------------


// flag indicating if the x-coordiates
// are available for the vertices
private boolean isCoordinateSet = false;


// flag indicating if the vertices are oriented 
private boolean isVerticesOriented = false;


// flag for defrag mode 
private boolean isDefragmented = true;


// flag indicating if simplify operation has finished
private boolean isSimplifyFinished = false;

// flag indicating if the current cell has been searched
private boolean isCellSearched;

// flag indicating if an exchange move is applicable
private boolean isInExMvApplicable;


// error code
//--------------
private int errorCode = 0;

// error registry (field to collect data)
//----------------------------------------
private int[] errorRegistry;

// s i m p l i f y        o p e r a t i o n         
//=====================================================================

// mode constants
// MainMode
private final static int STARTSIMPLIFY          = 1;        
/**
 * Each nested mode appends a digit to its parent's code.
 */
private final static int SIMPLIFYING_STEP       = 11;    
private final static int SIMPLIFYING__TRIAL     = 111;
private final static int DELETING__PATH_        = 1111;//   |
private final static int DEL__PATH__ARC         = 11111; // | |
private final static int CONTR__TRIV__ARC       = 11112; // | |
private final static int MOVE__TRIV_COMP_R      = 11113; // | |
private final static int CLOSING__LINK_         = 1112;//   |
private final static int SEARCHING__PATH__       = 11121;// |
private final static int SEARCHING__ARCS__      = 11122;// |
private final static int ADDING__PATH__         = 11123;// |
private final static int RES__SELF__INTSCTN     = 11124;// |
private final static int CLEANING__UP__         = 11125;// |
private final static int FINISHEDSIMPLIFY       = 2;    
// mode constants extra moves
private final static int EXCHANGE__MOVE         = 112;
//------------------------------
// operational flags
// interruptLevel
private int interruptLevel = 0;




//-----------------------------
// operational fields  
private int currMode = STARTSIMPLIFY;   
private int lastMode = 0;  
private int subMode = 0;
// for safety
// maximum number of  steps
private long maxStepCounter = Long.MAX_VALUE;
private long stepCounter = 0; 

// trialCounter
private int trialCounter = 0;

// current component and factors for max trials
// and max components
// factors for maximum number of trials per component
// and number of searched components
private int currComp;   
private final static int maxTrialFactor = 1;
private final static int maxCompFactor = 1;


// machine for path deletion
//--------------------------
// new trivial component
private int newTrivComponent; 

// number of nontrivial components
private int numOfNonTrivial = 0;

// counts searched components
private int compCounter = 0;

private int pageOne;   
private int pageTwo;
/**
 * currPlane is the sum of the two pages of the current path.
 */
private int currPlane;
private int pageThree;

// path vertices
// for working on the path
private int departVertex;     
private int departPage;
private int arriveVertex;
private int arrivePage;


// for working in the component
private int currVertex = 0;   
private int currPage;
private int otherPage;
private int currObst;
private int prevV = 0;
private int nextV = 0;



// b u i l d i n g       u p     t h e     v e r t a l    s t a b s
//=====================================================================

// fromVertex
// most recently  added vertex
private int fromVertex = 0;
 
// queue counters
private int queuePointer = 0;
/**
 * queueLength is reset to 0 in CLOSING__LINK_ before any use.
 */
private int queueLength = -1;

// queued vertices
// [n][f]
//   n number of queued vertices
//   f fields  
//           vertex,  page,  waiting flag, arc index 
private int[][]     newVertexQueue;
// arcs which are attached to path vertices
private int[][]     newArcs;
// number of arcs which are attached to 
// path vertices
private int numOfNewArcs = 0;
// attach arcIdx
private int arcIdx;
// constants for fields
private static final int NUMOFQUEUEFIELDS =  4;
private static final int Q_VERTEXF = 0;
private static final int Q_PAGEF = 1;
private static final int Q_WAITF = 2;
private static final int Q_ARCIDXF = 3;

private static final int NUMOFNEWARCFIELDS =  4;
private static final int NA_BASEF = 0;
private static final int NA_ENDF = 1;
private static final int NA_PAGEF = 2;
private static final int NA_OBSTF = 3;

// not assigned
private static final int NOOBSTACLE = -1;

//----------------------------------------------------
// regions assigned to the vertices
// [v][p] vertex, page
private int[][] region;



 

public ThreePageLink() {
}


//==================================================================
// b a c k     t o      k n o t b o o k    f o r m a t
//==================================================================

public void setMaxStepCounter(int mS){
   // This limit is used only with interrupt level 0.
   maxStepCounter = mS;
}

public PgKnotBook back_to_kb(){

 PgKnotBook bK =
	   new PgKnotBook();
 bK.setNumPages(3);
 // check errorlevel
 if(errorCode>0){
  writeErrorMessage();
  return null;
 }

 // transfer to compute normal format  
 // remove holes
 PgKnotArc[] diagArc =
   new PgKnotArc[complexity];
	
 // Mid-simplification (mode above 2) the check stops at level 1. Orientation is only required in
 // modes 1 and 2.
 int levelCH = (currMode>2)? 1: 2;	  

 doCheckDiagram(levelCH); 
 if(errorCode>0){
  writeErrorMessage();
  return null;
 }  
 // The defrag runs after the check and before orientation, so base and end indices are
 // 0..complexity-1 and match the vertices array built from x.
 doDefrag();	
 if(errorCode>0){
  writeErrorMessage();
  return null;
 }  
 setOrientation();

 // put the vertices  to have the logical order    
 bK.setNumVertices(complexity,1); 
 PdVector[] arrayV = new PdVector[complexity];  
 for(int i=0; i< complexity; i++){ 
  arrayV[i] = new PdVector(x[i]);
 }
 bK.setVertices(arrayV);

 if(!isVerticesOriented){
  errorCode = 220;
  errorRegistry = new int[0]; 
  writeErrorMessage();
  return null;
 }
 
 bK.setNumArcs(numArcs[3]); 
 int currP = 0;
 int numA = 0;
 // take as base the vertices with an outgoing arc
 for(int a=0; a< complexity; a++){
  currP = theDiagram[a][AUXNUMF];
  if(currP != NOPAGE){
   int endV = 
     theDiagram[a][currP];
   diagArc[a] = new PgKnotArc(); 
   diagArc[a].setBase(a);
   diagArc[a].setEnd(endV);
   diagArc[a].setPage(currP);
   bK.setArc(numA,diagArc[a]);
   numA++;
  }
 }	 	
 return bK;
}

//====================================================
// set coordinates
//===================================================

 
private void doSetCoordinate(){

 isCoordinateSet = false;
 int currV = lastVertex;
 int prevLastVertex = 0;
 // Coordinates follow the list order starting after lastVertex, so lastVertex gets complexity-1.
 // Example: with lastVertex 4 and list 4 -> 2 -> 0 -> 4, vertices 2, 0 and 4 get 0, 1 and 2.
 for(int i=0; i < complexity; i++){
  // test prev and next entries
  if((i > 0) && (currV == lastVertex)){
   errorCode = 63;
   errorRegistry = new int[] {i, currV};
   return;
  }
  prevLastVertex = currV;
  currV = theDiagram[currV][NEXTF];
  if((currV >= maxSize-1) || (currV <0)){
   errorCode = 64;
   errorRegistry = new int[] {i, currV};
   return;
  }	
  if(theDiagram[currV][TYPEF] == VT_UNUSED){
   errorCode = 61;
   errorRegistry = new int[] 
     {i, currV};
   return;
  } 
  if(theDiagram[currV][PREVF] != prevLastVertex){
   errorCode = 62;
   errorRegistry = new int[] 
     {i,prevLastVertex, currV};
   return;
  }		
  x[currV] = i;
 }
 if(currV != (lastVertex)){
  errorCode = 60;
  errorRegistry = new int[] 
    {complexity, currV, lastVertex};
  return;
 }  
 isCoordinateSet = true; 
}

//===============================================================
//     c h a n g e      s t a t e     o f       v e r t e x
//=================================================================
private void doChangeVertexState
	                 (int v, int p, int mode) {
 switch(mode){	
  case  VO_ATTACHIN:
           // no arc on this page yet
    if(theDiagram[v][p]!= NOARC){
     errorCode =  31;
     errorRegistry = new int[] 
       {v,p};
     return;
    }		
    switch(theDiagram[v][TYPEF]){
     case VT_NOTCONNECTED:
      theDiagram[v][TYPEF] = VT_INTAIL;
      return;
     case VT_OUTTAIL:
      theDiagram[v][TYPEF] = VT_REGULAR;
      return;
     default:
      errorCode =  32;
      errorRegistry = new int[] 
        {v,p};
      return;
     }
   case VO_ATTACHOUT:
     if(theDiagram[v][p]!= NOARC){
      errorCode =  33;
      errorRegistry = new int[] 
        {v,p};
      return;
	  }		
    switch(theDiagram[v][TYPEF]){
     case VT_NOTCONNECTED:
	     theDiagram[v][TYPEF] = 
	      VT_OUTTAIL;
       return;
   	 case VT_INTAIL:
   	  theDiagram[v][TYPEF] =
   	   VT_REGULAR;
   	  return;
   	 default:
   	  errorCode =  34;
      errorRegistry = new int[] 
        {v,p};
       return;
    }
   case VO_ATTACH:
     if(theDiagram[v][p]!= NOARC){
      errorCode =  35;
      errorRegistry = new int[] 
        {v,p};
      return;
	  }		
    switch(theDiagram[v][TYPEF]){
     case VT_REACHED_TWICE:
      theDiagram[v][TYPEF] = 
       VT_ONETAIL;
      return;
	    case VT_REACHED_ONCE:
      theDiagram[v][TYPEF] = 
       VT_ONETAIL;
      return;
     case VT_NOTCONNECTED:
    	theDiagram[v][TYPEF] = 
    	 VT_ONETAIL;
      return;
     case VT_ONETAIL:
      theDiagram[v][TYPEF] = 
       VT_REGULAR;
      return;
     default:
      errorCode =  36;
      errorRegistry = new int[] 
        {v,p};
      return;
    }
   case VO_DETACH:
    switch(theDiagram[v][TYPEF]){
     case VT_REGULAR:
       theDiagram[v][TYPEF] = 
        VT_ONETAIL;
      return;
     case VT_ONETAIL:
       theDiagram[v][TYPEF] = 
        VT_NOTCONNECTED;
      return;
     default:
      errorCode =  38;
      errorRegistry = new int[] 
        {v,p};
      return;
     }
   default: 
	  errorCode =  37;
    errorRegistry = new int[] 
      {v,p,mode};
    return;
 }
}


//=======================================================
//     p u t         a r c        
//=======================================================
private void doPutArc(int v, int w, int p){

 // Both ends must belong to the same component. While kb_to_3P builds arcs, all vertices share
 // UNKNOWNCOMP, so this passes.
 if(theDiagram[w][ONCOMPF]
	   != theDiagram[v][ONCOMPF]){
	  errorCode = 41;
   errorRegistry = new int[] 
     {v,w,p};
   return;
 }		
 // change states and attach 
 if(isVerticesOriented){
  doChangeVertexState(v,p,VO_ATTACHOUT);
  if(errorCode > 0) return;
  doChangeVertexState(w,p,VO_ATTACHIN);
  if(errorCode > 0) return;
 } else{  // ordering is not assumed
  doChangeVertexState(v,p,VO_ATTACH);
  if(errorCode > 0) return;
  doChangeVertexState(w,p,VO_ATTACH);
  if(errorCode > 0) return;
 }
 theDiagram[v][p] = w;
 theDiagram[w][p] = v;

 // store the page of the outgoing arc
 if(isVerticesOriented)
  theDiagram[v][AUXNUMF] = p;

 // totals
 int c = theDiagram[w][ONCOMPF];
 if(c!= UNKNOWNCOMP){                   
  stateOfComponents[c][p]++;
  stateOfComponents[c][LENGTHF]++;
  // length in MAXLENF
  if(stateOfComponents[c][LENGTHF]
           > stateOfComponents[c][MAXLENF]){
     stateOfComponents[c][MAXLENF] 
	   = stateOfComponents[c][LENGTHF];
	 }
 }
 numArcs[p]++;
 numArcs[3]++;
}

//==================================================================
// add a component
//==================================================================

private int doAddComponent
              (int v, int p){

 // The table grows by NUMCOMPINC when full. The returned index is the new component's row.
 if(stateOfComponents.length 
                  == numOfComponents){
  int[][] tempArray =
       new int[numOfComponents
                   + NUMCOMPINC][NUMOFCFIELDS];
  for(int i = 0; i< numOfComponents; i++){
   int j=0;
   do {
    tempArray[i][j] = 
     stateOfComponents[i][j];
   } while(++j < NUMOFCFIELDS);
  }
  stateOfComponents = tempArray;
 } 
 // vertex
 stateOfComponents
    [numOfComponents][STARTVERTF] = v;
 // page
 stateOfComponents
    [numOfComponents][STARTPAGEF] = p;
 numOfComponents++;
 return numOfComponents-1;                        
}

//======================================================
// write  diagram
//======================================================

public void writeDiagramState(){
	  
 System.out.println
   ("  Number of vertices  " + complexity);
 System.out.println
   ("  Number of arcs  " 
    + numArcs[0] + "  " + numArcs[1]
    + "  " +  numArcs[2] 
    + "  " + numArcs[3]);
 System.out.println();	 
 System.out.println
   ("  lastVertex " + lastVertex);	
 System.out.println
   ("  freeSpaceEntry " + freeSpaceEntry);	
 for(int c=0; c<numOfComponents; c++){
  System.out.println();	
  System.out.println	  
   ("  Component " + c);
  String str = " ";
  int j =0;
  do {
   str = str + 
    myFormat(stateOfComponents[c][j]);	  
  } while(++j < NUMOFCFIELDS);
  System.out.println(str);
 }	


 doCheckDiagram(0);
 if(errorCode > 0){
  writeErrorMessage();			   
 } 

 System.out.println
  ("      idx page0 page1 page2  prev  next  type  aux   compon  xcoord"); 
    // print vertices in cylic list
 int currV = 0, nextV = 0;
 if(!isCoordinateSet){
  for(int i=0; i< maxSize;  i++){
   String str = "  " + myFormat(i);
   int j =0;

        do {
	  str = str + 
           myFormat(theDiagram[i][j]);
	} while(++j < NUMOFVFIELDS);
        str = str + "   " + x[i];

	 System.out.println(str);
  }		 			 
 }
 else{ 
  currV = theDiagram[lastVertex][NEXTF];
  nextV = 0;
  while(nextV < complexity){
   String str = "  " + myFormat(currV);
   int j =0;
   do {
    str = str + 
     myFormat(theDiagram[currV][j]);
   } while(++j < NUMOFVFIELDS);
   str = str + "   " + x[currV];
   System.out.println(str);
   // The flag is cleared again so inserts and deletes stay allowed after printing.
   isCoordinateSet = false;
   nextV++;
   currV = theDiagram[currV][NEXTF];
  }
 }     
 System.out.println("  queue pointer "
   + queuePointer);	
 System.out.println
  ("     vert  page  wait  idx"); 
 for(int i = queuePointer; 
      i< queueLength;  i++){
	  String str = "  ";
  int j =0;
  do {
   str = str + 
    myFormat(newVertexQueue[i][j]);
  } while(++j < NUMOFQUEUEFIELDS);
  System.out.println(str);
	  }
 System.out.println
  ("     base end  page  obst"); 
 for(int i = 0; i < numOfNewArcs;  i++){
	  String str = "  ";
  int j =0;
  do {
   str = str + 
    myFormat(newArcs[i][j]);
   } while(++j < NUMOFNEWARCFIELDS);
  System.out.println(str);
 }

}

//======================================================
// insert node
//======================================================

private int doInsertVertex
      (int prevVertex, int comp){
       
 // Inserting is refused while orientation or coordinates are set, since a new vertex would leave x
 // and the stored outgoing pages out of step with the list.
 isDefragmented = false; 	             
 if(isVerticesOriented || isCoordinateSet){
  errorCode = 3;
  int[] arrayK = new int[2];
  if(isVerticesOriented) arrayK[0] = 1;
  if(isCoordinateSet) arrayK[1] = 1;
  errorRegistry = arrayK;
  return -1;
 } 	
	// is there a free space
 if(complexity +1
	        == theDiagram.length){
	  errorCode = 1;
   errorRegistry = new int[] 
     {complexity, prevVertex};
   return -1;
 }		
	 
 if(theDiagram[freeSpaceEntry][TYPEF]
	              != VT_UNUSED){
	  errorCode = 2;
   errorRegistry = 
     new int[] {freeSpaceEntry, prevVertex};
	  return -1;
 }		


 // The new vertex is taken from the head of the free list. On a fresh diagram the free list runs
 // 0, 1, 2, ..., so the i-th insert lands in row i; kb_to_3P checks this.
 int v = freeSpaceEntry;
 int w;	
 // first  vertex
 if(complexity == 0) {
  w = v;
  prevVertex = v;
  lastVertex = v;
 }
 else  w = theDiagram[prevVertex][NEXTF];		
	  
 // delete freeSpaceEntry
 freeSpaceEntry =
	     theDiagram[freeSpaceEntry][NEXTF];
 // set entries
 theDiagram[prevVertex][NEXTF] = v;
 theDiagram[v][PREVF] = prevVertex;
 theDiagram[v][NEXTF] = w;
 theDiagram[w][PREVF] = v;
 // maxSize acts as "not yet reached" for the search distance in AUXNUMF. It is larger than any
 // distance tryAttachNewArc can assign, so a new vertex always accepts a first arc.
 theDiagram[v][AUXNUMF] = maxSize;              

 theDiagram[v][TYPEF] = VT_NOTCONNECTED;
 theDiagram[v][ONCOMPF] = comp;
 for(int j =0;j<3;j++){ 	
  // set no arc
  theDiagram[v][j] = NOARC;
 }
 complexity++;
 return v;     
}

//=========================================================
// defragment
//=========================================================

private void doDefrag( ){

 int[] arrIdx =
 	       new int[maxSize];
 // last entry
 int lE = maxSize -2;

  // init array
 for(int i=0; i< maxSize; i++){
  arrIdx[i] = i;
 }
 int hole = 0;
 // This is a two pointer compaction. hole scans up for an unused row and lE scans down from the
 // last usable row (maxSize-2) for a used one, and the two rows are swapped. arrIdx records only
 // swapped pairs, so it maps both ways.
 while(hole < lE){
  if(theDiagram[hole][TYPEF]
              != VT_UNUSED){
   hole++;
   continue;
  }
  if(theDiagram[lE][TYPEF]
   	          == VT_UNUSED){
	 lE--;
	 continue;
  }						
  // swap the entries
  arrIdx[hole] = lE;
  arrIdx[lE] = hole;
  x[hole] = x[lE];
  for(int j =0; j <NUMOFVFIELDS; j++){
   int h = theDiagram[hole][j];
   theDiagram[hole][j] =
              theDiagram[lE][j];
   theDiagram[lE][j] = h;
  }
 }
 // When the scans meet, all used rows must occupy 0..complexity-1, which leaves lE equal to
 // complexity.
 if(lE != complexity){
  errorCode = 221;
  errorRegistry = new int[] 
    {lE, complexity};
  return;
 }  

 // correct entries for current vertices
 lastVertex = arrIdx[lastVertex];
 currVertex = arrIdx[currVertex];
 departVertex = 
       arrIdx[departVertex];
 arriveVertex = 
       arrIdx[arriveVertex];
 fromVertex =  arrIdx[fromVertex];
 nextV =       arrIdx[nextV] ;
 prevV =       arrIdx[prevV] ;
 freeSpaceEntry = 
        arrIdx[freeSpaceEntry];				

 for(int i = 0; i <maxSize; i++){
	    
  // Rows with type 0 or below are skipped. That covers unused rows and rows not connected. It also
  // covers rows with the search marks -2 and -3, whose page fields hold newArcs indices that must
  // not be remapped as vertices.
  if(theDiagram[i][TYPEF] <= 0){
   continue;
  }
  for(int j = 0; j < 3; j++){
   int h = theDiagram[i][j];
   if(h >= 0){
    theDiagram[i][j] = arrIdx[h];   
   }	
  }
 }
 // Next and previous entries are remapped on every row, including free rows and the end row, so
 // the free list stays linked.
 for(int i = 0; i <maxSize; i++){
  int h = theDiagram[i][NEXTF];
  theDiagram[i][NEXTF] = arrIdx[h];
  h = theDiagram[i][PREVF];
  theDiagram[i][PREVF] = arrIdx[h];
 }

 for(int q = 0; q < numOfComponents;  q++){
  int h = stateOfComponents
   	               [q][STARTVERTF];
  stateOfComponents
      [q][STARTVERTF] = arrIdx[h];
 }
 for(int q = 0; q < queueLength;  q++){
  int h = newVertexQueue
         [q][Q_VERTEXF];
  newVertexQueue
       [q][Q_VERTEXF] = arrIdx[h];
 }

 for(int q = 0; q < numOfNewArcs;  q++){
  int h = newArcs[q][NA_BASEF];
  newArcs[q][NA_BASEF] = arrIdx[h];
  h = newArcs[q][NA_ENDF];
  newArcs[q][NA_ENDF] = arrIdx[h];
  h = newArcs[q][NA_OBSTF];
  // An obstacle entry may be NOOBSTACLE and is then left as is.
  if(h >= 0){
   newArcs[q][NA_OBSTF] = 
     arrIdx[h];
  }
 }
 isDefragmented = true;
}  

//===========================================================
//     d e l e t e         v e r t e x
//===========================================================
private void doDeleteVertex(int vertex){
	
 isDefragmented = false;
 if(isVerticesOriented || isCoordinateSet){
  errorCode = 14;
  int[] arrayK = new int[2];
  if(isVerticesOriented) arrayK[0] = 1;
  if(isCoordinateSet) arrayK[1] = 1;
  errorRegistry = arrayK;
  return;
 }		
	// check if previously disconnected 
 if(theDiagram[vertex][0] != NOARC ||
    theDiagram[vertex][1] != NOARC ||
    theDiagram[vertex][2] != NOARC ||
		theDiagram[vertex][TYPEF] != VT_NOTCONNECTED){
  errorCode = 11;
  errorRegistry = new int[] {vertex};
  return;
 }				
 int c = theDiagram[vertex][ONCOMPF];				
 // is vertex the start of a component
 if(vertex == stateOfComponents[c][STARTVERTF]){
	 errorCode = 13;
	 errorRegistry = new int[] {vertex};
  return;
	} 	

 if(complexity <= 1){
	 errorCode = 12;
	 errorRegistry = 
    new int[] {vertex, complexity};
  return;
	}

 // The depart vertex may only disappear while a trivial component is being moved.
 if(vertex == departVertex &&
       currMode != MOVE__TRIV_COMP_R){
	 errorCode = 15;
	 errorRegistry = 
  new int[] {vertex, arriveVertex};
  return;
 }
		
	// delete
 prevV =  theDiagram[vertex][PREVF];
 nextV =  theDiagram[vertex][NEXTF];
  // cut self
 if(lastVertex == vertex)
  lastVertex =  prevV;

 // put in front of the free entries
 theDiagram[vertex][NEXTF] = freeSpaceEntry;
 theDiagram[freeSpaceEntry][PREVF] = vertex;
 theDiagram[vertex][TYPEF] = VT_UNUSED;

 freeSpaceEntry = vertex;

 // cut predecessor

 theDiagram[prevV][NEXTF] = nextV;
 theDiagram[nextV][PREVF] = prevV;
 complexity--; 

 return;
}   

//======================================================
// delete arc
//======================================================

private int doDeleteArc(int vertex, int p){
	
 // Deleting is refused while oriented, because the stored outgoing pages would then be wrong.
 if(isVerticesOriented){
  errorCode = 80;
  errorRegistry = new int[0];
  return -1;
 }
 int c = theDiagram[vertex][ONCOMPF];	
 int partner = 
	         theDiagram[vertex][p];	
 if(c < 0 || c > numOfComponents){
  errorCode = 81;
  errorRegistry = new int[] 
    {vertex, c};
  return -1; 
 }
 
 if(partner < 0  
       || partner > maxSize-2){
  errorCode = 82;
  errorRegistry = new int[] 
     {vertex, p, partner};
  return -1;
 } 

 // for  DEL__PATH__ARC
 if(vertex == departVertex){
  departVertex =
     theDiagram[departVertex][departPage];
  departPage = (departPage + 1)%3;
  if(theDiagram[departVertex][departPage]
	                       == NOARC){
	   departPage = (departPage + 1)%3;
  } 
  if(theDiagram[departVertex][departPage]
          == NOARC && currMode
    != MOVE__TRIV_COMP_R){
	  errorCode = 305; 
	  errorRegistry = new int[] 
	    {currVertex, currPage, currPlane, 
	     pageThree, departVertex, departPage};
   return -1;
  }
 }else if (vertex == arriveVertex){
  arriveVertex = 
     theDiagram[arriveVertex][arrivePage];	
  arrivePage = (arrivePage + 1)%3;
  if(theDiagram[arriveVertex][arrivePage]
                 == NOARC){
   arrivePage = (arrivePage + 1)%3;
  }
  if(theDiagram[arriveVertex][arrivePage]
        == NOARC && currMode
   != MOVE__TRIV_COMP_R){
   errorCode = 302; 
   errorRegistry = new int[] 
     {currVertex, currPage, currPlane, 
      pageThree, arriveVertex, arrivePage};
   return -1;
  }
 }

// correct start vertex or page of the component
 if(vertex == stateOfComponents
           [c][STARTVERTF]
   && p == stateOfComponents
            [c][STARTPAGEF]
   && theDiagram[partner][TYPEF] 
                  == VT_REGULAR){
  // take the connected side	 
  if(theDiagram[partner][(p+1)%3]
                 == NOARC){
   stateOfComponents
    [c][STARTPAGEF]
    = (p+2)%3;
  }
  if(theDiagram[partner][(p+2)%3]
                 == NOARC){
   stateOfComponents
    [c][STARTPAGEF]
    = (p+1)%3;
  }
  stateOfComponents
    [c][STARTVERTF] = partner;
 }
 if(partner == stateOfComponents
            [c][STARTVERTF]
    && p == stateOfComponents
            [c][STARTPAGEF]
    && theDiagram[vertex][TYPEF] 
           == VT_REGULAR){
  if(theDiagram[vertex][(p+1)%3]
    == NOARC){
   stateOfComponents
     [c][STARTPAGEF] = (p+2)%3;
  }
  if(theDiagram[vertex][(p+2)%3]
               == NOARC){
   stateOfComponents
     [c][STARTPAGEF] = (p+1)%3;
  }
  stateOfComponents
    [c][STARTVERTF] = vertex;
 }

 // set new states
 doChangeVertexState(vertex, p, VO_DETACH);
 // Both ends lose one arc: regular becomes one-tail, and one-tail becomes not connected.
 if(errorCode > 0) return -1;

 doChangeVertexState(partner, p, VO_DETACH);
 if(errorCode > 0) return -1;
       // delete
 theDiagram[vertex][p] = NOARC;
 theDiagram[partner][p] = NOARC;
 
 // correct totals
 numArcs[ p]--;
 stateOfComponents[c][ p]--;
 numArcs[3]--;
 stateOfComponents[c][LENGTHF]--;
 return partner;
}

public void writeErrorMessage(){
	  
 if(errorCode == 0) return;
 System.out.println
   (" ThreePageLink  errorCode: " 
      + errorCode);
 int l0 = errorRegistry.length;
 String erString = 
   " ThreePageLink  Errorregistry: ";
 for(int m = 0; m < l0; m++){
  erString = erString 
     + errorRegistry[m] + "  ";
 }
 System.out.println(erString);
}  

private void addToQueue(int vertex, 
            int page, int arcIdx){
	
 // The queue holds 4*maxSize entries. Going over it sets error 330 and enqueues nothing.
 if(queueLength >= newVertexQueue.length){
  errorCode = 330;
  errorRegistry = 
       new int[] 
        {queueLength,
         vertex, page,	arcIdx};
  return;
 }
 // collect all additional  vertices
 newVertexQueue[queueLength][Q_VERTEXF]
     = vertex;
 newVertexQueue[queueLength][Q_PAGEF]
     = page;
 newVertexQueue[queueLength][Q_WAITF] = 0;
 newVertexQueue[queueLength][Q_ARCIDXF] 
     = arcIdx;	
 queueLength++;
}

/**
 * A waiting entry sets no page. It only replays the attach of arcIdx.
 */
private void addToQueue(int arcIdx){
 if(queueLength >= newVertexQueue.length){
  errorCode = 329;
  errorRegistry = new int[] 
   {queueLength, arcIdx};
  return;
 }		
 newVertexQueue[queueLength][Q_VERTEXF]
           = newArcs[arcIdx][NA_ENDF];
 newVertexQueue[queueLength][Q_WAITF] = 1;
 newVertexQueue[queueLength][Q_ARCIDXF] 
     = arcIdx;	
 queueLength++;
}	 

public void setInterruptLevel(int iL){
 interruptLevel = iL;
}

//======================================================
// check diagram following the orientation
//======================================================

private void doCheckDiagram(int level){
	
 int countEnd;            
 int p, v, w, c;
 double x0, x1;
	 
	// 0) check dangling pointers
 if((lastVertex >= maxSize-1)||(lastVertex <0)){
  errorCode = 200;
  errorRegistry = new int[] 
    {lastVertex};
  return;
 }
 // set the x-coordinates along the vertex list
 doSetCoordinate();
 if(!isCoordinateSet) return;
 
	// 0) check for free entry
 if((freeSpaceEntry >= maxSize-1)
            ||(freeSpaceEntry <0)){
  errorCode = 202;
  errorRegistry = new int[] 
    {freeSpaceEntry};
  return;
 }
        // loop through the free entries
 v = freeSpaceEntry;
 // The free list holds maxSize - complexity - 1 rows before the end row. Example: 12 rows and 5
 // vertices give 6 steps from freeSpaceEntry to row 11.
 countEnd = maxSize-complexity-1;
 for(int i=0; i<countEnd; i++){
	 
  if(theDiagram[v][TYPEF] != VT_UNUSED){
   errorCode = 203;
   errorRegistry = new int[] 
     {i, countEnd, v };
   return;
  }
  w = theDiagram[v][NEXTF];
  if(theDiagram[w][PREVF] != v){
   errorCode = 205;
   errorRegistry = 
     new int[] {v,w,theDiagram[w][PREVF]};
   return;
  }
  v = w;
 }					 
 if(v != (maxSize -1)){
  errorCode = 204;
  errorRegistry = 
    new int[] {countEnd, v};
  return;
 }
 // Level 0 checks only the vertex list and the free list. Level 1 adds the arc counts and the
 // nesting of arcs on each page. Level 2 adds arcs equal to vertices, and the orientation.
 if(level == 0) return;
	  // 0)           numbers of arcs on each page
 for(p = 0; p<3; p++){
  countEnd = 0;
  for(c = 0; c < numOfComponents; c++){
   countEnd += 
    stateOfComponents[c][p];
  }
  if( countEnd != numArcs[p]){
   errorCode = 209;
   errorRegistry = 
     new int[] {countEnd, p};
   return;
  }

  // 0)  length correct
  for(c=0; c< numOfComponents; c++){
   countEnd = 0;
   for(int k=0; k<3; k++){
    countEnd += stateOfComponents[c][k];
   }
   if(countEnd 
            != stateOfComponents[c][LENGTHF]){
    errorCode = 210;
    errorRegistry = new int[] 
       {c, countEnd};
    return;
   }
  }

  // 0)   total number of arcs 
  if( (numArcs[0] + numArcs[1]
          + numArcs[2]) != numArcs[3]){
   errorCode = 211;
   errorRegistry = numArcs;
   return;
  }
 }		
 if(level == 0) return;
	 
 // 0) connected structure 
 for(p = 0; p < 3; p++){
  v = theDiagram[lastVertex][NEXTF];
  for(int i = 0; i < (complexity-1); i++){
   // correct x-value
   if( (int) x[v] != i){
    errorCode = 201;
    errorRegistry = 
      new int[] {i, (int) x[i]};
    return;
   }
	 
	// correct connection position
	w = theDiagram[v][p];
	if(w != NOARC){
	 if(w < 0  || w >= maxSize-1){
	  errorCode = 206;
	  errorRegistry = 
	    new int[] {v, w, p};
	  return;
	 }
	 x0 = x[v];
	 x1 = x[w];
	 // Each arc is checked from its lower end only. Every vertex strictly between its ends, and
	 // that vertex's partner on the same page, must lie inside the arc, so arcs on one page do not
	 // cross.
	 if(x1 > x0){
	  // all vertices below the arc and their partners
	  // must lie between its ends
	  for(countEnd = v; countEnd != w; 
	       countEnd = theDiagram[countEnd][NEXTF]){
	   if((x[countEnd] > x1)
	        || (x[countEnd] < x0)){
	    errorCode = 207;
	    errorRegistry = 
	      new int[] {v, w, countEnd};
	    return;
	   }
	   int u = theDiagram[countEnd][p];
	   if(u != NOARC){
	    double x2 = x[u];
	    if((x2 < x0) || (x2 > x1)){
	     errorCode = 208;
	     errorRegistry = 
	       new int[] {v, w, countEnd, u, 
	                  (int) x0, (int) x2, (int) x1};
	     return;
	    }
	   }
	  }
	 }
	}
	v = theDiagram[v][NEXTF];
  } 
 } 		 	 		 
 if(level == 1) return;
 
//0) orientation
 if(numArcs[3] != complexity){
	 errorCode = 212;
	 errorRegistry = 
   new int[] {numArcs[3], complexity};
	 return;
	}
 setOrientation();
}

//=======================================================
//     s i m p l i f i c a t i o n   o f   t h e   l i n k
//=================================================================

public void kNotSimplyFire(){
	
 int p = 0, v = 0, w = 0;
 stepCounter = 0;
 
 simplifyLoop:
 for(;;){
  if(isSimplifyFinished) return;
  //-----------------------interrupt section
  // test on maximum number of steps
  stepCounter++;
  // The interrupt check runs only when the mode code did not grow, that is, on return to the same
  // or a shallower level. Nested modes append a digit (11, 111, 1111, 11111), so currMode < 100, <
  // 1000 and < 10000 test the depth.
  if(currMode <= lastMode){
   switch(interruptLevel){
    case  0:
     // Level 0 is the only one that uses maxStepCounter. The counter is reset so the next call
     // gets a full budget.
     if(stepCounter >= maxStepCounter) {
      stepCounter = 0;
      return;
     }
     break;
    case 1:
     if(currMode < 100){
      lastMode = -1;
      return;
     }
     break;
    case 2:
     if(currMode < 1000){
      lastMode = -1;
      return;
     }
     break;
    case 3:
     if(currMode < 10000){
      lastMode = -1;
      return;
     }
     break;
    case 4:
     lastMode = -1;
     return;
    default:
     break;
   }
  }
  lastMode = currMode;
  // reset coordinates and orientation
  isCoordinateSet = false;
  isVerticesOriented = false;

  switch(currMode){
     case STARTSIMPLIFY:
      // take relevant components
      if(complexity < 2){
       currMode = FINISHEDSIMPLIFY;
       break;
      } 	
      // add components for queue
      newVertexQueue = 
         new int[4*maxSize]
           [NUMOFQUEUEFIELDS];
      // add components for new vertices
      newArcs = 
         new int[4*maxSize]
           [NUMOFNEWARCFIELDS];
	      currComp = 0;
	      numOfNonTrivial = numOfComponents;
	      currMode = SIMPLIFYING_STEP;
	      stepCounter = 0;
      break;
     case FINISHEDSIMPLIFY:
      // finished
      isSimplifyFinished = true;
      return;
     case SIMPLIFYING_STEP:
     // keep complexity
      oldComplexity = complexity; 
      compCounter = 0;
      trialCounter = 0;
      currMode = SIMPLIFYING__TRIAL;
      break;
     case SIMPLIFYING__TRIAL:
     {
      // After numOfNonTrivial components have been tried without a size drop, the exchange move is
      // attempted.
      if(compCounter >= 
          maxCompFactor*numOfNonTrivial){
       currMode = EXCHANGE__MOVE;
       break;
      }
      // calculate current component
      int maxTrials =
       maxTrialFactor
        * stateOfComponents
        [currComp][MAXLENF];
// A component is left when its trial budget (MAXLENF times maxTrialFactor) is used up or when it
// is trivial. The search wraps round the components, and error 307 means all are trivial.
if(trialCounter > maxTrials ||
     stateOfComponents
            [currComp][ISTRIVIALF] == 1){
	       trialCounter = 0;
	       compCounter++;
	       // take the next nontrivial
	       int countTrivial = 0;
	       // it has to exist
	       do{
	        currComp++;
	        countTrivial++;
	        currComp = 
	          currComp % 
	           numOfComponents;
	        if(countTrivial 
	                    > numOfComponents){
	         errorCode = 307;
	         errorRegistry = new int[] 
	            {numOfNonTrivial,
	             numOfComponents,
	             currComp, 
	             countTrivial};
	         return;
	        }
	       } while(stateOfComponents
	                [currComp][ISTRIVIALF]
	                 == 1 );
	  // adjust maxLength

	       stateOfComponents
	          [currComp][MAXLENF] 
	       = stateOfComponents
	            [currComp][LENGTHF];
            }
            //  increase trial counter
            trialCounter++;
            // the current vertices
            // take old vertex and page
            departVertex =
              stateOfComponents
               [currComp][STARTVERTF];
            arriveVertex = 
                departVertex;
            departPage = 
              stateOfComponents
                [currComp][STARTPAGEF];

            // The arrive page is the start vertex's other used page. The path is the run of arcs
            // on the plane of departPage and arrivePage.
            if(theDiagram[arriveVertex]
               [(departPage+1)%3] == NOARC){
             arrivePage = (departPage+2)%3;
            }
            if(theDiagram[arriveVertex]
                           [(departPage+2)%3] 
                               == NOARC){
             arrivePage = (departPage+1)%3;
            }
           // Pages are 0, 1 and 2 and sum to 3. So with two pages known, the third is 3 -
           // currPlane and the partner of one is currPlane - page. Example: departPage 0 and
           // arrivePage 2 give currPlane 2 and pageThree 1.
           currPlane = departPage + arrivePage;
           pageOne = arrivePage;
           pageThree = 3 - currPlane;
           currMode =  DELETING__PATH_;
           break; 	
     }
     case EXCHANGE__MOVE:
     {
      currMode = FINISHEDSIMPLIFY;
      int signN = 0;
      // reset the regions
      currVertex = lastVertex;
      do{
       for(int i = 0; i < 3;  i++){
	       region[currVertex][i] = -1; 
	      }
	      currVertex = 
	         theDiagram[currVertex][NEXTF];
      } while (currVertex != lastVertex);
      p = 0;
      do{
       currVertex = 
          theDiagram[currVertex][NEXTF];
       // next region
       if(region[currVertex][p] == -1){
	      // walk around the new region
        prevV = currVertex;
        do{
         region[prevV][p] = signN;
         nextV = theDiagram[prevV][NEXTF];
         // A region walk steps to the next vertex, then across its arc on page p if it has one.
         // Each closed walk gets a new label.
         prevV = (theDiagram[nextV][p] == NOARC) ?
            nextV : theDiagram[nextV][p];
        } while (prevV != currVertex);
        signN++;
       } 
      } while((currVertex 
              != lastVertex) || (++p<3));
      // check euler characteristic
      if(signN != complexity + 3){
       errorCode = 400;
       errorRegistry = 
         new int[] {signN, complexity};
        writeErrorMessage();
      }
      // search two vertices sharing the regions of two pages
      int searchV = lastVertex;
      isInExMvApplicable 
        = false;
      do{
       for(v = theDiagram[searchV][NEXTF];
             (v != lastVertex) && !isInExMvApplicable;
             v = theDiagram[v][NEXTF]){
        p = 0;
        signN = 0;
        do {
         if(region[searchV][p] 
                == region[v][p]){
          signN++;
         } else {
          pageThree = p;
         } 
        } while(++p < 3);
        // Two vertices sharing regions on exactly two pages make the move applicable. pageThree is
        // the page where they differ.
        if(signN == 2){
         isInExMvApplicable = true;
        }
       }
       searchV = 
                theDiagram[searchV][NEXTF];
      } while((searchV != lastVertex) 
               && !isInExMvApplicable);
      doSetCoordinate();
      if(isInExMvApplicable){
       // exchange move applicable
       setOrientation();
       if(!isVerticesOriented) 
          System.out.println
            ("  orientation not set ");
       int prevSearchV = 
          theDiagram[searchV][PREVF];
       w = 
          theDiagram[v][PREVF];
       int strand = 
          region[prevSearchV][pageThree];
       // get the uppermost vertex at
       // the same strand
       prevV = v;
       while(region[prevV][pageThree] 
                           != strand) {
        prevV = 
          theDiagram[prevV][NEXTF];
       }
       // get the minimum vertex at
       // the same strand
       nextV = w;
       while(region[nextV][pageThree]
                               != strand) {
        nextV = theDiagram
                 [nextV][PREVF];
       }
       nextV = 
          theDiagram[nextV][NEXTF];
       if(theDiagram[prevV][pageThree] 
                          != nextV){
        errorCode = 401;
        errorRegistry = new int[] 
          {prevV, nextV};
        writeErrorMessage();
       }
       // exchange connections
       theDiagram[prevSearchV][NEXTF] = v;
       theDiagram[v][PREVF] = prevSearchV;
       theDiagram[w][NEXTF] = searchV;
       theDiagram[searchV][PREVF] = w;
       int nextMaxV = 
          theDiagram[prevV][NEXTF];
       int prevMinV = 
          theDiagram[nextV][PREVF];
       theDiagram[prevV][NEXTF] = nextV;
       theDiagram[nextV][PREVF] = prevV;
       theDiagram[prevMinV][NEXTF] = nextMaxV; 
       theDiagram[nextMaxV][PREVF] = prevMinV;
       // correct component information
       currComp =
          theDiagram[prevV][ONCOMPF];
       stateOfComponents
            [currComp][STARTVERTF] = prevV;
       stateOfComponents
            [currComp][STARTPAGEF] =
              theDiagram[prevV][AUXNUMF];
       currMode = SIMPLIFYING_STEP;	
      }
      break;
     }
	  // end EXCHANGE__MOVE 
	  
	  //1.  p a t h  ---  d e l e t i o n     
    case DELETING__PATH_:
     if((departVertex != stateOfComponents
            [currComp][STARTVERTF])
          || departPage != 
              stateOfComponents
               [currComp][STARTPAGEF]){
      errorCode = 301; 
      errorRegistry = new int[] 
        {departVertex, currComp};
      return;
     }
     // Arcs are removed from the depart end until it sits on pageThree, then from the arrive end.
     // When both do, the gap is closed by a search.
     if(departPage != pageThree){
      // not yet finished start        
      currVertex = departVertex;
      currPage = departPage;          
      currMode = DEL__PATH__ARC;
      break;
     } else if(arrivePage != pageThree){
               // reverse roles     
      pageOne = arrivePage; 
      currVertex = arriveVertex; 
      currPage = arrivePage;
      currMode = DEL__PATH__ARC;
      break;
     }
     // old page three connection	        
     pageTwo = currPlane-pageOne;
     currMode = CLOSING__LINK_;	            
     break; 
    case CLOSING__LINK_:
     // reset vertices and set fields
     v = departVertex;     
     departVertex =  arriveVertex;
     arriveVertex =  v;
     theDiagram[departVertex][AUXNUMF] = 0;
     theDiagram[arriveVertex][AUXNUMF] 
        = complexity;
     queuePointer = 0;
     numOfNewArcs = 0;
     queueLength = 0;
     addToQueue(departVertex, pageTwo, NOARC);
     addToQueue(departVertex, pageOne, NOARC);
     currMode = SEARCHING__PATH__;
     break;

    case DEL__PATH__ARC:
     // stop conditions for deleting         
     if((theDiagram[departVertex][departPage] 
               == arriveVertex)
        && (departPage != pageThree)){
      if(theDiagram[arriveVertex][arrivePage]
                  != departVertex){
       errorCode = 303;
       errorRegistry = new int[] 
         {arriveVertex, departVertex};
       return;
      }
      if(stateOfComponents[currComp][LENGTHF] != 1){
       errorCode = 304;
       errorRegistry = new int[] 
         {arriveVertex, departVertex};
       return;
      }
      newTrivComponent = currComp;
      currMode = MOVE__TRIV_COMP_R;  
      break;
     }
     //  delete current arc
     w = doDeleteArc(currVertex, currPage);
     if(errorCode > 0) return;
		   
     // Since both ends advance as arcs are removed, the partner must be one of them.
     if(((w != arriveVertex) 
		            && (w != departVertex))){
      errorCode = 306;
      errorRegistry = new int[] 
	      {currVertex, w, arriveVertex,
		     departVertex};
      return;
     }
		      // delete current vertex
     if(currVertex != arriveVertex){
      doDeleteVertex(currVertex);
      if(errorCode > 0) return;
      currMode = CONTR__TRIV__ARC;
     }	else {
      currPage = arrivePage;	
     }
     break;
     // end DEL__PATH__ARC	
     // contract page3
    case CONTR__TRIV__ARC:
    {
     // reduce page three to two vertices 
     if((theDiagram[prevV][pageThree] 
              != nextV)){
      currMode = DELETING__PATH_;
      break;
     }
     if(theDiagram[nextV][pageThree] 
               != prevV){
      errorCode = 306;
      errorRegistry = new int[] 
        {prevV, nextV, pageThree, currVertex};
      return;
     }
     if(theDiagram[nextV][TYPEF] 
                 == VT_ONETAIL){
      if(theDiagram[nextV][ONCOMPF] 
                != currComp){
       errorCode = 308; 
       errorRegistry = new int[] 
         {currComp, nextV};
       return;
      }
      if(theDiagram[prevV][TYPEF] 
               == VT_ONETAIL ){
       if(theDiagram[prevV][ONCOMPF] 
                  != currComp){
        errorCode = 309; 
        errorRegistry = new int[] 
          {currComp, prevV};
        return;
       }
       // delete vertices and move trivial 
       // component
       // to the right place
       newTrivComponent = currComp;
       currMode = MOVE__TRIV_COMP_R; 
       break;
      }
      doDeleteArc(nextV, pageThree);
      if(errorCode > 0) return;
      doDeleteVertex(nextV);
      if(errorCode > 0) return;
      currMode = DELETING__PATH_;
      break;
     }
     // nextV  not a one tail node
     if(theDiagram[prevV][TYPEF] 
               == VT_ONETAIL){
      if(theDiagram[prevV][ONCOMPF] 
                  != currComp){
       errorCode = 309; 
       errorRegistry = new int[] 
         {currComp, prevV};
       return;
      }
      doDeleteArc(prevV, pageThree);
      if(errorCode > 0) return;

      doDeleteVertex(prevV);
      if(errorCode > 0) return;
      currMode = DELETING__PATH_;
      break;
     }
     // deleting of arc between critical vertices 
     if(theDiagram[prevV][TYPEF] 
               == VT_REGULAR 
         && theDiagram[nextV][TYPEF]
                   == VT_REGULAR ){
      if(theDiagram[prevV][currPage] 
             == NOARC){
       currPage = currPlane - currPage;
      }
      if(theDiagram[prevV][currPage] 
                 == NOARC){
       errorCode = 312; 
       errorRegistry = new int[] 
         {prevV, pageThree, currPage};
       return;
      }

      // Both arcs of prevV are removed. The second call returns the partner on currPage, which
      // becomes the new base.
      currVertex = 
        doDeleteArc(prevV, pageThree);
      currVertex = 
        doDeleteArc(prevV, currPage);
      if(errorCode>0) return;

      if(currVertex == nextV){
	      // take component entry
       newTrivComponent = 
         theDiagram[nextV][ONCOMPF];
       currMode =  MOVE__TRIV_COMP_R;
	      break;
      }
      doDeleteVertex(prevV);
      if(errorCode > 0) return;

      if(theDiagram[nextV][currPage] 
                 == NOARC){
       doPutArc(currVertex, nextV, currPage);
       if(errorCode>0) return;

       currMode = DELETING__PATH_;
       break;
      }
      // join the two unnecessary vertices
      int dD = 
        doDeleteArc(nextV, currPage);
      if(errorCode>0)return;

      doDeleteVertex(nextV);
      if(errorCode > 0) return;

      doPutArc(currVertex, dD, currPage);
      currMode = CONTR__TRIV__ARC;
      break;
     }
     errorCode = 311;
     errorRegistry = new int[] {prevV};
     return;
    }
	     // end CONTR__TRIV__ARC

	     // new component is closed     
    case MOVE__TRIV_COMP_R:	        
     // trivial component found  
     // shift arcs to get trivial component 
     currVertex = 
        stateOfComponents
           [newTrivComponent][STARTVERTF];
     currPage = 
        stateOfComponents
           [newTrivComponent][STARTPAGEF];
     // The trivial component is rebuilt as two new vertices after lastVertex, joined on pages 0
     // and 1. lastVertex then moves to w.
     v = doInsertVertex
           (lastVertex,newTrivComponent);
     if(errorCode > 0) return;
     w = doInsertVertex(v, newTrivComponent);
     if(errorCode > 0) return;
     stateOfComponents
       [newTrivComponent][STARTVERTF] = w;
     stateOfComponents
       [newTrivComponent][STARTPAGEF] = 0;
     doPutArc(w,v,0);
     if(errorCode > 0)return;

     doPutArc(w,v,1); 
     if(errorCode > 0) return;
     lastVertex = w;
     v = doDeleteArc(currVertex, currPage);
     if(errorCode > 0) return;

     doDeleteVertex(v);
     if(errorCode > 0) return;

     doDeleteVertex(currVertex);
     if(errorCode > 0) return;		
     // One old arc plus two new ones, minus the one deleted, must leave exactly 2.
     if(stateOfComponents
             [newTrivComponent][LENGTHF] != 2){
      errorCode = 313;
      errorRegistry = new int[] 
        {prevV, pageThree, currPage};
      return;
     }
     numOfNonTrivial--;
     stateOfComponents
        [newTrivComponent][ISTRIVIALF] = 1;
     if(currComp == newTrivComponent){
      currMode = SIMPLIFYING_STEP;
     } else {
      currMode = CONTR__TRIV__ARC;
     }
     break;
     //end MOVE__TRIV_COMP_R
               	  
     // I I .  p a t h  ---  f i n d i n g
     // begin finding path on the current remaining component
    case SEARCHING__PATH__:
    {
     if(queuePointer >= queueLength){
      errorCode = 331;
      errorRegistry = new int[] 
	      {queuePointer, queueLength};
      return;
     }

     fromVertex = 
       newVertexQueue[queuePointer]
                        [Q_VERTEXF];
     currPage = 
       newVertexQueue[queuePointer][Q_PAGEF];
     int cT = 
        newVertexQueue[queuePointer][Q_WAITF];
     arcIdx =
         newVertexQueue[queuePointer]
                       [Q_ARCIDXF];		  
     queuePointer++;
     // Waiting entries only retry attaching their arc.
     if (cT == 1){
      tryAttachNewArc(arcIdx);
      break;
     }
     otherPage = currPlane - currPage;
      // Away from the depart vertex, a vertex continues only along the arc that claimed it on that
      // page.
      if(fromVertex != departVertex){
	     int cE = newArcs[arcIdx][
                        NA_PAGEF];
	     if(theDiagram
	          [fromVertex][cE] == NOARC){
	      errorCode = 333; 
	      errorRegistry = 
	          new int[] {arcIdx, 
	                  queuePointer-1};
	      return;
	     } else if(theDiagram
	                [fromVertex][cE] 
                         != arcIdx){
	      // no default connection
	      break;
	     }	                         
	    }				
	    p = theDiagram[fromVertex][currPage];
	    // skip when the page is taken by an arc without obstacle
	    if((p != NOARC)
            && (newArcs[p][NA_OBSTF] 
                     == NOOBSTACLE)
	        && ((theDiagram[fromVertex][NEXTF]
                         != arriveVertex)
	                || (theDiagram[fromVertex][otherPage] 
                             == NOARC))){
	     break;
	    }
	    currVertex =  
	        theDiagram[fromVertex][NEXTF];
	    isCellSearched = false;
	    currMode = SEARCHING__ARCS__;
	    subMode = 0;
	    break;
    }
	    // end SEARCHING	      
	          
    case SEARCHING__ARCS__: 
    {
     otherPage = currPlane - currPage;
     int countJ = 0;
         
     // Every exit from the walk sets isCellSearched and continues the outer loop, so the step
     // counter and interrupt check still run. countJ stops a walk longer than the vertex count.
     while(true){
      if(isCellSearched){
       continue simplifyLoop;
      }
      if(countJ > complexity){
       System.out.println("Halted");
       return;
      }
      countJ++;
      switch (subMode){
       case 0:
        if(currVertex == arriveVertex){
         // terminating case at arrival vertex
         subMode = 1;
        } else if(theDiagram[currVertex]
                        [TYPEF] != VT_REGULAR){
         errorCode = 334; 
         errorRegistry = new int[] 
	        {currVertex, arriveVertex, 
	         departVertex};

         return;
        } else if(theDiagram[currVertex]
             [currPage] == NOARC){
         // end of path
         subMode = 3;
        } else if(theDiagram[currVertex]
                   [otherPage] == NOARC){
         // not end of path
         currVertex = 
            theDiagram[currVertex][currPage];
         subMode = 
           (theDiagram[currVertex]
                [otherPage] == NOARC)? 3:12;
        } else{// page used, cycle !
         subMode = 7;
        }
        break;
       case 1:
        arcIdx = 
          createNewArc(fromVertex,
               arriveVertex, currPage, NOOBSTACLE);
        if(errorCode > 0) return;

        isCellSearched = true;
        tryAttachNewArc(arcIdx); 

        if(theDiagram[arriveVertex]
                      [currPage] == arcIdx){
         // end of path reached
         currVertex = arriveVertex;
         subMode = 0;
         otherPage = currPlane - currPage;
         currObst = NOOBSTACLE;
         // The arrival entry holds the arc index. It is cleared so doPutArc's empty page check
         // passes.
         theDiagram[arriveVertex][currPage]
              = NOARC;
         isCellSearched = true;
	        currMode = ADDING__PATH__;
         break;
        }
        // arc could not be attached, try the previous vertex
        numOfNewArcs--;
        prevV = theDiagram[arriveVertex][PREVF];
        if(theDiagram[prevV][TYPEF] 
                    == VT_REGULAR){
         prevV = doInsertVertex
                (prevV, currComp);
         if(errorCode > 0) return;

         arcIdx = 
           createNewArc(fromVertex,
               prevV, currPage, NOOBSTACLE);
         if(errorCode > 0) return;

         tryAttachNewArc(arcIdx);
         if(errorCode > 0) return;
        }
        isCellSearched = true;
        currMode = SEARCHING__PATH__;
        break;
       case 3:
	      // reached border or end of path       
        nextV = theDiagram[currVertex][NEXTF];
	       // end condition arrive vertex
        if(nextV == arriveVertex){
         subMode = 1; 
         break;
        }
        if(nextV == fromVertex){
	       currMode = SEARCHING__PATH__;
	       isCellSearched = true;
	       break;
        }
	      // create or attach vertex new arc
        if(theDiagram[nextV][TYPEF] 
                   == VT_REGULAR){
	       // insert vertex
	       currVertex = 
	         doInsertVertex(currVertex,
		        currComp);
	       if(errorCode > 0) return;

        } else currVertex = nextV;
        
        arcIdx = 
          createNewArc(fromVertex,
               currVertex, currPage, NOOBSTACLE);
        if(errorCode > 0) return;

        tryAttachNewArc(arcIdx);
        if(errorCode > 0) return;

        currVertex = 
          theDiagram[currVertex][NEXTF];	 
        subMode = 0;
        break;
	      case 7:
	       // both pages used, construct obstacle
        nextV = theDiagram[currVertex][NEXTF];
        if(nextV != departVertex){
         // Used neighbours get a fresh vertex. Reached vertices (negative types) are reused as
         // ends.
         if(theDiagram[nextV][TYPEF] 
                      > VT_UNUSED){
          nextV = 
           doInsertVertex
                 (currVertex,currComp);
          if(errorCode > 0) return;
         }    
         arcIdx = createNewArc
		        (fromVertex, nextV, 
	           currPage, currVertex);
         if(errorCode > 0) return;

         // add to queue
         addToQueue(arcIdx);
         if(errorCode > 0) return;

        }
        // test crossing second page
        currVertex = theDiagram[currVertex]
                          [currPage];
        subMode =  (theDiagram[currVertex]
           [otherPage] == NOARC) ? 3 : 12;
        break;
       case 12:
        // new arc must be constructed 	         
        prevV =
         theDiagram[currVertex][PREVF];
        if(prevV != departVertex){
         if(theDiagram[prevV]
                 [TYPEF]>VT_UNUSED){
          prevV = 
            doInsertVertex
                (prevV,currComp);
          if(errorCode > 0) return;

         }   
         arcIdx = createNewArc
		        (fromVertex, prevV, currPage, 
	           currVertex);
         if(errorCode > 0) return;

         // add to queue
         addToQueue(arcIdx);
        }
        subMode =  3;
        break;
       default:
        break;
	     } 
	    }
    }
	   
	    // I I I .  p a t h  ---  r e s t o r i n g

            // correct obstacle arcs
    case ADDING__PATH__: 
    {
     if(currObst == NOOBSTACLE){
      if(fromVertex == departVertex){
       doPutArc
              (fromVertex,currVertex,currPage);
       currMode = RES__SELF__INTSCTN;
       if(theDiagram[arriveVertex]
                    [currPage] == NOARC){
        currPage = otherPage;
       }	     
       fromVertex = theDiagram[arriveVertex]
                               [currPage];
       break;
      }	        
      arcIdx = theDiagram[fromVertex]
                         [otherPage];
      if(arcIdx != NOARC){
       // All three page fields are cleared, since they hold arc indices and the attach checks
       // require NOARC.
       theDiagram[fromVertex][0] = NOARC;
       theDiagram[fromVertex][1] = NOARC;
       theDiagram[fromVertex][2] = NOARC;
       doPutArc
          (fromVertex,currVertex,currPage);
       // otherPage is currently the obstacle side
       currPage = otherPage;
       // calculate new otherPage 
       otherPage = currPlane - currPage;
       currVertex = fromVertex;
	      fromVertex = newArcs[arcIdx][NA_BASEF];
	      currObst = newArcs[arcIdx][NA_OBSTF];
	      break;
      }
      arcIdx = theDiagram[fromVertex]
                        [currPage];
      currObst = newArcs[arcIdx][NA_OBSTF];
      if(theDiagram[currObst][NEXTF]!= fromVertex){
       errorCode = 336;
       errorRegistry = new int[] 
         {currObst, fromVertex, 
	        currVertex, currPage};
       return;
      }
	     fromVertex = newArcs[arcIdx][NA_BASEF];
      break;
     }
     // obstacle set
     int obstComp = theDiagram[currObst][ONCOMPF];
     // An obstacle directly above gets a new vertex just below currVertex. The obstacle's currPage
     // arc moves to that vertex, which is joined to the obstacle on pageThree.
     if(currObst == theDiagram[currVertex]
                                 [NEXTF]){
      prevV = theDiagram[currVertex][PREVF];
      prevV = doInsertVertex(prevV, obstComp);
      if(errorCode > 0) return;

      // The inner call frees the obstacle's page first and returns its partner as the new base.
      doPutArc(doDeleteArc(currObst, currPage), 
               prevV, currPage);
      doPutArc(prevV, currObst, pageThree);
      currObst = NOOBSTACLE; 
      break;
     }
     if(currObst 
          == theDiagram[currVertex][PREVF]){
      nextV = doInsertVertex
             (currVertex, obstComp);
      if(errorCode > 0) return;

      doPutArc(doDeleteArc(currObst, currPage), 
               nextV, currPage);
      doPutArc(nextV, currObst, pageThree);
      currObst = NOOBSTACLE;
      break;
     }
     // exchange obstacle arc and current arc
     int dD = doDeleteArc(currObst, currPage);
     nextV = doInsertVertex(currVertex, obstComp);
     doPutArc(dD, nextV, currPage);
     prevV = theDiagram[currVertex][PREVF];
     prevV = doInsertVertex(prevV, obstComp);
     doPutArc(prevV, nextV, pageThree);
     doPutArc(currObst, prevV, currPage);
     currObst = NOOBSTACLE;
     break;
    }

    // I V .  self - intersection
    case RES__SELF__INTSCTN:
    {
     int leftV = theDiagram[arriveVertex][PREVF];
     int rightV = theDiagram[arriveVertex][NEXTF];

     // A pageThree arc joining the arrival's neighbours is replaced by two vertices beside
     // fromVertex.
     if((theDiagram[rightV][pageThree] 
                 != leftV)){
	      currMode = CLEANING__UP__; 
	      break;
     }

     int comp = theDiagram[rightV][ONCOMPF];
	    doDeleteArc
        (leftV, pageThree);
     int obstRight 
        = doDeleteArc(leftV, currPage);
	    if(errorCode > 0) return;

     int obstLeft 
        = doDeleteArc(rightV, currPage);
	    if(errorCode > 0) return;

     prevV = theDiagram[fromVertex][PREVF];
     prevV = doInsertVertex
              (prevV,comp);
	    if(errorCode > 0) return;

     nextV = doInsertVertex(fromVertex, comp);
	    if(errorCode > 0) return;
	    // put obstacle arcs		 
     doPutArc
        (prevV,obstLeft,currPage);
     if(errorCode > 0) return;

     doPutArc(nextV,obstRight, currPage);
	    if(errorCode > 0) return;
	    doPutArc(prevV, nextV, pageThree);
	    if(errorCode > 0) return;
     // delete the old vertices
     doDeleteVertex(leftV);
	    if(errorCode > 0) return;
	    doDeleteVertex(rightV);
	    if(errorCode > 0) return;
     break;
    }
	  // s w e e p          u p
	case CLEANING__UP__:
      for(int i=0; i<queueLength; i++){
       currVertex =  
         newVertexQueue[i][Q_VERTEXF];
       // delete all vertices but regular and unused ones
       if(theDiagram[currVertex][TYPEF]==
                           VT_REGULAR 
        || theDiagram[currVertex][TYPEF]==
                           VT_UNUSED ){
        continue;
       }
       theDiagram[currVertex][0] = NOARC;
       theDiagram[currVertex][1] = NOARC;
       theDiagram[currVertex][2] = NOARC;
       theDiagram[currVertex][TYPEF] = 
          VT_NOTCONNECTED;
       doDeleteVertex(currVertex);
      if(errorCode > 0) return;

      }
      if(complexity > oldComplexity){
       errorCode = 337;
       errorRegistry = new int[] 
         {complexity, oldComplexity};
       return;
      }
      // A smaller diagram starts a new step. The same size runs another trial.
      currMode = 
       (complexity < oldComplexity) ? 
          SIMPLIFYING_STEP:SIMPLIFYING__TRIAL;
     break; 
     default:
      errorCode =  300;
      errorRegistry = new int[] 
        {currMode};
      return;
  }
 } // end for
} 

//====================================================================
// translation from knotbook format to three page links
//====================================================================

public void kb_to_3P(PgKnotBook bK){
 int idx = 0;

	// check possibility to work on
 int numPages = bK.getNumPages();
 if(numPages != 3){
  errorCode = 102;
  errorRegistry = new int[] {numPages};
  return;
 }
 int numVs = bK.getNumVertices();
 if(numVs<2){
  errorCode = 103;
  errorRegistry = new int[] {numVs};
  writeErrorMessage();
  return;
 }
 // The knot book format gives each vertex exactly one outgoing arc, so the arc and vertex counts
 // must match.
 if(numVs != bK.getNumArcs()){
  errorCode = 104;
  errorRegistry = new int[] 
    {numVs, bK.getNumArcs()};
  writeErrorMessage();
  return;
 }
       //initialise diagram
  doCreateEmptyDiagram(numVs);
 // set coordinates
  PdVector[] vecTo =
     bK.getVertices();
  // Vertex 0 gets component UNKNOWNCOMP. Components are assigned only after all arcs exist.
  x[0] = vecTo[0].getEntry(0);
  doInsertVertex(0, -1);
 if(errorCode > 0) return;

 for(int i=1; i<numVs; i++){
  if(i != complexity){
   errorCode = 106;
   errorRegistry = new int[] 
     {i, complexity, numVs};
   writeErrorMessage();
   return;
  }
  // get position by ordering x coordinates 
  x[i] = vecTo[i].getEntry(0);
  boolean isNotEnd = true;
  // The scan stops at the first cT whose gap to its successor contains x[i] in cyclic order. The
  // three clauses are the three cyclic orders in which x[i] lies outside the gap. With one vertex,
  // cT1 equals cT and the scan stops at once.
  int cT = 0;
  // loop through all vertices
  while(isNotEnd && cT < complexity){
   int cT1 = theDiagram[cT][NEXTF];
   idx = cT;
   isNotEnd =
        ((x[i] < x[cT]) & (x[cT] < x[cT1]))
     || ((x[cT] < x[cT1]) & (x[cT1] < x[i]))
     || ((x[cT1] < x[i]) & (x[i] < x[cT]));
   cT++;
  }
  if(isNotEnd){
   errorCode = 101;
   errorRegistry = new int[] 
     {i, cT, complexity, numVs};
   writeErrorMessage();
   return; 
  }
  // insert vertex at given position
  if(doInsertVertex(idx, -1) != i){
   errorCode = 105;
   errorRegistry = new int[] {i, cT};
   writeErrorMessage();
   return;
  }
}// for each vertex
 if(complexity != numVs){
  errorCode = 107;
  errorRegistry = new int[] 
          {complexity, numVs};
  writeErrorMessage();
  return;
 }
		         
 //	     create  arc
 PgKnotArc pKArc = new PgKnotArc();
 // Orientation is switched on only after all inserts, which refuse an oriented diagram. doPutArc
 // then records each base's outgoing page in AUXNUMF.
 isVerticesOriented = true;
 for(int i = 0; i < complexity; i++){
  pKArc = bK.getArc(i);
  idx = pKArc.getBase();
  int idx1 = pKArc.getEnd();
  int currPage  = pKArc.getPage();

  if((idx >= complexity) || (idx < 0)){
   errorCode = 120;
   errorRegistry = new int[] 
     {complexity, idx,idx1, currPage};
   writeErrorMessage();
   return;
  }
  if((idx1 >= complexity) || (idx1 < 0)){
   errorCode = 121;
   errorRegistry = new int[] 
     {complexity, idx, idx1, currPage};
   writeErrorMessage();
   return;
  }
  if((currPage >= 3) || (currPage < 0)){
   errorCode = 122;
   errorRegistry = new int[] 
     {complexity, idx,idx1, currPage};
   writeErrorMessage();
   return;
  }
  doPutArc(idx, idx1, currPage);
  if(errorCode > 0) return;
  
 }// allArcs added	   
	// mark all the components
  for(int i = 0; i< complexity; i++){
   if(theDiagram[i][ONCOMPF] != UNKNOWNCOMP) {
    continue;
   } 	     
   // construct new component
   int v = i;
   int c = doAddComponent
               (i, 
                    theDiagram[i]
                         [AUXNUMF]);
   // The component is traced by following outgoing arcs until the walk returns to i. The length
   // guard stops it if the arcs do not close.
   do {
    int page = theDiagram[v]
                      [AUXNUMF];
    // give v its correct component
    theDiagram[v][ONCOMPF] 
                   = c;
    stateOfComponents[c]
          [page]++;
    stateOfComponents
          [c][LENGTHF]++;  
    //  length constraint  
    if(stateOfComponents[c][LENGTHF] 
                 > complexity ){
	    errorCode = 110;
    	errorRegistry = 
                 stateOfComponents[c];
	    writeErrorMessage();
	    return;
    }
    v = theDiagram
            [v][page];
   } while (v != i);

    // propagate length to maximum     
    stateOfComponents[c][MAXLENF] 
           = stateOfComponents
             [c][LENGTHF]; 
    // lengths correct
    if(stateOfComponents[c][0]
      +stateOfComponents[c][1]
      +stateOfComponents[c][2]
       != stateOfComponents[c][LENGTHF]){
     errorCode = 111;
     errorRegistry = 
          stateOfComponents[c];
     writeErrorMessage();
     return;
    }

  }//for
  // set last vertex
  lastVertex = theDiagram[0][PREVF];
 // total correct
 int l = 0;
 for(int k=0; k<numOfComponents;  k++){
  l += stateOfComponents[k][LENGTHF];
 }
 if(l != complexity){
  errorCode = 112;
  errorRegistry = 
      new int[] {l,complexity};
  writeErrorMessage();
  return;
 }
}

//=============================================
//  m y F o r m a t     
//===========================================

private String myFormat(int a){
	
 String str = new String();
 // The number is padded on the left to six characters. Example: 42 gives "    42".
 if(a >= 0 && a < 10){
  str = "     " + a;
 }
 if(a >= 10 && a < 100){
  str = "    " + a;
 }
 if(a >= 100 && a < 1000){
  str = "   " + a;
 }
 if(a >= 1000 && a < 10000){
  str = "  " + a;
 }
 if(a >= 10000){
  str = " " + a;
 }
 if(a > -10 && a < 0){
  str = "    " + a;
 }
 if(a > -100 && a <= -10){
  str = "   " + a;
 }
 if(a > -1000 && a <= -100){
  str = "  " + a;
 }
 if(a > -10000 && a <= -1000){
  str = " " + a;
 }
 if(a <= -10000){
  str = "" + a;
 }
 return str;
}	

//================================================
//  create            n e w    diagram
//=================================================

private void doCreateEmptyDiagram(int numV){

 if(numV <= 1){
  errorCode = 51;
  errorRegistry = new int[] {numV};
  return;
 }		
 // Two rows per vertex plus two: up to maxSize-2 vertices can exist while the last row closes the
 // free list. Example: 5 vertices give 12 rows, at most 10 in use, and row 11 as the end.
 maxSize = 2 * numV + 2;
 theDiagram = 
  new int[maxSize][NUMOFVFIELDS];
 x = new double[maxSize] ;
 region = new int[maxSize][3];
 // init diagram and vertices
 for(int i=0; i < maxSize-1; i++){
  // make them a doubly linked list 
  // i <-- (i+1)
  theDiagram[i][NEXTF] = i+1;
  theDiagram[i+1][PREVF] = i;
  // unused
  theDiagram[i][TYPEF] = VT_UNUSED;
 }
 freeSpaceEntry = 0;
}	

//================================================
//  c r e a t e           n e w   A r c
//=================================================

private int createNewArc
       (int base, int end, int page, int obst){

 // The return value indexes newArcs. On overflow it is NOARC.
 if(numOfNewArcs>=newArcs.length){
  errorCode = 332;
  errorRegistry = 
     new int[] {numOfNewArcs, base, end, page};
  return NOARC;
 }
 newArcs[numOfNewArcs][NA_BASEF] = base ;
 newArcs[numOfNewArcs][NA_ENDF] = end;
 newArcs[numOfNewArcs][NA_PAGEF] = page;     
 newArcs[numOfNewArcs][NA_OBSTF] = obst;
 numOfNewArcs++;
return numOfNewArcs-1;
}

//          correctly attach a new arc
//----------------------------------------------

private void tryAttachNewArc(int arcIdx){
	
 int bS = newArcs[arcIdx][NA_BASEF];
 int eD = newArcs[arcIdx][NA_ENDF];
 int cP = newArcs[arcIdx][NA_PAGEF];
 int oB = newArcs[arcIdx][NA_OBSTF];	
 otherPage = currPlane - cP;
			
 // boundary pages
 int bsPg = theDiagram[bS][AUXNUMF] + 1;
 if(oB != NOOBSTACLE) bsPg++;
 int enPg = theDiagram[eD][AUXNUMF];
 int state =  theDiagram[eD][TYPEF];
 // not possible, cannot be attached
 if(enPg < bsPg){
  return;
 }
 int p = VT_REACHED_ONCE;
 if((theDiagram[bS][TYPEF] == VT_REACHED_TWICE)
	       || (theDiagram[bS][otherPage]
                   != NOARC)){
  p = VT_REACHED_TWICE;
 } 
	// first of the new arcs at the boundary
 if( bsPg == enPg){
  if(state == VT_REACHED_TWICE){
   return;
  }	
  // other vertex not eliminated
  if( p == VT_REACHED_ONCE 
	    && theDiagram[eD][cP] != NOARC ){
   return;
  }	
 }
	// at boundary but not correct vertex
 if(eD == arriveVertex
	   && (p == VT_REACHED_ONCE)
     && (bS != departVertex)){	
  return;
 }
 // While the path search runs, a reached vertex's page field holds an index into newArcs, not a
 // vertex index. SEARCHING__PATH__, ADDING__PATH__ and CLEANING__UP__ all read it that way.
 theDiagram[eD][cP] = arcIdx;
 // exist node on other page
 if(theDiagram[eD][otherPage] != NOARC){
  if(bsPg != enPg){
   errorCode = 335;
   errorRegistry = 
     new int[] {bsPg, enPg, eD};
   return;
  }	
  p = VT_REACHED_TWICE;
 } 
 theDiagram[eD][AUXNUMF] = bsPg;

 if(eD != arriveVertex)
        theDiagram[eD][TYPEF] = p;
 // Reached vertices continue the search on the other page. If the obstacle sits directly below,
 // the same page is queued again as well.
 if(eD != arriveVertex) {
  addToQueue
         (eD, otherPage, arcIdx);
  if(oB == theDiagram[eD][PREVF]){
   addToQueue(eD, cP, arcIdx);
  }
 }	 
}

//=======================================================
//  s e t            o r i e n t a t i o n      o f   v e r t i c e s
//                   
//=================================================================

private void setOrientation()  {

 isVerticesOriented = false;
 int c;
 int w; 
 // initialize all components
 for(c=0; c<numOfComponents; c++){
  int vert = stateOfComponents
      [c][STARTVERTF];
  int page = stateOfComponents
      [c][STARTPAGEF];
  int length = stateOfComponents
      [c][LENGTHF];
  int v=vert;
  // Each component is walked from its start, and AUXNUMF is set to the outgoing page. At each
  // vertex the walk continues on the other used page. From mode 1000 on, one-tail vertices are
  // allowed.
  for(int i=0; i<length; i++){
   if((page<0)||(page>2)){
    errorCode = 75;
    errorRegistry = 
	   new int[]{c,i,v};
    return;
   }
   theDiagram[v][AUXNUMF] = page;
   if((i>0)&&(v==vert)){
    errorCode = 70;
    errorRegistry = 
           new int[]{i,v,length};
    return;
   }
   if(theDiagram[v][ONCOMPF]
              != c){
    errorCode = 73;
    errorRegistry = 
           new int[]{i,v,theDiagram[v][ONCOMPF]};
    return;
   }
   if((theDiagram[v][TYPEF]!=VT_REGULAR)
	          && (currMode < 1000)){
    errorCode = 72;
    errorRegistry = new int[]{i,v};
    return;
   }
   w = theDiagram[v][page];
   if((w<0)||(w>=maxSize-1)){
    errorCode = 76;
    errorRegistry = new int[]{i,v};
    return;
   }
   if(theDiagram[w][page] != v){
    errorCode = 71;
    errorRegistry = new int[]{i,v,w};
    return;
   }
   // follow the path
   v = w;
   // cannot add more than two pages
   if(theDiagram[v][(page+1)%3]
	             == NOARC){
    page = (page+2)%3;
   }else{
    if(theDiagram[v][(page+2)%3]
		        == NOARC){
     page = (page+1)%3;
    }else{
     if((currMode < 1000)||(theDiagram[w][TYPEF]!= VT_ONETAIL)){
      errorCode = 74;
      errorRegistry = 
	            new int[]{c,i,v};
      return;
     }			    
    }
   }
  }
 }				
 isVerticesOriented = true;
}

// end class
}
