/*
 * Builds the info panel for a PjVectorfield2 project: a group of four exclusive check boxes picks
 * the project's integration method, and the project's info panels and LIC controls are added once
 * the parent is known. The constructor creates the check boxes, init() lays them out with the
 * containers, and setParent() later fills those containers, so init() must run before setParent().
 * Check box events need setParent() first as well.
 */
package dev.app.vector.vectorfield2;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Label;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import jv.object.PsDebug;
import jv.object.PsPanel;
import jv.object.PsUpdateIf;
import jv.project.PjProject_IP;

/** Interactive panel containing actions changing the display and modifcation of
  * the project PjVectorfield2.
  */


public class PjVectorfield2_IP  extends PjProject_IP  implements ItemListener {

	/** Project managed by this interactive panel. */ 
	protected PjVectorfield2 	m_PjVectorfield2;
	/**
	 * Inner container holding the pick hint label and the length, discretization and angle info
	 * panels; it is placed inside m_pAllVec.
	 */
	protected PsPanel		    m_pVec;		
	protected PsPanel		    m_pAllVec;	
	protected Checkbox			m_proj;
	protected Checkbox			m_geod;
	protected Checkbox			m_geod2;
	protected Checkbox			m_geod3;
	/**
	 * Shared group makes the four boxes mutually exclusive; only "projection" starts selected.
	 */
	protected CheckboxGroup 	m_group = new CheckboxGroup();


	/** Constructor. */
	public PjVectorfield2_IP() {
		super();
		m_proj = new Checkbox("projection", m_group, true);
		m_geod = new Checkbox("geodesic completion", m_group, false);
		m_geod2 = new Checkbox("geodesic tanslation (half angle)", m_group, false);
		m_geod3 = new Checkbox("geodesic tanslation (continous)", m_group, false);
		m_proj.addItemListener(this);
		m_geod.addItemListener(this);
		m_geod2.addItemListener(this);
		m_geod3.addItemListener(this);
		// Subclasses skip init() here so they can call it after their own setup; the check boxes
		// must exist before init() adds them.
		if (this.getClass() == PjVectorfield2_IP.class)
			init();
	}

	/** Interface ItemListener. Tracks check box events.
	  * @param  e			event caused by the user.
	  */
	public void itemStateChanged(ItemEvent e) { 
		if (m_PjVectorfield2 == null)  {
			PsDebug.warning("Missing project, setParent() forgotten?");
			return;
		}
		// Only SELECTED events act, so the DESELECTED event fired for the previously checked box
		// is ignored. Each box maps to one method number: projection 1, completion 2, half angle
		// 3, continuous 4.
		if (e.getSource() == m_proj && e.getStateChange() == ItemEvent.SELECTED) {
			m_PjVectorfield2.setMethod(1);
			return;
		}
		if (e.getSource() == m_geod && e.getStateChange() == ItemEvent.SELECTED) {
			m_PjVectorfield2.setMethod(2);
			return;
		}
		if (e.getSource() == m_geod2 && e.getStateChange() == ItemEvent.SELECTED) {
			m_PjVectorfield2.setMethod(3);
			return;
		}
		if (e.getSource() == m_geod3 && e.getStateChange() == ItemEvent.SELECTED) {
			m_PjVectorfield2.setMethod(4);
			return;
		}
		return;
	}
	

	/** setParent() method for the interactive panel. */
	public void setParent(PsUpdateIf parent) {
		super.setParent(parent);
		if (parent == null) 
			return;
		// The cast throws ClassCastException if the parent is not a PjVectorfield2.
		m_PjVectorfield2 = (PjVectorfield2)parent;
		
		// m_pVec and m_pAllVec are created in init(), so setParent() before init() would fail
		// here. Components the project left null are skipped.
		if (m_PjVectorfield2.m_length != null)
			m_pVec.add(m_PjVectorfield2.m_length.getInfoPanel());
		if (m_PjVectorfield2.m_discr != null)
			m_pVec.add(m_PjVectorfield2.m_discr.getInfoPanel());
		m_pVec.addLine(1);
		if (m_PjVectorfield2.m_angle != null)
			m_pVec.add(m_PjVectorfield2.m_angle.getInfoPanel());

		if (m_PjVectorfield2.m_LICSize != null) {
			m_pAllVec.add(m_PjVectorfield2.m_LICSize.getInfoPanel());
		}
		if (m_PjVectorfield2.m_LICButton != null) {
			m_pAllVec.add(m_PjVectorfield2.m_LICButton);
			// The project itself receives the LIC button's action events.
			m_PjVectorfield2.m_LICButton.addActionListener(m_PjVectorfield2);
		}
		
		if (m_PjVectorfield2.m_time != null)
			m_pAllVec.add(m_PjVectorfield2.m_time);
				
	 	// Re-lays out the panel after components were added.
	 	this.validate();
	}

	/** PsUpdate Interface. Updates the panel to display the correct values.
	  * @param  object		calling object
	  */
	public boolean update(Object object) { 
		if (m_PjVectorfield2 == null)  {
			PsDebug.warning("Missing project, setParent() forgotten?");
			return false;
		}
		// Updates from its own project are accepted with no extra work; any other source goes to
		// the superclass.
		if (object == m_PjVectorfield2) {
			return true;
		}
		return super.update(object);
	}

	/** Initilialize the interactive panel. */
	public void init() {
		super.init();
		setTitle("Info Geodesic Runge-Kutta");
		m_pAllVec = new PsPanel();
		m_pVec = new PsPanel();
		Label lab = new Label("(press 'i' and pick point to see integral line)");
		m_pVec.add(lab);
		m_pAllVec.add(m_pVec);
		m_pAllVec.add(m_proj);
		m_pAllVec.add(m_geod);
		m_pAllVec.add(m_geod2);
		m_pAllVec.add(m_geod3);
		this.add(m_pAllVec);
		this.validate();
	}

}
