package dev.app.knotBook;

//=============================================================================
//
//    class Zero
// 
//	apply the inverse booknot function to a one-page link to get 
//	the corresponding matrix.
//
//=============================================================================
public class 
Zero extends BooknotMatrix {


    /**
     * check BooknotMatrix for doc
     */
    public PgKnotBook
    move() {
	// No moves are applied; the current matrix is translated back directly.
	return doReverseTranslate();
    }


}
