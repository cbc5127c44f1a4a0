// Stand-in for the viewer library's integer parameter, written from the project's callers:
// value, bounds and defaults, shown by PuInteger_IP as a slider.
package jv.number;

import jv.object.PsObject;
import jv.object.PsUpdateIf;

/**
 * An integer value in a range. Changes by the user reach the parent as parent.update(this).
 */
public class PuInteger extends PsObject {
	protected int		m_value;
	protected int		m_min = 0, m_max = 10, m_line = 1, m_page = 1;
	protected int		m_defValue;
	protected int		m_defMin, m_defMax, m_defLine, m_defPage;
	/** Default bounds are applied by init() only after setDefBounds. */
	protected boolean	m_bDefBounds;
	protected boolean	m_bEnabled = true;

	public PuInteger(String label, PsUpdateIf parent) {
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
	public void setDefBounds(int min, int max, int line, int page) {
		m_defMin = min;
		m_defMax = max;
		m_defLine = line;
		m_defPage = page;
		m_bDefBounds = true;
	}
	public void setDefValue(int value) {
		m_defValue = value;
	}
	/** Sets the value (clamped) and refreshes the slider; the parent is not told. */
	void setValue(int value) {
		m_value = clamp(value);
		refresh();
	}
	public int getValue() {
		return m_value;
	}
	public void setEnabled(boolean flag) {
		m_bEnabled = flag;
		refresh();
	}
	protected int clamp(int value) {
		return Math.max(m_min, Math.min(m_max, value));
	}
	/** Re-syncs the slider, if it was created. */
	protected void refresh() {
		if (m_infoPanel != null)
			m_infoPanel.update(this);
	}
}
