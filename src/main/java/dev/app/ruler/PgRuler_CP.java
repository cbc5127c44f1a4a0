package dev.app.ruler;

import java.awt.Checkbox;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import jv.object.PsDebug;
import jv.object.PsPanel;
import jv.object.PsUpdateIf;

/**
 * Control panel for a PgRuler. 
 * <p>
 * Contains a GUI of a PgRuler for interactive modification.
 */
public class PgRuler_CP extends PsPanel implements ActionListener, ItemListener{

	/** The ruler to represent by this control panel. */
	protected PgRuler				m_ruler;

	/** Switch for fixed hashing units. */
	protected Checkbox				m_cFixedMode;

	/** Switch for showing the major hashings. */
	protected Checkbox 				m_cMajor;

	/** Switch for showing the minor hashings. */
	protected Checkbox				m_cMinor;
		
	/** Panel for min and max. */
	protected Panel 				m_pBounds;

	/** Panel for fixed hashings and unit sizes. */
	protected Panel 				m_pFixed;

	/** Panel for dynamic numbers of hashings. */
	protected Panel 				m_pDynamic;
		
	/**
	 * Constructor.
	 */
	public PgRuler_CP() {
		// Init runs only for this exact class, so a subclass's overriding init is not called here
		// before the subclass's own field initializers have run.
		if (this.getClass() == PgRuler_CP.class)
			init();
	}
	
	/** 
	 * State of switches has changed by user interactions, update GUI and
	 * recompute affected geometry.
	 * Callback for Checkbox and ItemListener interface.
	 */
	public void itemStateChanged( ItemEvent e) {
		// Events that arrive before setParent has attached a ruler are ignored.
		if (m_ruler == null)
			return;
		Object source = e.getSource();
		if (source == m_cFixedMode) {
			// The panels are swapped first because showModePanels reads the checkbox state, not
			// the ruler.
			showModePanels();
			m_ruler.showFixedMode( m_cFixedMode.getState());
			m_ruler.update( m_ruler);
			return;
		} if (source == m_cMajor) {
			m_ruler.showMajorHashings( m_cMajor.getState());
			m_ruler.update( m_ruler);
			return;
		} if (source == m_cMinor) {
			m_ruler.showMinorHashings( m_cMinor.getState());
			m_ruler.update( m_ruler);
			return;
		}
	}

	/** 
	 * Set the associated PgRuler of this control panel and update
	 * GUI accordingly.
	 * Callback from parent setParent.
	 */
	public void setParent( PsUpdateIf parent) {
		super.setParent( parent);
		// Throws ClassCastException if the parent is not a PgRuler.
		m_ruler = (PgRuler)parent;
		// Each panel is cleared before filling, so repeated setParent calls do not stack duplicate
		// info panels.
		m_pBounds.removeAll();
		m_pBounds.add( m_ruler.m_min.getInfoPanel());
		m_pBounds.add( m_ruler.m_max.getInfoPanel());
		m_pDynamic.removeAll();
		m_pDynamic.add( m_ruler.m_numMajorHashings.getInfoPanel());
		m_pDynamic.add( m_ruler.m_numMinorHashings.getInfoPanel());
		m_pFixed.removeAll();
		// The fixed and dynamic panels are filled here; showModePanels attaches the one that the
		// checkbox selects, and update switches it when the ruler's mode differs.
		m_pFixed.add( m_ruler.m_pFixedHashUnits);
		m_ruler.m_pFixedHashUnits.validate();
		showModePanels();
	}
	
	/** 
	 * Update GUI of this control panel.
	 * If the heard is the associated PgRuler, then synchronize GUI. <br>
	 * Callback from source through update mechanism,
	 * indirectly triggered by user interaction.
	 * @param  event  Object which causes the update.
	 */
	public boolean update( Object event) {
		// Reports the event as handled even though nothing could be synchronized.
		if (m_ruler == null) {
			PsDebug.warning( "PgRuler_CP.update(): missing domain");
			return true;
		}
		if (event == m_ruler) {
			if (m_cMajor.getState() != m_ruler.isShowingMajorHashings())
				m_cMajor.setState( m_ruler.isShowingMajorHashings());
			if (m_cMinor.getState() != m_ruler.isShowingMinorHashings())
				m_cMinor.setState( m_ruler.isShowingMinorHashings());
			// Only a mode change rearranges panels, so this comparison also decides whether
			// showModePanels runs.
			if (m_cFixedMode.getState() != m_ruler.isShowingFixedMode()) {
				m_cFixedMode.setState( m_ruler.isShowingFixedMode());
				showModePanels();
			}
			return true;
		}
		return super.update( event);
	}

	/**
	 * Button pressed callback, no action yet.
	 */
	public void actionPerformed( ActionEvent e) {
		if (m_ruler == null)
			return;
		Object source = e.getSource();
	}

	/**
	 * Switch fixed hashings and unit sizes on and off in GUI.
	 */
	protected void showModePanels() {
		// Exactly one of the two mode panels is attached. AWT ignores removing a non-child, so
		// this also works on the first call. The added panel goes last, after the bounds panel.
		if (m_cFixedMode.getState()) {
			remove( m_pDynamic);
			add( m_pFixed);
			validate();
		} else {
			remove( m_pFixed);
			add( m_pDynamic);
			validate();
		}
	}

	/**
	 * Initialize the GUI components of this control panel.
	 * Create and initialize all GUI components of this panel,
	 * define the hierarchical GUI layout of them.<br>
	 * Add the GUI components to the panel.
	 */
	public void init() {
		super.init();

		PsPanel pSwitches = new jv.object.PsPanel();
		// One row of three cells holds the three switches.
		pSwitches.setLayout(new GridLayout(1, 3));
		this.add( pSwitches);
		m_cFixedMode = new java.awt.Checkbox( "Fixed Mode");
		m_cFixedMode.addItemListener( this);
		pSwitches.add( m_cFixedMode);
		m_cMajor = new java.awt.Checkbox( "Show Major |");
		m_cMajor.addItemListener( this);
		pSwitches.add( m_cMajor);
		m_cMinor = new java.awt.Checkbox( "Show Minor |");
		m_cMinor.addItemListener( this);
		pSwitches.add( m_cMinor);

		m_pBounds = new jv.object.PsPanel();
	    m_pBounds.setLayout(new GridLayout(2, 1));
		this.add( m_pBounds);
		// These two panels are created but not added; showModePanels attaches one of them.
		m_pDynamic = new jv.object.PsPanel();
	    m_pDynamic.setLayout(new GridLayout(2, 1));
		m_pFixed = new jv.object.PsPanel();
	    m_pFixed.setLayout(new GridLayout(2, 1));
	}
}
