/*
 * After a yes/no confirmation, removes the stored window position and size for each DialogSpec
 * screen and for the full-screen editor, then shows a confirmation. Each screen's values sit in a
 * preferences node named after its section plus a trailing slash.
 */
package app.actions;

import dialogs.Dialogs;

import java.awt.event.ActionEvent;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import message.Messages;

import persistence.PersistentSettings;

import app.dialog.DialogSpec;
import app.settings2.Setting;
import language.ResourceStrings;

public class ResetScreenSizesAction extends AbstractAction {
    public ResetScreenSizesAction() {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String text = ResourceStrings.getString("RESET ALL SCREENS TO THEIR DEFAULT SIZES");
        int answer = Dialogs.yesNoDialog(text, ResourceStrings.getString("RESET SCREEN SIZES"), false);
        if (answer == JOptionPane.YES_OPTION) {

            for (DialogSpec screen : DialogSpec.values()) {
                String section = screen.getSection();
                Preferences prefs = PersistentSettings.getPreferences(section + "/");
                clearScreenPreferences(prefs);
            }
            // The full-screen editor's node is named from its setting's registry key instead of a
            // dialog section.
            Preferences prefs = PersistentSettings.getPreferences(Setting.FULL_SCREEN_EDITOR.getRegistryKey() + "/");
            clearScreenPreferences(prefs);
            Messages.showInformation(ResourceStrings.getString("ALL SCREENS SET TO DEFAULT SIZES"));
        }
    }

    /**
     * Removes only the four geometry keys and leaves any other values in the node untouched.
     */
    private void clearScreenPreferences(Preferences prefs) {
        // PersistentSettings stores key names upper-cased.
        prefs.remove("X_POSITION");
        prefs.remove("Y_POSITION");
        prefs.remove("WIDTH");
        prefs.remove("HEIGHT");
    }
}
