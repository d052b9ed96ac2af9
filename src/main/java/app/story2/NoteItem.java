/*
 * Wraps one note element of the story XML. Setting the element loads its title, description and id
 * through inherited setters. The note counts as edited once either its title or its description
 * has non-blank text. The display name and the item name are both the note node name.
 */
package app.story2;

import org.w3c.dom.Element;

import app.cards.Describable;
import app.element.ElementData;
import app.xml.NodeName;

import xmlutils.XmlUtils;

/*
    Responsibility: Manage xml Element node that is a single Note
 */
public final class NoteItem extends ElementData implements StoryItem, Describable {

    public NoteItem(Element element) {
        setElement(element);
    }
    public void setElement(Element element) {
        this.element = element;
        setTitle( XmlUtils.getSingleLineText(this.element, NodeName.title.getNodeName()));
        setDescription( XmlUtils.getChildText(this.element, NodeName.description.getNodeName()));
        // The id is assigned last, after the title and description have been loaded from the same
        // element.
        assignIdFrom(element);
    }

    @Override
    public String getDisplayName() {
        return NodeName.note.getNodeName();
    }
    @Override
    public String getItemName() {
        return NodeName.note.getNodeName();
    }
    @Override
    public boolean isEdited() {
        // The title is checked first and the description only when the title is blank; title "  "
        // with description "x" gives true. Both getters must return non-null strings, since trim
        // is called on them directly.
        boolean edited = false;
        if (getTitle().trim().length() > 0) {
            edited = true;
        } else if (getDescription().trim().length() > 0) {
            edited = true;
        }
        return edited;
    }
}
