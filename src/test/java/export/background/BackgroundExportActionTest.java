/*
 * Checks the background-details export actions by running them on the event thread against the
 * ExportKit project and reading the files they write into a temporary folder. Two persisted
 * include flags decide whether characters and events appear; tests set them first and restore
 * their defaults after each test, since the values persist. The setup-dialog test ticks the
 * characters box through a dialog handler, then confirms a later export includes characters.
 */
package export.background;

import static app.export.ExportKit.assertInOrder;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.export.ExportKit;
import app.settings2.Setting;
import app.ui2.ColorSettings;

import java.io.File;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import persistence.PersistentSettings;

/** Export ▸ Background Details ▸ As ... and its setup dialog. */
class BackgroundExportActionTest {

    /**
     * Persistent-settings keys for the include flags, formed from each setting's registry key plus
     * "/INCLUDE".
     */
    private static final String CHARACTERS = Setting.OUTPUT_CHARACTERS.getRegistryKey() + "/INCLUDE";
    private static final String EVENTS = Setting.OUTPUT_EVENTS.getRegistryKey() + "/INCLUDE";

    @TempDir
    Path dir;

    @AfterEach
    void restore() {
        PersistentSettings.putBoolean(CHARACTERS, Setting.OUTPUT_CHARACTERS.getBooleanDefault());
        PersistentSettings.putBoolean(EVENTS, Setting.OUTPUT_EVENTS.getBooleanDefault());
    }

    private Path export(AbstractAction action, String file) throws Exception {
        File target = dir.resolve(file).toFile();
        // Dialogs answers the file chooser with the target; closing it after the action returns
        // ends the watch, and the path is returned whether or not a file was written.
        try (ExportKit.Dialogs dialogs = new ExportKit.Dialogs().choose(target)) {
            ExportKit.onEdt(() -> action.actionPerformed(null));
        }
        return target.toPath();
    }

    @Test
    void txtHoldsCharactersThenEvents() throws Exception {
        PersistentSettings.putBoolean(CHARACTERS, true);
        PersistentSettings.putBoolean(EVENTS, true);
        String text = Files.readString(export(new TxtBackgroundExportAction(ExportKit.project()), "bg.txt"));
        // Character names must come before the event title and its description.
        assertInOrder(text, "Mara", "Tobin", "The Flood", "The river rose over the town.");
    }

    @Test
    void eachCharacterIsHeadedByItsName() throws Exception {
        PersistentSettings.putBoolean(CHARACTERS, true);
        String text = Files.readString(export(new TxtBackgroundExportAction(ExportKit.project()), "bg.txt"));
        // The trailing line breaks show each name stands on its own line ahead of that character's
        // text.
        assertInOrder(text, "Mara\n", "full name is Mara", "Tobin\n", "full name is Tobin");
    }

    @Test
    void epubOpfIsTitledBackgroundDetailsForTheBook() throws Exception {
        Path file = export(new EpubBackgroundExportAction(ExportKit.project()), "bg.epub");
        // The EPUB is a zip, opened as a jar file system to read the package file inside it.
        try (FileSystem zip = FileSystems.newFileSystem(URI.create("jar:" + file.toUri()), Map.of())) {
            String opf = Files.readString(zip.getPath("OEBPS/bg.opf"));
            assertTrue(opf.contains("<dc:title>Background Details For " + ExportKit.TITLE + "</dc:title>"), opf);
        }
    }

    @Test
    void setupDialogAddsTickedSections() throws Exception {
        PersistentSettings.putBoolean(CHARACTERS, false);
        try (ExportKit.Dialogs dialogs = new ExportKit.Dialogs().on(d -> {
            for (JCheckBox box : ExportKit.find(d, JCheckBox.class)) {
                // Only an unticked characters box is clicked, so one already ticked is not toggled
                // off.
                if (box.getText().equalsIgnoreCase("characters") && !box.isSelected()) {
                    box.doClick();
                }
            }
            ExportKit.ok(d);
        })) {
            ExportKit.onEdt(() -> new BackgroundExportAction().actionPerformed(null));
        }
        // The dialog's choice must reach the setting ColorSettings reports.
        assertTrue(ColorSettings.isCharactersIncluded());
        String text = Files.readString(export(new TxtBackgroundExportAction(ExportKit.project()), "bg.txt"));
        assertTrue(text.contains("Tobin"), text);
    }
}
