// Stand-in for the viewer library's update interface, written from the project's callers.
package jv.object;

/**
 * Receiver of change events: a child calls parent.update(child) when its content changed.
 */
public interface PsUpdateIf {
	boolean update(Object event);
}
