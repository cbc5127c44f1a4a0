/*
 * Accepts only file names ending in .jkb, .gc or .txt, and the match is case-sensitive.
 */
package dev.app.knotBook;

import java.io.File;
import java.io.FilenameFilter;

public class KnotFilter
implements FilenameFilter {

    public boolean accept(File dir, String name)  {
	if(    name.endsWith(".jkb")
	    || name.endsWith(".gc") 
	    || name.endsWith(".txt")) return true;
	else return false;
    }
}
