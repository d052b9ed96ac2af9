/*
 * Deep-copies the bound summary's description into a new template element and writes it to the
 * per-type default template file that LoadTemplateAction reads. The templates directory is created
 * when missing. An existing file is replaced only after the user confirms. An IOException is shown
 * in a message rather than thrown.
 */
package app.summary;

import dialogs.Dialogs;

import file.FileUtils;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import message.Messages;

import org.w3c.dom.Element;

import text.TextUtils;

import utils.Args;

import xmlutils.XmlUtils;

import app.xml.NodeName;

import app.settings2.FormatConstants;

import storage.FileHandler;

public class SaveTemplateAction extends AbstractAction {

    private Element element;

    public SaveTemplateAction() {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Must run before getFileName, which reads the element's parent node name.
        Args.checkForNull(element,
                "Cannot save summary template when Element is null\n"
                + "Call setElement() first");
        FileHandler fileHandler = new FileHandler();

        try {
            if (!FileUtils.exists(FormatConstants.getTemplatesDirectory())) {
                FileUtils.createDirectory(FormatConstants.getTemplatesDirectory());
            }
            String fileName = getFileName();
            if (fileName == null || fileName.trim().length() <= 0) {
                Messages.showInformation("Not saved.");
            } else {
                if (FileUtils.exists(fileName)) {
                    int result = Dialogs.yesNoDialog("Template '" + fileName + "' exists. Over-write?", "Over-write");
                    // Any answer other than OK_OPTION returns at once, so neither the file nor the
                    // template is touched.
                    if (result != JOptionPane.OK_OPTION) {
                        return;
                    }
                }
                Element desc = XmlUtils.getFirstChild(element,
                        NodeName.description.getNodeName());
                // The wrapper is created in the summary's own document so a copy of desc can be
                // appended without importing it.
                Element template = element.getOwnerDocument().createElement("template");
                // A summary without a description still produces a file, holding only an empty
                // template element.
                if (desc != null) {
                    template.appendChild(desc.cloneNode(true));
                }
                fileHandler.writeXml(fileName, template);
            }
        } catch (IOException ex) {
            Messages.showError("Problem saving to file " + getFileName()
                    + "\n" + ex);
        }

    }

    /**
     * Built the same way as in LoadTemplateAction, so a saved template is found again on load.
     */
    private String getFileName() {
        return FormatConstants.getTemplatesDirectory()
                + "Default."
                + TextUtils.upperCaseStart(element.getParentNode().getNodeName())
                + ".Template.xml";
    }

    public void setElement(Element element) {
        this.element = element;
    }
}
