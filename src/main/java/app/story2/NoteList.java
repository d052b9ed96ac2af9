package app.story2;

import org.w3c.dom.Element;

import app.model.ElementType;
import app.story.StoryXml;
import app.xml.NodeName;

import utils.RandomUtils;

import xmlutils.XmlUtils;

/**
 * Responsibility: Manage list of NoteItem(s).
 */
public class NoteList extends ItemSet {
    public NoteList( Element element ) {
        setElement( element );
    }
    @Override
    public String getDisplayName() {
        return ElementType.note.getSentenceCaseName() + " Set";
    }
    @Override
    public String getItemName() {
        return NodeName.notes.getNodeName();
    }
    @Override
    public String getPlaceholder() {
        return NodeName.note.getNodeName();
    }
    @Override
    public StoryItem wrapItem(Element element) {
        return new NoteItem(element);
    }
    /**
     * Builds the placeholder element under element and wraps it. This method does not call
     * appendItem; the caller decides whether the item joins the set.
     */
    @Override
    public StoryItem addNewItem() {
        Element element = XmlUtils.createElement(this.element, getPlaceholder());
        StoryXml.checkElementNotNull(element);
        return initializeItem(element);
    }
    @Override
    public StoryItem initializeItem(Element element) {
        NoteItem note = new NoteItem(element);
        // Each new note gets a random positive id. No check against ids already in the set is made
        // here.
        note.setId( RandomUtils.nextPositiveLong());
        return note;
    }
    @Override
    public boolean isEdited() {
        return size() > 0;
    }
}
