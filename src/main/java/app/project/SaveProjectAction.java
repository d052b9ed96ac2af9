/*
 * Saves the open project to the path in Setting.CURRENT_PROJECT, for unlocked copies only. If that
 * path names the reserved blank-project file, the user may pick another name. That name is then
 * saved with overwrite confirmation and shown in the window title. Writing goes through
 * ProjectFileManager.saveProjectConfirmed, which adds the extension, records the path and reports
 * success.
 */
package app.project;

import app.dialog.InfoDialog;
import app.main.MainWindow;
import app.story2.DocumentModel;
import app.story2.StoryDocument;
import app.strings.XorStrings;
import app.unlock.Unlocker;
import events.DocumentChangedEvent;

import app.settings2.FormatConstants;
import app.settings2.Setting;

import dialogs.Dialogs;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import message.Messages;

import org.bushe.swing.event.EventBus;

/**
 * Saves the current project state to disk */
public class SaveProjectAction extends AbstractAction {
    private final MainWindow frame;
    private final StoryDocument storyData;

    public SaveProjectAction(JFrame frame, DocumentModel storyData) {
        super();
        // The casts throw ClassCastException when given another DocumentModel type or a frame that
        // is not a MainWindow.
        this.storyData = (StoryDocument) storyData;
        this.frame = (MainWindow) frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Save current note before saving the file
        EventBus.publish(new DocumentChangedEvent());

        if (new Unlocker().isUnlocked()) {
            String fileName = this.getCurrentProjectName();

            boolean confirmReplacement = false;

            // Only the last path component is compared with FormatConstants.createBlankName(),
            // ignoring case.
            if (this.isReservedFileName(fileName)) {

                // Answering No keeps the reserved name and writes over that file without asking.
                if (Dialogs.yesNoDialog(
                        language.ResourceStrings.getString(
                                "PROJECT WILL BE SAVED AS") + " '" + fileName + "'"
                                + "\n\n"

                                + language.ResourceStrings.getString(
                                "MAY BE OVER-WRITTEN IF YOU CREATE A NEW BLANK PROJECT")
                                + "\n\n"

                                + language.ResourceStrings.getString(
                                "CHANGE THIS TO ANOTHER NAME")
                                + "\n\n"
                ) == JOptionPane.YES_OPTION) {

                    fileName = new ProjectFileManager().promptSaveFileName(
                            frame);

                    if (fileName == null) return; // No filename to save, we're done
                    // A newly chosen file may already exist, so replacing it needs confirmation;
                    // the current path was not prompted for and is written without asking.
                    confirmReplacement = true;

                }
            }

            if (fileName != null) {
                boolean saved = new ProjectFileManager().saveProjectConfirmed(
                        fileName, storyData, confirmReplacement);

                // The new name becomes current only when it was saved; the save sets the project
                // path itself.
                if (saved && confirmReplacement) {
                    // The title shows the name as chosen in the dialog, before
                    // saveProjectConfirmed adds any missing extension.
                    frame.setTitle((fileName));
                }

                if (saved && Setting.SHOW_STORY_SAVED_DIALOG.getBoolean()) {

                    // Shown only after a write that did not fail, and only when the setting is on.
                    InfoDialog.showInfo(
                            language.ResourceStrings.getString("PROJECT SAVED"),
                            1500);
                }
            }
        } else {
            Messages.showError(language.ResourceStrings.getString(
                    "CANNOT SAVE PROJECT FROM DEMO")
                    + "\n\n"
                    + language.ResourceStrings.getString(
                    "GO TO SETTINGS MENU AND SELECT {0} FIRST",
                    XorStrings.SETTINGS_MENU_ITEM));
        }
    }

    /**
     * Returns true if this file is the blank project file
     */
    private boolean isReservedFileName(String fileName) {
        boolean result = false;
        if (new File(fileName).getName().equalsIgnoreCase(
                FormatConstants.createBlankName())) {
            result = true;
        }
        return result;
    }

    /**
     * Gets the absolute path for the current project
     */
    private String getCurrentProjectName() {
        return ProjectFileManager.getCurrentProjectPath();
    }

}
