package app.dialog;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import app.main.MainWindow;
import persistence.PersistentSettings;
import app.screen.ScreenSize;

/**
 * This class saves the location and size of a dialog to persistent settings and restores them.
 */
public class DialogRestorer {
    
    /**
     * Smallest width and height allowed. It is also the margin that keeps the top-left corner at
     * least this far inside the right and bottom screen edges.
     */
    private static final int MIN_SIZE = 40;
    /**
     * Keys are stored as "section/x_position", "section/y_position", "section/width" and
     * "section/height".
     */
    private static final String xPositionKey = "x_position";
    private static final String yPositionKey = "y_position";
    private static final String WIDTH = "width";
    private static final String HEIGHT = "height";
    private static final char PATH_SEPARATOR = '/';
    
    /**
     * Creates the object that supplies the screen size.
     *
     * @return screenSize object suitable for checking whether position is OK
     */
    protected ScreenSize createScreenInfo() {
        // Overridable so that another screen-size source can be supplied.
        return new ScreenSize();
    }
    
    /**
     * Raises only small values, e.g. 25 becomes 40 while 100 stays 100.
     */
    private int clampMinSize(int size) {
        int result = size;
        if (size < MIN_SIZE) {
            result = MIN_SIZE;
        }
        return result;
    }

    /**
     * Saves the position of the specified JDialog to persistent settings
     * @param section the section for the setting position
     * @param dialog an instance of JDialog we are setting position of.
     */
    public void saveBounds(final String section, final JDialog dialog) {
        // A null or empty section is rejected with IllegalArgumentException before anything is
        // written.
        if(null == section || 0 == section.length())
            throwInvalidSection(); 
        if(null == dialog){
            throwInvalidDialog(); 
            return; 
        }
        PersistentSettings.putInt(section + PATH_SEPARATOR + xPositionKey, dialog.getX());
        PersistentSettings.putInt(section + PATH_SEPARATOR + yPositionKey, dialog.getY());
        PersistentSettings.putInt(section + PATH_SEPARATOR + WIDTH, dialog.getWidth());
        PersistentSettings.putInt(section + PATH_SEPARATOR + HEIGHT, dialog.getHeight());
    }
    
    /**
     * Saves the position of the specified JFrame to persistent settings
     * @param section the section for the setting position
     * @param frame an instance of JFrame we are setting position of.
     */
    public void saveBounds(final String section, final JFrame frame) {
        if(null == section || 0 == section.length())
            throwInvalidSection(); 
        if(null == frame){
            throwInvalidDialog(); 
            return;
        }
        PersistentSettings.putInt(section + PATH_SEPARATOR + xPositionKey, frame.getX());
        PersistentSettings.putInt(section + PATH_SEPARATOR + yPositionKey, frame.getY());
        PersistentSettings.putInt(section + PATH_SEPARATOR + WIDTH, frame.getWidth());
        PersistentSettings.putInt(section + PATH_SEPARATOR + HEIGHT, frame.getHeight());
    }

    /**
     * Saves the position of the specified JPanel to persistent settings
     * @param section the section for the setting position
     * @param panel an instance of JPanel we are setting position of.
     */
    public void saveBounds(final String section, final JPanel panel) {
        if(null == section || 0 == section.length())
            throwInvalidSection(); 
        if(null == panel){
            throwInvalidDialog();
            return; 
        }
        PersistentSettings.putInt(section + PATH_SEPARATOR + xPositionKey, panel.getX());
        PersistentSettings.putInt(section + PATH_SEPARATOR + yPositionKey, panel.getY());
        PersistentSettings.putInt(section + PATH_SEPARATOR + WIDTH, panel.getWidth());
        PersistentSettings.putInt(section + PATH_SEPARATOR + HEIGHT, panel.getHeight());
    }
    
    private void throwInvalidDialog() {
        throw new IllegalArgumentException("Invalid dialog supplied to DialogRestorer.getWindow");
    }
    
