package app.screen;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * Paints a component, or a part of it, into an image, e.g. to save or print what a view shows.
 */
public final class ImageRenderer {

    private ImageRenderer() {
    }

    /**
     * @param component the component to paint
     * @return an image of the whole component at its current size
     */
    public static BufferedImage renderImage(JComponent component) {
        return renderImage(component, new Rectangle(0, 0, component.getWidth(), component.getHeight()));
    }

    /**
     * @param component the component to paint
     * @param area the part of the component, in its own coordinates
     * @return an image of that part of the component
     */
    public static BufferedImage renderImage(JComponent component, Rectangle area) {
        int width = Math.max(1, area.width);
        int height = Math.max(1, area.height);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        try {
            g.setColor(component.getBackground());
            g.fillRect(0, 0, width, height);
            g.translate(-area.x, -area.y);
            g.setClip(area.x, area.y, width, height);
            component.paint(g);
        } finally {
            g.dispose();
        }
        return image;
    }
}
