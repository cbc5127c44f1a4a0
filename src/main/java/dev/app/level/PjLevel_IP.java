package dev.app.level;

import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jv.object.PsPanel;
import jv.object.PsUpdateIf;
import jv.project.PjProject_IP;

//=============================================================================
//
//    class PjLevel_IP
//
//=============================================================================

public class PjLevel_IP extends PjProject_IP implements ActionListener
{

	/********************************************************************************/
	/*
	 *    Variable declarations
	 */
	/********************************************************************************/

	/**
	 * Project of which information is dislpayed in this info panel.
	 */
	protected PjLevel               m_pjLevel;

	/**
	 * Panel with hints and the project's controls, and the reset button
	 */
	protected PsPanel   m_pSlider;
	protected Button    m_bReset;

	/********************************************************************************/
	/*
	 *    Convenience Funktions for all Algorithm Panels
	 */
	/********************************************************************************/

   /**
    * Constructor for new info panel objects.
    * If the object is of this class then the init() function
    * is called, no matter which constructor was used.
    */
   public
   PjLevel_IP()
   {
	   super();
           if(getClass() == PjLevel_IP.class)
		  init();
   }

   /********************************************************************************/
   /*
    *   Data   Traverse methods
    */
   /********************************************************************************/

   /**
    * Sets the project and adds the panels of its function and coarseness.
    */
	@Override
   public void
   setParent(PsUpdateIf parent)
   {
	   super.setParent(parent);

	   m_pjLevel = (PjLevel)parent;
           // Relies on init having created m_pSlider before the parent is set.
           m_pSlider.add(m_pjLevel.m_function.getInfoPanel());
           m_pSlider.add(m_pjLevel.m_coarseness.getInfoPanel());
   }

   /********************************************************************************/
   /*
    *   Update Methods
    */
   /********************************************************************************/

   /**
    * Is called everytime if somebody changes one of the registered
    * inspectors objects.
    */
	@Override
        public boolean
   update(Object event)
   {
       if(m_pjLevel == event)
       {
           setTitle("Info of " + m_pjLevel.getName());
           return true;
       }
	   else
		  return super.update(event);
   }


   /********************************************************************************/
   /*
    *   Event Methods
    */
   /********************************************************************************/
    @Override
       public void
    actionPerformed( ActionEvent  event )
    {
       if(m_pjLevel == null)
            return;

       if( event.getSource() == m_bReset) {
	   // Reset reinitialises the project and recomputes the image from the default region in
	   // start.
	   m_pjLevel.init();
           m_pjLevel.start();
           m_pjLevel.update(this);
       }
    }


   /********************************************************************************/
   /*
    *   Initialzation method
    */
   /********************************************************************************/

   /**
    * (Re)Initialize the object. This is done when creating object and
    * when the same object is reused for another Project.
    */
   public void
   init()
   {
	   super.init();

                // These hints are added before the function and coarseness panels, which setParent
                // appends later.
                Label hint = new Label( "Hint: Mark/unmark region to zoom into image");
                Label hint2 = new Label( "Press 'm' while dragging the region");

	   addTitle("");
           addLine(1);

	   m_pSlider = new PsPanel();

           m_pSlider.add(hint);
           m_pSlider.add(hint2);
           add(m_pSlider);

	   Panel pButtons = new Panel();
           pButtons.setLayout(new FlowLayout(FlowLayout.CENTER));
           add(pButtons);
           m_bReset = new Button("Reset");
	   m_bReset.addActionListener(this);
           pButtons.add(m_bReset);
   }

}
