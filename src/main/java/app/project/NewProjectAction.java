/*
 * Replaces the open project with an empty one built by ProjectXmlBuilder, after first offering to
 * save the old one. actionPerformed handles the save-or-discard question. createNewProject then
 * asks for a name, normalises it, installs the new root, and sets the overview's title and dates
 * from the name. It also records the file as the current project and announces each section
 * through ElementPublisher and the event bus. The Unlocker result decides, step by step, whether
 * anything touches disk: only an unlocked copy checks for overwrites, adds to recent files and
 * writes the empty project.
 */
package app.project;

import app.main.MainWindow;
import app.story.AppUtils;
import app.story2.ProjectXmlBuilder;
import app.story2.StoryDocument;
import app.story2.StoryFileSaver;
import app.story2.StoryInfo;
import app.context.AppPaths;
import events.DocumentChangedEvent;
import app.events.ElementPublisher;
import app.events.ElementRemovedEvent;
import app.events.ElementRenamedEvent;
import app.strings.XorStrings;
import app.unlock.Unlocker;

import app.settings2.FormatConstants;
import app.settings2.Setting;

import dialogs.Dialogs;

import file.FileUtils;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import message.Messages;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import text.TextUtils;

public class NewProjectAction extends AbstractAction {
    /**
     * The shared document whose root gets replaced; the frame passed to the constructor is not
     * kept.
     */
    private final StoryDocument storyData;

    public NewProjectAction(JFrame frame, StoryDocument storyData) {
        this.storyData = storyData;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // When unlocked, answering No to saving still goes on to create the new project; only the
        // locked branch can cancel at this point.
        if (new Unlocker().isUnlocked()) {
            int option = Dialogs.yesNoDialog(
                    language.ResourceStrings.getString("SAVE CURRENT PROJECT?"),
                    language.ResourceStrings.getString("SAVE PROJECT"), true);
            if (option == JOptionPane.YES_OPTION) {
                // Read before createNewProject changes the setting, so the message names the old
                // project, which is the file saveCurrentProject writes to.
                String fileName = Setting.CURRENT_PROJECT.getString();
                // Published before saving so pending edits reach storyData before it is written.
                EventBus.publish(new DocumentChangedEvent());
                this.saveCurrentProject(language.ResourceStrings.getString(
                        "CURRENT PROJECT SAVED AS") + "\n'" + fileName + "'");
            }
        } else {
            String demoCannotSave = language.ResourceStrings.getString(
                    "CANNOT SAVE WITH DEMO VERSION") + "\n\n";
            Messages.showError(demoCannotSave
                    + language.ResourceStrings.getString(
                    "GO TO THE SETTINGS MENU AND SELECT")
                    + " '" + XorStrings.SETTINGS_MENU_ITEM + "'  " + language.ResourceStrings.getString(
                    "FIRST TO BE ABLE TO SAVE"));

            // A locked copy cannot save, so the user must agree to lose changes; any answer other
            // than Yes stops here.
            if (Dialogs.yesNoDialog(
                    language.ResourceStrings.getString(
                            "CREATE NEW PROJECT AND DISCARD CHANGES") + "?",
                    language.ResourceStrings.getString("CREATE NEW PROJECT"), true) != JOptionPane.YES_OPTION) {
                return;
            }
        }

        this.createNewProject();
    }

