package app.addon;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.swing.Action;

import org.junit.jupiter.api.Test;

import app.addon.AddonKit.NewFiles;
import app.addon.AddonKit.WebStandIn;

/**
 * The File ▸ Downloads dialogs read the listing from the stand-in web site, and OK
 * downloads the rows ticked by default (the files not yet on disk) into the program folder.
 */
class DownloadActionsTest {

    /**
     * Runs a download action, pressing its dialog's OK button, and checks that exactly the expected
     * file arrived in the folder, equal to the served one, and that the count was reported.
     */
    private static void check(Action action, String folder, String expectedFile) throws Exception {
        List<String> shown;
        try (WebStandIn web = new WebStandIn(); NewFiles files = new NewFiles(folder)) {
            shown = AddonKit.run(() -> action.actionPerformed(null), AddonKit::pressOk);
            assertEquals(List.of(expectedFile), files.added());
            assertArrayEquals(Files.readAllBytes(Paths.get("../stubs/web/www.downloads.example/v4", folder, expectedFile)),
                    Files.readAllBytes(Paths.get(folder, expectedFile)));
        }
        assertTrue(shown.get(0).contains(expectedFile.substring(0, 4)), shown.get(0));
        assertTrue(shown.get(shown.size() - 1).contains(": 1 "), shown.toString());
    }

    @Test
    void backgroundImagesDownloadIntoBackgroundFolder() throws Exception {
        check(new BackgroundImageDownloadAction(), "background", "Cork Board.jpg");
    }

    @Test
    void personalityFilesDownloadIntoAddons() throws Exception {
        check(new PersonalityDownloadAction(), "addons", "cheerful.personality.xml");
    }

    @Test
    void appearanceFilesDownloadIntoAddons() throws Exception {
        check(new AppearanceAddOnAction(), "addons", "tall.appearance.xml");
    }

    @Test
    void historicalEventFilesDownloadIntoAddons() throws Exception {
        check(new HistoricalEventAddOnAction(), "addons", "Roman Britain.character.timeline.xml");
    }

    @Test
    void backgroundAddOnsDownloadIntoAddons() throws Exception {
        check(new BackgroundAddOnAction(), "addons", "Seaside Town.background.addon.xml");
    }
}
