package ui.icon;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

import app.swing.factory.ComponentFactory;
import logging.Logger;
import utils.Args;

/**
 * A factory for decorated icons.
 *
 */
public class DecorationIconFactory implements IconDecorator {

    /**
     * The color of the placeholder in the decoration icons. This color is
     * expected to be replaced by the decoration color.
     */
    public static final Color placeholderColor = Color.MAGENTA;

    @Override
    public Icon decorate(Icon icon, Color newDecorationColor) {
        // Triangle is the default decoration.
        return decorate(icon, DecorationType.Triangle.getName(), newDecorationColor);
    }

    @Override
    public Icon decorate(Icon icon, String decorationName, Color newDecorationColor) {
        Args.checkArgument(icon, "Cannot decorate null icon");
        Args.checkArgument(decorationName, "Cannot use blank decoration name");
        Args.checkArgument(newDecorationColor, "Cannot use null decoration color");

        // The name must equal a DecorationType name exactly, e.g. "DecorationTriangle". Case
        // matters.
        if (!isValidDecorationName(decorationName)) {
            throw new IllegalArgumentException("Decoration name '" + decorationName + "' is invalid");
        }

        // The resource key adds the host icon height, e.g. "DecorationTriangle16", so each icon
        // size needs its own decoration image.
        Icon decoration = ComponentFactory.getIcon(decorationName + icon.getIconHeight());

        // A null result here makes the CompositeIcon constructor throw IllegalArgumentException.
        decoration = replaceColor(decoration, placeholderColor, newDecorationColor);

        // Z-axis composite: the decoration is centred over the icon.
        return new CompositeIcon(icon, decoration);
    }

    /**
     * Replaces the color in the icon.
     *
     * @return a new Icon instance with the color replaced.
     */
    private Icon replaceColor(Icon icon, Color oldColor, Color newColor) {
        // Only ImageIcon works. Any other Icon throws ClassCastException.
        Image image = ((ImageIcon) icon).getImage();  // transform it 
        //  Pixel perfect matching
        int match = oldColor.getRGB();
        // Exact ARGB match including alpha, so near-magenta or semi-transparent pixels keep their
        // colour.
        int newColorRGB = newColor.getRGB();

        //  get image data
        int iconWidth = icon.getIconWidth();
        int iconHeight = icon.getIconHeight();
        // Row-major buffer: the pixel at column w, row h is at h * iconWidth + w.
        int[] pixels = new int[iconWidth * iconHeight];
        PixelGrabber pg = new PixelGrabber(image, 0, 0, iconWidth, iconHeight, pixels, 0, iconWidth);
        try {
            pg.grabPixels();
        } catch (InterruptedException ie) {
            Logger.logMessage("Problem getting pixels" + ie);
            Thread.currentThread().interrupt();
            return icon;
        }
        //  change it
        for (int h = 0; h < iconHeight; h++) {
            for (int w = 0; w < iconWidth; w++) {
                if (pixels[h * iconWidth + w] == match) {
                    pixels[h * iconWidth + w] = newColorRGB;
                }
            }
        }

        //  convert it back to an Icon
        image = new JButton().createImage(new MemoryImageSource(iconWidth, iconHeight, pixels, 0, iconWidth));
        // The recoloured image replaces the original.
        return new ImageIcon(image);
    }

    private boolean isValidDecorationName(String decorationName) {
        boolean result = false;

        DecorationType[] values = DecorationType.values();

        for (int i = 0; i < values.length; i++) {
            if (values[i].getName().equals(decorationName)) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * The type of decoration to paint over the icon.
     */
    public enum DecorationType {

        /**
         * Each name is the prefix of a decoration image resource.
         */
        Triangle("DecorationTriangle"),
        Square("DecorationSquare"),
        Circle("DecorationCircle"),
        Star("DecorationStar");

        private final String name;

        private DecorationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

    }

}
