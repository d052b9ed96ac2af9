/*
 * Reads the description text from a template file chosen by the summary's parent type, then
 * publishes it on the event bus as a SummaryUpdateEvent for the bound summary element. A showing
 * SummaryEditorPanel bound to that element merges the text in. setElement must be called before
 * the action fires. A blank name, a missing file or an unreadable root only shows a message.
 */
package app.summary;

import file.FileUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import message.Messages;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import text.TextUtils;

import utils.Args;

import xmlutils.XmlUtils;

import app.xml.NodeName;

import app.settings2.FormatConstants;

import storage.FileHandler;

public class LoadTemplateAction extends AbstractAction {

    private Element element;

    @Override
    public void actionPerformed(ActionEvent e) {
        // Checked first because getFileName reads the element's parent node.
        Args.checkForNull(element,
                "Cannot open summary template when Element is null\n"
                        + "Call setElement() first");

        FileHandler fileHandler = new FileHandler();
        String fileName = getFileName();
        if (fileName == null || fileName.trim().length() <= 0) {
            Messages.showInformation("Not loaded.");
        } else {
            if (!FileUtils.exists(fileName)) {
                Messages.showError("Cannot find default summary file\n" + fileName);
            } else {
                Element root = fileHandler.getRoot(fileName);
                if (root == null) {
                    Messages.showError("Cannot get text from file\n" + fileName);
                } else {
                    // Reads the description child of the file's root, which is the layout
                    // SaveTemplateAction writes.
                    String text = XmlUtils.getChildText(root,
                            NodeName.description.getNodeName());
                    EventBus.publish(new SummaryUpdateEvent(element, text));
                }
            }
        }

    }

    /**
     * Template that corresponds with Element instance
     *
     * @return filename where template resides
     */
    private String getFileName() {
        // The name comes from the parent node's name, so summaries under different element types
        // use different template files.
        return FormatConstants.getTemplatesDirectory()
                + "Default."
                + TextUtils.upperCaseStart(element.getParentNode().getNodeName())
                + ".Template.xml";
    }

    public void setElement(Element element) {
        this.element = element;
    }
}
