/*
 * Sets OUTPUT/SCENES to true, opens the chapter export dialog, clicks the scene text box and
 * presses OK. It then checks that chapters end up on and scenes off in the stored settings. Both
 * settings are put back to their defaults after each test.
 */
package app.chapter;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.export.ExportKit;
import app.settings2.Setting;

import javax.swing.JCheckBox;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import persistence.PersistentSettings;

/**
 * The choice of chapter and scene text for export, kept in the OUTPUT/CHAPTERS and
 * OUTPUT/SCENES settings. Nothing in the program opens this dialog yet.
 */
class ChapterExportDialogTest {

    @AfterEach
    void restore() {
        // Writes the defaults back so that the values this test stored do not leak into later
        // tests.
        PersistentSettings.putBoolean(Setting.OUTPUT_CHAPTERS.getRegistryKey(), Setting.OUTPUT_CHAPTERS.getBooleanDefault());
        PersistentSettings.putBoolean(Setting.OUTPUT_SCENES.getRegistryKey(), Setting.OUTPUT_SCENES.getBooleanDefault());
    }

    @Test
    void okKeepsTheTickedTexts() throws Exception {
        PersistentSettings.putBoolean(Setting.OUTPUT_SCENES.getRegistryKey(), true);
        // The handler clicks the scene text box, which starts ticked from the setting, turning it
        // off, and then presses OK.
        try (ExportKit.Dialogs dialogs = new ExportKit.Dialogs().on(d -> {
            for (JCheckBox box : ExportKit.find(d, JCheckBox.class)) {
                if (box.getText().equals("Export scene text")) {
                    box.doClick();
                }
            }
            ExportKit.ok(d);
        })) {
            ExportKit.onEdt(() -> new ChapterExportDialog().setVisible(true));
        }
        // Each fallback is the opposite of the expected value, so a missing key also fails the
        // check.
        assertTrue(PersistentSettings.getBoolean(Setting.OUTPUT_CHAPTERS.getRegistryKey(), false));
        assertFalse(PersistentSettings.getBoolean(Setting.OUTPUT_SCENES.getRegistryKey(), true));
    }
}
