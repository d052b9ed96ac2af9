/*
 * Saves and restores the split pane divider position through a persisted integer setting. On
 * restore the saved value is corrected against the pane's current width, and both directions
 * enforce a minimum.
 */
package app.main;

import app.settings2.Setting;

import javax.swing.JSplitPane;

import utils.Args;

/**
 * Utility class responsible for saving and restoring the split pane divider
 * location.
 */
public class DividerLocationStore {
    
    /**
     * Lower bound in pixels, applied on both restore and save, so the left side never ends up
     * narrower than this.
     */
    public static final int MIN_DIVIDER_LOCATION = 40;

    protected void restoreDividerLocation(JSplitPane splitPane) {
        Args.checkForNull(splitPane, "Cannot set divider location if split pane is null");
        int dividerLocation = Setting.OVERVIEW_DIVIDER_LOCATION.getInteger();
        int windowWidth = splitPane.getWidth();

        // Example: saved 300 with a pane 800 wide keeps 300; saved 500 is at least 400, so it
        // becomes the main window width setting divided by 4, e.g. 1200 / 4 = 300. A pane not yet
        // laid out has width 0, so any saved value is replaced.
        if (dividerLocation >= (windowWidth / 2)) {
            dividerLocation = Setting.MAIN_WINDOW_WIDTH.getInteger() / 4;
        }

        // The quarter-width fallback can still be wider than the pane, so it is capped to the pane
        // width.
        if (dividerLocation > windowWidth) {
            dividerLocation = windowWidth;
        }

        // Runs last, so it wins over the width cap: a 0-wide pane still gets a divider at 40.
        if (dividerLocation < MIN_DIVIDER_LOCATION) {
            dividerLocation = MIN_DIVIDER_LOCATION;
        }

        splitPane.setDividerLocation(dividerLocation);
    }

    /**
     * Reads the live divider position and clamps it to the minimum before storing, so a collapsed
     * left side is stored as 40.
     */
    protected void saveDividerLocation(JSplitPane splitPane) {
        Args.checkForNull(splitPane, "Cannot save divider location if split pane is null");

        int location = splitPane.getDividerLocation();

        if (location < MIN_DIVIDER_LOCATION) {
            location = MIN_DIVIDER_LOCATION;
        }
        Setting.OVERVIEW_DIVIDER_LOCATION.setInteger(location);
    }

    /**
     * Return the previously saved divider location.
     *
     * @return int divider location
     */
    protected int getSavedDividerLocation() {
        return Setting.OVERVIEW_DIVIDER_LOCATION.getInteger();
    }

    
}
// end DividerLocationStore
