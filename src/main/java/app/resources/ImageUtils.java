package app.resources;

import app.swing.factory.ComponentFactory;

import app.settings2.Setting;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

import logging.Logger;

import org.imgscalr.Scalr;

/**
 * Helper tool for display images, which in English really means icons.
 */
public class ImageUtils {

    /**
     * The width and height of an icon in pixels.
     */
    public static final int DEFAULT_ICON_SIZE = 24;

    private static final String UNKNOWN = "Unknown";
    private static final String ICON_PIXELS_ERROR_PREFIX = "Problem getting icon pixels ";

    /**
     * Prevent initialization.
     */
    private ImageUtils() {
    }

    /**
     * @param name The name of an icon. Note that we use Setting.ICON_SIZE to
     *             determine the size of icon.
     */
    public static ImageIcon getIcon(String name) {
        // Falls back to the Unknown icon. Returns null only if that icon is also not found.
        Icon icon = getResourceIcon(name);
        if (icon == null) {
            icon = getResourceIcon(UNKNOWN);
        }
        if (icon != null) {
            ((ImageIcon) icon).setDescription(name);
        }
        return (ImageIcon) icon;
    }

    public static BufferedImage resizeImage(BufferedImage oldImage, int width, int height) {
        // Scalr keeps the aspect ratio, so width and height act as limits. For example, a 100x50
        // image asked for 24x24 comes out 24x12.
        return Scalr.resize(
                oldImage,
                width,
                height
        );
    }

    public static BufferedImage padImage(BufferedImage oldImage) {
        // Pads one pixel on every side, so a 24x24 image becomes 26x26.
        return Scalr.pad(
                oldImage,
                1,
                (BufferedImageOp[]) null
        );
    }

    /**
     * Scale an icon with Image.getScaledInstance. The icon is kept as it is
     * when both its width and height already match.
     *
     * @param oldIcon The old icon
     * @param width   The width of the icon in pixels
     * @param height  The height of the icon in pixels
     * @param type    The scaling hint passed to getScaledInstance.
     * @return The scaled icon, or the old one.
     */
    public static Icon scaleIcon(Icon oldIcon, int width, int height,
                                 int type) {
        Icon newIcon = null;
        Image image = null;
        float oldWidth = oldIcon.getIconWidth();
        float oldHeight = oldIcon.getIconHeight();

        // Both dimensions must match to skip scaling. For example, a 24x48 icon asked for
        // 24x24 is scaled.
        if ((oldWidth == width) && (oldHeight == height)) {
            //No action
            newIcon = oldIcon;
        } else {
            // Only an ImageIcon can reach this cast.
            image = ((ImageIcon) oldIcon).getImage();
            image = image.getScaledInstance(width, height, type);
            newIcon = new ImageIcon(image);
        }

        return newIcon;
    }

    /**
     * Read an image file and scale it to the given size.
     *
     * @param fileName The image file.
     * @param width    The new width in pixels.
     * @param height   The new height in pixels.
     * @return The scaled image, or null if the file could not be read as an image.
     * @throws java.io.IOException
     */
    public static BufferedImage loadScaledImage(String fileName, int width,
                                                int height) throws IOException {
        // ImageIO.read returns null when no installed reader handles the file, and throws
        // IOException when the file cannot be read.
        BufferedImage sourceImage = readImage(fileName);
        if (sourceImage != null) {
            //specify Mode.AUTOMATIC to have this class make a best guess at the type of resize that will look best.
            sourceImage = Scalr.resize(sourceImage, Scalr.Mode.AUTOMATIC, width, height);
        }
        return sourceImage;
    }


    public static BufferedImage resizeToWidth(BufferedImage image, int newWidth) {
        return Scalr.resize(image, newWidth);
    }

    public static BufferedImage resizeWithMethod(BufferedImage image, Scalr.Method resizeQuality, int newWidth) {
        return Scalr.resize(image, resizeQuality, newWidth);
    }

