/*
 * Reads and briefly rewrites keys.preferences in the working folder to check MenuAction keys and
 * overrides. The original bytes are restored in finally.
 */
package actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

/** Menu and button descriptors: keys, the keys file, overrides and the shortcut text. */
class MenuActionTest {

    /**
     * The path is relative, so the tests must run from the folder that holds this file.
     */
    private static final Path KEYS = Path.of("keys.preferences");

    @Test
    void keysAreUniqueAndEachHasALineInTheKeysFile() throws Exception {
        Properties file = new Properties();
        file.load(Files.newBufferedReader(KEYS, StandardCharsets.UTF_8));
        Set<String> keys = new HashSet<>();
        for (MenuAction a : MenuAction.values()) {
            // Set.add returns false for a key already seen, which catches two descriptors sharing
            // a key.
            assertTrue(keys.add(a.getKey()), "twice: " + a.getKey());
            assertTrue(file.containsKey(a.getKey()), "not in keys.preferences: " + a.getKey());
        }
    }

    @Test
    void aKeyStrokeInTheKeysFileOverridesTheDefaultAndBadOnesAreIgnored() throws Exception {
        byte[] original = Files.readAllBytes(KEYS);
        try {
            // The newlines on both sides match only an empty entry for exactly that key, and so
            // leave other keys untouched.
            Files.writeString(KEYS, new String(original, StandardCharsets.UTF_8)
                    .replace("\nsave-project=\n", "\nsave-project=ctrl shift Q\n")
                    .replace("\nfont-bold=\n", "\nfont-bold=not a key\n"));
            // "ctrl shift Q" parses to Q with both modifiers. The shortcut text puts SHIFT before
            // CTRL.
            assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK),
                    MenuAction.saveProject.getKeyStroke());
            assertEquals("SHIFT + CTRL + Q", MenuAction.saveProject.getShortcutText());
            // "not a key" cannot be parsed, so the default key stroke is kept.
            assertEquals(MenuAction.bold.getDefaultKeyStroke(), MenuAction.bold.getKeyStroke());
        } finally {
            Files.write(KEYS, original);
        }
        // Once the file is restored, the default returns, so the key stroke reflects the current
        // file instead of an earlier read.
        assertEquals(MenuAction.saveProject.getDefaultKeyStroke(), MenuAction.saveProject.getKeyStroke());
    }

    @Test
    void shortcutTextWithoutModifiersIsTheKeyAlone() {
        assertEquals("HOME", MenuAction.caretBeginLine.getShortcutText());
        assertEquals("CTRL + S", MenuAction.saveProject.getShortcutText());
    }
}
