/*
 * Uses the real Preferences store under a TEST node, so each test removes its node at the end to
 * leave nothing behind. Keys are paths: the part before the last slash names a node and the last
 * part names the key.
 */
package persistence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Color;
import java.awt.Font;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.Test;

/** The settings store under the Setting enum: "a/b/c" keys and typed values. */
class PersistentSettingsTest {

    @Test
    void aKeyPathNamesANodeAndAKeyAndAbsentTextIsEmpty() throws Exception {
        // A key never written gives the empty string, not null.
        assertEquals("", PersistentSettings.get("TEST/PATHS/never_written"));
        PersistentSettings.put("TEST/PATHS/inner/width", "640");
        Preferences node = PersistentSettings.getPreferences("TEST/PATHS/inner/");
        // The key is stored in upper case as WIDTH, and the lower-case path given to getInt still
        // finds it.
        assertEquals("640", node.get("WIDTH", null));
        assertEquals(640, PersistentSettings.getInt("test/paths/inner/Width", 0));
        PersistentSettings.remove("TEST/PATHS/inner/width");
        // remove deletes the key from the node, so the raw lookup gives null.
        assertNull(node.get("WIDTH", null));
        PersistentSettings.getPreferences("TEST/PATHS").removeNode();
    }

    @Test
    void typedValuesComeBackAndUnreadableOnesGiveTheDefault() throws Exception {
        PersistentSettings.putColor("TEST/TYPED/color", new Color(1, 2, 3));
        PersistentSettings.putFont("TEST/TYPED/font", new Font("Serif", Font.BOLD, 17));
        PersistentSettings.putBoolean("TEST/TYPED/flag", true);
        // "twelve" is stored as plain text so the typed getters below must cope with failing to
        // parse it.
        PersistentSettings.put("TEST/TYPED/number", "twelve");
        assertEquals(new Color(1, 2, 3), PersistentSettings.getColor("TEST/TYPED/color", Color.RED));
        Font font = PersistentSettings.getFont("TEST/TYPED/font", null);
        // The font comes back with the same name, style and size.
        assertEquals(java.util.List.of("Serif", Font.BOLD, 17), java.util.List.of(font.getName(), font.getStyle(), font.getSize()));
        assertEquals(true, PersistentSettings.getBoolean("TEST/TYPED/flag", false));
        // getInt cannot read "twelve", so it returns the default 7.
        assertEquals(7, PersistentSettings.getInt("TEST/TYPED/number", 7));
        assertFalse(PersistentSettings.getBoolean("TEST/TYPED/number", false));
        PersistentSettings.getPreferences("TEST/TYPED").removeNode();
    }
}
