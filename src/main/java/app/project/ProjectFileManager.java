package app.project;

import app.actions.ProjectFileFilter;
import app.context.AppPaths;
import app.config.features.ProductInfo;
import app.story.AppUtils;
import app.story2.IdeaItem;
import app.story2.LocationItem;
import app.story2.NoteItem;
import app.story2.StoryDocument;
import app.story2.StoryFileSaver;
import app.xml.NodeName;

import app.settings2.Setting;

import dialogs.Dialogs;

import file.FileUtils;

import java.awt.HeadlessException;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import message.Messages;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import persistence.PersistentSettings;

import xmlutils.XmlUtils;

/**
 * Saves projects to disk and asks the user for save names. The current project path is held in
 * Setting.CURRENT_PROJECT, not in this object.
 */
public class ProjectFileManager implements FileChooser {
    // Name of current directory in
    // which to search for files
    private String directory = ".";

    // Set by writeProject when the last write to disk failed
    private boolean writeFailed = false;

    public ProjectFileManager() {
        super();
    }

    /**
     * Subsequent file searches are done in this folder
     * (or just in "." by default)
     *
     * @param String aDirName the name of directory to search
     * @throws IllegalArgumentException if the folder does not exist
     */
    @Override
    public void setDirectory(String aDirName) {
        // On a missing folder the exception is thrown and the previous directory is kept.
        if (!FileUtils.exists(aDirName))
            throw new IllegalArgumentException(language.ResourceStrings.getString(
                    "DIRECTORY {0} DOES NOT EXIST", aDirName));

        directory = aDirName;
    }

    @Override
    public List<String> listDirectory(String aFileTemplate) {

        List<String> fileList =
                FileUtils.getFileList(directory, aFileTemplate);

        return fileList;
    }

    @Override
    public String getSelectedPath() {
        return PersistentSettings.get(this.settingsKey());
    }

    @Override
    public void selectFile(String aFileName) {
        PersistentSettings.put(this.settingsKey(), aFileName);
    }

    private void checkStoryData(StoryDocument storyData) throws IllegalArgumentException {
        if (storyData == null)
            throw new IllegalArgumentException(language.ResourceStrings.getString(
                    "PROJECT DATA IS NULL"));

    }

    /**
     * Gets the name of the file chosen in the Save As dialog
     */
    private String showSaveDialog(JFileChooser fc, JFrame frame) throws HeadlessException {

        String fileName = null;

        fc.setFileFilter(new ProjectFileFilter(
                AppPaths.getWnwxExtension()));

        // The current project file is preselected only when it exists on disk.
        if (FileUtils.exists(this.getCurrentProjectFile())) {
            File f = new File(this.getCurrentProjectFile());
            if (f != null) fc.setSelectedFile(f);
        }
        int returnVal = fc.showSaveDialog(frame);
        if (returnVal == JFileChooser.APPROVE_OPTION) {

            File selectedFile = fc.getSelectedFile();
            if (selectedFile != null)
                fileName = selectedFile.getAbsolutePath();

        }

        return fileName;
    }

    /**
     * Persistence key built from the search directory: backslashes, slashes and dots are removed,
     * then the result is uppercased. For example "./projects/v1.2" becomes "PROJECTSV12".
     * Different folders can share a key: "a/b" and "ab" both give "AB".
     */
    private String settingsKey() {

        String result = this.directory.replace("\\", "");
        result = result.replace("/", "");
        result = result.replace(".", "");

        return result.toUpperCase();
    }

    /**
     * Prompt user for a filename to save project to
     *
     * @return filename
     */
    public String promptSaveFileName(JFrame frame) {
        return promptSaveFile(frame, "File Name", ".");
    }

    /**
     * Prompt user for a filename to save project to, using aTitle
     * as the dialog title
     *
     * @return filename
     */
    public String promptSaveFileNameTitled(JFrame frame, String aTitle) {
        return promptSaveFile(frame, aTitle, ".");
    }

    /**
     * Prompt user for a file called aTitle into folder aFolder
     */
    public String promptSaveFile(JFrame frame, String aTitle, String aFolder) {

        // The chooser starts at the current project file; aFolder replaces that start only when it
        // is an existing directory.
        JFileChooser fc = new JFileChooser(new File(this.getCurrentProjectFile()));
        if (FileUtils.isDirectory(aFolder)) {
            fc.setCurrentDirectory(new File(aFolder));
        }

        fc.setDialogTitle(aTitle);
        String fileName = showSaveDialog(fc, frame);

        return fileName;

    }

