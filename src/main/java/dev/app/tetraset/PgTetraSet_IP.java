package dev.app.tetraset;

import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import jv.geom.PgPointSet_IP;
import jv.number.PiArray_IP;
import jv.object.PsDebug;
import jv.object.PsUpdateIf;

/**
 * Info panel that shows and edits the number of tetra elements and their vertex indices.
 */
public class PgTetraSet_IP extends PgPointSet_IP implements TextListener {

	/** The tetra set geometry represented by this control panel. */	
    protected PgTetraSet 		m_tetraSet;

    protected TextField 		m_tNumElements; 

    protected Label 			m_tDimElements;

    protected Panel 			m_pNumElements;

	/** Interactive panel to modify the vectors of the element set. */
	protected PiArray_IP 		m_elementPanel;
	
	protected int 				m_maxVisibleVectors = 5;
	protected int 				m_maxVisibleDim = 5;
 
	protected static String[] 	m_header = { "0", "1", "2", "3", "4" };

    
	/**
	 * Constructor.
	 */
	public PgTetraSet_IP() {
		// Init runs only for this exact class, so a subclass initializes itself after its own
		// fields are set.
		if (this.getClass() == PgTetraSet_IP.class)
			init();
	}

    /** 
     * Set the associated PgTetraSet of this control panel.
	* Callback from parent setParent.
	*/
	public void setParent( PsUpdateIf parent) {
		super.setParent( parent);
		// Throws ClassCastException if the parent is not a PgTetraSet.
		m_tetraSet = (PgTetraSet)parent;
	}

	/** 
	 * Update GUI of this control panel.
	 * If the heard is the associated PgTetraSet, then synchronize GUI. <br>
	 * If the heard is the vector array panel, modify tetra set accordingly.
	 * @param  event  Object which causes the update.
	 */
	public boolean update( Object event) {
		if (event == m_tetraSet) {
			m_tNumElements.setText( String.valueOf( m_tetraSet.getNumElements()));
			// Each tetrahedron has four vertices.
			int dim = 4;
			if (dim == -1)
				m_tDimElements.setText( "different lengths");
			else
				m_tDimElements.setText( String.valueOf( dim));
			// Four columns per row, one for each vertex index of a tetrahedron.
			m_elementPanel.setVector( m_tetraSet.getElements(),
				m_header, m_tetraSet.getNumElements(), 4);
			return super.update( event);
		} else if (event == m_elementPanel) {
			// After an edit in the element table, the tetra set is notified with null.
			m_tetraSet.update( null);
			return true;
		}
		return super.update( event);
	}
	
	public void textValueChanged( TextEvent evt) {
		if (m_tetraSet == null)
			return;
		if (evt.getSource() == m_tNumElements) {
			int num = 0;
			try {
				// Fires on every keystroke, so empty or partial text throws NumberFormatException.
				// That is only logged, and the element count stays unchanged.
				num = Integer.parseInt( m_tNumElements.getText());
				// The set is resized and the table rebound only when the count differs; the update
				// runs either way.
				if (num != m_tetraSet.getNumElements()) {
					m_tetraSet.setNumElements( num);
					m_elementPanel.setVector( m_tetraSet.getElements(),
							m_header, num, 4);
				}
				m_tetraSet.update( null);
			} catch (NumberFormatException nfe) {
				String msg = "wrong format = " + m_tNumElements.getText();
				PsDebug.warning( msg, this);
			}
		}
	}

	/**
	 * Initialize the GUI components of this panel.
	 * Called by constructor.<p>
	 * Create and initialize all GUI components of this panel,
	 * define the hierarchical GUI layout of them.<br>
	 * Add the GUI components to the panel.
	 */
	public void init() {
		super.init();
		
		addLine(1);
		Panel panel = new Panel();
 		panel.setLayout(new GridLayout(2, 2));
 		add( panel);
	 	
	    panel.add( new Label( "Num Elements"));
	    m_tNumElements = new TextField( "0", 7);
	    m_tNumElements.addTextListener( this);
	    panel.add( m_tNumElements);
	    
	    panel.add(new Label( "No Vertices/Element"));
	    m_tDimElements = new Label( "");
	    panel.add( m_tDimElements);
	    
		// Create and initialize the vector panel (for the vectors).
		m_elementPanel = new PiArray_IP( m_maxVisibleVectors, m_maxVisibleDim);
		// Edits in the table are reported to this panel as update(m_elementPanel).
		m_elementPanel.setParent( this);
		m_elementPanel.update( this);
		add( m_elementPanel);
	}
}
