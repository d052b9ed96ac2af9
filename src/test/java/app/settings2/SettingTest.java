/*
 * Checks the typed persistent settings. Each typed setter must round-trip its value, and a value
 * of the wrong type must be refused with nothing stored. Setting the current project must also
 * derive the project folder. Each test puts back the values it changed so that later tests see the
 * same state.
 */
package app.settings2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Color;
import java.awt.Font;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import persistence.PersistentSettings;

/** The typed persistent settings. */
class SettingTest {

    @Test
    void eachTypeIsStoredAndReadBackAndResetRestoresTheDefault() {
        // One setting of each type is written: a color, a float, a long and an integer.
        Setting.SCREEN_TEXT_COLOR.setColor(new Color(10, 20, 30));
        Setting.SCREEN_LINE_SPACING.setFloat(1.5F);
        Setting.WORDS_PER_PAGE.setLong(300L);
        Setting.TARGET_WORDS.setInteger(1234);
        try {
            assertEquals(new Color(10, 20, 30), Setting.SCREEN_TEXT_COLOR.getColor());
            assertEquals(1.5F, Setting.SCREEN_LINE_SPACING.getFloat());
            assertEquals(300L, Setting.WORDS_PER_PAGE.getLong());
            assertEquals(1234, Setting.TARGET_WORDS.getInteger());
            // The integer is also visible in PersistentSettings as the text "1234" under the key
            // "TARGET/WORDS".
            assertEquals("1234", PersistentSettings.get("TARGET/WORDS"));
        } finally {
            // Resetting in finally restores the defaults even if an assertion above fails.
            Setting.SCREEN_TEXT_COLOR.resetToDefault();
            Setting.SCREEN_LINE_SPACING.resetToDefault();
            Setting.WORDS_PER_PAGE.resetToDefault();
            Setting.TARGET_WORDS.resetToDefault();
        }
        assertEquals(Setting.SCREEN_TEXT_COLOR.getColorDefault(), Setting.SCREEN_TEXT_COLOR.getColor());
        assertEquals(Setting.TARGET_WORDS.getIntegerDefault(), Setting.TARGET_WORDS.getInteger());
    }

    @Test
    void aValueOfTheWrongTypeIsRefusedAndNothingStored() {
        int before = Setting.TARGET_WORDS.getInteger();
        // Passing a string or a boolean to an integer setting, reading a string setting as an
        // integer, or setting a font on a float setting each throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> Setting.TARGET_WORDS.set("many"));
        assertThrows(IllegalArgumentException.class, () -> Setting.TARGET_WORDS.set(true));
        assertThrows(IllegalArgumentException.class, () -> Setting.CURRENT_PROJECT.getInteger());
        assertThrows(IllegalArgumentException.class, () -> Setting.SCREEN_LINE_SPACING.setFont(new Font("Dialog", Font.PLAIN, 12)));
        // The refused sets leave the earlier integer unchanged.
        assertEquals(before, Setting.TARGET_WORDS.getInteger());
    }

    @Test
    void theCurrentProjectAlsoSetsTheProjectFolder(@TempDir Path dir) {
        // The previous project is kept so that the finally block can put it back.
        String old = Setting.CURRENT_PROJECT.getString();
        try {
            Setting.CURRENT_PROJECT.set(dir.resolve("novel.wnwx").toString());
            // The folder is the project file's parent with forward slashes and a trailing slash.
            // For example, a file in C:\tmp\x gives "C:/tmp/x/".
            assertEquals(dir.toString().replace('\\', '/') + "/", Setting.PROJECT_FOLDER.getString());
        } finally {
            Setting.CURRENT_PROJECT.set(old);
        }
    }
}
