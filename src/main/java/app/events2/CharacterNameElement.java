/*
 * Wraps one element, keeps a cached copy of the text XmlUtils reads under "name", and serves it as
 * a StoryItem. setElement refreshes the cache from the new element and setName writes through to
 * the element, so the two stay in step when changed through this class. The display name joins the
 * event and character labels, the item name comes from NodeName.character, and the placeholder and
 * file name are empty.
 */
package app.events2;

import app.model.TabLabels;

import app.story2.StoryItem;

import app.xml.NodeName;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/**
 * manages the name of an element
 */
public final class CharacterNameElement implements StoryItem {
    private Element element = null;

    /**
     * Read only in setElement, so changes made to the XML by other code are not seen here.
     */
    private String _name = null;

    public CharacterNameElement(final Element element) {
        setElement(element);
    }

    public void setElement(final Element element) {
        this.element = element;
        _name = XmlUtils.getText(this.element, "name");
    }

    @Override
    public Element getElement() {
        return element;
    }

    public String getName() {
        return _name;
    }

    public void setName(final String name) {
        _name = name;
        XmlUtils.setText(element, "name", _name);
    }

    @Override
    public String getDisplayName() {
        return TabLabels.getCapitalizedEventLabel() +
                                   " " + TabLabels.getCapitalizedCharacterLabel();
    }

    @Override
    public String getItemName() {
        return NodeName.character.getNodeName();
    }

    @Override
    public String getPlaceholder() {
        return "";
    }

        @Override
        public boolean isEdited() {
            boolean edited = Boolean.FALSE;

            // A name of only spaces, such as "  ", trims to length 0 and counts as not edited,
            // while "Ann" counts as edited.
            if(!(getName().trim().length() > 0)) {
                // name is not set, not edited
            }
            else {
                edited = Boolean.TRUE;
            }

            return edited;
        }

    @Override
    public String getFileNameIfFile() {
        return "";
    }
}
