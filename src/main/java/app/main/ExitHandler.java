package app.main;

import app.project.ProjectFileManager;
import app.settings2.Setting;
import app.story.AppUtils;
import app.story2.DocumentModel;
import app.story2.StoryFileSaver;

import dialogs.Dialogs;

import java.io.IOException;

import javax.swing.JOptionPane;

import message.Messages;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import utils.Args;

import events.DocumentChangedEvent;
import language.ResourceStrings;

/**
 * Handle saving and exit logic for the application.
 *
 * This class encapsulates logic to prompt to save unsaved changes, persist
 * project data when required and maintain a saveOccurred flag for callers to
 * determine whether a save performed during exit preparation.
 */
public class ExitHandler {

    private final DocumentModel storyData;
    private boolean saveOccurred;

    /**
     * Create a new ExitHandler for the supplied document model.
     *
     * @param storyData the story document model (must not be null)
     */
    public ExitHandler(DocumentModel storyData) {
        // A null model is rejected here rather than when saving.
        Args.checkForNull(storyData, "StoryData cannot be null when saving");

        this.storyData = storyData;
        setSaveOccurred(false);
    }

    /**
     * Return the story model being managed.
     *
     * @return DocumentModel
     */
    private DocumentModel getStoryData() {
        return storyData;
    }

    /**
     * Prepare for shutdown by prompting to save the project when it has
     * unsaved changes or saving on exit is always requested.
     *
     * @return true if exit should proceed, false if user cancelled exit
     */
    public boolean exit() {
        boolean result = true;

        EventBus.publish(new DocumentChangedEvent());

        // The prompt appears when there are changes or when always-save is on. Otherwise exit
        // proceeds without any dialog.
        if (hasUnsavedChanges() || isAlwaysSaveOnExit()) {
            // Yes (already saved inside askToSave) and No both let exit proceed. Cancel or
            // dismissing the dialog returns false. A failed save on Yes is only reported, and exit
            // still proceeds.
            switch (askToSave()) {
                case JOptionPane.YES_OPTION:
                case JOptionPane.NO_OPTION:
                    break;

                default:
                    result = false;
            }
        }

        return result;
    }

    /**
     * Saving happens inside this method, so a subclass that overrides it also takes over saving on
     * Yes.
     */
    protected int askToSave() {
        int option = Dialogs.yesNoCancelDialog(ResourceStrings.getString("SAVE PROJECT?"),
                ResourceStrings.getString("ABOUT TO {0}", AppUtils.getQuitLabel()));

        if (option == JOptionPane.YES_OPTION) {
            saveProject();
        }

        return option;
    }

    private boolean isAlwaysSaveOnExit() {
        return Setting.PROJECT_ALWAYS_SAVE_ON_EXIT.getBoolean();
    }

    private boolean hasUnsavedChanges() {
        return getStoryData().isChanged();
    }

    private void saveProject() {
        String fileName = ProjectFileManager.getCurrentProjectPath();
        Element root = getStoryData().getRoot();

        try {
            new StoryFileSaver(getStoryData()).save(fileName, root);
            // The flag is set only when the save returns without an IOException.
            setSaveOccurred(true);
        } catch (IOException ex) {
            Messages.showError("Cannot save '" + fileName + "'\n" + ex);
        }
    }

    /**
     * Return true if a save was performed during exit preparation.
     *
     * @return boolean flag indicating a save occurred
     */
    protected boolean isSaveOccurred() {
        return saveOccurred;
    }

    /**
     * Set the saveOccurred flag.
     *
     * @param saveOccured value to set
     */
    protected final void setSaveOccurred(boolean saveOccured) {
        this.saveOccurred = saveOccured;
    }

}
