/*
 * Saves the open project under a new name chosen by the user, for unlocked copies only. The chosen
 * folder is remembered and the file is written through ProjectFileManager.saveProjectConfirmed
 * with overwrite confirmation. A FileNameChangedEvent follows a successful write.
 */
package app.project;

import app.folders.FolderSettingsImpl;
import app.main.MainWindow;
import app.story2.StoryDocument;
import app.strings.XorStrings;
import app.unlock.Unlocker;
import events.DocumentChangedEvent;

import file.FileUtils;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

import message.Messages;

import org.bushe.swing.event.EventBus;

/**
 * Saves a copy of the current project into a new file */
public class SaveProjectAsAction extends AbstractAction {

    private final MainWindow frame;
    private final StoryDocument storyData;

    public SaveProjectAsAction(JFrame frame, StoryDocument storyData) {
        super();
        this.frame = (MainWindow) frame;
        this.storyData = storyData;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Save current note before saving the file
        EventBus.publish(new DocumentChangedEvent());

        if (!new Unlocker().isUnlocked()) {
            Messages.showError(language.ResourceStrings.getString(
                    "CANNOT SAVE PROJECT FROM DEMO")
                    + "\n\n"
                    + language.ResourceStrings.getString(
                    "GO TO SETTINGS MENU AND SELECT {0} FIRST",
                    XorStrings.SETTINGS_MENU_ITEM));
            return;
        }

        String fileName = this.promptSaveAsFile();

        // Only a name that FileUtils.isValidFileName accepts goes further; otherwise nothing is
        // saved or remembered.
        if (FileUtils.isValidFileName(fileName)) {
            // Stored before the save, so the folder is remembered even if the user declines to
            // replace an existing file or the write fails.
            rememberFolder(fileName);

            if (new ProjectFileManager().saveProjectConfirmed(fileName, storyData, true)) {
                // Published only when saveProjectConfirmed reports that the file was saved.
                EventBus.publish(new FileNameChangedEvent(fileName));
            }

        } // End handle a valid filename
    }

    private String promptSaveAsFile() {
        // The dialog starts at the current project file, with the given title.
        return new ProjectFileManager()
                .promptSaveFileNameTitled(
                        frame,
                        language.ResourceStrings.getString("SAVE PROJECT TO A NEW FILE"));
    }

    private void rememberFolder(String fileName) {
        FolderSettingsImpl fm = new FolderSettingsImpl();
        fm.setProjectFolder(new File(fileName).getParent()
        );
    }

}
