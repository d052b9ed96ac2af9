/*
 * Adds two tabs to a HighlightTabbedPane on the event thread. With the highlight setting on, only
 * the selected tab may have an icon; with it off, selecting a tab leaves both without one. The
 * setting is put back afterwards.
 */
package ui.tabs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import app.main.ShellFixture;
import app.settings2.Setting;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** The main window's tabbed pane: only the selected tab carries the highlight icon. */
class HighlightTabbedPaneTest {

    @Test
    void theMarkFollowsTheSelectedTabWhileTheSettingIsOn() throws Exception {
        // The current value is kept first, since the test changes a setting that other code
        // shares.
        boolean old = Setting.HIGHLIGHT_SELECTED_TAB.getBoolean();
        HighlightTabbedPane tabs = ShellFixture.onEdtGet(HighlightTabbedPane::new);
        try {
            ShellFixture.onEdt(() -> {
                Setting.HIGHLIGHT_SELECTED_TAB.set(true);
                tabs.addTab("one", new JPanel());
                tabs.addTab("two", new JPanel());
                tabs.setSelectedIndex(1);
                assertNotNull(tabs.getIconAt(1));
                assertNull(tabs.getIconAt(0));
                Setting.HIGHLIGHT_SELECTED_TAB.set(false);
                // With the setting off, selecting another tab also clears the icon from the tab
                // that had it.
                tabs.setSelectedIndex(0);
                assertEquals(null, tabs.getIconAt(0));
                assertNull(tabs.getIconAt(1));
            });
        } finally {
            Setting.HIGHLIGHT_SELECTED_TAB.set(old);
        }
    }
}
