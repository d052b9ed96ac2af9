/*
 * Opens a project file into the shared StoryDocument. actionPerformed first offers to save unsaved
 * changes, then asks for a file and loads its root through openProject. A file in the older format
 * is saved at once under the newer extension and made the current project. After a successful load
 * it updates the frame title, publishes each top-level section through ElementPublisher and shows
 * the first chapter. A static lock makes saveCurrentProject and openProject exclusive of each
 * other, whichever instance calls them.
 */
package app.project;

import app.context.AppPaths;
import app.story.StoryXml;
import app.story2.StoryDocument;
import app.story2.StoryFileSaver;
import story.loader.ProjectRootLoader;
import app.tree.events.NewNoteEvent;
import app.unlock.Unlocker;
import app.events.ElementPublisher;
import app.events.ElementRemovedEvent;
import app.actions.ProjectFileFilter;

import app.settings2.Setting;

import dialogs.Dialogs;

import file.FileUtils;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import message.Messages;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

public class OpenProjectAction extends AbstractAction {
    private final JFrame frame;
    private final StoryDocument projectData;

    /**
     * Static, so every OpenProjectAction shares one lock rather than each having its own.
     */
    private static final Object lock = new Object();

    public OpenProjectAction(JFrame frame, StoryDocument aProjectData) {
        this.frame = frame;
        projectData = aProjectData;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Runs before the chooser so edits to the old project can be kept; it asks nothing when
        // the document is unchanged.
        this.saveCurrentProject();

        String fileName = this.chooseOpenFile();

        if (FileUtils.exists(fileName)) {

            // openProject already sets the title and publishes NewNoteEvent; the steps below
            // repeat both, using the possibly converted name.
            Element root = this.openProject(fileName,
                    projectData);

            if (root != null) {
                // Update for old WriteItNow project
                if (fileName.toLowerCase()
                        .endsWith(AppPaths.getWnwExtension()
                                .toLowerCase())) {
                    try {
                        // Also points Setting.CURRENT_PROJECT at the converted name, so later
                        // saves go to the new file rather than the old one.
                        this.notifyOldFormat(fileName);
                        fileName = this.getVersion5FileName(fileName);
                        // The old file is left on disk; the document is written to the new name.
                        new StoryFileSaver(projectData)
                                .save(fileName, projectData.getRoot());
                    } catch (IOException ex) {
                        Messages.showError("Problem saving in version 5 format\n"
                                + ex);
                    }
                }
                // Whenever the conversion branch ran, fileName holds the new-extension path, so
                // the title shows that path.
                frame.setTitle(fileName);

                refreshState();

                EventBus.publish(new NewNoteEvent());

                // Reads chapters through StoryXml statics rather than through projectData.
                this.publishFirstChapter();
            }
        }

    }

    /**
     * Returns fileName with the old project extension replaced by the
     * current project extension, so it differs from the old project name.
     */
    private String getVersion5FileName(String fileName) {
        // Example: "/p/book" plus the old extension becomes "/p/book" plus the new extension. Only
        // the old suffix is removed, case-insensitively; the parent comes from the path, which
        // chooseOpenFile makes absolute.
        File file = new File(fileName);
        String name = file.getName();
        if (name.toLowerCase().endsWith(AppPaths.getWnwExtension()
                .toLowerCase())) {
            name = name.substring(0,
                    name.length() - AppPaths.getWnwExtension()
                            .length());
        }
        String result = file.getParent() + FileUtils.getFileSeparator()
                + name + AppPaths.getWnwxExtension();
        return result;
    }

    /**
     * Computes the converted name twice, once for the message and once for the setting; both calls
     * give the same result.
     */
    private void notifyOldFormat(String fileName) {
        Messages.showInformation("File '" + fileName + "'\n\n"
                + "uses an older format." + "\n" + "It will be saved as a WriteItNow 5 project as"
                + "\n\n" + "'" + this.getVersion5FileName(fileName)
                + "'");

        Setting.CURRENT_PROJECT.set(this.getVersion5FileName(fileName));
    }

