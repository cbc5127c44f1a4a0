package dev.app.tomography2;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;

import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsMainFrame;
import jv.project.PvDisplayIf;
import jv.viewer.PvViewer;

/**
 * Applet that shows one PjTomography project in a PvViewer. main() also lets it run as an
 * application.
 */
public class PaTomography extends Applet 
{
	//##################################################################
	//                   VARIABLES: ATRIBUTOS/PARAMETROS
	//##################################################################
	
	//===============	Variables	Variables	Variables	===============
	//                              Objetos
	// Objects
	//==========================     Applet e Frame     ==================
	protected PvViewer				m_viewer;
	/**
	 * Stays null when run as an applet. main() sets it before init(), because init() passes it to
	 * the viewer.
	 */
	public Frame m_frame = null;
	
	
	//##################################################################
	//         SETTINGS: CONFIGURAÇÕES PARA A INTERFACE (para Applet)
	//##################################################################
	
	protected String[][] m_parm = 
			{ 
				// GeoBrowser's special parameter.
				{"Console",  "String", "Hide",   "Show/Hide VGP-console for debugging"},
				{"Control",  "String", "Hide",	 "Show/Hide control panel"},
                {"Frame",    "String", "Hide",   "Show/Hide frame around applet"},
                {"Panel",    "String", "Project","Name of initial panel if control panel is showing"},
			};

	//##################################################################
	//                        MÉTODOS DA CLASSE
	//##################################################################
    
    public void stop() 
    {
        if (PsDebug.isNotify()) PsDebug.notify("PaTomography.stop() called ...");
        // stop(), start() and destroy() assume init() has already created m_viewer.
        m_viewer.stop();
    }
	
    /**
     * Message drawn on the applet's own surface until the viewer's components are shown.
     */
    public void paint(Graphics g)
	{
        g.setColor(Color.blue);
        g.drawString("Geometry Browser, Version "+PsConfig.getVersion(), 20, 40);
        g.drawString("Loading Projects ...", 20, 60);
	}
	
	//==================================================================
	
	/** Parameters of this applet.
	 * @return parmeter documentation. */
	public String[][] getParameterInfo() 
	{
		return m_parm;
	}
	
	/** Destructor of this class. */
	public void destroy() 
	{
		if (PsDebug.isNotify()) PsDebug.notify("PaTomography.destroy() called ...");
		m_viewer.destroy();
	}

    /** Create the application programatically.
     * @param args           Command line arguments. */
	public static void main(String[] args)
	{
	    // Cria a applet e o frame.
	    PaTomography applet = new PaTomography();
	    // Order matters: m_frame must be set before init(), and init() must run before start(),
	    // which uses m_viewer.
	    PsMainFrame frame = new PsMainFrame(applet, args);
	    applet.m_frame = frame;
	    applet.init();
	    applet.start();
		
		// Show the frame on the screen
		frame.setBounds(new Rectangle(420, 5, 640, 550));
		frame.setVisible(true);
    }

	/** Start applet. */
	public void start()
	{
		if (PsDebug.isNotify()) PsDebug.notify("PaTomography.start() called ...");
		m_viewer.start();
	}
	
	/** Get information about this class.
	 * @return simple info string of this class. */
	public String getAppletInfo() 
	{
	    return 	"Nome: "+getClass().getName()+"\r\n"
		      	+"Autor: "+"Autor Exemplo"+"\r\n"
	      		+"Versão: "+"1.00"+"\r\n"
	      		+"Tomografia"+"\r\n";
	}

