// Stand-in for the viewer library's method menu of point sets, written from the project's callers.
package jv.geom;

import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.util.LinkedHashMap;
import java.util.Map;

import jv.object.PsObject;
import jv.object.PsPanel;
import jv.object.PsUpdateIf;

/**
 * Method menu of a geometry: one row per menu, one button per item. Choosing an item calls
 * applyMethod(label) and, if handled, updates the geometry. The base has no methods of its own.
 */
public class PgPointSet_Menu extends PsPanel {
	protected PsObject				m_geometry;
	protected Map<String, Panel>	m_menu = new LinkedHashMap<>();

	public PgPointSet_Menu() {
	}
	/** Attaching the menu to a geometry builds it for that geometry. */
	public void setParent(PsUpdateIf parent) {
		super.setParent(parent);
		if (parent instanceof PsObject && parent != m_geometry)
			init((PsObject)parent);
	}
	/** Starts an empty menu for the geometry; subclasses then add their items. */
	public void init(PsObject geom) {
		m_geometry = geom;
		removeAll();
		m_menu.clear();
	}
	protected void addMenu(String menu) {
		if (m_menu.containsKey(menu))
			return;
		Panel row = new Panel(new FlowLayout(FlowLayout.LEFT));
		row.add(new Label(menu));
		m_menu.put(menu, row);
		add(row);
	}
	protected void addMenuItem(String menu, String item) {
		addMenu(menu);
		Button button = new Button(item);
		button.addActionListener(e -> {
			if (applyMethod(item) && m_geometry != null)
				m_geometry.update(m_geometry);
		});
		m_menu.get(menu).add(button);
	}
	/** Runs the method of the given label; false if it is not one of this menu's. */
	public boolean applyMethod(String cmd) {
		return false;
	}
}
