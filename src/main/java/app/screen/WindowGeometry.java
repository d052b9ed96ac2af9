package app.screen;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

/**
 * Default bounds for a window that has none stored: the usable area of the main screen, with
 * the window centred on it.
 */
public final class WindowGeometry {

    private WindowGeometry() {
    }

    /**
     * The location that centres the component, at its current size, on the usable screen. A
     * component larger than the screen is placed at the top left.
     *
     * @param component the window to place
     * @return a new Point that the caller may change
     */
    public static Point getDefaultLocation(Component component) {
        ScreenSize screenSize = new ScreenSize();
        int x = Math.max(0, (screenSize.getWidth() - component.getWidth()) / 2);
        int y = Math.max(0, (screenSize.getHeight() - component.getHeight()) / 2);
        return new Point(x, y);
    }

    /**
     * The size of the usable screen, i.e. without task bars and docks.
     *
     * @param component the window to size
     * @return a new Dimension that the caller may change
     */
    public static Dimension getDefaultSize(Component component) {
        ScreenSize screenSize = new ScreenSize();
        return new Dimension(screenSize.getWidth(), screenSize.getHeight());
    }
}
