// Stand-in for the viewer library's method menu helper, written from the project's callers.
package jv.objectGui;

/**
 * Lookup of a chosen menu item among the labels of a method menu.
 */
public class PsMethodMenu {
	/** Index of cmd in labels, or -1. */
	public static int getIndexOfMethod(String[] labels, String cmd) {
		for (int i=0; labels != null && i<labels.length; i++)
			if (labels[i].equals(cmd))
				return i;
		return -1;
	}
}
