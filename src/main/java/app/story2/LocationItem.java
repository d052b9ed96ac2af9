/*
 * Wraps one location's XML element, reading a single-line title, the description text and an id
 * whenever the element is set. isValid and isEdited apply the same test: non-whitespace text in
 * the title or the description.
 */
package app.story2;

import org.w3c.dom.Element;

import text.TextUtils;

import xmlutils.XmlUtils;

import app.cards.Describable;
import app.element.ElementData;
import app.xml.NodeName;

public class LocationItem extends ElementData implements StoryItem, Describable {

    public LocationItem(Element element) {
        setElement(element);
    }

    public boolean isValid() {
        boolean result = false;
        if (getTitle().trim().length() > 0) {
            result = true;
        } else if (getDescription().trim().length() > 0) {
            result = true;
        }
        return result;
    }
    
    public void setElement(Element element) {
        this.element = element;
        setTitle(XmlUtils.getSingleLineText(this.element, NodeName.title.getNodeName()));
        setDescription(XmlUtils.getChildText(this.element, NodeName.description.getNodeName()));
        this.assignIdFrom(element);
    }

    
    @Override
    public String getDisplayName() {
        return NodeName.location.getNodeName();
    }
    
    @Override 
    public String getItemName() {
        return NodeName.location.getNodeName();
    }

    @Override
    public boolean isEdited() {
        boolean edited = false;
        if (getTitle().trim().length() > 0) {
            edited = true;
        } else if (getDescription().trim().length() > 0) {
            edited = true;
        }
        return edited;
    }

    @Override
    public String toString() {
        // The title, two NEW_LINE strings forming a blank line, then the description; an empty
        // description still leaves both line breaks.
        return getTitle() + TextUtils.NEW_LINE + TextUtils.NEW_LINE + getDescription();
    }
}
