// Stand-in for the library's viewer applet "javaview", written from its caller PaCindy: a viewer
// display with the model of the parameter "model", whose picks go to the added listeners.
package unnamed;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Component;

import jv.loader.PjImportModel;
import jv.object.PsConfig;
import jv.project.PvPickListenerIf;
import jv.viewer.PvDisplay;
import jv.viewer.PvViewer;

/**
 * Applet that shows the model file named by its parameter "model", relative to the code base.
 */
public class javaview extends Applet {
	protected PvViewer	m_viewer;

	public void init() {
		m_viewer = new PvViewer(this, null);
		PjImportModel model = new PjImportModel();
		model.load(PsConfig.getCodeBase()+getParameter("model"));
		m_viewer.addProject(model);
		m_viewer.selectProject(model.getName());
		setLayout(new BorderLayout());
		add("Center", (Component)m_viewer.getDisplay());
	}
	/** The listener gets the pick events of the display. */
	public void addPickListener(PvPickListenerIf listener) {
		((PvDisplay)m_viewer.getDisplay()).addPickListener(listener);
	}
}
