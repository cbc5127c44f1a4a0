/*
 * Panel with a null layout that frames a JavaView display at fixed pixel positions over a
 * background image and holds a two-faced switch. Pressing the switch flips its face. When the back
 * face shows, a low-priority thread waits 100 ms and then asks the viewer to show its dialog; when
 * the front shows again, the dialog is hidden directly. setViewer must be called before the switch
 * is used, or nothing is shown or hidden.
 */
package dev.app.frame;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import jv.object.PsConfig;
import jv.objectGui.PsImage;
import jv.project.PvDisplayIf;
import jv.project.PvViewerIf;

/**
 * Panel framing a JavaView display with a background image and a
 * switch button which shows or hides the viewer's dialog.
 */
public class PvAppletControl
	extends Panel
	implements Runnable, MouseListener {
	
	protected String m_imageBase = "dev/app/images/";
	
	protected Image m_backImage;
	protected PsImageSwitch m_switch;
	protected int m_nWidth  = 480;
	protected int m_nHeight = 360;
	protected int m_controlXPos = 401;
	/**
	 * Fixed pixel layout: the switch sits at (401, 152) and is 70 by 53, and the display sits at
	 * (46, 18) and is 342 by 324, inside a 480 by 360 panel.
	 */
	protected int m_controlYPos = 38*4;
	protected int m_controlWidth  = 70;
	protected int m_controlHeight = 53;
	protected int m_displayXPos = 46;
	protected int m_displayYPos = 18;
	protected int m_displayWidth  = 114*3;
	protected int m_displayHeight = 108*3;
	

	protected PvViewerIf m_viewer;
	protected Thread m_thread;	

	
	public PvAppletControl() {
		init();
	}

	public void paint(Graphics g) {
		super.paint(g);
		if (m_backImage != null)
			g.drawImage(m_backImage, 0, 0, this);
		else {
			g.setColor(Color.black);
			g.drawString("missing image", 10, 10);
		}
		
	}
	public PvViewerIf getViewer() {
		return m_viewer;
	}

	public void setViewer(PvViewerIf parent) {
		m_viewer = parent;
	}
	public void mouseClicked(MouseEvent evt) {
	}
	public void mouseEntered(MouseEvent evt) {
	}
	public void mouseExited(MouseEvent evt) {
	}
	public void mousePressed(MouseEvent evt) {
		int x = evt.getX();
		int y = evt.getY();
		// This listener is registered on m_switch, so x and y are relative to the switch, and the
		// test covers its whole 70 by 53 area.
		if (x >= 0 && x < m_controlWidth && y >= 0 && y < m_controlHeight 
			&& m_switch != null) {
			m_switch.flip();
			m_switch.repaint();
			if (!m_switch.showsFront()) {
				// start thread which shows the dialog
				m_thread = new Thread(this, "JavaView: Loading Control");
				m_thread.setPriority(Thread.MIN_PRIORITY);
				m_thread.start();
			} else {
				// hide the dialog again
				if (m_viewer != null) 
					m_viewer.hideDialog(24);
			}
		}
	}
	public void mouseReleased(MouseEvent evt) {
	}
	
	/**
	 * Calls paint without first clearing the background, as the default update would.
	 */
	public void update(Graphics g) {
		paint(g);
	}

	public void run() {
	// Show the viewer's dialog after a short delay, outside
	// of the mouse event handling.
		try {	
			// Returns at once if mousePressed started no thread, for example when run is called
			// directly.
			if (m_thread == null)
				return;
			Thread.sleep(100);
			if (m_viewer != null) {
				m_viewer.showDialog(24);
			}
			// The thread ends when run returns.
			m_thread = null;
		} catch (InterruptedException e) {
			return;
		}
	}
	protected void init() {
		PsImage backImage;
		
		// Applets get Applet_Back.jpg and applications get Frame_Back.jpg, both under m_imageBase.
		if (!PsConfig.isApplication())
			backImage = new PsImage(m_imageBase+"Applet_Back.jpg");
		else
			backImage = new PsImage(m_imageBase+"Frame_Back.jpg");
		m_backImage = backImage.getImage();
		
		setLayout(null);
		setSize(m_nWidth, m_nHeight);
		m_switch = new PsImageSwitch(
				new PsImage(m_imageBase+"Button_Release.gif").getImage(), 
				new PsImage(m_imageBase+"Button_Press.gif").getImage(),
				"Switch");
		m_switch.addMouseListener(this);
		m_switch.setSize(m_controlWidth, m_controlHeight);
		m_switch.setLocation(m_controlXPos, m_controlYPos);
		add(m_switch);
	}
	public void addDisplay(Component panel) {

		panel.setSize(m_displayWidth, m_displayHeight);
		panel.setLocation(m_displayXPos, m_displayYPos);
		PsImage image = new PsImage("dev/app/images/Brick4.jpg");
		((PvDisplayIf) panel).setBackgroundImage(image.getImage());
		add(panel);
	}
}
