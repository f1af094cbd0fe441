package type.lib;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * A class to help panel commands.
 * The graphics done on the panel are saved and will be recreated later if needed.
 **/
public class UniPanel extends JPanel {

	BufferedImage bfi = null;
	Graphics2D g2d;

	/**
	 * Should do the drawings.
	 **/
	public void paintComponent(Graphics g) {

		if (first) {
			first = false;
			// The backing image is recreated on the first paint after a clear, at the panel's
			// current size.
			bfi = (BufferedImage)createImage(getWidth(),getHeight());
			g2d = bfi.createGraphics();
		}

		Graphics2D g2 = (Graphics2D)g;
		super.paintComponent(g2);
		if (bfi != null)  g2.drawImage(bfi,0,0,this);
	}

	/**
	 * Returns a graphics 2D context to do the drawings.
	 **/
	public Graphics2D getGraphics2D() {
		// Clearing forces an immediate repaint, which builds a fresh image, so the returned
		// context draws onto a blank image.
		clear();
		return g2d;
	}

	/**
	 * Clears the current contents, so the drawings can be redone.
	 **/
	void clear() {
		first = true;
		paintImmediately(0,0,getWidth(),getHeight());
		// A panel that is not showing is not painted, so its blank image is made here.
		if (first) {
			first = false;
			bfi = new BufferedImage(Math.max(getWidth(),1),Math.max(getHeight(),1),BufferedImage.TYPE_INT_ARGB);
			g2d = bfi.createGraphics();
		}
	}

	boolean first = true;
}
