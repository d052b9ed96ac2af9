/*
 * Tests the spelling items of the tool-settings menu by building the menu afresh for each lookup,
 * clicking an item through ToolsKit.run, and then reading back what it wrote to disk or to the
 * settings. The user dictionary and the spelling properties file are saved once before the class
 * runs and put back once after it, so the tests may overwrite them freely. ToolsKit.run hands each
 * shown window to a handler and returns the list of Shown records, whose size each test checks.
 */
package app.export.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.settings2.Setting;
import file.UnicodeFileUtils;
import writingtools.ToolsKit;
import writingtools.ToolsKit.Shown;

/** The spelling items of Settings ▸ Tool settings. */
class ToolSettingsMenuTest {

    private static Runnable restore;

    @BeforeAll
    static void keepDictionaries() {
        restore = ToolsKit.keepFiles("dictionary/user.dict", "dictionary/spelling.properties");
    }

    @AfterAll
    static void restoreDictionaries() {
        restore.run();
    }

    /**
     * Initialises ToolsKit and builds a new menu on every call, then matches the item text
     * ignoring case; an AssertionError names the missing item instead of letting a null reach the
     * test.
     */
    private static JMenuItem item(String text) {
        ToolsKit.init();
        JMenu menu = new JMenu("Tool settings");
        new ToolSettingsMenu().addSettingsItems(menu);
        for (Component c : menu.getMenuComponents()) {
            if (c instanceof JMenuItem && text.equalsIgnoreCase(((JMenuItem) c).getText())) {
                return (JMenuItem) c;
            }
        }
        throw new AssertionError("No menu item " + text);
    }

    /**
     * Reloads the file on each call, so a test sees what the dialog has just written rather than
     * an earlier copy.
     */
    private static Properties spelling() throws Exception {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream("dictionary/spelling.properties")) {
            properties.load(in);
        }
        return properties;
    }

    @Test
    void spellCheckerSettingsWriteTheTickedOption() throws Exception {
        JMenuItem settings = item("Spell checker settings");
        // A first click that presses nothing, so the baseline is read after the dialog has been
        // opened and closed once.
        ToolsKit.run(settings::doClick, w -> { });
        String before = spelling().getProperty("IGNORE_ALL_CAPS_WORD_OPT");
        // Pressing the checkbox flips the option, so the test asserts only that the stored value
        // changed, not which way.
        List<Shown> shown = ToolsKit.run(settings::doClick, w -> ToolsKit.press(w, "Ignore all capitals"));
        assertEquals(1, shown.size(), shown.toString());
        assertNotEquals(before, spelling().getProperty("IGNORE_ALL_CAPS_WORD_OPT"));
    }

    @Test
    void wordsAddedToTheUserDictionaryAreSavedSorted() throws Exception {
        List<Shown> shown = ToolsKit.run(item("Edit user dictionary")::doClick, w -> {
            ToolsKit.find(w, JTextField.class).setText("aardvarkish");
            ToolsKit.press(w, "Add word to dictionary");
        });
        assertEquals(1, shown.size(), shown.toString());
        List<String> words = new UnicodeFileUtils().getLines("dictionary/user.dict");
        assertTrue(words.contains("aardvarkish"), words.toString());
        // Comparing the list with its own sorted copy checks that the file is saved in natural
        // String order.
        List<String> sorted = new ArrayList<>(words);
        java.util.Collections.sort(sorted);
        assertEquals(sorted, words);
    }

    @Test
    void choosingAMainDictionaryStoresItAndAsksForARestart() {
        // The setting persists beyond the test, so its old value is kept here and written back in
        // the finally block.
        String before = Setting.DICTIONARY_DEFAULT.getString();
        try {
            List<Shown> shown = ToolsKit.run(item("Set main dictionary")::doClick, w -> {
                JFileChooser chooser = ToolsKit.find(w, JFileChooser.class);
                // A window with no file chooser is left untouched.
                if (chooser != null) {
                    chooser.setSelectedFile(new File("dictionary/en_US.dict").getAbsoluteFile());
                    chooser.approveSelection();
                }
            });
            // Two windows are expected, the chooser and then a message whose second entry mentions
            // a restart.
            assertEquals(2, shown.size(), shown.toString());
            assertTrue(shown.get(1).text.toLowerCase().contains("restart"), shown.toString());
            assertTrue(Setting.DICTIONARY_DEFAULT.getString().endsWith("en_US.dict"),
                    Setting.DICTIONARY_DEFAULT.getString());
            assertFalse(shown.toString().contains("Cannot find"), shown.toString());
        } finally {
            Setting.DICTIONARY_DEFAULT.set(before);
        }
    }
}
