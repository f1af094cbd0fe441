/*
 * Tests that drawing done through UniPanel's getGraphics2D persists into later paints, both in a
 * shown frame and on a panel that was only given a size.
 */
package type.lib;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class UniPanelTest {

    @Test
    void drawingSurvivesRepaint() throws Exception {
        UniPanel panel = new UniPanel();
        JFrame frame = new JFrame();
        BufferedImage shot = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        // invokeAndWait runs the Swing work on the event thread and returns only after it
        // finishes, so the assertions below see the painted state.
        SwingUtilities.invokeAndWait(() -> {
            frame.add(panel);
            frame.setSize(200, 200);
            frame.setVisible(true);
            Graphics2D g = panel.getGraphics2D();
            g.setColor(Color.RED);
            g.fillRect(10, 10, 20, 20);
            panel.repaint();
        });
        // Painting into an image lets the test read pixels: (15, 15) lies inside the square
        // spanning 10 to 30, and (50, 50) lies outside it.
        SwingUtilities.invokeAndWait(() -> panel.paint(shot.createGraphics()));
        assertEquals(Color.RED.getRGB(), shot.getRGB(15, 15));
        assertNotEquals(Color.RED.getRGB(), shot.getRGB(50, 50));
        SwingUtilities.invokeAndWait(() -> {
            // Asking for the graphics again is expected to leave a blank drawing, so the square is
            // gone.
            panel.getGraphics2D();
            panel.paint(shot.createGraphics());
        });
        assertNotEquals(Color.RED.getRGB(), shot.getRGB(15, 15));
        frame.dispose();
    }

    // Drawn before the panel is shown, the drawing is there when it paints.
    @Test
    void drawsBeforeShowing() {
        UniPanel panel = new UniPanel();
        // With no frame, setSize alone gives the panel its 100 × 100 area.
        panel.setSize(100, 100);
        Graphics2D g = panel.getGraphics2D();
        g.setColor(Color.RED);
        g.fillRect(10, 10, 20, 20);
        BufferedImage shot = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        panel.paint(shot.createGraphics());
        assertEquals(Color.RED.getRGB(), shot.getRGB(15, 15));
    }
}