    /**
     * To get an image. Example "picture.gif" -> icon is in /icons folder.
     *
     * @param basicName
     * @return The icon
     */
    public static Icon getResourceIcon(String basicName) {

        String fullName = resolveIconPath(basicName);
        Icon result = null;
        URL url = null;

        //First try the image registry.
        if (ComponentFactory.hasIcon(fullName)) {
            return ComponentFactory.getIcon(fullName);
        }

        try {
            //Image not registered, try loading it.
            url = ClassLoader.getSystemResource(fullName);
            // A missing resource leaves url null and the method returns null. The catch only
            // handles a NullPointerException raised while loading.
            if (url != null) {
                result = new ImageIcon(url);
                ComponentFactory.registerIcon((ImageIcon) result, fullName);
            }
        } catch (NullPointerException npe) {
            result = new ImageIcon(ClassLoader.getSystemResource(resolveIconPath(UNKNOWN)));
            Logger.logMessage("Cannot load " + fullName + " " + npe + " \nUsing " + resolveIconPath(UNKNOWN));
        }

        return result;
    }

    /**
     * Load an icon from an image file.
     *
     * @param fileName The path of the image file.
     * @return The icon
     */
    public static Icon loadIconFromFile(String fileName) {

        Icon result = null;
        String fullName = fileName;
        try {
            // ImageIcon does not throw for a missing file. It gives an icon whose image failed to
            // load.
            result = new ImageIcon(fullName);
        } catch (NullPointerException npe) {
            result = new ImageIcon(ClassLoader.getSystemResource(resolveIconPath(UNKNOWN)));
            Logger.logMessage("Cannot load " + fullName + " " + npe + " \nUsing " +
                    resolveIconPath(UNKNOWN));
        }
        return result;
    }

    /**
     * Load an icon using ClassLoader.getSystemResource method.
     *
     * @param baseName e.g. "Mailbox"
     * @return The Image
     */
    public static Image getImage(String baseName) {
        String name = baseName;
        // An empty name maps to the Unknown icon.
        if (baseName.isEmpty()) {
            name = UNKNOWN;
        }
        String fullName = resolveIconPath(name);
        final ImageIcon imageIcon = new ImageIcon(ClassLoader.getSystemResource(fullName));
        return imageIcon.getImage();

    }

    /**
     * Extract a digit. Stop when no more digits.
     *
     * @param name E.g. "game24"
     * @return The first number in the name, or 0 if there is none.
     */
    public static int parseIconSize(String name) {
        // Only the first run of digits counts. For example, "game24" gives 24, "a16b32.png" gives
        // 16 and "game" gives 0.
        int size = 0;
        char ch;

        for (int i = 0; i < name.length(); i++) {
            ch = name.charAt(i);

            if (Character.isDigit(ch)) {
                StringBuilder number = new StringBuilder(100);
                for (int j = i; j < name.length(); j++) {
                    ch = name.charAt(j);
                    if (Character.isDigit(ch)) {
                        number.append(ch);
                    } else break;

                }
                // A run of digits beyond int range makes Integer.valueOf throw
                // NumberFormatException.
                size = Integer.valueOf(number.toString());
                break;
            }
        }

        return size;

    }

    /**
     * Keyed by the short name. ICON_SIZE is read only when a name is first resolved, so call
     * clearCache after that setting changes.
     */
    private static Map iconPathCache = new HashMap<String, String>();

    /**
     * Resolve the path of aName (the short name).
     *
     * @param aName The simple icon name.
     * @return The canonical path for the icon e.g. icons/icon24.png
     */
    public static String resolveIconPath(String aName) {

        String result = (String) iconPathCache.get(aName);
        if (result == null) {
            result = buildIconPath(aName);
            iconPathCache.put(aName, result);
        }
        return result;
    }

    /**
     * Forget all resolved icon paths.
     */
    public static void clearCache() {
        iconPathCache = new HashMap<String, String>();
    }

    private static String buildIconPath(String aName) {
        String size = "";
        String ext = "";
        String path = "";


        // Names without a folder part are resources in the icons folder.
        if ((aName.indexOf('/') < 0) && (aName.indexOf('\\') < 0)) {
            path = "icons/";
        }

        // With ICON_SIZE 24: "Print" gives "icons/Print24.png", "Print16" gives
        // "icons/Print16.png", "logo.gif" gives "icons/logo.gif" and "a/b" gives "a/b24.png".
        if (!isGraphicsFile(aName)) {
            ext = ".png";

            if (!hasSizeSuffix(aName)) {
                size += Setting.ICON_SIZE.getInteger();
            }
        }


        StringBuilder buffer = new StringBuilder(path);

        buffer.append(aName);

        buffer.append(size);
        buffer.append(ext);


        return buffer.toString();
    }

