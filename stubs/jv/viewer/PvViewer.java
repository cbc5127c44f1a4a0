// Stand-in for the viewer library's viewer, written from the project's callers: parameters,
// projects, the main display, further displays and the control panel and window.
package jv.viewer;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsUtil;
import jv.project.PgGeometryIf;
import jv.project.PjProject;
import jv.project.PvDisplayIf;
import jv.project.PvViewerIf;

/**
 * Viewer of an applet: holds projects and displays.
 */
public class PvViewer implements PvViewerIf {
	protected Applet			m_applet;
	protected Frame			m_frame;
	protected PvDisplay		m_display;
	protected List<PjProject>	m_projList = new ArrayList<>();
	protected List<PjProject>	m_started = new ArrayList<>();
	protected PjProject		m_project;
	protected PvControl		m_panel;
	protected Frame			m_dialog;
	protected PvControl		m_dialogPanel;
	protected List<Frame>		m_windows = new ArrayList<>();
	protected boolean			m_bStarted;

	public PvViewer(Applet applet, Frame frame) {
		m_applet = applet;
		m_frame = frame;
		PsConfig.init(applet, null, frame);
		m_display = new PvDisplay(this);
	}
	public Frame getFrame() {
		return m_frame;
	}
	public PvDisplayIf getDisplay() {
		return m_display;
	}
	/** Parameter of the applet, else the default of its getParameterInfo() row, else null. */
	public String getParameter(String name) {
		String value = m_applet.getParameter(name);
		if (value != null)
			return value;
		String[][] info = m_applet.getParameterInfo();
		for (int i=0; info != null && i<info.length; i++) {
			if (info[i] != null && info[i].length > 2 && name.equalsIgnoreCase(info[i][0]))
				return info[i][2];
		}
		return null;
	}
	/** Adds the projects of the parameters Project1, Project2, ... and selects Select. */
	public void addProjects() {
		for (int i=1; ; i++) {
			String value = getParameter("Project"+i);
			if (value == null)
				break;
			String className = value.substring(value.indexOf(';')+1).trim();
			Object proj = PsUtil.newInstance(className);
			if (!(proj instanceof PjProject)) {
				PsDebug.warning("project not found: "+className);
				continue;
			}
			addProject((PjProject)proj);
		}
		String select = getParameter("Select");
		if (select != null && getProject(select) != null)
			selectProject(select);
		else if (!m_projList.isEmpty())
			selectProject(m_projList.get(0).getName());
	}
	public void addProject(PjProject proj) {
		if (m_projList.contains(proj))
			return;
		m_projList.add(proj);
		proj.setViewer(this);
		proj.getInfoPanel();
	}
	protected PjProject getProject(String name) {
		for (PjProject proj : m_projList)
			if (proj.getName() != null && proj.getName().equals(name))
				return proj;
		return null;
	}
	public PjProject getCurrentProject() {
		return m_project;
	}
	public void selectProject(String name) {
		PjProject proj = getProject(name);
		if (proj == null || proj == m_project)
			return;
		for (PjProject other : m_projList)
			if (other != proj)
				for (PgGeometryIf geom : other.getGeometries())
					m_display.removeGeometry(geom);
		for (PgGeometryIf geom : proj.getGeometries())
			m_display.addGeometry(geom);
		m_project = proj;
		if (m_bStarted)
			startProject();
		updateControls();
	}
	protected void startProject() {
		if (m_project != null && !m_started.contains(m_project)) {
			m_started.add(m_project);
			m_project.start();
		}
		if (m_project != null && m_project.getGeometry() != null)
			m_display.selectGeometry(m_project.getGeometry());
	}
	/** Starts the selected project, once, and opens the control window if Control=Show. */
	public void start() {
		boolean first = !m_bStarted;
		m_bStarted = true;
		startProject();
		// Not when the applet embeds the control panel: its panels can be shown in one place only.
		if (first && m_panel == null && "Show".equalsIgnoreCase(getParameter("Control")))
			showDialog(24);
		m_display.repaint();
	}
	public void stop() {
		for (PjProject proj : m_projList)
			if (proj.getAnimation() != null)
				proj.getAnimation().stop();
	}
	public void destroy() {
		stop();
		for (Frame w : m_windows)
			w.dispose();
		if (m_dialog != null)
			m_dialog.dispose();
	}
	/** A further display in a window of its own. */
	public PvDisplayIf newDisplay(String title) {
		PvDisplay disp = new PvDisplay(this);
		Frame w = new Frame(title);
		w.add(disp);
		w.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				w.setVisible(false);
			}
		});
		w.pack();
		w.setVisible(true);
		m_windows.add(w);
		return disp;
	}
	/** 10: the control panel. */
	public Component getPanel(int id) {
		// This stub ignores the id and returns the same control panel for every id, unlike the
		// library's viewer, which returns the panel the id names.
		if (m_panel == null) {
			m_panel = new PvControl(this);
			m_panel.rebuild();
		}
		return m_panel;
	}
	/** 13: the project page of the control panel. */
	public void showPanel(int id) {
		((PvControl)getPanel(10)).showCard("Project");
	}
	/** 24, 25: the control window. */
	public void showDialog(int id) {
		if (m_dialog == null) {
			m_dialog = new Frame("Control");
			m_dialogPanel = new PvControl(this);
			m_dialog.add(m_dialogPanel);
			m_dialog.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					m_dialog.setVisible(false);
				}
			});
		}
		m_dialogPanel.rebuild();
		m_dialogPanel.showCard(getParameter("Panel") != null ? getParameter("Panel") : "Project");
		m_dialog.setSize(320, 500);
		m_dialog.setVisible(true);
	}
	public void hideDialog(int id) {
		if (m_dialog != null)
			m_dialog.setVisible(false);
	}
	/** Rebuilds the panels after the project or the selected geometry changed. */
	protected void updateControls() {
		if (m_panel != null)
			m_panel.rebuild();
		if (m_dialog != null && m_dialog.isVisible())
			m_dialogPanel.rebuild();
	}
}
