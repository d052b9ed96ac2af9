package app.project.save;

import app.dialog.InfoDialog;

import dialogs.Dialogs;

import java.io.IOException;

import language.ResourceStrings;

import logging.Logger;

import message.Messages;

import app.story2.DocumentModel;
import app.story2.StoryFileSaver;

import app.unlock.Unlocker;

/**
 * Offers to save the current project before making a significant change
 */
public class SaveBeforeChangeGuard implements ProjectChangeGuard {

    @Override
    public void saveBeforeChange(DocumentModel projectData) {
        // The change goes ahead whether or not the user saves, and whether or not the save works;
        // a failed save is reported to the user.
        if (shouldSaveFirst()) {
            saveProject(projectData);
        }
    }

    /**
     * Save the current project before the change is made
     * @param projectData The current project data
     */
    private void saveProject(DocumentModel projectData) {
        try {
            StoryFileSaver saver = new StoryFileSaver(projectData);
            saver.save(projectData.getFileName(), projectData.getRoot());
            InfoDialog.showInfo(ResourceStrings.getString("PROJECT SAVED"), 1 * 1000);
        } catch (IOException ioe) {
            Logger.logMessage("Problem saving. " + projectData.getFileName() + ioe);
            Messages.showError(ResourceStrings.getString("CANNOT SAVE {0}", projectData.getFileName()) + "\n" + ioe);
        }
    }

    /**
     * @return TRUE to save the current project before the change is made
     */
    private boolean shouldSaveFirst() {
        boolean result;
        // Locked copies are never asked and never save here.
        if (new Unlocker().isUnlocked()) {
            // A return value of 0 is taken as the 'Yes' answer; any other answer skips the save.
            result = 0 == Dialogs.yesNoDialog("Before making this change do you want to save the project?"
                            + "\n\nPress 'Yes' to save the project first.\n\n",
                    "Save Project?");
        } else {
            result = false;
        }
        return result;
    }
}
