// Stand-in for the viewer library's time event, written from the project's callers.
package jv.anim;

/**
 * The time of one animation step.
 */
public class PsTimeEvent {
	protected double m_time;

	public PsTimeEvent(double time) {
		m_time = time;
	}
	public double getTime() {
		return m_time;
	}
}
