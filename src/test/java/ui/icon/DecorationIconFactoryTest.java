/*
 * Decorates a blank 16 by 16 icon with blue, paints the result into an image of the decorated
 * icon's size and counts pixels: some must be exactly blue and none may keep the factory's
 * placeholder colour.
 */
package ui.icon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/** Decorated icons, as the story tree marks a character with its identifying colour. */
class DecorationIconFactoryTest {

    @Test
    void decorationIsPaintedInTheItemsColour() {
        Icon icon = new DecorationIconFactory().decorate(new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB)), Color.BLUE);
        // The image is sized from the decorated icon rather than the source, so all of the
        // decoration is painted.
        BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        icon.paintIcon(new JLabel(), g, 0, 0);
        g.dispose();
        int blue = 0;
        int magenta = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                blue += image.getRGB(x, y) == Color.BLUE.getRGB() ? 1 : 0;
                // A pixel still in placeholderColor would mean the placeholder was not replaced by
                // the item's colour.
                magenta += image.getRGB(x, y) == DecorationIconFactory.placeholderColor.getRGB() ? 1 : 0;
            }
        }
        assertTrue(blue > 0);
        assertEquals(0, magenta);
    }
}
