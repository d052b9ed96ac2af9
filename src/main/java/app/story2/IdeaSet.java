/*
 * An ItemSet for ideas whose new children use the idea node name and are wrapped as IdeaItem
 * objects.
 */
package app.story2;

import org.w3c.dom.Element;

import utils.RandomUtils;

import xmlutils.XmlUtils;

import app.model.ElementType;
import app.story.StoryXml;
import app.xml.NodeName;

public class IdeaSet extends ItemSet {

    public IdeaSet(Element element) {
        setElement(element);
    }

    @Override
    public String getDisplayName() {
        // The sentence-case idea name, then two spaces and "Set".
        return ElementType.idea.getSentenceCaseName() + "  Set";
    }

    @Override
    public String getItemName() {
        return NodeName.ideas.getNodeName();
    }
    
    @Override
    public String getPlaceholder() {
        return NodeName.idea.getNodeName();
    }

    @Override
    public StoryItem wrapItem(Element element) {
        return new IdeaItem(element);
    }

    @Override
    public StoryItem addNewItem() {
        Element child = XmlUtils.createElement(element, getPlaceholder());
        StoryXml.checkElementNotNull(child);
        return initializeItem(child);
    }

    /**
     * Only the id is assigned, as a random positive long; the title and description stay as the
     * element holds them.
     */
    @Override
    public StoryItem initializeItem(Element element) {
        IdeaItem idea = new IdeaItem(element);
        idea.setId(RandomUtils.nextPositiveLong());

        return idea;
    }

    /**
     * Edited once the set has any item.
     */
    @Override
    public boolean isEdited() {
        return size() > 0;
    }

}
