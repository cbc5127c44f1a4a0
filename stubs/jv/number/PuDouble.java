// Stand-in for the viewer library's double parameter, written from the project's callers:
// value, bounds and defaults, shown by PuDouble_IP as a slider.
package jv.number;

import jv.object.PsObject;
import jv.object.PsUpdateIf;

/**
 * A double value in a range. Changes by the user reach the parent as parent.update(this).
 */
public class PuDouble extends PsObject {
	protected double	m_value;
	protected double	m_min = 0., m_max = 1., m_line = .01, m_page = .1;
	protected double	m_defValue;
	protected double	m_defMin, m_defMax, m_defLine, m_defPage;
	/** Default bounds are applied by init() only after setDefBounds. */
	protected boolean	m_bDefBounds;
	protected boolean	m_bEnabled = true;

	public PuDouble(String label, PsUpdateIf parent) {
		setName(label);
		setParent(parent);
	}
	/** Applies the default bounds (if set) and the default value; the parent is not told. */
	public void init() {
		super.init();
		if (m_bDefBounds) {
			m_min = m_defMin;
			m_max = m_defMax;
			m_line = m_defLine;
			m_page = m_defPage;
		}
		m_value = clamp(m_defValue);
		refresh();
	}
	public void setDefBounds(double min, double max, double line, double page) {
		m_defMin = min;
		m_defMax = max;
		m_defLine = line;
		m_defPage = page;
		m_bDefBounds = true;
	}
	public void setDefValue(double value) {
		m_defValue = value;
	}
	/** Current range; the value is clamped into it. */
	public void setBounds(double min, double max, double line, double page) {
		m_min = min;
		m_max = max;
		m_line = line;
		m_page = page;
		m_value = clamp(m_value);
		refresh();
	}
	/** Sets the value (clamped) and refreshes the slider; the parent is not told. */
	public void setValue(double value) {
		m_value = clamp(value);
		refresh();
	}
	public double getValue() {
		return m_value;
	}
	public void setEnabled(boolean flag) {
		m_bEnabled = flag;
		refresh();
	}
	protected double clamp(double value) {
		return Math.max(m_min, Math.min(m_max, value));
	}
	/** Re-syncs the slider, if it was created. */
	protected void refresh() {
		if (m_infoPanel != null)
			m_infoPanel.update(this);
	}
}