    /**
     * @param aName The basic name of an icon e.g. "Print" without the extension
     *              if any.
     * @return True if there is a number as last character.
     */
    public static boolean hasSizeSuffix(String aName) {
        boolean result = false;
        String name = aName;

        // Check if there is an extension.
        int i = aName.indexOf('.');
        if (i >= 0) {
            name = aName.substring(0, i);
        }

        // An empty name, or one starting with a dot, gives false.
        if (name.length() > 0) {
            Character c = name.charAt(name.length() - 1);

            if (Character.isDigit(c)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * @return The icon size according to settings.
     */
    public static Dimension getIconDimension() {
        int pixels = Setting.ICON_SIZE.getInteger();
        return new Dimension(pixels, pixels);
    }

    public static int getIconWidth() {
        return Setting.ICON_SIZE.getInteger();
    }

    public static int getIconHeight() {
        return Setting.ICON_SIZE.getInteger();
    }

    public static BufferedImage readImage(String filename) throws IOException {
        return ImageIO.read(new File(filename));
    }

    /**
     * Replace one color of an icon with another.
     *
     * @param iconName The simple icon name.
     * @param oldColor The color to replace.
     * @param newColor The replacement color.
     * @return The recolored icon, or null if the pixels could not be read.
     */
    public static Icon recolorIcon(String iconName, Color oldColor, Color newColor) {
        int target = oldColor.getRGB();
        int replacement = newColor.getRGB();

        String fullName = resolveIconPath(iconName);

        ImageIcon imageIcon = new ImageIcon(ClassLoader.getSystemResource(fullName));
        Image image = imageIcon.getImage();

        // The icon is taken as square, with its size read from the first digits of the resolved
        // path, e.g. 24 for "icons/Print24.png". A path without digits gives size 0 and an empty
        // image.
        int iconWidth = parseIconSize(fullName);
        int iconHeight = iconWidth;

        int[] pixels = new int[iconWidth * iconHeight];
        PixelGrabber pg = new PixelGrabber(
                image,
                0,
                0,
                iconWidth,
                iconHeight,
                pixels,
                0,
                iconWidth
        );

        try {
            // Blocks until the pixels arrive. An interrupt gives null.
            pg.grabPixels();
        } catch (InterruptedException ie) {
            Logger.logMessage(ICON_PIXELS_ERROR_PREFIX + ie);
            return null;
        }

        for (int i = 0; i < iconWidth * iconHeight; i++) {
            // The match is on the full ARGB value, so the target color's alpha must match too.
            if (pixels[i] == target) {
                // Subtracting 0x1000000 lowers alpha by one: opaque red 0xFFFF0000 becomes
                // 0xFEFF0000. A fully transparent replacement wraps around instead: 0x00FF0000
                // becomes 0xFFFF0000.
                pixels[i] = replacement - 0x1000000;
            }
        }

        // A new JButton serves only as a Component that can create an image from the pixel array.
        image = new JButton().createImage(
                new MemoryImageSource(
                        iconWidth,
                        iconHeight,
                        pixels,
                        0,
                        iconWidth
                )
        );

        imageIcon = new ImageIcon(image);
        return imageIcon;
    }

    private static boolean isGraphicsFile(String oldName) {
        // A name without a dot is never a graphics file.
        if (oldName.indexOf('.') < 0) {
            return false;
        }

        boolean graphicsName = false;

        String name = oldName.toLowerCase(Locale.ENGLISH);

        if (name.endsWith(".png")) {
            graphicsName = true;
        } else if (name.endsWith(".gif")) {
            graphicsName = true;
        } else if (name.endsWith(".jpeg")) {
            graphicsName = true;
        } else if (name.endsWith(".jpg")) {
            graphicsName = true;
        } else if (name.endsWith(".tiff")) {
            graphicsName = true;
        } else if (name.endsWith(".tif")) {
            graphicsName = true;
        }

        return graphicsName;

    }

}
