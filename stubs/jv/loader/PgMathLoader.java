// Stand-in for the viewer library's loader PgMathLoader, written from its one caller, which only
// constructs it.
package jv.loader;

/**
 * Loader that the project creates and does not use further.
 */
public class PgMathLoader {
	public PgMathLoader() {
	}
}
