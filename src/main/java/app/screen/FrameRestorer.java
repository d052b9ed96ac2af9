package app.screen;

import java.awt.Component;

/**
 * Stores a window's bounds under a section name and puts them back later.
 */
public interface FrameRestorer {

    /**
     * Stores the bounds of the given window under the section.
     */
    void putWindow(String section, Component frame);

    /**
     * Restores the stored bounds, or centres the window at the default size when none are stored.
     */
    void getWindow(String section, Component frame, int defaultWidth, int defaultHeight);

    /**
     * Restores the stored bounds, or uses the given default bounds when none are stored.
     */
    void getWindow(String section, Component frame, int defaultX, int defaultY, int defaultWidth, int defaultHeight);
}