    private void throwInvalidSection() {
        throw new IllegalArgumentException("Invalid section supplied to DialogRestorer.getWindow");
    }
    
    private void throwInvalidSize() {
        throw new IllegalArgumentException("Invalid size supplied to DialogRestorer.getWindow");
    }

    /**
     * Saves the position and size of a window to persistent settings.
     *
     * @param section the section for the setting position
     * @param window an instance of Window we are setting position of.
     */
    public void saveBounds(final String section, final Window window) {
        // Callers whose static type is JDialog, JFrame or JPanel bind to the more specific
        // overloads above. This one takes any other Window.
        requireSection(section);
        requireWindow(window);
        PersistentSettings.putInt(section + PATH_SEPARATOR + xPositionKey, window.getX());
        PersistentSettings.putInt(section + PATH_SEPARATOR + yPositionKey, window.getY());
        PersistentSettings.putInt(section + PATH_SEPARATOR + WIDTH, window.getWidth());
        PersistentSettings.putInt(section + PATH_SEPARATOR + HEIGHT, window.getHeight());
    }

    /**
     * Attempts to restore position of a window from persistent settings, if it can't find previous settings, uses given
     * defaults. If the screen size not as large as a previous larger size, it adjusts this to fit.
     *
     * @param section the section for the setting position
     * @param window an instance of Window we are setting position of.
     * @param defaultX - value if no stored value
     * @param defaultY - value if no stored value
     * @param defaultWidth - value if no stored value
     * @param defaultHeight - value if no stored value
     */
    public void restoreBounds(final String section, final Window window, final int defaultX, final int defaultY, final int defaultWidth, final int defaultHeight) {
        
        requireSection(section);
        requireWindow(window);
        // Defaults must be positive even when stored values exist, otherwise
        // IllegalArgumentException is thrown.
        if (defaultWidth <= 0 || defaultHeight <= 0) {
            throwInvalidSize();
        }
        // Stored values win over the defaults. Only upper bounds are enforced on x and y, so a
        // negative stored position is kept.
        final ScreenSize virtualScreenSize = createScreenInfo();
        int x = PersistentSettings.getInt(section + PATH_SEPARATOR + xPositionKey, defaultX);
        int y = PersistentSettings.getInt(section + PATH_SEPARATOR + yPositionKey, defaultY);
        int width = PersistentSettings.getInt(section + PATH_SEPARATOR + WIDTH, defaultWidth);
        int height = PersistentSettings.getInt(section + PATH_SEPARATOR + HEIGHT, defaultHeight);
        // make sure we are visible
        final int virtualScreenWidth = virtualScreenSize.getScreenWidth();
        final int virtualScreenHeight = virtualScreenSize.getScreenHeight();
        final int maxX = virtualScreenWidth - MIN_SIZE;
        final int maxY = virtualScreenHeight - MIN_SIZE;
        // Keeps at least MIN_SIZE pixels of the window on screen, e.g. on a 1920-wide screen a
        // stored x of 1900 becomes 1880.
        if (x > maxX) {
            x = maxX;
        }
        if (y > maxY) {
            y = maxY;
        }
        // Width is clamped to the minimum before the screen checks, while height is clamped only
        // after the height-versus-screen check.
        width = clampMinSize(width);
        // A window wider than the screen is shrunk to the screen width and moved to the left edge
        // so it fits entirely.
        if (width > virtualScreenWidth) {
            width = virtualScreenWidth;
            x = 0;
        }
        if (height > virtualScreenHeight) {
            height = virtualScreenHeight;
            y = 0;
        }
        // Trims the right edge to the screen, e.g. x 1880 and width 800 on a 1920 screen give
        // width 40. Since x is at most maxX, a non-negative x leaves at least MIN_SIZE.
        if (x + width > virtualScreenWidth) {
            width = virtualScreenWidth - x;
        }
        height = clampMinSize(height);
        if (y + height > virtualScreenHeight) {
            height = virtualScreenHeight - y;
        }
        window.setLocation(x, y);
        window.setSize(width, height);
    }
    