    /**
     * Saves the project to disk, optionally prompting
     * for confirmation of replacing an existing file
     *
     * @return true if the file was saved, otherwise false
     */
    public boolean saveProjectConfirmed(String aFileName, StoryDocument storyData, boolean confirmReplacement) {
        // The extension is added before the existence check, so the replace prompt tests the name
        // that is actually written.
        String fileName = this.ensureProjectExtension(aFileName);

        // When set to true, save happens, otherwise no save
        boolean result = false;
        boolean doSave = true;

        // With confirmReplacement false, an existing file is overwritten without asking.
        if (confirmReplacement) {
            if (FileUtils.exists(fileName)) {
                int Choice = Dialogs.yesNoDialog(language.ResourceStrings.getString(
                        "PROJECT {0} EXISTS REPLACE", fileName), language.ResourceStrings.getString(
                        "REPLACE"));

                // Any answer other than Yes, including closing the dialog, cancels the save and
                // the method returns false.
                if (Choice != JOptionPane.YES_OPTION) {
                    doSave = false;
                }
            }
        }
        if (doSave) {
            this.saveProjectToFile(fileName, storyData);
            // A good write has already stored the normalised full path in storyData.
            result = !writeFailed;
        }

        return result;
    }

    // Saves the project in the old version 4 format
    public void saveProject(StoryDocument storyData) {
        this.saveAsVersion4(storyData, false);
    }

    /**
     * Saves the Current project in the old version 4 format which can
     * be read by WriteItNow 4
     */
    public void saveAsVersion4(StoryDocument storyData, boolean confirmReplacement) {
        this.checkStoryData(storyData);
        String fileName = this.getCurrentProjectFile();
        this.checkFileName(fileName);

        // The copy is named after the current file. For example "Story" plus its suffix becomes
        // "Story Version 4 Format" plus the project extension.
        fileName = FileUtils.removeSuffix(fileName);
        fileName = fileName + " Version 4 Format" + AppPaths.getWnwxExtension();

        String fullName = this.getFullFileName(fileName.trim());

        if (confirmReplacement && FileUtils.exists(fullName)
                && Dialogs.yesNoDialog(language.ResourceStrings.getString(
                        "PROJECT {0} EXISTS REPLACE", fullName), language.ResourceStrings.getString(
                        "REPLACE")) != JOptionPane.YES_OPTION) {
            return;
        }

        Element root = storyData.getRoot();
        // Converts a deep clone, so the live document keeps its own layout and version text.
        Element newRoot = this.convertToVersion4(root);

        // A document of its own takes the copy's name and checksum, so the live document keeps
        // its own.
        this.writeProject(newRoot, new StoryDocument(), fullName);
        if (writeFailed) {
            return;
        }

        AppUtils.addToRecentFiles(fullName);
        Messages.showInformation(language.ResourceStrings.getString(
                "PROJECT SAVED AS {0}", fullName) + "\n\n"
                + language.ResourceStrings.getString("THIS CAN BE USED IN {0} 4",
                ProductInfo.getApplicationName()));
    }

    /**
     * Returns a copy of root that is compatible with version 4, that is
     * the top level element nodeName containers are made into one element name.
     * a v5 file is a v4 file plus the v4 nodes are moved into the equivalent
     * parent node.
     */
    protected Element convertToVersion4(Element root) {
        // Make a copy as this ProjectFileManager is for exporting
        // in old v4 format
        Element result = (Element) root.cloneNode(true);

        // Update the version number to equivalent v4.0.7f
        XmlUtils.setText(result, "version",
                "4.0.7f");

        // Each container is removed and then appended again. As a result, notes, ideas and
        // locations end up as the last children of the root, in that order.
        reorganizeNotes(result);
        reorganizeIdeas(result);
        reorganizeLocations(result);

        return result;
    }

    private void reorganizeNotes(Element root) {
        Element parent =
                XmlUtils.getFirstChild(root, NodeName.notes.getNodeName());
        // All matching items at any depth are collected into a list before the tree is rearranged.
        List<Element> items =
                XmlUtils.getAllDescendents(parent,
                        NodeName.note.getNodeName());

        root.removeChild(parent);
        XmlUtils.createElement(root, NodeName.notes.getNodeName());
        for (Element item : items) {
            NoteItem n = new NoteItem(item);
            parent.appendChild(n.getElement());
        }
        root.appendChild(parent);
    }

    private void reorganizeIdeas(Element root) {
        Element parent =
                XmlUtils.getFirstChild(root, NodeName.ideas.getNodeName());
        List<Element> items =
                XmlUtils.getAllDescendents(parent,
                        NodeName.idea.getNodeName());

        root.removeChild(parent);
        XmlUtils.createElement(root, NodeName.ideas.getNodeName());
        for (Element item : items) {
            IdeaItem n = new IdeaItem(item);
            parent.appendChild(n.getElement());
        }
        root.appendChild(parent);
    }

