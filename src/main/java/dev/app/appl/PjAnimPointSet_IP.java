/*
 * Info panel for the animated point-set demo. init builds a title and a read-only text that tells
 * the user how to start the animation. The first object passed to update becomes the panel's
 * geometry and sets its title.
 */
package dev.app.appl;

import java.awt.TextArea;

import jv.object.PsObject;
import jv.object.PsPanel;

/**
 *	Class showing Info Panel
 */
public class PjAnimPointSet_IP extends PsPanel {

	protected PsObject m_geom;

	public PjAnimPointSet_IP() {
		if(this.getClass() == PjAnimPointSet_IP.class)
			init();
	}
	
	/**
	 * The first event must be a PsObject, or the cast throws. After that, events from that object
	 * are consumed and return true, and all other events go to the superclass.
	 */
	public boolean update(Object event) {
		if(m_geom == null) {
			m_geom = (PsObject)event;
			m_lTitle.setText("Info Panel of "+ m_geom.getName());
		}

		if(event == m_geom)
			return true;
		else
			return super.update(event);
	}
	
	public void init() {
		super.init();
		//title section
		m_lTitle = addTitle("Info Panel");
		
		//main section
		TextArea txt = new TextArea(9,20);
		txt.setEditable(false);
		txt.setText("Demo project showing a simple animation.\n");
		txt.append("Press ->Window->Animation to display\nthe animation panel\n\n");
		txt.append("and press the START button.\n\n");
		txt.append("Torus changes size and\ndifferent vertex is marked\n");
		add(txt);	
	}

}
