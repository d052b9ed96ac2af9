/*
 * Checks that DividerLocationStore saves a split pane's divider through the
 * OVERVIEW_DIVIDER_LOCATION setting and restores it. A plain round trip keeps 230, a location
 * below the minimum is stored as MIN_DIVIDER_LOCATION, and a stored location too large for the
 * stored window width is pulled back. Both settings are restored in finally.
 */
package app.main;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.settings2.Setting;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

import org.junit.jupiter.api.Test;

/** The split pane divider kept between runs. */
class DividerLocationStoreTest {

    private static JSplitPane pane(int width) {
        JSplitPane pane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JPanel(), new JPanel());
        // Giving the pane a size lets divider locations be set and read without showing it.
        pane.setSize(width, 300);
        return pane;
    }

    @Test
    void savedLocationComesBackAndIsKeptInsideTheWindow() {
        int old = Setting.OVERVIEW_DIVIDER_LOCATION.getInteger();
        int width = Setting.MAIN_WINDOW_WIDTH.getInteger();
        DividerLocationStore store = new DividerLocationStore();
        try {
            JSplitPane saved = pane(1000);
            saved.setDividerLocation(230);
            store.saveDividerLocation(saved);
            JSplitPane restored = pane(1000);
            store.restoreDividerLocation(restored);
            assertEquals(230, restored.getDividerLocation());

            saved.setDividerLocation(10);
            store.saveDividerLocation(saved);
            // A divider at 10 is below the minimum, so the stored value becomes
            // MIN_DIVIDER_LOCATION.
            assertEquals(DividerLocationStore.MIN_DIVIDER_LOCATION, Setting.OVERVIEW_DIVIDER_LOCATION.getInteger());

            Setting.MAIN_WINDOW_WIDTH.setInteger(1200);
            Setting.OVERVIEW_DIVIDER_LOCATION.setInteger(700);
            store.restoreDividerLocation(restored);
            // With the stored window width at 1200 and the stored location at 700, the restored
            // divider comes out at 300.
            assertEquals(300, restored.getDividerLocation());
        } finally {
            Setting.OVERVIEW_DIVIDER_LOCATION.setInteger(old);
            Setting.MAIN_WINDOW_WIDTH.setInteger(width);
        }
    }
}
