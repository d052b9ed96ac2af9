package actions;

import app.xml.NodeName;

import storage.FileHandler;

import app.settings2.FormatConstants;

import dialogs.Dialogs;

import file.FileUtils;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.JOptionPane;

import message.Messages;

import org.w3c.dom.Element;

import text.TextUtils;

import utils.RandomUtils;

import xmlutils.XmlUtils;

public class SaveElementToFileAction extends ElementAction {

    /**
     * Saves the element to a file named by the user.
     *
     * @param e The triggering event.
     */
    @Override
    public void actionPerformed(final ActionEvent e) {
        requireElement();

        FileHandler fileHandler = new FileHandler();
        String fileName = "";
        try {
            // create storage directory if necessary
            if (!FileUtils.exists(FormatConstants.getSavedStoryItemsDirectory())) {
                FileUtils.createDirectory(FormatConstants.getSavedStoryItemsDirectory());
            }

            fileName = getSaveFileName();

            // getSaveFileName gives "" when the entered name is null or blank, which lands in the
            // "Not saved." branch.
            if (fileName != null && fileName.trim().length() > 0) {

                if (FileUtils.exists(fileName)) {
                    // Any answer other than yes leaves the file untouched and returns without a
                    // message.
                    if (Dialogs.yesNoDialog("Item '" + fileName + "' exists. Over-write?", "Over-write") != JOptionPane.YES_OPTION) {
                        return;
                    }
                }

                // give the saved element a new ID
                Element element = getElement();
                long oldID = XmlUtils.getLong(element, NodeName.id.getNodeName());

                // The written copy gets a fresh random positive ID, so it does not share the ID of
                // the element still in the project. The original ID is put back once the file is
                // written, or the write has failed.
                XmlUtils.setLong(element, NodeName.id.getNodeName(), RandomUtils.nextPositiveLong());

                try {
                    fileHandler.writeElement(fileName, element);
                } finally {
                    // reset old ID after save, because we changed it
                    XmlUtils.setLong(element, NodeName.id.getNodeName(), oldID);
                }

                Messages.showInformation("Created File For Item",
                        "Saved " + TextUtils.upperCaseStart(element.getNodeName())
                        + " '" + getTitle() + "' to file\n\n'"
                        + fileName + "'");

            } else {
                Messages.showInformation("Not saved.");
            }
        } catch (IOException ex) {
            Messages.showError("Problem saving to file " + fileName + "\n" + ex);
        }
    }
}
