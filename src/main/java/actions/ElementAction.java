package actions;

import app.story.StoryXml;

import app.story2.CharacterItem;

import file.FileUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.w3c.dom.Element;

import app.dialog.SaveItemNameDialog;

import utils.Args;

import xmlutils.XmlUtils;

import app.xml.NodeName;

import app.settings2.FormatConstants;

/**
 * Base for actions on one XML element. setElement must be called before getElement or
 * getSaveFileName, which otherwise throw IllegalStateException.
 */
public abstract class ElementAction extends AbstractAction {

    private Element element;
    private Element parentElement;

    public ElementAction() {
        element = null;
        parentElement = null;
    }

    @Override
    public abstract void actionPerformed(final ActionEvent e);

    public Element getElement() {
        requireElement();
        return element;
    }

    public Element getParentElement() {
        requireParentElement();
        return parentElement;
    }

    public void setElement(Element element) {
        Args.checkArgument(element, "Invalid Element");

        this.element = element;
        // The parent is captured when the element is set. Moving the element later does not update
        // it.
        parentElement = (Element) element.getParentNode();
    }

    protected String getSaveFileName() {
        requireElement();

        String name = askFileName(getTitle());
        // A null or blank name yields "". Otherwise the result is the directory followed by a
        // valid file name; for example, "Hero" for a character element gives "Hero
        // saved_character.xml".
        return name == null || name.trim().length() == 0
                ? ""
                : FormatConstants.getSavedStoryItemsDirectory() +
                FileUtils.getValidFileName(name + " saved_" + element.getNodeName() + ".xml");
    }

    /**
     * Asks user for name of file.
     *
     * @param title The suggested name.
     * @return The name entered.
     */
    private String askFileName(String title) {
        final SaveItemNameDialog dialog = new SaveItemNameDialog(title);
        dialog.setVisible(true);
        return dialog.getEnteredName();
    }

    /**
     * Returns short-hand text to identify element:
     * the character text for characters, otherwise
     * the title.
     *
     * @return The element's title.
     */
    protected String getTitle() {
        String result;
        // Characters are identified by their name. Other elements use their title text.
        if (StoryXml.isCharacter(element)) {
            result = new CharacterItem(element).getName();
        } else {
            result = XmlUtils.getText(element, NodeName.title
                    .getNodeName());
        }
        return result;
    }

    /**
     * Throws exception if {@link #setElement} not called.
     * @throws IllegalStateException If element
     * not set.
     */
    protected void requireElement() throws IllegalStateException {
        if (element == null) {
            throw new IllegalStateException("Call setElement() first.");
        }
    }

    /**
     * Throws exception if {@link #setElement} not called.
     * @throws IllegalStateException If element
     * not set.
     */
    protected void requireParentElement() throws IllegalStateException {
        if (parentElement == null) {
            throw new IllegalStateException("Call setParentElement() first.");
        }
    }
}
