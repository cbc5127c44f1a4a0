// Stand-in for the viewer library's geometry interface, written from the project's callers.
package jv.project;

/**
 * Common type of all geometries that projects and displays hold.
 */
public interface PgGeometryIf {
	String getName();
}