	/** Initialize the Applet. */
	public void init()
	{
	// Turns off debug notify output from here on, and the check on the next line sees that
	// setting.
	PsDebug.setNotify(false);
            
		if (PsDebug.isNotify()) PsDebug.notify("PaTomography.init() called ...");
            
		m_viewer = new PvViewer(this, m_frame);		// Create a viewer.
		PjTomography project;		// Project to insert into viewer.
		
		String s;				// Auxiliar variable.
		
		//======	A P P L E T    P A R A M E T E R S	======
		String tomoType= m_viewer.getParameter("appletType");
		
		// Every numeric parameter is required. A missing value throws NullPointerException, and a
		// non-numeric one throws NumberFormatException.
		s= m_viewer.getParameter("xMin");
		double xMin= Double.valueOf(s).doubleValue();
		s= m_viewer.getParameter("xVal");
		double xVal= Double.valueOf(s).doubleValue();
		s= m_viewer.getParameter("xMax");
		double xMax= Double.valueOf(s).doubleValue();
		s= m_viewer.getParameter("xStp");
		double xStp= Double.valueOf(s).doubleValue();
		
		s= m_viewer.getParameter("yMin");
		double yMin= Double.valueOf(s).doubleValue();
		s= m_viewer.getParameter("yVal");
		double yVal= Double.valueOf(s).doubleValue();
		s= m_viewer.getParameter("yMax");
		double yMax= Double.valueOf(s).doubleValue();
		s= m_viewer.getParameter("yStp");
		double yStp= Double.valueOf(s).doubleValue();
		
		s= m_viewer.getParameter("zMin");		
		double zMin= Double.valueOf(s).doubleValue();
		s= m_viewer.getParameter("zVal");
		double zVal= Double.valueOf(s).doubleValue();
		s= m_viewer.getParameter("zMax");
		double zMax= Double.valueOf(s).doubleValue();
		s= m_viewer.getParameter("zStp");
		double zStp= Double.valueOf(s).doubleValue();
		
		s= m_viewer.getParameter("uMin");
		double uMin= Double.valueOf(s).doubleValue();
		s= m_viewer.getParameter("uMax");
		double uMax= Double.valueOf(s).doubleValue();
		s= m_viewer.getParameter("vMin");
		double vMin= Double.valueOf(s).doubleValue();
		s= m_viewer.getParameter("vMax");
		double vMax= Double.valueOf(s).doubleValue();
		
		s= m_viewer.getParameter("uDiscr");
		// The grid sizes must be integer strings. Integer.valueOf throws NumberFormatException on
		// null or on a decimal value such as "10.5".
		int uDiscr= Integer.valueOf(s).intValue();
		s= m_viewer.getParameter("vDiscr");
		int vDiscr= Integer.valueOf(s).intValue();
		
		// The function strings are passed on unchanged and may be null if the parameter is absent.
		s= m_viewer.getParameter("xFunc");		
		String xFunc= s;
		s= m_viewer.getParameter("yFunc");
		String yFunc= s;
		s= m_viewer.getParameter("zFunc");
		String zFunc= s;
		
		// bFast must be an integer: 0 turns fast rendering off, and any other value leaves it on.
		s= m_viewer.getParameter("bFast");
		int tmp= Integer.valueOf(s).intValue();
		boolean bFastRendering= true;
		if (tmp==0) bFastRendering= false;
		//=============================================================
					
 		project = new PjTomography(tomoType, xMin,xVal,xMax,xStp,                                                        
													 				 yMin,yVal,yMax,yStp,
													 				 zMin,zVal,zMax,zStp, 											    														 				
													 				 uMin,uMax,vMin,vMax,
													 				 uDiscr,vDiscr,
													 				 xFunc,yFunc,zFunc,													     									 													     									 
													 				 bFastRendering,
													 				 m_viewer);
													 
		m_viewer.addProject(project);											// Add project to viewer.
		// The project is selected by its name, since it is the only project in the viewer.
		m_viewer.selectProject(project.getName());								// select project because it is alone.
		
		setLayout(new BorderLayout());
	  		
		PvDisplayIf display;
			display = m_viewer.getDisplay();			// display to show transformed project.
      	// The display is cast to Component so that AWT can lay it out.
      	add("Center",  (Component) display);				// The display must go to center. 
	  	add("East", 	m_viewer.getPanel(10));		// Viewer panel on the east side.
	  	
		m_viewer.showPanel(13);		// Panel shown at start.
		
  		display.showBndBox(true);
	  	
	  	// Matches the panel's rule that the z-buffer is on only when fast rendering is off.
	  	if (!bFastRendering) display.setEnabledZBuffer(true);
	  	
	}
	
	
}
