/*
 * Binds a locations XML element to location items. New items are made by adding a child with the
 * location tag under the set's element and wrapping it as a LocationItem with a random positive
 * id.
 */
package app.story2;

import app.story.StoryXml;

import app.model.TabLabels;

import org.w3c.dom.Element;

import utils.RandomUtils;

import app.xml.NodeName;

import xmlutils.XmlUtils;

public class LocationSet extends ItemSet {
    
    public LocationSet(Element anElement) {
        setElement(anElement);
    } 

    @Override
    public String getDisplayName() {
        return TabLabels.getCapitalizedLocationLabel() + " Set";
    }

    @Override
    public String getItemName() {
        return NodeName.locations.getNodeName();
    }

    @Override
    public String getPlaceholder() {
        return NodeName.location.getNodeName();
    }

    @Override
    public StoryItem wrapItem(Element anElement) {
        return new LocationItem(anElement);
    }
    
    @Override
    public StoryItem addNewItem() {
        // The new child goes under this set's own element, so the item is part of the XML tree
        // before it is wrapped.
        Element child = XmlUtils.createElement(element, getPlaceholder());
        StoryXml.checkElementNotNull(child);
        return initializeItem(child);
    }

    @Override
    public StoryItem initializeItem(Element anElement) {
        LocationItem location = new LocationItem(anElement);
        // The id is drawn at random rather than counted, so it does not depend on how many items
        // the set holds.
        location.setId(RandomUtils.nextPositiveLong());
        return location;
    }

    @Override
    public boolean isEdited() {
        // A set counts as edited once it holds at least one item; with zero items it is unedited.
        return size() > 0;
    }
}
