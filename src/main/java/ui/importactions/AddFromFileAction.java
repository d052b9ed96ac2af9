/*
 * Lets the user pick a saved story item file and adds its root element as a new child of the
 * selected folder element. The file chooser is limited to files ending in a suffix built from the
 * parent's type. The element read from the file is accepted only when its node name matches the
 * child item name of the parent. When an item with the same id already exists, the user is asked
 * to confirm, and the copy then gets the next free id; after the node is appended, events are
 * published and the project root is reloaded.
 */
package ui.importactions;

import actions.ElementAction;

import app.config.features.ProductInfo;
import app.events.ElementAttachedEvent;
import app.events.ElementRenamedEvent;
import app.events.ElementUpdatedEvent;
import storage.FileHandler;
import app.model.ElementType;
import app.main.MainWindow;
import app.story.StoryXml;
import app.xml.NodeName;

import app.settings2.FormatConstants;

import dialogs.Dialogs;

import file.FileUtils;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Locale;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import message.Messages;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import story.session.CurrentProject;

import xmlutils.XmlUtils;

/**
 * Add a saved character, location etc to a character, location etc folder
 */
public class AddFromFileAction extends ElementAction {

    @Override
    public void actionPerformed(ActionEvent ae) {
        requireParentElement();

        FileHandler fileHandler = new FileHandler();

        // Null when the chooser is cancelled or returns no file.
        String fileName = chooseFile();
        if (FileUtils.exists(fileName)) {
            Element newItem = fileHandler.getRoot(fileName);
            if (newItem == null) {
                Messages.showError("Cannot read in story item from file\n" + fileName);
            } else if (StoryXml.getChildItemName(getElement()).equals(newItem.getNodeName())) {
                boolean ok = true;
                // The id read from the file is used only to find an item already in the project.
                // The added copy keeps this id unless it is already in use in the project.
                long id = XmlUtils.getLong(newItem, NodeName.id.getNodeName());
                String title = StoryXml.getItemTitle(newItem);

                Element item = StoryXml.findStoryItemById(id);
                if (item != null) {
                    String type = typeName(newItem);
                    if (Dialogs.yesNoDialog(
                            type + " '" + title + "' already exists in project.\n\n"
                            + "Add '" + title + "' again?",
                            "Add '" + title + "' ?", true
                    ) != JOptionPane.YES_OPTION) {
                        ok = false;
                    }
                }


                if (ok) {
                    Element parent = getElement();
                    // importNode makes a deep copy owned by the parent's document, because a DOM
                    // node read from another document cannot be appended directly.
                    Element importedNode = (Element) parent.getOwnerDocument().importNode(newItem, true);
                    if (importedNode != null) {
                        XmlUtils.setText(importedNode, NodeName.title.getNodeName(), title);
                        if (item != null) {
                            // Searches upward from the file's id for the first unused one. If 7 is
                            // taken by the existing item and 8 is also in use, the copy gets 9.
                            long newId = id + 1;
                            while (StoryXml.findStoryItemById(newId) != null) {
                                newId++;
                            }
                            XmlUtils.setText(importedNode, NodeName.id.getNodeName(), Long.toString(newId));
                        }
                        parent.appendChild(importedNode);

                        // Notify
                        EventBus.publish(new ElementAttachedEvent(parent));
                        EventBus.publish(new ElementUpdatedEvent(importedNode));
                        EventBus.publish(new ElementRenamedEvent(parent));
                        EventBus.publish(new ElementAttachedEvent(importedNode));


                        // Reload root
                        CurrentProject.loadCurrentProjectRoot();

                    }
                }


            } else {
                Messages.showError("Cannot add " + StoryXml.getItemTitle(newItem) + " to parent");
            }
        }
    }

    private String chooseFile() {
        String result = null;
        JFileChooser fc = new JFileChooser(FormatConstants.getSavedStoryItemsDirectory());

        // Limit the choice to a saved scene or character etc
        if (StoryXml.isChapter(getElement())) {
            // A chapter takes scenes, so its chooser shows saved scene files; front and back
            // matter both show saved matter item files.
            fc.setFileFilter(new ItemFileFilter(" saved_" + NodeName.scene.getNodeName() + ".xml"));
        } else if (StoryXml.isFrontMatter(getElement())) {
            fc.setFileFilter(new ItemFileFilter(" saved_" + NodeName.matterItem.getNodeName() + ".xml"));
        } else if (StoryXml.isBackMatter(getElement())) {
            fc.setFileFilter(new ItemFileFilter(" saved_" + NodeName.matterItem.getNodeName() + ".xml"));
        } else {
            // Other folders use their own node name without a trailing s, so a characters folder
            // shows files ending in " saved_character.xml".
            fc.setFileFilter(new ItemFileFilter(" saved_" + elementTypeName() + ".xml"));
        }


        int returnVal = fc.showOpenDialog(MainWindow.getInstance());

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File selFile = fc.getSelectedFile();
            if (selFile != null) {
                result = selFile.getAbsolutePath();
            }
        }
        return result;
    }

    /**
     * Drops one trailing s, so "locations" becomes "location"; a name without one is returned
     * unchanged.
     */
    private String elementTypeName() {
        String nodeName = getElement().getNodeName();
        if (nodeName.endsWith("s")) {
            nodeName = nodeName.substring(0, nodeName.length() - 1);
        }
        return nodeName;
    }

    /**
     * Returns the file name before "saved_" with a leading space. In "Anna saved_character.xml",
     * "saved_" is at 5, so the substring up to 4 gives " Anna". A name where "saved_" is absent or
     * comes first is kept whole.
     */
    private String fileLabel(String fileName) {
        String result = new File(fileName).getName();
        int pos = result.indexOf("saved_");
        if (pos > 0) {
            result = result.substring(0, pos - 1);
        }
        return " " + result;
    }

    private String typeName(Element item) {
        return ElementType.getCapitalizedLabel(item);
    }

    /**
     * Accepts directories so the user can browse, and files whose full path ends with the given
     * suffix, compared case-insensitively in the English locale.
     */
    private class ItemFileFilter extends FileFilter {

        private final String extension;

        public ItemFileFilter(String allowableExt) {
            extension = allowableExt;
        }

        @Override
        public boolean accept(File f) {
            boolean accepted = false;
            if (f.isDirectory()) {
                accepted = true;
            } else {
                if (f.getAbsolutePath().toLowerCase(Locale.ENGLISH).endsWith(extension.toLowerCase(Locale.ENGLISH))) {
                    accepted = true;
                }
            }
            return accepted;
        }

        @Override
        public String getDescription() {
            String name;
            // Under a chapter, the description names scenes, matching the filter chosen in
            // chooseFile.
            if (StoryXml.isChapter(getElement())) {
                name = ElementType.getCapitalizedTagName(NodeName.scene.getNodeName());
            } else {
                name = ElementType.getCapitalizedLabel(getElement());
            }
            return ProductInfo.getApplicationName() + " Saved " + name;
        }
    }

}
