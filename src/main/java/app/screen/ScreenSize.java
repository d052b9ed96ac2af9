package app.screen;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

/**
 * The size of the screen, read when the object is made.
 * <p>
 * {@link #getScreenWidth()} and {@link #getScreenHeight()} measure the whole desktop, i.e. all
 * monitors together, so that a window placed on a second monitor counts as visible.
 * {@link #getWidth()} and {@link #getHeight()} measure the part of the main monitor that windows
 * may use, i.e. without task bars and docks, for centring and sizing new windows.
 */
public class ScreenSize {

    private final int screenWidth;
    private final int screenHeight;
    private final int width;
    private final int height;

    /**
     * Reads the current screen sizes.
     *
     * @throws java.awt.HeadlessException when there is no screen
     */
    public ScreenSize() {
        GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
        Rectangle desktop = new Rectangle();
        for (GraphicsDevice device : environment.getScreenDevices()) {
            for (GraphicsConfiguration configuration : device.getConfigurations()) {
                desktop = desktop.union(configuration.getBounds());
            }
        }
        // Measured from the origin (the main monitor's top left corner) to the far edges.
        screenWidth = desktop.x + desktop.width;
        screenHeight = desktop.y + desktop.height;

        Rectangle usable = environment.getMaximumWindowBounds();
        width = usable.width;
        height = usable.height;
    }

    /**
     * @return the width of the whole desktop in pixels, from the left of the main monitor to the
     *         right edge of the right-most monitor
     */
    public int getScreenWidth() {
        return screenWidth;
    }

    /**
     * @return the height of the whole desktop in pixels, from the top of the main monitor to the
     *         bottom edge of the lowest monitor
     */
    public int getScreenHeight() {
        return screenHeight;
    }

    /**
     * @return the width in pixels of the main monitor's area that windows may use
     */
    public int getWidth() {
        return width;
    }

    /**
     * @return the height in pixels of the main monitor's area that windows may use
     */
    public int getHeight() {
        return height;
    }
}
