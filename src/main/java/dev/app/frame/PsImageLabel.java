/*
 * Panel that shows one image, optionally framed by a colored margin, and sizes itself from the
 * image once it has loaded. Each instance registers its image with its own MediaTracker under an
 * ID drawn from a counter shared by all instances. paint, getPreferredSize and getMinimumSize
 * block in waitForImage until loading ends, and that call fixes m_width and m_height. They come
 * either from sizes set earlier through setSize or setBounds, or from the image size plus twice
 * the margin.
 */
package dev.app.frame;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Toolkit;

import jv.object.PsDebug;

public class PsImageLabel
	extends Panel {

	protected Image m_image;
	protected String m_imageString;  // file name
	protected String m_alternateText;
	protected int m_margin, m_width, m_height;
	  /** indicates that hard coded size is different from default image size */
	protected boolean m_explicitSize = false;
	protected int m_explicitWidth = 0, m_explicitHeight = 0;
	protected Color m_marginColor = null;

	protected MediaTracker m_tracker;
	/**
	 * Counter shared by every instance; the post-increment in init gives each label the next ID,
	 * starting at 0.
	 */
	protected static int lastTrackerID = 0;
	protected int currentTrackerID;
	protected boolean m_bDoneLoading = false;

	protected Container parentContainer;

 	public PsImageLabel(String imageFile) {
		
		m_margin = 0;
		m_imageString = imageFile;
		m_alternateText = imageFile;
		m_image = Toolkit.getDefaultToolkit().getImage(imageFile);
		init();
  }
  public PsImageLabel(Image image, String alternateText) {
  	
  	m_margin = 0;
		m_image = image;
		m_imageString = alternateText;
		m_alternateText = alternateText;
		init();
  }
	
  public void init() {
  	
  	m_tracker = new MediaTracker(this);
  	currentTrackerID = lastTrackerID++;
  	m_tracker.addImage(m_image, currentTrackerID);
  }
	public void paint(Graphics g) {

		if (!m_bDoneLoading)
			waitForImage(true);	// Make sure image is drawn

		// With an explicit size, the image is scaled into the area inside the margin; for example,
		// 70 by 53 with margin 2 draws the image at 66 by 49.
		if (m_explicitSize)
			g.drawImage(m_image, m_margin, m_margin, m_width-2*m_margin, m_height-2*m_margin, this);
		else
			g.drawImage(m_image, m_margin, m_margin, this);
		drawRect(g, 0, 0, m_width-1, m_height-1, m_margin, m_marginColor);
	}
	public void centerAt(int x, int y) {
		setLocation(x - m_width / 2, y - m_height / 2);
	}

  /**
   * Draws margin nested outlines, each one pixel further in and two pixels smaller. With margin 2
   * and width 99, the outlines are 99 wide at x 0, then 97 wide at x 1; with margin 0, nothing is
   * drawn.
   */
  protected void drawRect(Graphics g, int x, int y, int width, int height, int margin, Color color) {
		
		g.setColor(color);
		for (int i=0; i<margin; i++) {
			g.drawRect(x, y, width, height);
			if (i<margin-1) {
				x++;
				y++;
				width-=2;
				height-=2;
			}
		}
	}
	/**
	 * Make sure image is loaded before returning a value for preferred size: the image size with
	 * its margins, or the size set before loading.
	 */
	public Dimension getPreferredSize() {

		if (!m_bDoneLoading)
			waitForImage(false);
		return(new Dimension(m_width, m_height));
	}
	
	public Dimension getMinimumSize() {
		
		if (!m_bDoneLoading)
			waitForImage(false);
		return(new Dimension(m_width, m_height));
	}
	public void setSize(int width, int height) {
	
		if (!m_bDoneLoading) {
			m_explicitSize = true;
			if (width > 0)
				m_explicitWidth = width;
			if (height > 0)
				m_explicitHeight = height;
		}
		super.setSize(width, height);
	}
	
	public void setBounds(int x, int y, int width, int height) {
	
		if (!m_bDoneLoading) {
			m_explicitSize = true;
			if (width > 0)
				m_explicitWidth = width;
			if (height > 0)
				m_explicitHeight = height;
		}
		super.setBounds(x, y, width, height);
	}
	public void waitForImage(boolean updateLayout) {
		String message, detailedMessage;

		if (!m_bDoneLoading) {
			try {
				// Any image added later under currentTrackerID is waited for as well. An interrupt
				// is ignored, and loading is still marked done below.
				m_tracker.waitForID(currentTrackerID);
			} catch (InterruptedException ie) {}
			catch (Exception e) {
				message = "Error loading " + m_imageString;
				detailedMessage = message + ": " + e.getMessage();
				PsDebug.warning(detailedMessage);
				e.printStackTrace();
			}
			if (m_tracker.isErrorID(currentTrackerID)) {
				message = "Error loading image " + m_imageString;
				new Throwable(message).printStackTrace();
			}
			// This is set before the setSize call below, so the overridden setSize does not record
			// the computed size as an explicit one.
			m_bDoneLoading = true;
			if (m_explicitWidth != 0)
				m_width = m_explicitWidth;
			else
				m_width = m_image.getWidth(this) + (2*m_margin);
			if (m_explicitHeight != 0)
				m_height = m_explicitHeight;
			else
				m_height = m_image.getHeight(this) + (2*m_margin);
			setSize(m_width, m_height);
			if ((parentContainer = getParent()) != null && updateLayout) {
				setBackground(parentContainer.getBackground());
				parentContainer.doLayout();
			}
		}
	}	

}
