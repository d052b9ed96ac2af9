/*
 * Wraps one front-matter XML element, reading a single-line title, the description child's text
 * and an id whenever the element is set. isEdited is true once either the title or the description
 * has non-whitespace text.
 */
package app.story2;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

import app.cards.Describable;
import app.element.ElementData;
import app.xml.NodeName;

public final class FrontMatterItem extends ElementData implements StoryItem, Describable {

    public FrontMatterItem(Element element) {
        setElement(element);
    }

    public void setElement(Element element) {
        this.element = element;
        // The title goes through getSingleLineText, while the description keeps getChildText's
        // full text.
        setTitle(XmlUtils.getSingleLineText(this.element, NodeName.title.getNodeName()));
        setDescription(XmlUtils.getChildText(this.element, NodeName.description.getNodeName()));
        assignIdFrom(element);
    }
    
    @Override
    public String getDisplayName() {
        return NodeName.frontMatter.getNodeName();
    }

    @Override
    public String getItemName() {
        return NodeName.frontMatter.getNodeName();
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

}