    /**
     * Creates a new project, loading it into the existing notes
     * collectiom, and making it the current project
     */
    private void createNewProject() {
        // askNewProjectName can return an invalid or null name when the user stops retrying, so
        // the name is checked again here.
        String fileName = this.askNewProjectName();

        if (!this.isValidFileName(fileName)) {
            // A null or blank name means the user gave nothing; any other rejected name matches
            // the reserved blank-project name and is reported as not valid.
            if (fileName == null || fileName.trim().isEmpty())
                Messages.showError(language.ResourceStrings.getString(
                        "NEW PROJECT NOT CREATED"));
            else
                Messages.showError(language.ResourceStrings.getString(
                        "CANNOT CREATE NEW PROJECT BECAUSE")
                        + "\n\n"
                        + "'" + fileName + "' " + language.ResourceStrings.getString(
                        "IS NOT A VALID NAME"));

            return;
        }

        // The title comes from the name as typed, before the extension is added and the last
        // component is sanitised.
        String title = fileName;

        // ensure that the filename gets .wnwx extension
        fileName = this.ensureProjectFileExtension(fileName);

        int Choice;

        // Check that fileName to be created is not over-writing an
        // existing file in the Pro version
        if (new Unlocker().isUnlocked()) {
            // Checked after the extension is added, so the test is against the file that will
            // actually be written.
            if (FileUtils.exists(fileName)) {
                Choice = Dialogs.yesNoDialog(
                        language.ResourceStrings.getString
                                ("THERE IS ALREADY A PROJECT CALLED") + "\n'" + fileName
                                + "'"
                                + "\n\n"
                                + language.ResourceStrings.getString(
                                "DO YOU WANT TO OVER-WRITE IT?"),
                        language.ResourceStrings.getString("OVER-WRITE?"), true);

                if (Choice != JOptionPane.YES_OPTION) {
                    return;
                }
            }
        }

        // Create an empty document
        ProjectXmlBuilder project = new ProjectXmlBuilder();

        // From here the old document is gone; the overview used by applyProjectTitle and
        // updateDates belongs to the new root.
        storyData.setRoot(project.getRootElement());

        this.applyProjectTitle(title);

        // One Date instance, so the story and published dates are equal.
        this.updateDates(new Date());

        // Must be set before saveCurrentProject, which reads the path from this setting rather
        // than taking it as a parameter.
        Setting.CURRENT_PROJECT.set(fileName);
        // Listeners are told about each section only after the new root is installed.
        this.refreshState();

        if (new Unlocker().isUnlocked()) {
            AppUtils.addToRecentFiles(fileName);
        }

        this.publishProjectCreated(fileName);

        // Save the empty document to disk
        if (new Unlocker().isUnlocked()) {
            this.saveCurrentProject(language.ResourceStrings.getString(
                    "A NEW PROJECT HAS BEEN CREATED AND SAVED AS") + "\n"
                    + "'" + fileName + "'");
        } else {
            // A locked copy keeps the new project only in memory.
            Messages.showInformation(
                    language.ResourceStrings.getString(
                            "A NEW PROJECT HAS BEEN CREATED BUT NOT SAVED"));
        }

    }

    private void publishProjectCreated(String fileName) {
        EventBus.publish(new FileNameChangedEvent(fileName));
    }

    /**
     * Publishes the twelve top-level sections of the current root one after another;
     * OpenProjectAction publishes the same list.
     */
    private void refreshState() {
        ElementPublisher.publishAttached(storyData.getChaptersElement());
        ElementPublisher.publishAttached(storyData.getFrontMatterRoot());
        ElementPublisher.publishAttached(storyData.getCharactersElement());
        ElementPublisher.publishAttached(storyData.getBackMatterRoot());
        ElementPublisher.publishAttached(storyData.getEventsElement());
        ElementPublisher.publishAttached(storyData.getNotesElement());
        ElementPublisher.publishAttached(storyData.getLocationsElement());
        ElementPublisher.publishAttached(storyData.getPropsRoot());
        ElementPublisher.publishAttached(storyData.getIdeasElement());
        ElementPublisher.publishAttached(storyData.getSubmissionsElement());
        ElementPublisher.publishAttached(storyData.getReferencesElement());
        ElementPublisher.publishAttached(storyData.getOverviewElement());
    }

    /**
     * Writes storyData to the path held in Setting.CURRENT_PROJECT. The given message is shown
     * only when save returns normally; an IOException shows the error text with the exception
     * appended instead.
     */
    private void saveCurrentProject(String message) {
        String fileName = Setting.CURRENT_PROJECT.getString();
        Element root = storyData.getRoot();

        try {
            new StoryFileSaver(storyData).save(fileName, root);
            Messages.showInformation(message);
        } catch (IOException ex) {
            Messages.showError(language.ResourceStrings.getString("CANNOT SAVE {0}",
                    fileName) + ex);
        }
    }

