package dev.app.ruler;

import jv.object.PsPanel;
import jv.project.PjProject;
import jv.vecmath.PdVector;

/**
 * Project showing a ruler between two points of the xy plane. Its info panel is the control
 * panel of the ruler.
 */
public class PjRuler extends PjProject {

	/** The ruler shown by this project. */
	protected PgRuler m_ruler;

	public PjRuler() {
		super("Ruler");
		m_ruler = new PgRuler();
		m_ruler.setName("Ruler");
		// Only an exact PjRuler calls init here, so a subclass can set up its own fields first and
		// then call init itself.
		if (getClass() == PjRuler.class)
			init();
	}

	/** Lays the ruler from (-10,0,0) to (10,0,0) and builds its marks. */
	public void init() {
		super.init();
		m_ruler.SetInitPoint(new PdVector(-10., 0., 0.));
		m_ruler.SetFinalPoint(new PdVector(10., 0., 0.));
		// The marks are built from both end points, so this has to come after both setters.
		m_ruler.update(m_ruler);
	}

	/** The control panel of the ruler, attached to the ruler and showing its switches. */
	public PsPanel getInfoPanel() {
		// The panel is made on the first call only and then reused.
		if (m_infoPanel == null) {
			PgRuler_CP panel = new PgRuler_CP();
			panel.setParent(m_ruler);
			panel.update(m_ruler);
			m_infoPanel = panel;
		}
		return m_infoPanel;
	}

	public void start() {
		addGeometry(m_ruler);
		selectGeometry(m_ruler);
		super.start();
	}
}
