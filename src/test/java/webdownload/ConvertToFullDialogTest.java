/*
 * Shows ConvertToFullDialog in a locked program twice, once pressing OK and once Back to Program,
 * and collects the text each dialog showed. It checks the demo message and the registration link
 * carrying the full version, and that only OK sets okPressed.
 */
package webdownload;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import app.addon.AddonKit;
import app.config.features.ProductInfo;
import app.unlock.Unlocker;

/**
 * Closing the locked program shows the demo dialog; "Finish" (OK) lets MainWindow exit,
 * "Back to Program" keeps it open.
 */
class ConvertToFullDialogTest {

    private static boolean close(boolean finish, List<String> shownOut) {
        // A one-element array lets the lambda hand the dialog back for isOkPressed.
        ConvertToFullDialog[] dialog = new ConvertToFullDialog[1];
        shownOut.addAll(AddonKit.run(() -> {
            dialog[0] = new ConvertToFullDialog();
            dialog[0].setVisible(true);
        }, w -> {
            if (finish) {
                AddonKit.pressOk(w);
            } else {
                AddonKit.press(w, "Back to Program");
            }
        }));
        return dialog[0].isOkPressed();
    }

    @Test
    void lockedProgramsExitDialogLinksToTheSiteAndOnlyFinishExits() {
        assertFalse(new Unlocker().isUnlocked());
        List<String> shown = new ArrayList<>();
        assertTrue(close(true, shown));
        assertTrue(shown.get(0).contains("You cannot save with this demo version"), shown.get(0));
        assertTrue(shown.get(0).contains("register.php?" + ProductInfo.getFullVersion()), shown.get(0));
        // Back to Program leaves isOkPressed false.
        assertFalse(close(false, shown));
    }
}