    /**
     * Loops until the prompt gives a valid name or the user declines to try again. In the second
     * case the last, invalid answer is returned, possibly null.
     */
    private String askNewProjectName() {
        String aResult = "";
        boolean aSatisfied = false;

        do {
            aResult = this.promptNewProjectName();

            if (this.isValidFileName(aResult))
                aSatisfied = true;
            else {
                if (Dialogs.yesNoDialog(
                        language.ResourceStrings.getString(
                                "THAT IS NOT A VALID FILE NAME")
                                + "\n\n"
                                + language.ResourceStrings.getString(
                                "DO YOU WANT TO TRY AGAIN?"), language.ResourceStrings.getString(
                                "ENTER NAME AGAIN?"),
                        true) != JOptionPane.YES_OPTION) {
                    // Ends the loop without a valid name.
                    aSatisfied = true; // User does not want to try again
                }
            }
        } while (!aSatisfied);

        return aResult;
    }

    /**
     * Returns true if aFileName is not null or blank, and is
     * is different from the default blank project name, so that
     * users will not overwrite the blank project file accidentally
     */
    private boolean isValidFileName(String aFileName) {
        // Only the last path component is compared, ignoring case, so the blank name inside any
        // folder is rejected as well as the bare name.
        boolean aResult = true;

        if (aFileName == null || aFileName.trim().isEmpty())
            return false;

        // Test that we're not trying to write to the initial blank file
        File f = new File(aFileName);
        if (f.getName().equalsIgnoreCase(FormatConstants.createBlankName()))
            aResult = false;

        return aResult;
    }


    /**
     * Adds the project extension when the lower-cased name lacks it, sanitises only the last
     * component with FileUtils.getValidFileName and rebuilds the path. A bare "novel" has no
     * parent, so it becomes "." plus separator plus "novel" and the extension; with a parent, that
     * parent's absolute path is used instead.
     */
    private String ensureProjectFileExtension(String fileName) {
        String result = fileName;

        if (!result.toLowerCase().endsWith(AppPaths.getWnwxExtension()))
            result += AppPaths.getWnwxExtension();

        File f = new File(result);
        String name = FileUtils.getValidFileName(f.getName());

        if (f.getParentFile() != null) {
            result = f.getParentFile().getAbsolutePath()
                    + FileUtils.getFileSeparator()
                    + name;
        } else {
            result = "." + FileUtils.getFileSeparator() + name;
        }

        return result;
    }

    /**
     * Sets the title of the project to the title of the filename
     *
     * @param fileName
     */
    private void applyProjectTitle(String fileName) {
        // With no overview element the title stays unchanged and nothing is published.
        Element overview = storyData.getOverviewElement();

        if (overview != null) {
            new StoryInfo(overview).setTitle(titleFromFileName(fileName));
            // Both a rename and a removed event are published for the overview after its title
            // changes.
            EventBus.publish(new ElementRenamedEvent(overview));
            EventBus.publish(new ElementRemovedEvent(overview));
        }

    }

    /**
     * Returns the title of the project
     *
     * @param fileName
     */
    private String titleFromFileName(String fileName) {
        // Example: "docs/my_first_book" gives "my_first_book", then "my first book", then whatever
        // TextUtils.titleCase makes of it. The extension is stripped only when the user typed it,
        // because the caller passes the name before adding one.
        String result = new File(fileName).getName();
        if (result.toLowerCase()
                .endsWith(AppPaths.getWnwxExtension())) {
            result = result.substring(0, result.length()
                    - AppPaths.getWnwxExtension().length());
        }
        result = result.replace("_", " ");
        result = TextUtils.titleCase(result);
        return result;
    }

    /**
     * Gets a name for a new project from the user
     */
    private String promptNewProjectName() {
        // Returns whatever FileUtils.getFileName yields; null and blank results are dealt with by
        // isValidFileName in the callers.
        String result =
                FileUtils.getFileName(MainWindow.getInstance(),
                        "New Project Name",
                        "WriteItNow Project Files",
                        "new project",
                        ".*wnwx",
                        ".",
                        "Create");
        return result;
    }


    /**
     * Sets the overview Element's dates to the provided date
     *
     * @param date
     */
    private void updateDates(Date date) {

        // With no overview element nothing is set or published.
        Element overview = storyData.getOverviewElement();
        if (overview != null) {
            StoryInfo o = new StoryInfo(overview);
            o.setStoryDate(date);
            o.setPublishedDate(date);
            EventBus.publish(new ElementRenamedEvent(overview));
            EventBus.publish(new ElementRemovedEvent(overview));
        }

    } // end method updateDates

}
