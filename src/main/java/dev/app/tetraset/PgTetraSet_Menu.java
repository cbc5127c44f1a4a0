package dev.app.tetraset;

import jv.geom.PgPointSet_Menu;
import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsObject;
import jv.objectGui.PsMethodMenu;

/**
* PgTetraSet_Menu is a pop-up menu to command a PgTetraSet.
* <b> The following methods are provided: <br>
*  <ul>
*       <li> checkNeighbour  check element neighbours. </li>
*       <li> area            compute surface area </li>
*       <li> volume          compute volume with respect to the origin </li>
*       <li> makeNeighbour   update neighbour data structure </li>
*       <li> removeUnusedVertices  eliminates all vertices not belonging to an element </li>
*  </ul>

*
* @see PgPointSet_Menu 
* @see PgTetraSet
*/

public class PgTetraSet_Menu extends PgPointSet_Menu {

	/**
	 * Constants  
	 */

	public static final int 	MTHD_CHECK_NEIGHBOUR 		=0;
	/**
	 * The MTHD_ values double as indices into m_tetraSetMethod, so each constant must match the
	 * position of its label there.
	 */
	public static final int 	MTHD_AREA           		=1;
	public static final int		MTHD_VOLUME					=2;
	public static final int 	MTHD_MAKE_NEIGHBOUR 		=3;
	public static final int		MTHD_REMOVE_UNUSED_VERTICES =4;

	/**
	 * Labels are localized once at class load; applyMethod compares incoming commands against
	 * these exact strings, so menu items must be built from this array.
	 */
	public static final String[] m_tetraSetMethod = {
					PsConfig.getMessage("Check Neighbour"),	// MTHD_CHECK_NEIGHBOUR
					PsConfig.getMessage("Area"),			// MTHD_AREA 
					PsConfig.getMessage("Volume"),			// MTHD_VOLUME
					PsConfig.getMessage("Make Neighbour"),	// MTHD_MAKE_NEIGHBOUR
					PsConfig.getMessage("RemoveUnusedVertices")
	}; 

	/**
	 * Attributes --------------------------------------------
	 */
    protected PgTetraSet  m_tetraSet;			/**  Tetrahedra set to be modified */

	/**
	 * Execute a method.
	 */
	public boolean applyMethod( String cmd) {
	
		// The parent menu gets first chance at a command, so a label equal to one of its own items
		// would never reach this switch.
		if (super.applyMethod( cmd))
			return true;

		// Returns -1 when cmd is not one of this class's labels, which is passed on as false
		// rather than reported as an error.
		int  index  = PsMethodMenu.getIndexOfMethod( m_tetraSetMethod, cmd);
		switch (index) {

		case MTHD_CHECK_NEIGHBOUR:
			m_tetraSet.checkNeighbour();
			return true;
	
		case MTHD_AREA:
			PsDebug.message("Surface Area PgTetraSet = "+m_tetraSet.getName());
			PsDebug.message("\t Area = "+m_tetraSet.getArea());
			return true;
	
		case MTHD_VOLUME:
			PsDebug.message("Volume with Origin of PgTetraSet = "+m_tetraSet.getName());
			PsDebug.message("\t Volume = "+m_tetraSet.getVolume());
			return true;
	
		// Modifying cases fall through to return true after the switch, while the info cases
		// return directly; both report the command as handled.
		case MTHD_MAKE_NEIGHBOUR:   
			m_tetraSet.makeNeighbour(); 	
			break;
	
		case MTHD_REMOVE_UNUSED_VERTICES:   
			m_tetraSet.removeUnusedVertices(); 
			break;
	
		case -1:
			// method was not constructed in this class
			return false;
	
		// Reached only if the array holds more labels than there are constants here.
		default:
			PsDebug.error("method string = "+ cmd+ " does not match a constant", this);	
			return false;
		}

		return true;
	}

	/**
	 * Functional core methods --------------------------------------------
	 */

   /**
	* Initialize menu.
	*/
	public void init( PsObject pset) {
		
		// Use parents initialization
		super.init( pset);
		// The cast fails for any object that is not a PgTetraSet, so this menu only attaches to
		// tetra sets.
		m_tetraSet = (PgTetraSet) pset; 

		// Specify menu items -----------------------------
		addMenu( PsConfig.getMessage("Info"));
			addMenuItem( PsConfig.getMessage("Info"), m_tetraSetMethod[ MTHD_CHECK_NEIGHBOUR]);
	        addMenuItem( PsConfig.getMessage("Info"), m_tetraSetMethod[ MTHD_AREA]);	
	        addMenuItem( PsConfig.getMessage("Info"), m_tetraSetMethod[ MTHD_VOLUME]);	
	
		addMenu( PsConfig.getMessage("Delete"));
			addMenuItem( PsConfig.getMessage("Delete"), m_tetraSetMethod[ MTHD_REMOVE_UNUSED_VERTICES]);
		
		addMenu( PsConfig.getMessage("Modeling"));
			addMenuItem( PsConfig.getMessage("Modeling"), m_tetraSetMethod[MTHD_MAKE_NEIGHBOUR]);	
}
}
