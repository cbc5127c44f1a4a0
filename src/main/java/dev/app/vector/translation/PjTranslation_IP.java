package dev.app.vector.translation;

import java.awt.Button;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jv.object.PsPanel;
import jv.object.PsUpdateIf;

/**
 * This class provides an appearance to control the translation
 *
 */
public class PjTranslation_IP extends PsPanel implements ActionListener {

    private PjTranslation	m_master = null;
    private Button		m_reset = new Button("reset");

/**
 * Default constructor;
 *
 */
public PjTranslation_IP() {
	super();
	// Only the exact class calls init() here, so a subclass can call it after its own setup.
	if (this.getClass() == PjTranslation_IP.class) {
		init();
	}
}

/**
 * Display module.
 *
 */
public void setParent(PsUpdateIf parent) {
	super.setParent(parent);
	if (parent == null)  return;
	// The parent must be a PjTranslation, or this cast throws.
	m_master = (PjTranslation)parent;

	// Remove all components and add the controls.
	removeAll();

	// Reads the project's protected sliders directly, which works because both classes share a
	// package.
	this.add(m_master.m_len.getInfoPanel());
	this.add(m_master.m_angle.getInfoPanel());
	this.add(m_reset);

	validate();
}

// Interface ActionListener
public void actionPerformed(ActionEvent e) {
	if (m_master == null) return;
	if (e.getSource() == m_reset) {
		// Resets the path and both sliders to their initial state.
		m_master.init();
	}
}

public void init() {
	super.init();
	m_reset.addActionListener(this);
}

}
