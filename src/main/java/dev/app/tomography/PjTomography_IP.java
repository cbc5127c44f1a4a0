/*
 * A control panel for a tomography project: three checkboxes pick which slicing plane (x, y or z)
 * is shown, and a fourth turns fast rendering on or off. init builds the widgets, and setParent
 * must run afterwards to bind the project and insert its level slider into m_pLevel.
 * itemStateChanged then edits the project's show flags, plane geometries, slider and the display's
 * z-buffer, and sets the checkboxes to match. At most one plane is shown after any event. Showing
 * a plane turns fast rendering off, and fast rendering turns every plane off.
 */
package dev.app.tomography;

import java.awt.Checkbox;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import jv.object.PsDebug;
import jv.object.PsPanel;
import jv.object.PsUpdateIf;

/**
 * Registers itself as the item listener of its own checkboxes, so every toggle goes through
 * itemStateChanged.
 */
public class PjTomography_IP extends jv.project.PjProject_IP
						implements ActionListener, ItemListener
{
	//##################################################################
	//                   VARIABLES: ATRIBUTOS/PARAMETROS
	//##################################################################
	
	//                          Objetos
	// Objects
	//========================     Todos os parâmetros     ===============
	protected PjTomography 	m_pjTomography;
	
	//========================     Painel de ajuste de parâmetros     ========
	protected PsPanel m_pLevel;
		/**
		 * The three plane boxes act as one exclusive group, but only because itemStateChanged
		 * clears the other two by hand; they share no CheckboxGroup.
		 */
		protected Checkbox m_cShowXPlane;
		protected Checkbox m_cShowYPlane;
		protected Checkbox m_cShowZPlane;
		/**
		 * After any event this box ends up checked when no plane is shown and unchecked when a
		 * plane is shown.
		 */
		protected Checkbox m_cFastRendering;
		
	
    /** Creates new Project Panel. */
    public PjTomography_IP() 
    {	
		if (PsDebug.isNotify()) PsDebug.notify("PjTomography_IP() called ...");
		// init() runs here only when the runtime class is exactly this one, so a subclass can call
		// init() itself without it running twice.
		if (getClass() == PjTomography_IP.class) init();
    }
		
		
    /** Handle all the ItemEvents for Object Panel. 
		@param ie  ItemEvent which is caught.*/
    public void itemStateChanged(ItemEvent ie) 
    {
		if (PsDebug.isNotify()) PsDebug.notify("PjTomography_IP.itemStateChanged() called ...");
		// Events that arrive before setParent are ignored, since every branch below dereferences
		// the project.
		if (m_pjTomography == null) return;
		
		Object o = ie.getSource();		//recebe o Clicavel (Checkbox, Button ou outros)
		
		// X Plane (Superficie de altura única)
		if (o == m_cShowXPlane) 
		{						
			// Unchecking the shown plane leaves nothing to slice, so the slider and z-buffer are
			// disabled and the panel falls back to fast rendering.
			if (!m_cShowXPlane.getState()) 
			{ 
				m_pjTomography.bShowXPlane= false;
				m_pjTomography.removeGeometry(m_pjTomography.m_xplane);
				m_pjTomography.m_sLevel.setEnabled(false);
				m_pjTomography.m_viewer.getDisplay().setEnabledZBuffer(false);
				m_pjTomography.bFastRendering= true;
				// AWT's Checkbox.setState does not fire an ItemEvent, so the handler must update
				// the project flag and the checkbox state itself, and no recursion occurs.
				m_cFastRendering.setState(true);
			}
			else
			{ 			
				m_pjTomography.m_sLevel.setEnabled(true);
				m_pjTomography.m_viewer.getDisplay().setEnabledZBuffer(true);
				m_pjTomography.bFastRendering = false;
				m_cFastRendering.setState(false);
				// One slider serves all three planes, so its range and value are reloaded from the
				// chosen axis each time; with xStp = 0.5 the last argument is 1.0.
				m_pjTomography.m_sLevel.setBounds(m_pjTomography.xMin, m_pjTomography.xMax, m_pjTomography.xStp, 2.0*m_pjTomography.xStp);
				m_pjTomography.m_sLevel.setValue(m_pjTomography.xVal);
			
				// The flag is always true, so the y plane is always cleared here; the show flag
				// set on the next line is overwritten with false at once.
				boolean FIRST_STATE_OF_YPLANE= true;
		     	m_pjTomography.bShowYPlane = FIRST_STATE_OF_YPLANE;
		    	if (FIRST_STATE_OF_YPLANE) 
		    	{
		     		m_cShowYPlane.setState(false);
		     		m_pjTomography.bShowYPlane= false;
					m_pjTomography.removeGeometry(m_pjTomography.m_yplane);
		     	}
		     	boolean FIRST_STATE_OF_ZPLANE= true;
		     	m_pjTomography.bShowZPlane = FIRST_STATE_OF_ZPLANE;
		    	if (FIRST_STATE_OF_ZPLANE) 
		    	{
		     		m_cShowZPlane.setState(false);
		     		m_pjTomography.bShowZPlane= false;
					m_pjTomography.removeGeometry(m_pjTomography.m_zplane);
		     	}
				// The x plane is added only after the other two are removed, so it is the only
				// plane left on display.
				m_pjTomography.addGeometry(m_pjTomography.m_xplane);	
				m_pjTomography.bShowXPlane= true;
			}
		} 
		
		// Y Plane (Superficie de altura única)
		if (o == m_cShowYPlane) 
		{						
			if (!m_cShowYPlane.getState()) 
			{ 
				m_pjTomography.bShowYPlane= false;
				m_pjTomography.removeGeometry(m_pjTomography.m_yplane);
				m_pjTomography.m_sLevel.setEnabled(false);
				m_pjTomography.m_viewer.getDisplay().setEnabledZBuffer(false);
				m_pjTomography.bFastRendering= true;
				m_cFastRendering.setState(true);
			}
			else
			{ 			
				m_pjTomography.m_sLevel.setEnabled(true);
				m_pjTomography.m_viewer.getDisplay().setEnabledZBuffer(true);
				m_pjTomography.bFastRendering = false;
				m_cFastRendering.setState(false);
				// Same reload as for x, this time from the y bounds, step and current value.
				m_pjTomography.m_sLevel.setBounds(m_pjTomography.yMin, m_pjTomography.yMax, m_pjTomography.yStp, 2.0*m_pjTomography.yStp);
				m_pjTomography.m_sLevel.setValue(m_pjTomography.yVal);
				
		     	boolean FIRST_STATE_OF_XPLANE= true;
		     	m_pjTomography.bShowXPlane = FIRST_STATE_OF_XPLANE;
		     	if (FIRST_STATE_OF_XPLANE) 
		     	{
		     		m_cShowXPlane.setState(false);
		     		m_pjTomography.bShowXPlane= false;
					m_pjTomography.removeGeometry(m_pjTomography.m_xplane);
		     	}
				boolean FIRST_STATE_OF_ZPLANE= true;
		     	m_pjTomography.bShowZPlane = FIRST_STATE_OF_ZPLANE;
		    	if (FIRST_STATE_OF_ZPLANE) 
		    	{
		     		m_cShowZPlane.setState(false);
		     		m_pjTomography.bShowZPlane= false;
					m_pjTomography.removeGeometry(m_pjTomography.m_zplane);
		     	}
				// The y plane is added last, after the x and z planes have been removed.
				m_pjTomography.addGeometry(m_pjTomography.m_yplane);	
				m_pjTomography.bShowYPlane= true;
			}
		} 
		
		// Z Plane (Superficie de altura única)
		if (o == m_cShowZPlane) 
		{						
			if (!m_cShowZPlane.getState()) 
			{ 
				m_pjTomography.bShowZPlane= false;
				m_pjTomography.removeGeometry(m_pjTomography.m_zplane);
				m_pjTomography.m_sLevel.setEnabled(false);
				m_pjTomography.m_viewer.getDisplay().setEnabledZBuffer(false);
				m_pjTomography.bFastRendering= true;
				m_cFastRendering.setState(true);
			}
			else
			{ 			
				m_pjTomography.m_sLevel.setEnabled(true);
				m_pjTomography.m_viewer.getDisplay().setEnabledZBuffer(true);
				m_pjTomography.bFastRendering = false;
				m_cFastRendering.setState(false);
				// Same reload, this time from the z bounds, step and current value.
				m_pjTomography.m_sLevel.setBounds(m_pjTomography.zMin, m_pjTomography.zMax, m_pjTomography.zStp, 2.0*m_pjTomography.zStp);
				m_pjTomography.m_sLevel.setValue(m_pjTomography.zVal);
				
		     	boolean FIRST_STATE_OF_XPLANE= true;
		     	m_pjTomography.bShowXPlane = FIRST_STATE_OF_XPLANE;
		     	if (FIRST_STATE_OF_XPLANE) 
		     	{
		     		m_cShowXPlane.setState(false);
		     		m_pjTomography.bShowXPlane= false;
					m_pjTomography.removeGeometry(m_pjTomography.m_xplane);
		     	}
				boolean FIRST_STATE_OF_YPLANE= true;
		     	m_pjTomography.bShowYPlane = FIRST_STATE_OF_YPLANE;
		    	if (FIRST_STATE_OF_YPLANE) 
		    	{
		     		m_cShowYPlane.setState(false);
		     		m_pjTomography.bShowYPlane= false;
					m_pjTomography.removeGeometry(m_pjTomography.m_yplane);
		     	}
				m_pjTomography.addGeometry(m_pjTomography.m_zplane);	
				m_pjTomography.bShowZPlane= true;
			}
		} 
		
		// Fast Rendering (Melhorar performance)
		if (o == m_cFastRendering) 
		{						
			// Checking fast rendering removes each plane whose project flag is set, then disables
			// the slider and the z-buffer.
			if (m_cFastRendering.getState()) 
			{ 
				m_pjTomography.bFastRendering= true;
				
				if (m_pjTomography.bShowXPlane)
				{
					m_pjTomography.bShowXPlane= false;
					m_cShowXPlane.setState(false);
					m_pjTomography.removeGeometry(m_pjTomography.m_xplane);
				}
				if (m_pjTomography.bShowYPlane)
				{
					m_pjTomography.bShowYPlane= false;
					m_cShowYPlane.setState(false);
					m_pjTomography.removeGeometry(m_pjTomography.m_yplane);
				}
				if (m_pjTomography.bShowZPlane)
				{
					m_pjTomography.bShowZPlane= false;
					m_cShowZPlane.setState(false);
					m_pjTomography.removeGeometry(m_pjTomography.m_zplane);
				}
				
				m_pjTomography.m_sLevel.setEnabled(false);
				m_pjTomography.m_viewer.getDisplay().setEnabledZBuffer(false);
			}
			else
			{ 			
				// Fast rendering cannot be unchecked while no plane is shown: with all three flags
				// false the box is checked again. It is cleared only by choosing a plane.
				if (!m_pjTomography.bShowXPlane && !m_pjTomography.bShowYPlane && !m_pjTomography.bShowZPlane) m_cFastRendering.setState(true);
			}
		} 
		
	} 
	//=======================================================================================
	
    /** Set new parent for IP.
     * @param pui parent object.*/
    public void setParent(PsUpdateIf pui) 
    {
		if (PsDebug.isNotify()) PsDebug.notify("PjTomography_IP.setParent() called ...");
		super.setParent(pui);
		// pui must be a PjTomography, or the cast throws a ClassCastException.
		m_pjTomography = (PjTomography)pui;
		// m_pLevel is created in init, so init must have run before setParent.
		m_pLevel.add(m_pjTomography.m_sLevel.getInfoPanel()); 
		// Only the checkbox state is set here. Because setState fires no event, the z plane
		// geometry is not added by this panel at this point.
		if (!m_pjTomography.bFastRendering) m_cShowZPlane.setState(true);
		else m_cFastRendering.setState(true);
    }

	
    /** Update panel data to reflect changes of project.
     * @param event Object which has changed.
     * @return boolean true if successful */
	public boolean update(Object event) 
	{
		if (PsDebug.isNotify()) PsDebug.notify("PjTomography_IP.update() called ...");

		// When the event is the project itself, the method returns true without calling
		// super.update, so the panel's widgets are kept as they are.
		if (event == super.m_project) return true;  // Do not reset Panel when project changes
		else return super.update(event);
	}
	
	//-----------------------------------------------------------------------
	
	/** Handle all the ActionEvents of Object Panel. 
		@param event ActionEvent which is caught. */
	public void actionPerformed(ActionEvent event) 
	{
		if (PsDebug.isNotify()) PsDebug.notify("PjTomography_IP.actionPerformed() called ...");
		// Nothing else happens here; all interaction goes through item events.
		if (m_pjTomography == null) return;
	}
	
	//##################################################################
	//                         CORE DA CLASSE
	//##################################################################
		
    /** Initialize the panel.*/
    public void init() 
    {
		if (PsDebug.isNotify()) PsDebug.notify("PjTomography_IP.init() called ...");
		// The base panel is set up first, and then the widgets are added in the order they appear
		// from top to bottom.
		super.init();
		addTitle("Tomografia do gráfico de uma função");
		
		Panel pp = new Panel();				// Painel de créditos
		pp.setLayout(new FlowLayout(FlowLayout.RIGHT));
		add(pp);
		Label pl= new Label("por Autor Exemplo (Instituto Exemplo)", Label.LEFT);	
		pl.setFont(new Font("TimesRoman", Font.ITALIC, 10));
		pp.add(pl);
		addLine(1);
	
		//============      Nível da superfície     ============
		m_pLevel = new PsPanel();						// Painel para ajustar o nível da surperfície.
		// This panel starts empty. setParent fills it with the project's level slider panel.
		m_pLevel.setLayout(new FlowLayout(FlowLayout.CENTER));
		add(m_pLevel);
		addLine(1);
		
		pp= new Panel();								// Painel para escolher o tipo de plano.
		pp.setLayout(new FlowLayout(FlowLayout.LEFT));
		add(pp);
		pp.add(new Label("Tipo de plano:", Label.LEFT));	
		pp= new Panel();
		pp.setLayout(new FlowLayout());
		add(pp);
		m_cShowXPlane = new Checkbox("x = k");						// Botão para x = k.
		// Each of the four checkboxes reports to the same itemStateChanged, which tells them apart
		// by event source.
		m_cShowXPlane.addItemListener(this);
		pp.add(m_cShowXPlane);
		m_cShowYPlane = new Checkbox("y = k");						// Botão para y = k.
		m_cShowYPlane.addItemListener(this);
		pp.add(m_cShowYPlane);
		m_cShowZPlane = new Checkbox("z = k");						// Botão para z = k.
		m_cShowZPlane.addItemListener(this);
		pp.add(m_cShowZPlane);
		addLine(1);
	
		pp= new Panel();							// Painel para ligar/desligar a método FastRendering.
		pp.setLayout(new FlowLayout(FlowLayout.CENTER));
		add(pp);
		m_cFastRendering = new Checkbox("Manipulação mais rápida do gráfico");
		// The initial state of this box is set later in setParent, from the project's
		// bFastRendering flag.
		m_cFastRendering.addItemListener(this);
		pp.add(m_cFastRendering);
    }
    
}