    private void reorganizeLocations(Element root) {
        Element parent =
                XmlUtils.getFirstChild(root, NodeName.locations.getNodeName());
        List<Element> items =
                XmlUtils.getAllDescendents(parent,
                        NodeName.location.getNodeName());

        root.removeChild(parent);
        XmlUtils.createElement(root, NodeName.locations.getNodeName());
        for (Element item : items) {
            LocationItem n = new LocationItem(item);
            parent.appendChild(n.getElement());
        }
        root.appendChild(parent);
    }


    public void saveProjectToFile(String aFileName, StoryDocument storyData) {
        this.checkStoryData(storyData);

        this.checkFileName(aFileName);

        String fullName = this.getFullFileName(aFileName);

        Element root = storyData.getRoot();

        this.writeProject(root, storyData, fullName);

        // A failed write has already been reported to the user, so it stops here.
        if (writeFailed) {
            return;
        }

        Setting.CURRENT_PROJECT.set(fullName);

        AppUtils.addToRecentFiles(fullName);

        storyData.setRoot(root);

    }

    /**
     * Writes the current project and new name to disk
     */
    private void writeProject(Element root, StoryDocument storyData, String fullName) {
        // StoryFileSaver reports a failed write itself and records the name only after a
        // successful write, so a name still null afterwards means the write failed.
        String oldName = storyData.getFileName();
        storyData.setFileName(null);
        try {


            // Whitespace is stripped in place. When called from saveProjectToFile, this removes
            // formatting text from the live document as well as from the file.
            this.stripWhitespace(root);

            new StoryFileSaver(storyData).save(fullName, root);

        } catch (IOException ex) {

            Messages.showError(
                    language.ResourceStrings.getString("CANNOT SAVE {0} {1}",
                            fullName,
                            ex));
        }
        writeFailed = storyData.getFileName() == null;
        if (writeFailed) {
            storyData.setFileName(oldName);
        }
    }

    /**
     * Removes all the formatting whitespace to make an XML file smaller
     * in size, but harder for a human to read.
     */
    private void stripWhitespace(Element root) {

        this.stripWhitespaceNodes(root);

    }

    private void stripWhitespaceNodes(Node parentNode) {
        NodeList children = parentNode.getChildNodes();

        // Children are walked from last to first because the NodeList is live. Removing a node
        // shifts the indexes after it, and walking backwards leaves the unvisited nodes where they
        // were.
        int count = children.getLength() - 1;
        for (int i = count; i >= 0; i--) {
            Node iChildNode = children.item(i);
            if (this.isWhitespaceText(iChildNode)) {
                Node parent = iChildNode.getParentNode();
                parent.removeChild(iChildNode);
            } else { // Is a node or actual text, so recurse
                this.stripWhitespaceNodes(iChildNode);
            }
        }
    }

    private boolean isWhitespaceText(Node aNode) {
        boolean result = false;

        // Only text nodes made entirely of whitespace are removed. A text node with any other
        // character is kept whole, including its leading and trailing spaces.
        if (   aNode.getNodeName().equals("#text")
                && aNode.getNodeValue().trim().length() == 0) {
            result = true;
        }
        return result;
    }

    private String ensureProjectExtension(String fileName) {
        String newName = fileName;
        // Locale.ENGLISH keeps the lowercasing independent of the default locale, for example the
        // Turkish dotless i.
        if (!newName.toLowerCase(Locale.ENGLISH).endsWith(AppPaths.getWnwxExtension()))
            newName += AppPaths.getWnwxExtension();

        return newName;
    }

    private String getCurrentProjectFile() {
        return Setting.CURRENT_PROJECT.getString();
    }

    /**
     * Returns the current filename, including path, of the current project
     */
    public static String getCurrentProjectPath() {
        return Setting.CURRENT_PROJECT.getString();
    }

    private void checkFileName(String aFileName) {
        if (aFileName == null)
            throw new IllegalArgumentException(language.ResourceStrings.getString(
                    "PROJECT FILE NAME IS NOT VALID."));

    }

    /**
     * Returns the name of a filename including path, making the
     * file name valid as needed
     */
    private String getFullFileName(String aFileName) {
        File f = new File(aFileName);
        // A bare file name gets "." as its folder. Only the last path part goes through
        // getValidFileName; the folder part is kept as given.
        String parent = f.getParent() == null ? "." : f.getParent();

        return parent + FileUtils.getFileSeparator() +
                FileUtils.getValidFileName(f.getName());
    }

}
