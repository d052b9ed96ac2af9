/*
 * Opens one main window for the class and drives the Settings menu, the sixth menu on the bar. It
 * covers the appearance dialog, the language items, the editor settings dialog, the unlock dialog
 * and the reset of stored dialog geometry. It also scans all menus for items whose text and
 * tooltip differ only in case. Dialogs are answered by DialogCloser handlers that click buttons
 * and record what they saw. Several tests put the settings they change back afterwards.
 */
package app.export.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.dialog.DialogSpec;
import app.dialog.SimpleDialog;
import app.main.MainWindow;
import app.main.ShellFixture;
import app.settings2.Setting;
import app.unlock.Unlocker;
import language.ResourceStrings;
import persistence.PersistentSettings;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The dialogs of the Settings menu on the main window (appearance, language, editor settings, unlock,
 * reset screens).
 */
class SettingsMenuTest {

    private static MainWindow window;

    @BeforeAll
    static void open() throws Exception {
        String project = ShellFixture.writeProject(Files.createTempDirectory("settings"), "settings.wnwx", "Settings Book").toString();
        try (ShellFixture.DialogCloser closer = new ShellFixture.DialogCloser()) {
            window = ShellFixture.openWindow(project);
        }
    }

    @AfterAll
    static void close() throws Exception {
        ShellFixture.dispose(window);
    }

    private static JMenu settings() {
        return window.getJMenuBar().getMenu(5);
    }

    /**
     * A depth-first search by exact label. A submenu whose own label does not match is searched
     * too; its IllegalArgumentException means "not in there", so the search moves on. Throws
     * IllegalArgumentException with the label when nothing matches.
     */
    private static JMenuItem item(JMenu menu, String text) {
        for (int i = 0; i < menu.getItemCount(); i++) {
            JMenuItem item = menu.getItem(i);
            if (item != null && text.equals(item.getText())) {
                return item;
            }
            if (item instanceof JMenu) {
                try {
                    return item((JMenu) item, text);
                } catch (IllegalArgumentException notHere) {
                    // look on
                }
            }
        }
        throw new IllegalArgumentException(text);
    }

    @Test
    void appearanceDialogStoresTheLineSpacingAndIconSize() throws Exception {
        float spacing = Setting.SCREEN_LINE_SPACING.getFloat();
        int icons = Setting.ICON_SIZE.getInteger();
        // The handler picks double line spacing and the tiny icon size, then disposes the dialog
        // without pressing another button.
        try (ShellFixture.DialogCloser closer = new ShellFixture.DialogCloser(d -> {
            ShellFixture.button(d, "2 x").doClick();
            ShellFixture.button(d, "Tiny").doClick();
            d.dispose();
        })) {
            ShellFixture.onEdt(item(settings(), "Appearance")::doClick);
            closer.awaitSeen(1);
            // The empty onEdt run lets the events queued by the handler finish before the recorded
            // titles are checked.
            ShellFixture.onEdt(() -> { });
            assertEquals(List.of("Appearance settings"), closer.seen);
        }
        // "2 x" stores 2.0 and "Tiny" stores 16. The earlier values are then written back for
        // later tests.
        assertEquals(2.0F, Setting.SCREEN_LINE_SPACING.getFloat());
        assertEquals(16, Setting.ICON_SIZE.getInteger());
        Setting.SCREEN_LINE_SPACING.setFloat(spacing);
        Setting.ICON_SIZE.setInteger(icons);
    }

    @Test
    void languageItemStoresTheLocaleAndRelabelsTheFileMenu() throws Exception {
        JMenuItem open = window.getJMenuBar().getMenu(0).getItem(0);
        String label = open.getText();
        // The label is spoiled first, so finding it restored afterwards proves the language change
        // relabelled the File menu.
        ShellFixture.onEdt(() -> open.setText("stale"));
        ShellFixture.onEdt(item(settings(), "UK English")::doClick);
        // The pause and the empty event dispatch thread run give the relabelling time to finish
        // before the text is read.
        Thread.sleep(200);
        ShellFixture.onEdt(() -> { });
        assertEquals("GB", PersistentSettings.get("LOCALE/COUNTRY"));
        assertEquals(label, open.getText());
        // With UK English, this key gives the British spelling.
        assertEquals("Colour", ResourceStrings.getString("UCOLOR"));
        Locale computer = Locale.getDefault();
        // US English gives US spellings on a computer set to UK English too
        Locale.setDefault(Locale.UK);
        try {
            ShellFixture.onEdt(item(settings(), "US English")::doClick);
            assertEquals("US", PersistentSettings.get("LOCALE/COUNTRY"));
            assertEquals("Color", ResourceStrings.getString("UCOLOR"));
        } finally {
            Locale.setDefault(computer);
        }
    }

    /** Menu items show the words of their tooltips: Settings "Show AM/PM", Export "As DOC" ... */
    @Test
    void menuItemsShowTheWordsOfTheirTooltips() {
        List<String> differing = new ArrayList<>();
        for (int m = 0; m < window.getJMenuBar().getMenuCount(); m++) {
            collectDiffering(window.getJMenuBar().getMenu(m), differing);
        }
        assertEquals(List.of(), differing);
        // Throws if the item is missing, so the Settings menu must contain it.
        item(settings(), "Show AM/PM");
    }

