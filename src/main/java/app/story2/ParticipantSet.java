/*
 * Keeps the participant children of a participants element as Participant items. addNewItem
 * creates a participant element under this set's element, wraps it and gives it an empty name.
 * addItem(String) names that new item before deciding through containsItem whether addItem2 adds
 * it. toString lists each item's name under a heading.
 */
package app.story2;

import org.w3c.dom.Element;

import app.model.TabLabels;
import app.story.StoryXml;
import app.xml.NodeName;

import text.TextUtils;

import xmlutils.XmlUtils;

/*
    Responsibility: Manage list of Participant(s).
 */
public class ParticipantSet extends ItemSet {
    // Constructor
    public ParticipantSet(Element element) {
        setElement( element );
    }
    public void addItem( String name ) {
        // The item is named before the containsItem check, so the check sees the final name;
        // addItem2 is skipped when a match is reported.
        Participant p = (Participant) addNewItem();
        p.setName(name);
        if (!containsItem(p) ) {
            addItem2(p);
        }
    }
    @Override
    public String getDisplayName() {
        return "Participant Set";
    }
    @Override
    public String getItemName() {
        return NodeName.participants.getNodeName();
    }
    @Override
    public String getPlaceholder() {
        return NodeName.participant.getNodeName();
    }
    @Override
    public StoryItem wrapItem(Element element) {
        return new Participant(element);
    }
    @Override
    public StoryItem addNewItem() {
        Element element = XmlUtils.createElement(this.element, getPlaceholder());
        StoryXml.checkElementNotNull(element);
        return initializeItem(element);
    }
    @Override
    public StoryItem initializeItem(Element element) {
        Participant participant = new Participant(element);
        // A new participant starts with an empty name, so isEdited stays false until a name is
        // set.
        participant.setName("");
        return participant;
    }
    @Override
    public String toString() {
        String result = "";
        // The heading and blank line appear only when at least one item exists, so an empty set
        // gives "".
        if ( items.size() > 0) {
            result += TabLabels.getCapitalizedCharactersLabel() + " Involved:" +
                    TextUtils.NEW_LINE +
                    TextUtils.NEW_LINE;
        }
        for( StoryItem item : items ) {
            // Each name is read from the literal "name" child, the same child Participant reads
            // and writes, and goes on its own line.
            result += XmlUtils.getText(item.getElement(), "name") + TextUtils.NEW_LINE;
        }
        return result;
    }
    @Override
    public boolean isEdited() {
        // An unnamed participant still counts, so the set is edited as soon as it holds any item.
        return size() > 0;
    }
}
