// Stand-in for the viewer library's animation panel, written from the project's callers.
package jv.anim;

import java.awt.Button;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jv.object.PsPanel;
import jv.object.PsUpdateIf;

/**
 * Panel with the time and a Start/Stop button.
 */
public class PsAnimation_IP extends PsPanel implements ActionListener {
	protected PsAnimation	m_anim;
	protected Label		m_lTime;
	protected Button		m_bStart;

	public PsAnimation_IP() {
		addTitle("Animation");
		m_lTime = new Label("Time = 0");
		add(m_lTime);
		m_bStart = new Button("Start");
		m_bStart.addActionListener(this);
		add(m_bStart);
	}
	public void setParent(PsUpdateIf parent) {
		super.setParent(parent);
		m_anim = (PsAnimation)parent;
		setTitle("Animation "+m_anim.getName());
	}
	public boolean update(Object event) {
		if (m_anim != null) {
			m_lTime.setText("Time = "+m_anim.getTime());
			m_bStart.setLabel(m_anim.isRunning() ? "Stop" : "Start");
		}
		return true;
	}
	public void actionPerformed(ActionEvent e) {
		if (m_anim.isRunning())
			m_anim.stop();
		else
			m_anim.start();
		update(m_anim);
	}
}
