// Stand-in for the viewer library's animation, written from the project's callers:
// a time in [0,100] that a thread steps, sent to the time listeners.
package jv.anim;

import java.util.ArrayList;
import java.util.List;

import jv.object.PsObject;
import jv.project.PjProject;

/**
 * Animation that calls setTime of its listeners on each step.
 */
public class PsAnimation extends PsObject implements Runnable {
	protected double	m_minTime = 0.;
	protected double	m_maxTime = 100.;
	protected double	m_time = 0.;
	/** Milliseconds between steps. */
	protected int		m_sleep = 50;
	protected List<PjProject>	m_listener = new ArrayList<>();
	protected volatile Thread	m_thread;

	public PsAnimation() {
	}
	public void addTimeListener(PjProject listener) {
		if (!m_listener.contains(listener))
			m_listener.add(listener);
	}
	public double getTime() {
		return m_time;
	}
	/** Sets the time and calls setTime of every listener. */
	public void setTime(double time) {
		m_time = time;
		for (PjProject listener : new ArrayList<>(m_listener))
			listener.setTime(new PsTimeEvent(time));
		update(this);
	}
	/** Steps the time by one, wrapping to the start after the end. */
	public void step() {
		setTime(m_time >= m_maxTime ? m_minTime : m_time+1.);
	}
	public boolean isRunning() {
		return m_thread != null;
	}
	public synchronized void start() {
		if (m_thread != null)
			return;
		m_thread = new Thread(this, "Animation "+getName());
		m_thread.setDaemon(true);
		m_thread.start();
	}
	public synchronized void stop() {
		m_thread = null;
		update(this);
	}
	public void run() {
		Thread me = Thread.currentThread();
		while (m_thread == me) {
			step();
			try {
				Thread.sleep(m_sleep);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
