// Stand-in for the viewer library's table panel of integer vectors, written from the
// project's callers: a scrollable grid of text fields under column headers.
package jv.number;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import jv.object.PsPanel;
import jv.vecmath.PiVector;

/**
 * Shows at most maxVisibleVectors rows and maxVisibleDim columns of an array of PiVector.
 * Edits go in place into data[i].m_data; then the parent hears parent.update(this panel).
 */
public class PiArray_IP extends PsPanel implements ActionListener, AdjustmentListener {
	protected PiVector[]	m_data;
	protected int			m_numVectors, m_dim;
	/** Index of the vector shown in the first row. */
	protected int			m_top;
	protected Label[]		m_lHeader, m_lRow;
	protected TextField[][]	m_tField;
	protected Scrollbar		m_sRows;

	public PiArray_IP(int maxVisibleVectors, int maxVisibleDim) {
		int rows = Math.max(1, maxVisibleVectors), cols = Math.max(1, maxVisibleDim);
		Panel grid = new Panel(new GridLayout(rows+1, cols+1));
		m_lHeader = new Label[cols];
		m_lRow = new Label[rows];
		m_tField = new TextField[rows][cols];
		grid.add(new Label(""));
		for (int j = 0; j < cols; j++)
			grid.add(m_lHeader[j] = new Label("", Label.CENTER));
		for (int i = 0; i < rows; i++) {
			grid.add(m_lRow[i] = new Label("", Label.RIGHT));
			for (int j = 0; j < cols; j++) {
				m_tField[i][j] = new TextField(4);
				m_tField[i][j].addActionListener(this);
				grid.add(m_tField[i][j]);
			}
		}
		m_sRows = new Scrollbar(Scrollbar.VERTICAL, 0, rows, 0, rows);
		m_sRows.addAdjustmentListener(this);
		Panel table = new Panel(new BorderLayout());
		table.add(grid, BorderLayout.CENTER);
		table.add(m_sRows, BorderLayout.EAST);
		add(table);
	}
	/** Every update refreshes the fields from the data. */
	public boolean update(Object event) {
		refresh();
		return true;
	}
	/** Shows numVectors vectors of data with dim columns, headed by header. */
	public void setVector(PiVector[] data, String[] header, int numVectors, int dim) {
		m_data = data;
		m_numVectors = data == null ? 0 : Math.max(0, Math.min(numVectors, data.length));
		m_dim = Math.max(0, dim);
		for (int j = 0; j < m_lHeader.length; j++)
			m_lHeader[j].setText(j < m_dim && header != null && j < header.length ? header[j] : "");
		int rows = m_tField.length;
		m_top = Math.max(0, Math.min(m_top, m_numVectors-rows));
		m_sRows.setValues(m_top, rows, 0, Math.max(rows, m_numVectors));
		refresh();
	}
	/** Fills the visible rows from the data. */
	protected void refresh() {
		for (int i = 0; i < m_tField.length; i++) {
			int row = m_top+i;
			boolean bRow = row < m_numVectors && m_data[row] != null;
			m_lRow[i].setText(row < m_numVectors ? String.valueOf(row) : "");
			for (int j = 0; j < m_tField[i].length; j++) {
				boolean bShow = bRow && j < m_dim && j < m_data[row].m_data.length;
				m_tField[i][j].setText(bShow ? String.valueOf(m_data[row].m_data[j]) : "");
				m_tField[i][j].setEnabled(bShow);
			}
		}
	}
	public void adjustmentValueChanged(AdjustmentEvent e) {
		m_top = m_sRows.getValue();
		refresh();
	}
	/** Enter in a field writes its entry into the data and tells the owner. */
	public void actionPerformed(ActionEvent e) {
		for (int i = 0; i < m_tField.length; i++) {
			for (int j = 0; j < m_tField[i].length; j++) {
				if (e.getSource() != m_tField[i][j])
					continue;
				int row = m_top+i;
				if (row >= m_numVectors || m_data[row] == null || j >= m_data[row].m_data.length)
					return;
				try {
					m_data[row].m_data[j] = Integer.parseInt(m_tField[i][j].getText().trim());
				} catch (NumberFormatException ex) {
					refresh();
					return;
				}
				if (m_parent != null)
					m_parent.update(this);
				return;
			}
		}
	}
}
