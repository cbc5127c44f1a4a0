// Stand-in for the viewer library's base object, written from the project's callers:
// name, parent, the update mechanism and the info panel found by class name.
package jv.object;

/**
 * Base of geometries, projects, numbers and functions.
 */
public class PsObject implements PsUpdateIf {
	protected String		m_name;
	protected PsUpdateIf	m_parent;
	/** Info panel, created once by getInfoPanel(). */
	protected PsPanel		m_infoPanel;

	protected PsObject() {
	}
	/** Reset the base state; subclasses call super.init(). */
	public void init() {
	}
	public String getName() {
		return m_name;
	}
	public void setName(String name) {
		m_name = name;
	}
	public void setParent(PsUpdateIf parent) {
		m_parent = parent;
	}
	public PsUpdateIf getParent() {
		return m_parent;
	}
	/**
	 * Re-syncs the info panel and tells the parent that this object changed.
	 * Events from other objects that reach the base are only passed to the panel.
	 */
	public boolean update(Object event) {
		if (m_infoPanel != null && event != m_infoPanel)
			m_infoPanel.update(this);
		if (m_parent != null && (event == this || event == null) && m_parent != this)
			return m_parent.update(this);
		return true;
	}
	/** Info panel: the class named like this object's class plus "_IP", created once. */
	public PsPanel getInfoPanel() {
		if (m_infoPanel == null)
			m_infoPanel = (PsPanel)newPanel("_IP", PsPanel.class);
		return m_infoPanel;
	}
	/**
	 * Creates the companion of this object: the first class up the class hierarchy whose
	 * name is the class name plus the suffix, else an instance of the fallback class.
	 * A panel gets setParent(this) and update(this).
	 */
	protected Object newPanel(String suffix, Class fallback) {
		Object panel = null;
		for (Class c = getClass(); c != null && panel == null; c = c.getSuperclass()) {
			try {
				panel = Class.forName(c.getName()+suffix).getDeclaredConstructor().newInstance();
			} catch (ClassNotFoundException e) {
				// walk up
			} catch (ReflectiveOperationException e) {
				PsDebug.warning("cannot create "+c.getName()+suffix+": "+e);
			}
		}
		if (panel == null && fallback != null) {
			try {
				panel = fallback.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				return null;
			}
		}
		if (panel instanceof PsPanel) {
			((PsPanel)panel).setParent(this);
			((PsPanel)panel).update(this);
		}
		return panel;
	}
}