    /**
     * Restores the saved bounds if the saved position lies on a screen, otherwise centers the window over the main
     * window using the saved or default size.
     */
    public void restoreWithDefaults(final String section, final Window window, final int defaultWidth, final int defaultHeight) {
        requireSection(section);
        requireWindow(window);
        requirePositive(defaultWidth);
        requirePositive(defaultHeight);
        // True when either coordinate is stored. A missing one reads as Integer.MIN_VALUE, which
        // fails isOnScreen, so a half-saved location falls through to centering.
        if (hasSavedLocation(section)) {
            final Point topLeft = new Point();
            topLeft.x = PersistentSettings.getInt(section + PATH_SEPARATOR + xPositionKey, Integer.MIN_VALUE);
            topLeft.y = PersistentSettings.getInt(section + PATH_SEPARATOR + yPositionKey, Integer.MIN_VALUE);
            // check that the position is one that is on a screen
            if (isOnScreen(topLeft)) {
                // Both coordinates are stored here, so the 0,0 defaults are not used for position.
                restoreBounds(section, window, 0, 0, defaultWidth, defaultHeight);
            } else {
                restoreCentered(section, window, defaultWidth, defaultHeight);
            }
        } else {
            restoreCentered(section, window, defaultWidth, defaultHeight);
        }
    }
    
    /**
     * Tests for presence by reading each value as a string, with "" meaning absent.
     */
    protected boolean hasSavedLocation(String section) {
        boolean result = false;
        if (PersistentSettings.get(section + PATH_SEPARATOR + xPositionKey, "").length() > 0) {
            result = true;
        }
        if (PersistentSettings.get(section + PATH_SEPARATOR + yPositionKey, "").length() > 0) {
            result = true;
        }
        return result;
    }
    
    private void requirePositive(int size){
        if (size <= 0) {
            throwInvalidSize();
        }
    }
    
    private void requireWindow(Window window)throws IllegalArgumentException {
        if (window == null) {
            throwInvalidDialog();
        }
    }
    
    private void requireSection(String section)throws IllegalArgumentException {
        if (section == null || section.length() == 0) {
            throwInvalidSection();
        }
    }
    
    /**
     * Uses the saved or default size clamped to the screen and to MIN_SIZE. It ignores any saved
     * position and centers over the main window, or on the screen if that is null.
     */
    private void restoreCentered(String section, final Window window, final int defaultWidth, final int defaultHeight) {
        int width = PersistentSettings.getInt(section + PATH_SEPARATOR + WIDTH, defaultWidth);
        int height = PersistentSettings.getInt(section + PATH_SEPARATOR + HEIGHT, defaultHeight);
        // make sure we are not bigger than screen
        ScreenSize screenSize = createScreenInfo();
        final int screenWidth = screenSize.getScreenWidth();
        final int screenHeight = screenSize.getScreenHeight();
        width = clampMinSize(width);
        if (width > screenWidth) {
            width = screenWidth;
        }
        if (height > screenHeight) {
            height = screenHeight;
        }
        height = clampMinSize(height);
        window.setSize(width, height);
        window.setLocationRelativeTo(MainWindow.getInstance());
    }

    /**
     * @param point a point on the screen
     * @return true if point is within the display area of a device
     */
    public boolean isOnScreen(final Point point) {
        // Checks every configuration of every screen device, so points on secondary monitors
        // count. Rectangle.contains excludes the right and bottom edges.
        boolean result = false;
        final GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        final GraphicsDevice[] gs = ge.getScreenDevices();
        for (final GraphicsDevice gd : gs) {
            final GraphicsConfiguration[] gcs = gd.getConfigurations();
            for (final GraphicsConfiguration gc : gcs) {
                if (gc.getBounds().contains(point)) {
                    return true;
                }
            }
        }
        return result;
    }
}
