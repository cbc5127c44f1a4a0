package dev.app.frame;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;

public class PsImageSwitch 
	extends PsImageLabel {

	protected Image m_backImage; 
	protected boolean m_bShowFront = true;


	public PsImageSwitch(String imageFile, String backFile) {
		
		super(imageFile);
		m_backImage = Toolkit.getDefaultToolkit().getImage(backFile);
		// The back image shares the front image's tracker ID, so waitForImage waits for both.
		m_tracker.addImage(m_backImage, currentTrackerID);
		waitForImage(false);
	}

   public PsImageSwitch(Image frontImage, Image backImage, String alternateText) {
  	
		super(frontImage, alternateText);
		m_backImage = backImage;
		// Here the back image is not registered with the tracker, so only the front image is
		// waited for.
		waitForImage(false);
  }
	
	public void paint(Graphics g) {
	
		// The area is cleared and the front is not drawn under the back face, so transparent parts
		// of a face show neither the other face nor stale pixels.
		g.clearRect(0, 0, getWidth(), getHeight());
		if (m_bShowFront)
			super.paint(g);

		// The image is drawn again at the origin over the margin-offset drawing done by
		// super.paint.
		if (m_bShowFront && m_image != null)
			g.drawImage(m_image, 0, 0, this);
		else if (!m_bShowFront && m_backImage != null)
			g.drawImage(m_backImage, 0, 0, this);
		else {
			g.setColor(Color.black);
			g.drawString(m_alternateText, 10, 10);
		}
	}
	public void flip() {
		m_bShowFront = !m_bShowFront;
	}
	public boolean showsFront() {
		return m_bShowFront;
	}
	/**
	 * Overriding update to paint directly; paint clears the area itself before it draws the shown
	 * face.
	 */
	public void update(Graphics g) {
		paint(g);
	}

}
