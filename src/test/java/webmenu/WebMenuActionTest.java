/*
 * Runs a WebMenuAction set up with a URL, a pre-command, a post-command and + as the space
 * replacement, and enters red fox in its prompt. It checks that the error dialog names the
 * assembled address and that the text is remembered in the recent entries.
 */
package webmenu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Desktop;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import app.addon.AddonKit;
import app.settings2.Setting;
import mru.MRUEntries;

/**
 * A web look-up asks for the text and visits URL + pre-command + text (spaces replaced) +
 * post-command. Where Java offers no browser, the program says which address it could not open.
 */
class WebMenuActionTest {

    @Test
    void lookUpBuildsTheAddressFromItsSettingsAndRemembersTheText() {
        // Skipped where a browser could be launched, since the test needs the cannot-open message
        // instead.
        assumeFalse(Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE),
                "a real browser would be started");
        WebMenuAction action = new WebMenuAction("TestLookup", "Look up");
        action.setUrl("http://127.0.0.1:9/find");
        action.setPreCommand("?q=");
        action.setPostCommand("&lang=en");
        action.setSpaceReplacement("+");
        List<String> shown = AddonKit.run(() -> action.actionPerformed(null), w -> {
            if (w instanceof app.dialog.SimpleDialog) {
                AddonKit.find(w, JTextField.class).setText("red fox");
                AddonKit.pressOk(w);
            }
        });
        // Two dialogs are expected: the text prompt, then the cannot-open message.
        assertEquals(2, shown.size(), shown.toString());
        assertTrue(shown.get(1).contains("Cannot open 'http://127.0.0.1:9/find?q=red+fox&lang=en'"), shown.get(1));
        // The most recent entry comes first.
        assertEquals("red fox", new MRUEntries(Setting.EDITOR_SELECTED_TEXT.getRegistryKey(), 10).getEntries().get(0));
    }
}
