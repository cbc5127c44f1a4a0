package dev.app.hodgeasc;

import java.awt.Button;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import jv.object.PsPanel;
import jv.object.PsUpdateIf;
import jv.objectGui.PsTabPanel;
import jv.project.PjProject_IP;

/**
* Interactive Panel class for Project Hodge Project.
* It adds and handles all project specific description.
**/

public class PjHodgeAsc_IP extends PjProject_IP implements ActionListener, ItemListener {
	protected PjHodgeAsc	m_pjHodgeAsc;
	protected PsTabPanel 	m_tabPanel;
	protected PsPanel	    m_pPotential;
	protected Button	    m_bMinimize;
	protected Button	    m_bMakeLIC;
	/**
	* Constructor with main instance parameters.
	*/
	public PjHodgeAsc_IP(){
		addTitle("Loaded Vectorfield");

		// Potential Tab.
		m_pPotential= new PsPanel();
		// The button row stays empty here; both buttons are added to the tab panel in setParent
		// once a project is known.
		Container cont= new Panel();
		cont.setLayout(new GridLayout(1,2));
		m_bMinimize= new Button("Decompose Vectorfield");
		m_bMinimize.addActionListener(this);
		m_bMakeLIC= new Button("Compute LIC Image");
		m_bMakeLIC.addActionListener(this);
		m_pPotential.add(cont);
		
		// Tabs are built in setParent, since their content depends on the project's vector field.
		m_tabPanel= new PsTabPanel();
		add(m_tabPanel);
		// Only initialize here if not subclassed.
		if(getClass() == PjHodgeAsc_IP.class) {
			init();
		}
	}
	/**
	* Called when choice items change.
	*/
	public void itemStateChanged(ItemEvent ie) {
		// Events arriving before setParent has assigned a project are ignored.
		if(m_pjHodgeAsc == null) return;
	}
	/**
	* Sets the project and builds the tabs of the panel.
	*/
	public void setParent(PsUpdateIf pp) {
		super.setParent(pp);
		m_pjHodgeAsc= (PjHodgeAsc)pp;
		// Re-initialising the tab panel here builds the tabs again each time a parent is set.
		m_tabPanel.init();
		
		m_pPotential.add(m_bMinimize);
		m_pPotential.add(m_bMakeLIC);
		m_tabPanel.addPanel("Potential", m_pPotential);
		
		PsPanel pp2;
		// The info tab is added only when the project holds a vector field that supplies a panel.
		if(m_pjHodgeAsc.m_vf!=null) {
			pp2=m_pjHodgeAsc.m_vf.getInfoPanel();
			if(pp2!=null) {
				pp2.setBorderType(0);
				m_tabPanel.addPanel("Vector Info", pp2);
			}
		}
		
		m_tabPanel.validate();
		m_tabPanel.setVisible("Potential");
	}
	/**
	* Called whenever update is pointing to this class.
	*/
	public boolean update(Object event) {
		// Updates sent by the project itself are consumed here and not passed on.
		if(event == m_pjHodgeAsc){
			return true;
		}
		return super.update(event);
	}
	/**
	* Called on action performed on one of the buttons.
	**/
	public void actionPerformed(ActionEvent ae) {
		// Button presses before a project is attached do nothing.
		if(m_pjHodgeAsc == null) return;
		Object source= ae.getSource();
		if(   (source == m_bMinimize)) {
			m_pjHodgeAsc.minimize();
		} else if(   (source == m_bMakeLIC)) {
			m_pjHodgeAsc.computeLIC();
		}
	}
	public void init() {
		super.init();
	}

}
