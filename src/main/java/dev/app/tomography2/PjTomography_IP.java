package dev.app.tomography2;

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
import jv.project.PjProject_IP;

/**
 * Painel de informação do projeto de tomografia.
 *
 */
public class PjTomography_IP extends PjProject_IP
	implements ActionListener, ItemListener
{
	/** Reference to interactive project.  */
	protected PjTomography m_pjTomography;

	protected PsPanel m_pLevel;

	protected Checkbox m_cShowXPlane, m_cShowYPlane,
		m_cShowZPlane, m_cFastRendering;

	/** Default constructor. */
    public PjTomography_IP()
	{
		super();
		if (PsDebug.isNotify())
			PsDebug.notify("PjTomography_IP() called ...");

		/** If class of this object is PjTomography_IP
		 * then initialize it. */
		if(getClass() == dev.app.tomography2.PjTomography_IP.class)
			init();
	}


	/** Handle item events. */
    public void itemStateChanged(ItemEvent e)
    {
		if (PsDebug.isNotify())
			PsDebug.notify("PjTomography_IP.itemStateChanged() called ...");

		// Events can arrive before setParent() has run. Without this guard, the plane and field
		// accesses below would throw.
		if (m_pjTomography == null)
			return;

		Object source = e.getSource();
		
		/** Show x-plane. */
		if (source == m_cShowXPlane)
		{
			/** Switch display of x-plane off. */
			if (!m_cShowXPlane.getState())
			{
				m_pjTomography.bShowXPlane = false;
				// Turning off the only visible plane switches the panel into fast-rendering mode.
				// The fast-rendering box is kept in step so it agrees with the flags.
				m_pjTomography.removeGeometry(m_pjTomography.m_xplane);

				m_pjTomography.m_sLevel.setEnabled(false);
				m_pjTomography.m_viewer.getDisplay().setEnabledZBuffer(false);
				m_pjTomography.bFastRendering = true;
				m_cFastRendering.setState(true);
				return;
			}

			m_pjTomography.m_sLevel.setEnabled(true);
			m_pjTomography.m_viewer.getDisplay().setEnabledZBuffer(true);
			m_pjTomography.bFastRendering = false;
			m_cFastRendering.setState(false);

			// The slider is re-bounded to the x range and the stored xVal before the plane is
			// shown. This way the first slider event doesn't jump the plane to a value from
			// another axis.
			m_pjTomography.m_sLevel.setDefBounds(m_pjTomography.xMin,m_pjTomography.xMax, m_pjTomography.xStp, 2*m_pjTomography.xStp);
			m_pjTomography.m_sLevel.setDefValue(m_pjTomography.xVal);
            m_pjTomography.m_sLevel.init();

			/** Are the other two planes shown - switch them off. */
			m_pjTomography.bShowYPlane = true;

			if (m_pjTomography.bShowYPlane)
			{
				m_cShowYPlane.setState(false);
				m_pjTomography.bShowYPlane = false;
				m_pjTomography.removeGeometry(m_pjTomography.m_yplane);
			}

			m_pjTomography.bShowZPlane = true;
			if (m_pjTomography.bShowZPlane)
			{
				m_cShowZPlane.setState(false);
				m_pjTomography.bShowZPlane = false;
				m_pjTomography.removeGeometry(m_pjTomography.m_zplane);
			}

			/** Show the cutting plane. */
			m_pjTomography.addGeometry(m_pjTomography.m_xplane);
			// The flag is set last. Until this point update() would not route slider changes to
			// the x-plane.
			m_pjTomography.bShowXPlane = true;
		}

		/** Show y-plane. */
		if (source == m_cShowYPlane)
		{
			/** Switch display of y-plane off. */
			if (!m_cShowYPlane.getState())
			{
				m_pjTomography.bShowYPlane = false;
				m_pjTomography.removeGeometry(m_pjTomography.m_yplane);

				m_pjTomography.m_sLevel.setEnabled(false);
				m_pjTomography.m_viewer.getDisplay().setEnabledZBuffer(false);
				m_pjTomography.bFastRendering = true;
				m_cFastRendering.setState(true);
				return;
			}

			m_pjTomography.m_sLevel.setEnabled(true);
			m_pjTomography.m_viewer.getDisplay().setEnabledZBuffer(true);
			m_pjTomography.bFastRendering = false;
			m_cFastRendering.setState(false);

			m_pjTomography.m_sLevel.setDefBounds(m_pjTomography.yMin, m_pjTomography.yMax, m_pjTomography.yStp, 2*m_pjTomography.yStp);
			m_pjTomography.m_sLevel.setDefValue(m_pjTomography.yVal);
            m_pjTomography.m_sLevel.init();

			/** Are the other two planes shown - switch them off. */
			m_pjTomography.bShowXPlane = true;
			if (m_pjTomography.bShowXPlane)
			{
				m_cShowXPlane.setState(false);
				m_pjTomography.bShowXPlane = false;
				m_pjTomography.removeGeometry(m_pjTomography.m_xplane);
			}

			m_pjTomography.bShowZPlane = true;

			if (m_pjTomography.bShowZPlane)
			{
				m_cShowZPlane.setState(false);
				m_pjTomography.bShowZPlane = false;
				m_pjTomography.removeGeometry(m_pjTomography.m_zplane);
			}

			/** Show the cutting plane. */
			m_pjTomography.addGeometry(m_pjTomography.m_yplane);
			m_pjTomography.bShowYPlane = true;
		}


		/** Show z-plane. */
		if (source == m_cShowZPlane)
		{
			/** Switch display of z-plane off. */
			if (!m_cShowZPlane.getState())
			{
				m_pjTomography.bShowZPlane = false;
				m_pjTomography.removeGeometry(m_pjTomography.m_zplane);
				m_pjTomography.m_sLevel.setEnabled(false);
				m_pjTomography.m_viewer.getDisplay().setEnabledZBuffer(false);
				m_pjTomography.bFastRendering = true;
				m_cFastRendering.setState(true);
				return;
			}

			m_pjTomography.m_sLevel.setEnabled(true);
			m_pjTomography.m_viewer.getDisplay().setEnabledZBuffer(true);
			m_pjTomography.bFastRendering = false;
			m_cFastRendering.setState(false);
			m_pjTomography.m_sLevel.setDefBounds(m_pjTomography.zMin, m_pjTomography.zMax, m_pjTomography.zStp, 2*m_pjTomography.zStp);
			m_pjTomography.m_sLevel.setDefValue(m_pjTomography.zVal);
            m_pjTomography.m_sLevel.init();
			
			/** Are the other two planes shown - switch them off. */
			m_pjTomography.bShowXPlane = true;

			if (m_pjTomography.bShowXPlane)
			{
				m_cShowXPlane.setState(false);
				m_pjTomography.bShowXPlane = false;
				m_pjTomography.removeGeometry(m_pjTomography.m_xplane);
			}

			m_pjTomography.bShowYPlane = true;
			if (m_pjTomography.bShowYPlane)
			{
				m_cShowYPlane.setState(false);
				m_pjTomography.bShowYPlane = false;
				m_pjTomography.removeGeometry(m_pjTomography.m_yplane);
			}

			/** Show the cutting plane. */
			m_pjTomography.addGeometry(m_pjTomography.m_zplane);
			m_pjTomography.bShowZPlane = true;
		}

		/** Switch off cutting planes for fast rendering. */
		if (source == m_cFastRendering)
		{
			// Checking fast rendering hides every plane and clears its checkbox. It also disables
			// the slider and the z-buffer, the same state init() sets in fast mode.
			if (m_cFastRendering.getState())
			{
				m_pjTomography.bFastRendering = true;

				if (m_pjTomography.bShowXPlane)
				{
					m_pjTomography.bShowXPlane = false;
					m_cShowXPlane.setState(false);
					m_pjTomography.removeGeometry(m_pjTomography.m_xplane);
				}
				
				if (m_pjTomography.bShowYPlane)
				{
					m_pjTomography.bShowYPlane = false;
					m_cShowYPlane.setState(false);
					m_pjTomography.removeGeometry(m_pjTomography.m_yplane);
				}
				
				if (m_pjTomography.bShowZPlane)
				{
					m_pjTomography.bShowZPlane = false;
					m_cShowZPlane.setState(false);
					m_pjTomography.removeGeometry(m_pjTomography.m_zplane);
				}

				m_pjTomography.m_sLevel.setEnabled(false);
				m_pjTomography.m_viewer.getDisplay().setEnabledZBuffer(false);
			}
			else
			{
				// Fast rendering can't be unchecked while no plane is shown. The box snaps back to
				// checked, and a plane must be chosen to leave this mode.
				if (!m_pjTomography.bShowXPlane && !m_pjTomography.bShowYPlane && !m_pjTomography.bShowZPlane)
					m_cFastRendering.setState(true);
			}
		} 
    }


	/**
	 * Defines parent object of InfoPanel - which is normally
	 * a project and performs main actions on the object.
	 * @param object new parent object.
	 */
    public void setParent(PsUpdateIf object)
    {
		if (PsDebug.isNotify())
			PsDebug.notify("PjTomography_IP.setParent() called ...");

		/** Insert new project reference. */
		super.setParent(object);
        // The parent must be a PjTomography; any other project throws ClassCastException here. It
        // has to be set before the slider panel is added below.
        m_pjTomography= (PjTomography) object;

		// The slider's own info panel is placed inside m_pLevel. m_pLevel is created in init(), so
		// init() must have run first.
		m_pLevel.add(m_pjTomography.m_sLevel.getInfoPanel());

		// The checkboxes start out matching the project's flags: z-plane checked in normal mode,
		// fast rendering checked otherwise.
		if (!m_pjTomography.bFastRendering)
			m_cShowZPlane.setState(true);
		else
			m_cFastRendering.setState(true);

        setTitle("Tomografia "+m_pjTomography.appletType);
	}

	/**
	 * Method for notification of changes.
	 * @param event changed object.
	 */
    public boolean update(Object event)
    {
		if (PsDebug.isNotify())
			PsDebug.notify("PjTomography_IP.update() called ...");
		/** Avoid propagation of events further up. */
		if (event == super.m_project)
			return true;

		/** Call inherited method. */
		return super.update(event);
    }


	/** Handle Button press. */
    public void actionPerformed(ActionEvent e)
	{
		if (PsDebug.isNotify())
			PsDebug.notify("PjTomography_IP.actionPerformed() called ...");

		/** If there is not parent yet then return. */
		if (m_pjTomography == null)
			return;
	}


	/** InitGui initializes the Gui interface of this panel. */
    public void init()
    {
		if (PsDebug.isNotify())
			PsDebug.notify("PjTomography_IP.init() called ...");

		/** Call inherited method. */
		super.init();

        /** Add title. */
        addTitle("Tomografia");
        
		// Linha de créditos em itálico
		Panel pAuthor = new Panel();
		pAuthor.setLayout(new FlowLayout(FlowLayout.RIGHT));
		add(pAuthor);
		Label lAuthor = new Label("por Fulano de Tal e Beltrano (Exemplo)", Label.LEFT);
		lAuthor.setFont(new Font("TimesRoman", Font.ITALIC, 10));
		pAuthor.add(lAuthor);
		
		addLine(1);

		/** Create and add the panel holding the slice level info panel. */
		/** m_pLevel contains the information panel.*/

		m_pLevel = new PsPanel();
		m_pLevel.setLayout(new FlowLayout(FlowLayout.CENTER));
		add(m_pLevel);
		addLine(1);
		Panel pPlaneType = new Panel();
		pPlaneType.setLayout(new FlowLayout(FlowLayout.LEFT));
		add(pPlaneType);
		Label lPlaneType = new Label("Tipo de plano:", Label.LEFT);
		pPlaneType.add(lPlaneType);
		Panel pPlanes = new Panel();
		pPlanes.setLayout(new FlowLayout());
		add(pPlanes);
		// All four checkboxes send events to itemStateChanged. It does nothing until setParent()
		// provides the project.
		m_cShowXPlane = new Checkbox("x = k");
        m_cShowXPlane.addItemListener(this);
		pPlanes.add(m_cShowXPlane);
		m_cShowYPlane = new Checkbox("y = k");
		m_cShowYPlane.addItemListener(this);
		pPlanes.add(m_cShowYPlane);
		m_cShowZPlane = new Checkbox("z = k");
		m_cShowZPlane.addItemListener(this);
		pPlanes.add(m_cShowZPlane);

		addLine(1);

		Panel pFastRendering = new Panel();
		pFastRendering.setLayout(new FlowLayout(FlowLayout.CENTER));
		add(pFastRendering);
		m_cFastRendering = new Checkbox("Manipulação mais rápida do gráfico");
        m_cFastRendering.addItemListener(this);
		pFastRendering.add(m_cFastRendering);
	}
}
