/*
 * Wraps a DOM element and reads or writes its child nodes (title, description, id, file name,
 * completion status, identifying color) through XmlUtils, using NodeName for each child's tag.
 * Every accessor works on the protected element field, so a subclass must set that field before
 * any call. Some getters derive values: the completion status is mapped to a display name, the
 * file name is resolved against the project folder setting, and the description is turned into
 * plain text.
 */
package app.element;

import app.story.StoryXml;

import file.FileUtils;

import java.awt.Color;

import org.w3c.dom.Element;

import app.settings2.Setting;

import utils.RandomUtils;

import xmlutils.XmlUtils;

import app.xml.NodeName;

import app.html.HtmlText;

import app.ui2.ColorSettings;

import completion.CompletionPanel;

public class ElementData 
{
    /**
     * Backing DOM node; it is never assigned in this class, so subclasses set it, and every
     * accessor below reads or writes its children.
     */
    protected Element       element;

    public Element getElement() {
        return element;
    }
    
    public String getCompletionText() {
        String result = "";

        int status = XmlUtils.getInt(element, NodeName.completion.getNodeName());
        // A status of 0 or below yields an empty string; only positive values are passed to
        // CompletionPanel for a name.
        if (status > 0) {
            result = CompletionPanel.getStatusName(status);
        }
        return result;
    }
    public Color getIdentifyingColor() {
        Color result = null;

        // When no color is stored, null is returned.
        if (XmlUtils.getColor(getElement(), NodeName.identifyingColor.getNodeName()) != null) {
            result = XmlUtils.getColor(getElement(), NodeName.identifyingColor.getNodeName());
        }

        return result;
    }
    public void setIdentifyingColor(Color color) {
        XmlUtils.setColor(getElement(), NodeName.identifyingColor.getNodeName(), color);
    }

    /**
     * Get element title, used to present the element
     */
    public String getTitle()
    {
        return XmlUtils.getText(element, NodeName.title.getNodeName());
    }
    public void setTitle(String title)
    {
        if (title == null) {
            throw new IllegalArgumentException("Title is null");
        }
        XmlUtils.setText(element, NodeName.title.getNodeName(), title);
    }

    /**
     * Get element name, which is its title
     */
    public String getName()
    {
        return getTitle();
    }

    public String getDescription() { 
        return XmlUtils.getChildText(element, NodeName.description.getNodeName());
    }
    public void setDescription(String description)
    {
        if (description == null) {
            throw new IllegalArgumentException("Description is null");
        }
        if (element == null) {
            throw new NullPointerException("Set Element before calling setDescription");
        }
        XmlUtils.setText(element, NodeName.description.getNodeName(), description);
    }

    public long getId()
    {
        return XmlUtils.getLong(element, NodeName.id.getNodeName());
    }
    public void setId(long id)
    {
        // The assert is only checked when assertions are enabled; StoryXml.checkNotNegative is
        // called either way before the value is written.
        assert id > 0;
        StoryXml.checkNotNegative(id);
        XmlUtils.setLong(element, NodeName.id.getNodeName(), id);
    }
    
    /**
     * Make sure the current element has an ID node, then take over the ID of the
     * given element, giving it a random one first if it has none
     */
    public void assignIdFrom(Element element)
    {
        // Gives this element an id child before setId writes to it.
        if (XmlUtils.getFirstChild(this.element, NodeName.id.getNodeName()) == null) {
            XmlUtils.createElement(this.element, NodeName.id.getNodeName());
        }
        
        // The source element is changed too: an id of 0 or below is replaced by a value from
        // RandomUtils.nextPositiveLong, and both elements then share that id.
        if (XmlUtils.getLong(element, NodeName.id.getNodeName()) <= 0) {
            XmlUtils.setLong(element, NodeName.id.getNodeName(), RandomUtils.nextPositiveLong());
        }
        setId(XmlUtils.getLong(element, NodeName.id.getNodeName()));
    }
    public String getFileNameText()
    { 
        return XmlUtils.getText(element, NodeName.fileName.getNodeName());
    }
    /**
     * Get filename text, or an empty string if it names a directory
     */
    public String getFileNameIfFile()
    { 
        String fileName = XmlUtils.getText(element, NodeName.fileName.getNodeName());
        if (FileUtils.isDirectory(fileName)) {
            fileName = "";
        }
        return fileName;
    }

    public String getFullFilePath()
    { 
        String fileName = XmlUtils.getText(element, NodeName.fileName.getNodeName());
        // Both the raw name and the name appended to the project folder path are tested, and a
        // directory in either case gives an empty string; otherwise the folder path and file name
        // are joined as-is, with nothing inserted between them.
        if (FileUtils.isDirectory(fileName)) {
            return "";
        }
        if (FileUtils.isDirectory(Setting.getProjectFolderPath() + fileName)) {
            return "";
        }
        return Setting.getProjectFolderPath() + fileName;
    }
    public String getFullPathIfEnabled()
    {
        String result = "";
        // Empty unless the include-tab-images setting is on.
        if (ColorSettings.includeTabImages()) {
            result = getFullFilePath();
        }
        return result;
    }
    public String getEscapedDescription()
    {
        return HtmlText.toPlainTextChecked(getDescription());
    }
    
    /**
     * The base version always returns an empty string; subclasses can override it.
     */
    public String getPlaceholder()
    {
        return "";
    }
}
