// Stand-in for the viewer library's default project panel, written from the project's callers.
package jv.project;

import jv.object.PsPanel;
import jv.object.PsUpdateIf;

/**
 * Info panel of a project: its title.
 */
public class PjProject_IP extends PsPanel {
	protected PjProject	m_project;

	public PjProject_IP() {
	}
	public void setParent(PsUpdateIf parent) {
		super.setParent(parent);
		m_project = (PjProject)parent;
		setTitle(m_project.getName());
	}
}