    /**
     * Saves the current project to disk if the user wants
     */
    public void saveCurrentProject() {
        // Held while asking and writing so openProject cannot swap the root during the save.
        synchronized (lock) {
            if (projectData.isChanged()) {
                if (new Unlocker().isUnlocked()) {
                    int option = Dialogs.yesNoDialog(
                            language.ResourceStrings.getString(
                                    "SAVE CURRENT PROJECT"), language.ResourceStrings.getString(
                                    "SAVE CURRENT PROJECT"), true);

                    if (option == JOptionPane.YES_OPTION) {
                        // The target path is the Setting.CURRENT_PROJECT value, read through
                        // ProjectFileManager.
                        String fileName = ProjectFileManager.getCurrentProjectPath();
                        Element root = projectData.getRoot();

                        try {
                            new StoryFileSaver(projectData).save(fileName, root);
                        } catch (IOException ex) {
                            Messages.showError(language.ResourceStrings.getString(
                                    "CANNOT SAVE {0}",
                                    fileName) + "'\n" + ex);
                        }
                    }
                } else {
                    // A locked copy is only told it cannot save; the caller still goes on to open
                    // a file, so the changes are not written.
                    Messages.showInformation(language.ResourceStrings.getString(
                            "CANNOT SAVE WITH DEMO VERSION"));
                }
            }

        }

    }

	/*
        Prompts the user to select a project file to open and
		returns its path, or null if none was chosen
	*/
    private String chooseOpenFile() {
        String fileName = null;

        File file = null;

        // The chooser opens at the current project when that file exists; otherwise it uses
        // JFileChooser's default folder.
        if (FileUtils.exists(ProjectFileManager.getCurrentProjectPath()))
            file = new File(ProjectFileManager.getCurrentProjectPath());

        // Display file open dialog
        JFileChooser fc;
        if (file != null) {
            fc = new JFileChooser(file);
        } else {
            fc = new JFileChooser();
        }

        List<String> extentions = new ArrayList<String>();
        extentions.add(AppPaths.getWnwxExtension());
        extentions.add(AppPaths.getWnwExtension());

        // Both the current and the older extension are accepted so old projects can be opened and
        // converted.
        fc.setFileFilter(new ProjectFileFilter(extentions));

        int returnVal = fc.showOpenDialog(frame);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File selFile = fc.getSelectedFile();
            // Cancel or close leaves fileName null.
            if (selFile != null) fileName = selFile.getAbsolutePath();

        }
        return fileName;
    }

    /**
     * Opens the project called aFileName.  The project data
     * is made available in aProjectData.
     * <p>
     * The root element of the project XML is returned or null
     * if there is a problem
     *
     * @param String         aFileName the filename of the project XML file
     * @param StoryDocument aProjectData
     * @return the root of the project XML document
     */
    public Element openProject(String aFileName, StoryDocument aProjectData) {
        Element result;
        synchronized (lock) {
            // Kept so a loader that leaves the existing root in place counts as a failure, just
            // like a null result.
            Element oldRoot = aProjectData.getRoot();
            result = new ProjectRootLoader().loadRoot(aProjectData, aFileName);

            if (result == null || result == oldRoot) {
                Messages.showError("Cannot open " + aFileName);
            } else {
                if (frame != null) frame.setTitle(aFileName); // no frame yet at start-up (SnapshotRestorer)
                EventBus.publish(new NewNoteEvent());
            }
        }

        return result;

    } // End openProject

    /**
     * Publishes the same twelve sections as NewProjectAction.refreshState, after the root has
     * changed.
     */
    private void refreshState() {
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
     * Causes the first chapter of the project to be displayed, if there
     * is a first chapter.
     */
    private void publishFirstChapter() {
        // A project with no chapters publishes nothing.
        if (StoryXml.getChapterCount() > 0) {
            Element chapter = StoryXml.getAllChapters().get(0);
            EventBus.publish(new ElementRemovedEvent(chapter));
        }
    }
}
