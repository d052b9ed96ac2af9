/*
 * An ItemSet for front matter: new children are created under the set's element with the
 * matterItem node name and wrapped as FrontMatterItem objects.
 */
package app.story2;

import org.w3c.dom.Element;

import utils.RandomUtils;

import xmlutils.XmlUtils;

import app.story.StoryXml;
import app.xml.NodeName;

public class FrontMatterSet extends ItemSet {
    
    public FrontMatterSet(Element element) {
        setElement(element);
    }
    
    @Override
    public String getDisplayName() {
        return "FrontMatter Set";
    }
    
    @Override 
    public String getItemName() {
        return NodeName.frontMatter.getNodeName();
    }

    @Override
    public String getPlaceholder() {
        return NodeName.matterItem.getNodeName();
    }

    @Override
    public StoryItem wrapItem(Element element) {
        return new FrontMatterItem(element);
    }

    @Override
    public StoryItem addNewItem() {
        // The child is created under element and checked for null before it is wrapped.
        Element child = XmlUtils.createElement(element, getPlaceholder());
        StoryXml.checkElementNotNull(child);
        return initializeItem(child);
    }

    /**
     * Clears the title and description and gives the item a random positive id, so a new entry
     * starts blank but can still be identified.
     */
    @Override
    public StoryItem initializeItem(Element element) {
        FrontMatterItem result = new FrontMatterItem(element);
        result.setTitle("");
        result.setDescription("");
        result.setId(RandomUtils.nextPositiveLong());

        return result;
    }

    /**
     * Counts as edited as soon as it holds one item, whatever that item contains.
     */
    @Override
    public boolean isEdited() {
        return size() > 0;
    }

}
