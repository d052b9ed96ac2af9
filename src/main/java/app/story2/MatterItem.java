/*
 * Wraps a front or back matter element. The title, description and id are copied from the
 * element's child tags into ElementData fields. The display name and the item name are both the
 * matterItem tag.
 */
package app.story2;

import app.cards.Describable;

import org.w3c.dom.Element;

import app.element.ElementData;

import app.xml.NodeName;

import xmlutils.XmlUtils;

/**
 * Front or Back Matter
 */
public final class MatterItem extends ElementData implements StoryItem, Describable {
    
    public MatterItem(Element anElement) {
        setElement(anElement);
    } 

    public void setElement(Element anElement) {
        this.element = anElement;
        // The title is read as single-line text, while the description uses the plain child text.
        setTitle(XmlUtils.getSingleLineText(element, NodeName.title.getNodeName()));
        setDescription(XmlUtils.getChildText(element, NodeName.description.getNodeName()));
        setId(XmlUtils.getLong(element, NodeName.id.getNodeName()));
    }
    
    @Override
    public String getDisplayName() {
        return NodeName.matterItem.getNodeName();
    }

    @Override
    public String getItemName() {
        return NodeName.matterItem.getNodeName();
    }

    public long getTimestamp() {
        // Matter items carry no timestamp, so every call returns 0.
        final long NO_TIMESTAMP = 0;
        // Not timestamped
        return NO_TIMESTAMP;
    }

    @Override
    public boolean isEdited() {
        boolean edited = false;
        
        // The item is edited when the title or the description holds any non-whitespace text. For
        // example, a title of "  " with an empty description gives false.
        if (getTitle().trim().length() > 0) {
            edited = true;
        } else if (getDescription().trim().length() > 0) {
            edited = true;
        }
        return edited;
    }
    
}
