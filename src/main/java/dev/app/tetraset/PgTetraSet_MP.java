package dev.app.tetraset;

import java.awt.Checkbox;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import jv.geom.PgPointSet_MP;
import jv.object.PsDebug;
import jv.object.PsUpdateIf;

/**
 * Panel with switches for displaying elements, normals, edges and boundary of a tetra set.
 */
public class PgTetraSet_MP extends PgPointSet_MP implements ItemListener {
	
	/** The tetra set geometry represented by this control panel. */
	protected PgTetraSet 		m_tetraSet;

	/** Switch for visualizing the edges of the tetra set. */
	protected Checkbox 			m_cEdge;

	/** Switch for visualizing the boundary of the tetra set. */
	protected Checkbox 			m_cBoundary;

	/** Switch for visualizing the elements of the tetra set. */
	protected Checkbox 			m_cFace;

	/** Switch for visualizing the element normals of the tetra set. */
	protected Checkbox 			m_cFaceNormal;
				
	/**
	 * Constructor.
	 */
	public PgTetraSet_MP() {
		if (this.getClass() == PgTetraSet_MP.class)
			init();
	}
	
	/** 
	 * State of switches has changed by user interactions, update GUI and
	 * recompute affected geometry.
	 * Callback for Checkbox and ItemListener interface.
	 */
	public void itemStateChanged( ItemEvent e) {
		// Events that arrive before setParent has attached a tetra set are ignored.
		if (m_tetraSet == null)
			return;
		Object source = e.getSource();
		if (source == m_cFace) {
		   	// Each switch writes its display flag directly into the tetra set, then update(null)
		   	// triggers the redraw.
		   	m_tetraSet.m_showElements = m_cFace.getState();
		   	m_tetraSet.update( null);
			return;
		} if (source == m_cFaceNormal) {
	   		m_tetraSet.m_showElementNormals = m_cFaceNormal.getState();
	   		m_tetraSet.update( null);
			return;
		} if (source == m_cEdge) {
		   	m_tetraSet.m_showEdges = m_cEdge.getState();
		   	m_tetraSet.update( null);
			return;
		} if (source == m_cBoundary) {
	   		m_tetraSet.m_showBoundary = m_cBoundary.getState();
	   		m_tetraSet.update( null);
			return;
		}
		// Sources not created in this class go to the superclass handler.
		super.itemStateChanged( e);
	}
	
	/** 
	 * Set the associated PgTetraSet of this control panel and update
	 * GUI accordingly. <br>
	 * Callback from parent setParent.
	 */
	public void setParent( PsUpdateIf parent) {
		super.setParent( parent);
		// Throws ClassCastException if the parent is not a PgTetraSet.
		m_tetraSet = (PgTetraSet)parent;
		// Adds the element, edge and boundary color panels to the superclass's global color panel.
		super.m_pGlobalColor.add( m_tetraSet.m_globalElementColor.getInfoPanel());
		super.m_pGlobalColor.add( m_tetraSet.m_globalEdgeColor.getInfoPanel());
		super.m_pGlobalColor.add( m_tetraSet.m_globalBndColor.getInfoPanel());
	}
	
	/** 
	 * Update GUI of this control panel.
	 * If the heard is the associated PgTetraSet, then synchronize GUI. <br>
	 * Callback from source through update mechanism,
	 * indirectly triggered by user interaction.
	 * @param  event  Object which causes the update.
	 */
	public boolean update( Object event) {
		if (m_tetraSet == null) {
			PsDebug.warning( "missing elementSet");
			return true;
		} else if (event == m_tetraSet) {
		    // Checkbox.setState does not fire an ItemEvent, so mirroring the flags here does not
		    // loop back into itemStateChanged.
		    m_cFace.setState( m_tetraSet.m_showElements);
		    m_cFaceNormal.setState( m_tetraSet.m_showElementNormals);
		    m_cEdge.setState( m_tetraSet.m_showEdges);
		    m_cBoundary.setState( m_tetraSet.m_showBoundary);
		    return super.update( event);
		}
		return  super.update( event);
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
		super.addLine( 1);
		// A grid of 5 rows by 2 columns is set before the four switches are added.
		super.m_pSwitches.setLayout( new GridLayout( 5, 2));
		m_cFace = new Checkbox( "Element");
		m_cFace.addItemListener( this);
		super.m_pSwitches.add( m_cFace);
		m_cFaceNormal = new Checkbox( "Element Normal");
		m_cFaceNormal.addItemListener( this);
		// Users cannot toggle the normals switch; update still mirrors m_showElementNormals into
		// it.
		m_cFaceNormal.setEnabled( false);
		super.m_pSwitches.add( m_cFaceNormal);
		m_cEdge = new Checkbox( "Edge");
		m_cEdge.addItemListener( this);
		super.m_pSwitches.add( m_cEdge);
		m_cBoundary = new Checkbox( "Boundary");
		m_cBoundary.addItemListener( this);
		super.m_pSwitches.add( m_cBoundary);
	}
}
