/*
 * Switches the editor to another project file. It first offers to save unsaved changes. It then
 * loads the new root under a class-wide lock, and on success retitles the frame and announces the
 * new content on the EventBus. The save step runs before the lock is taken, so its dialog appears
 * before any loading starts. Events go out in a fixed order: attach notices for each section, then
 * a NewNoteEvent, then an event carrying the first chapter.
 */
package app.actions;

import app.story.StoryXml;

import app.story2.DocumentModel;
import app.story2.StoryFileSaver;

import dialogs.Dialogs;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import message.Messages;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import app.events.ElementPublisher;
import app.events.ElementRemovedEvent;
import app.project.ProjectFileManager;
import story.loader.ProjectRootLoader;
import app.tree.events.NewNoteEvent;
import app.unlock.Unlocker;

public class OpenProjectAction extends AbstractAction {
    private final String fileName;
    private final JFrame frame;
    private final DocumentModel projectData;
    /**
     * Static, so it is shared by every instance and no two open actions load roots at the same
     * time.
     */
    private static final Object lock = new Object();

    public OpenProjectAction(JFrame frame, DocumentModel projectData, String fileName) {
        this.frame = frame;
        this.projectData = projectData;
        this.fileName = fileName;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        saveCurrentProjectIfNeeded();
        synchronized (lock) {
            Element oldRoot = projectData.getRoot();
            Element root = new ProjectRootLoader().loadRoot(projectData, fileName);
            // A null root means the load failed. Getting back the same root object as before is
            // also reported as an error.
            if (root != null && root != oldRoot) {
                frame.setTitle(fileName);
                refreshProjectSettings();
                EventBus.publish(new NewNoteEvent());
                publishFirstChapter();
            } else {
                Messages.showError("Cannot open " + fileName);
            }
        }
    }

    /**
     * Takes the chapter list from StoryXml rather than projectData and publishes an
     * ElementRemovedEvent carrying the first chapter. With no chapters, nothing is published.
     */
    private void publishFirstChapter() {
        if (StoryXml.getChapterCount() > 0) {
            Element chapter = StoryXml.getAllChapters().get(0);
            EventBus.publish(new ElementRemovedEvent(chapter));
        }
    }

    /**
     * Publishes an attach notice for each top-level section element of the newly loaded model, in
     * this order.
     */
    private void refreshProjectSettings() {
        ElementPublisher.publishAttached(projectData.getChaptersElement());
        ElementPublisher.publishAttached(projectData.getFrontMatterRoot());
        ElementPublisher.publishAttached(projectData.getCharactersElement());
        ElementPublisher.publishAttached(projectData.getBackMatterRoot());
        ElementPublisher.publishAttached(projectData.getEventsElement());
        ElementPublisher.publishAttached(projectData.getNotesElement());
        ElementPublisher.publishAttached(projectData.getLocationsElement());
        ElementPublisher.publishAttached(projectData.getPropsRoot());
        ElementPublisher.publishAttached(projectData.getIdeasElement());
        ElementPublisher.publishAttached(projectData.getSubmissionsElement());

        ElementPublisher.publishAttached(projectData.getReferencesElement());

        ElementPublisher.publishAttached(projectData.getOverviewElement());
    }

    /**
     * Prompts only when the model reports changes. A locked install gets an information message
     * instead of a save. A failed save is shown as an error but does not stop the load.
     */
    private void saveCurrentProjectIfNeeded() {
        if (projectData.isChanged()) {
            if (new Unlocker().isUnlocked()) {
                int option = Dialogs.yesNoDialog("Save current project before loading new project?", "Save Project");
                if (option == JOptionPane.YES_OPTION) {
                    Element root = projectData.getRoot();
                    try {
                        new StoryFileSaver(projectData).save(ProjectFileManager.getCurrentProjectPath(), root);
                    } catch (IOException ex) {
                        Messages.showError("Cannot save '" + ProjectFileManager.getCurrentProjectPath() + "'\n" + ex);
                    }
                }
            } else {
                Messages.showInformation("Cannot save with demo version.");
            }
        }
    }
}
