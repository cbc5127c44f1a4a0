package dev.app.kah.webmath.convexhull;

import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jv.object.PsUpdateIf;
import jv.project.PjProject_IP;

/**
* Interactive Panel class for Project ConvexHull.
* It adds and handles all project specific descriptions.
**/

public class PjConvexHull_IP extends PjProject_IP implements ActionListener {
	protected PjConvexHull myProject;
	protected Button convHull,
											 bReset;
	
	public PjConvexHull_IP(){
		addTitle("Convex Hull");
		Panel confPanel= new Panel(new FlowLayout(FlowLayout.LEFT));
		convHull = new Button("Compute Convex Hull");
		convHull.addActionListener(this);
		confPanel.add(convHull);
		bReset = new Button("Reset");
		bReset.addActionListener(this);
		confPanel.add(bReset);
		
		add(confPanel);
		// Only initialize here if not subclassed.
		if(getClass() == PjConvexHull_IP.class) {
			init();
		}
	}
	
	/**
	* Sets the project and uses its name as title.
	*/
	public void setParent(PsUpdateIf pp){
		super.setParent(pp);
		myProject= (PjConvexHull)pp;
		setTitle(myProject.getName());
	}
	
	/**
	* Called on action performed on one of the buttons.
	**/
	public void actionPerformed(ActionEvent ae) {
		Object source= ae.getSource();
		// A reset clears the project and then calls init to add and select the point set again.
		if(    source == bReset){
			  myProject.startover();
				myProject.init();
		}
		// myProject is set in setParent; a press before that throws.
		if(    source == convHull){
			  myProject.convHull();
		}
	}
	
	public void init() {
		super.init();
	}

}
