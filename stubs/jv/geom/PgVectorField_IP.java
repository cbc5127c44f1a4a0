// Stand-in for the viewer library's info panel of vector fields, written from the project's callers.
package jv.geom;

import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;

import jv.object.PsPanel;
import jv.object.PsUpdateIf;

/**
 * Info panel of a vector field: its name, where its vectors sit and how many there are.
 */
public class PgVectorField_IP extends PsPanel {
	protected PgVectorField	m_field;
	protected Label			m_lBasedOn, m_lNumVectors;

	public PgVectorField_IP() {
		addTitle("");
		Panel panel = new Panel(new GridLayout(2, 2));
		panel.add(new Label("Based on"));
		m_lBasedOn = new Label();
		panel.add(m_lBasedOn);
		panel.add(new Label("Num Vectors"));
		m_lNumVectors = new Label();
		panel.add(m_lNumVectors);
		add(panel);
	}
	public void setParent(PsUpdateIf parent) {
		super.setParent(parent);
		m_field = (PgVectorField)parent;
	}
	/** An update from the field re-reads its name, basis and size. */
	public boolean update(Object event) {
		if (event != null && event == m_field) {
			setTitle(m_field.getName() == null ? "" : m_field.getName());
			m_lBasedOn.setText(m_field.m_basedOn == PgVectorField.ELEMENT_BASED ? "elements" : "vertices");
			m_lNumVectors.setText(String.valueOf(m_field.getNumVectors()));
			return true;
		}
		return super.update(event);
	}
}