    private static void collectDiffering(JMenu menu, List<String> differing) {
        for (int i = 0; i < menu.getItemCount(); i++) {
            JMenuItem item = menu.getItem(i);
            if (item instanceof JMenu) {
                collectDiffering((JMenu) item, differing);
            } else if (item != null && item.getText().equalsIgnoreCase(item.getToolTipText()) && !item.getText().equals(item.getToolTipText())) {
                differing.add(item.getText());
            }
        }
    }

    @Test
    void editorSettingsAreStoredWhenTheDialogCloses() throws Exception {
        int tabWidth = Setting.DEFAULT_TAB_WIDTH.getInteger();
        try (ShellFixture.DialogCloser closer = new ShellFixture.DialogCloser(d -> {
            JSpinner width = ShellFixture.find(d, JSpinner.class).get(0);
            // Chooses a width that must differ from the stored one: 7, or 6 when the stored width
            // is already 7.
            width.setValue(tabWidth == 7 ? 6 : 7);
            ShellFixture.button(d, "Ok").doClick();
        })) {
            ShellFixture.onEdt(item(settings(), "Editor settings")::doClick);
            // Exactly one dialog was seen, so OK closed the editor settings without raising any
            // message.
            assertEquals(1, closer.seen.size(), closer.seen.toString());
        }
        assertEquals(tabWidth == 7 ? 6 : 7, Setting.DEFAULT_TAB_WIDTH.getInteger());
        // Puts the stored tab width back for later tests.
        Setting.DEFAULT_TAB_WIDTH.setInteger(tabWidth);
    }

    @Test
    void unlockRefusesCodesThatAreNotValidAndStopsAfterThreeTries() throws Exception {
        JMenuItem unlock = settings().getItem(0);
        assertEquals("UnlockAction", unlock.getAction().getClass().getSimpleName());
        try (ShellFixture.DialogCloser closer = new ShellFixture.DialogCloser(d -> {
            List<JTextField> fields = ShellFixture.find(d, JTextField.class);
            // The unlock dialog has at least three text fields: a name and two codes. Any smaller
            // dialog, such as a message, is simply closed.
            if (fields.size() >= 3) {
                fields.get(0).setText("Pat Example");
                fields.get(1).setText("1234");
                fields.get(2).setText("5678");
                // The dialog's unlock button is its extra button (its OK button is hidden).
                AbstractButton unlockButton = ((SimpleDialog) d).getExtraButton();
                // Tries up to three times while the dialog is open; the loop stops early if a try
                // closes it.
                for (int i = 0; i < 3 && d.isShowing(); i++) {
                    unlockButton.doClick();
                }
            } else {
                d.dispose();
            }
        })) {
            ShellFixture.onEdt(unlock::doClick);
            // Four dialogs in order: the unlock dialog, two "Incorrect Details" messages, then
            // "Too Many Incorrect Values" on the third try.
            assertEquals(4, closer.seen.size(), closer.seen.toString());
            assertTrue(closer.seen.get(1).contains("Incorrect Details") && closer.seen.get(2).contains("Incorrect Details"), closer.seen.toString());
            assertTrue(closer.seen.get(3).contains("Too Many Incorrect Values"), closer.seen.toString());
        }
        // A new Unlocker must still report the program as locked.
        assertFalse(new Unlocker().isUnlocked());
    }

    @Test
    void anUnlockTryWithLongCodesLeavesTheProgramLockedAndClosable() {
        try {
            // Whether checkAllCodes returns or throws ArithmeticException, the program must stay
            // locked afterwards.
            new Unlocker().checkAllCodes("Pat Example", "ABCDEFGHJK", "LMNPQRTUVW");
        } catch (ArithmeticException blankHiddenKey) {
            // this copy's hidden key text is blank, so no code can be made from the name
        }
        assertFalse(new Unlocker().isUnlocked());
    }

    @Test
    void resetScreensClearsEveryStoredDialogGeometry() throws Exception {
        String section = DialogSpec.AppearanceDialog.getSection();
        // Geometry values are stored in the appearance dialog's section, under the keys the reset
        // is expected to clear.
        PersistentSettings.putInt(section + "/x_position", 11);
        PersistentSettings.putInt(section + "/width", 333);
        // Every question is answered Yes, and exactly two dialogs are expected during the reset.
        try (ShellFixture.DialogCloser closer = ShellFixture.DialogCloser.answering(JOptionPane.YES_OPTION)) {
            ShellFixture.onEdt(item(settings(), "Reset screens")::doClick);
            assertEquals(2, closer.seen.size(), closer.seen.toString());
        }
        // -1 is the fallback for an absent key, so matching it shows that both stored values are
        // gone.
        assertEquals(-1, PersistentSettings.getInt(section + "/x_position", -1));
        assertEquals(-1, PersistentSettings.getInt(section + "/width", -1));
    }
}
