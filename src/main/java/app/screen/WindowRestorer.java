/*
 * Saves a component's position and size to persistent settings, and later restores them so the
 * window stays on screen. putWindow writes four integers under keys built from the section name,
 * and getWindow reads the same keys back. The shorter getWindow overload centres a default-sized
 * window on the screen and hands off to the full overload. The full overload falls back to the
 * given defaults for missing keys, clamps the result to the current screen size, and then applies
 * it to the component.
 */
package app.screen;

import java.awt.Component;

import persistence.PersistentSettings;

public class WindowRestorer implements FrameRestorer {


    /**
     * The section string prefixes each key, so one component's "x_position" becomes
     * "<section>/x_position"; getWindow must be given the same section to find these values.
     */
    public void putWindow(String section, Component frame) {
        if (section == null || section.length() == 0)
            throw new IllegalArgumentException("Invalid section supplied to WinRestorer.putWindow");

        if (frame == null)
            throw new IllegalArgumentException("Invalid frame supplied to WinRestorer.putWindow");

        PersistentSettings.putInt(section + "/x_position", frame.getX());
        PersistentSettings.putInt(section + "/y_position", frame.getY());
        PersistentSettings.putInt(section + "/width", frame.getWidth());
        PersistentSettings.putInt(section + "/height", frame.getHeight());
    }

    public void getWindow(String section, Component frame, int defaultWidth, int defaultHeight) {
        if (section == null || section.length() == 0)
            throw new IllegalArgumentException("Invalid section supplied to WinRestorer.getWindow");

        if (frame == null)
            throw new IllegalArgumentException("Invalid frame supplied to WinRestorer.getWindow");

        if (defaultWidth <= 0 || defaultHeight <= 0)
            throw new IllegalArgumentException("Invalid size supplied to WinRestorer.getWindow");

        ScreenSize screenSize = new ScreenSize();
        int screenWidth = screenSize.getWidth();
        int screenHeight = screenSize.getHeight();
        // With a 1920x1080 screen and an 800x600 default, the window is centred at (560, 240).
        int defaultX = (screenWidth - defaultWidth) / 2;
        int defaultY = (screenHeight - defaultHeight) / 2;
        getWindow(section, frame, defaultX, defaultY, defaultWidth, defaultHeight);
    }

    /**
     * Stored values take priority over the defaults given here, and the defaults are only used for
     * keys that have never been saved.
     */
    public void getWindow(String section, Component frame, int defaultX, int defaultY,
                          int defaultWidth, int defaultHeight) {
        if (section == null || section.length() == 0)
            throw new IllegalArgumentException("Invalid section supplied to WinRestorer.getWindow");

        if (frame == null)
            throw new IllegalArgumentException("Invalid frame supplied to WinRestorer.getWindow");

        if (defaultWidth <= 0 || defaultHeight <= 0)
            throw new IllegalArgumentException("Invalid size supplied to WinRestorer.getWindow");

        int x = PersistentSettings.getInt(section + "/x_position", defaultX);
        int y = PersistentSettings.getInt(section + "/y_position", defaultY);
        int width = PersistentSettings.getInt(section + "/width", defaultWidth);
        int height = PersistentSettings.getInt(section + "/height", defaultHeight);

        // Ensure we fix up the arguments in case they are too large
        ScreenSize screenSize = new ScreenSize();
        int screenWidth = screenSize.getWidth();
        int screenHeight = screenSize.getHeight();

        // 40 pixels is both the smallest allowed width or height and the smallest part of the
        // screen that must remain to the right of and below the window's top-left corner.
        final int minSize = 40;
        final int widthLimit = screenWidth - minSize;
        final int heightLimit = screenHeight - minSize;

        // adjust for offscreen position
        if (x > widthLimit)
            x = widthLimit;

        // Since x and y are never above screen size minus 40, the trimming below always leaves at
        // least 40 pixels for width and height.
        if (y > heightLimit)
            y = heightLimit;

        // adjust for min/max width and height
        if (width < minSize)
            width = minSize;

        // A window as wide as the screen is moved to the left edge so that it does not run past
        // the right side.
        if (width > screenWidth) {
            width = screenWidth;
            x = 0;
        }

        if (height > screenHeight) {
            height = screenHeight;
            y = 0;
        }

        // adjust rect if window size was adjusted
        if (x + width > screenWidth)
            width = screenWidth - x;

        if (height < minSize)
            height = minSize;

        // For example, with a stored y of 1060 on a 1080-high screen, y is clamped to 1040 and a
        // height of 600 is cut to 40.
        if (y + height > screenHeight)
            height = screenHeight - y;

        frame.setLocation(x, y);
        frame.setSize(width, height);
    }
}
