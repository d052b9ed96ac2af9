/*
 * Opens the import setup dialog, types ~~~ into the field whose tooltip is the scene-break label,
 * presses OK and checks that the setting now holds ~~~. The setting is reset to its default after
 * each test.
 */
package ui.importactions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.export.ExportKit;
import app.settings2.Setting;

import javax.swing.JTextField;

import language.ResourceStrings;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Import ▸ Setup Options stores the break markers the importers split at. */
class OpenImportDialogActionTest {

    @AfterEach
    void restore() {
        Setting.IMPORT_SCENE_BREAK_TEXT.resetToDefault();
    }

    @Test
    void sceneBreakTextIsStoredWhenTheDialogCloses() throws Exception {
        try (ExportKit.Dialogs dialogs = new ExportKit.Dialogs().on(d -> {
            // The field is picked by its tooltip rather than by its position.
            ExportKit.find(d, JTextField.class).stream()
                    .filter(f -> ResourceStrings.getString("SCENE BREAK TEXT").equals(f.getToolTipText()))
                    .findFirst().orElseThrow().setText("~~~");
            ExportKit.ok(d);
        })) {
            ExportKit.onEdt(() -> new OpenImportDialogAction().actionPerformed(null));
        }
        assertEquals("~~~", Setting.IMPORT_SCENE_BREAK_TEXT.getString());
    }
}
