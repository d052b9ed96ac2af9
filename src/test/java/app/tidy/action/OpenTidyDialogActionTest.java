/*
 * Checks that the tidy settings dialog, opened through its action, writes the smart-quotes choice
 * to the settings when Ok is pressed. The setting is reset to its default (on) first, so one press
 * on the checkbox turns it off. It is reset again in finally so later tests see the default.
 */
package app.tidy.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import app.settings2.Setting;
import writingtools.ToolsKit;
import writingtools.ToolsKit.Shown;

/** "Tidy Text Settings" saves what is ticked when Ok is pressed. */
class OpenTidyDialogActionTest {

    @Test
    void okSavesTheTickedOptions() {
        ToolsKit.init();
        Setting.TIDY_TEXT_SMART_QUOTES.resetToDefault();
        assertTrue(Setting.TIDY_TEXT_SMART_QUOTES.getBoolean());
        try {
            // ToolsKit.run runs the action and hands the shown window to the second lambda, which
            // presses the checkbox and then Ok; it returns what was shown, and exactly one window
            // is expected.
            List<Shown> shown = ToolsKit.run(() -> new OpenTidyDialogAction().actionPerformed(null), w -> {
                ToolsKit.press(w, "Use smart quotes");
                ToolsKit.press(w, "Ok");
            });
            assertEquals(1, shown.size(), shown.toString());
            assertFalse(Setting.TIDY_TEXT_SMART_QUOTES.getBoolean());
        } finally {
            Setting.TIDY_TEXT_SMART_QUOTES.resetToDefault();
        }
    }
}
