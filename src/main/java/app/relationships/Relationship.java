/*
 * Wraps one relationship XML element, caching its name and description and holding StoryDate
 * objects for its start and end date children. Each setter updates the cached value and writes it
 * back to the element. The containing character is found by walking up the DOM. Comparison orders
 * relationships by how many visible relationships the other named character has.
 */
package app.relationships;

import org.w3c.dom.Element;

import app.lifespan.StoryDate;
import app.story.CharacterUtils;
import app.story.StoryXml;
import app.story2.CharacterItem;
import app.xml.NodeName;
import language.ResourceStrings;
import xmlutils.XmlUtils;

public class Relationship implements Comparable
{
    /**
     * Protected so subclasses can reach the backing element; name and description below are cached
     * copies of its child texts.
     */
    protected Element element = null;
    private String name = null;
    private String description = null;
    private StoryDate startDate = null;
    private StoryDate endDate = null;

    public Relationship(Element element)
    {
        setElement(element);
    }

    public Element getElement()
    {
        return this.element;
    }

    public final void setElement(Element element)
    {
        this.element = element;
        this.name = XmlUtils.getSingleLineText(this.element, "name");
        this.description = XmlUtils.getSingleLineText(this.element, NodeName.description.getNodeName());
        
        // Creates missing startDate and endDate children, so wrapping an element can modify the
        // document, and neither date field is null afterwards.
        this.startDate = new StoryDate(
                XmlUtils.createElementIfMissing(this.element,NodeName.startDate.getNodeName()));
        this.endDate = new StoryDate(
                XmlUtils.createElementIfMissing(this.element,NodeName.endDate.getNodeName()));
    }

    public String getCharacterName()
    {
        return this.getCharacter().getName();
    }
    
    /**
     * Get the character in the relationship
     */
    public CharacterItem getCharacter()
    {
        // Assumes the relationship element sits two levels below its character element, inside a
        // list container; the assert checks this only when assertions are enabled.
        Element characterElement = (Element) this.getElement().getParentNode().getParentNode();
        assert StoryXml.isCharacter(characterElement);
        return new CharacterItem(characterElement);
    }
    
    public boolean isEmpty()
    {
        // Empty means both name and description are null or blank after trimming; text in either
        // makes it non-empty.
        boolean result = true;
        if (getName() != null && getName().trim().length() > 0)
            return false;
        if (getDescription() != null && getDescription().trim().length() > 0)
            return false;
        
        return result;
    }

    /**
     * Name of the character the relationship is with.
     */
    public String getName()
    {
        return name == null ? "" : this.name.trim();
    }

    /**
     * Stored untrimmed in both the field and the XML; getName trims on read.
     */
    public void setName(String whoWith)
    {

        this.name = whoWith;
        XmlUtils.setText(this.element, "name", this.name);
    }

    public String getDescription()
    {
        return this.description == null ? "" : this.description.trim();
    }
    
    public String getShortDescription()
    {
        // Lowercases and trims, then deletes every " of" and " by", so "Father of" becomes
        // "father".
        String result = this.description == null ? "" : this.description.toLowerCase().trim();
        result = result.replace(" of", "");
        result = result.replace(" by", "");
        return result;
    }

    public void setDescription(String description)
    {
        this.description = description;
        XmlUtils.setText(this.element, NodeName.description.getNodeName(), this.description);
    }

    public StoryDate getStartDate()
    {
        return this.startDate;
    }

    public void setStartDate(StoryDate startDate)
    {
        this.startDate = startDate;
        StoryXml.writeStoryDate(this.element, this.startDate, 
                NodeName.startDate.getNodeName());
    }

    public String getDateRange()
    {
        // Both dates give "start TO end" with TO localized; a start alone gives the start, an end
        // alone gives the end, and neither gives an empty string.
        String result = getStartDate().formatForDisplay();
        if (result.length() > 0 && getEndDate().formatForDisplay().length() > 0)
            result += " " + ResourceStrings.getString("TO") + " " + getEndDate().formatForDisplay();
        else if (getEndDate().formatForDisplay().length() > 0)
        {
            result = getEndDate().formatForDisplay();
        }
        return result;
    }

    public StoryDate getEndDate()
    {
        return this.endDate;
    }

    public void setEndDate(StoryDate endDate)
    {
        this.endDate = endDate;
        StoryXml.writeStoryDate(this.element, this.endDate, NodeName.endDate.getNodeName());
    }

    @Override
    public String toString()
    {
        String result = "";
        result += getDescription() + " " + getName();
        
        // A date is shown only when both its format and its display text are non-blank.
        if (getStartDate().getFormat().trim().length() > 0)
            if (getStartDate().formatForDisplay().trim().length()  > 0)
                result += " Started: " + getStartDate().formatForDisplay();
        
        if (getEndDate().getFormat().trim().length() > 0)
            if (getEndDate().formatForDisplay().trim().length()  > 0)
                result += " Ended: " + getEndDate().formatForDisplay();        
        
        return result;
        
    }
    
    @Override
    public int compareTo(Object o1)
    {
        // Sorts by how many visible relationships the characters named by getName have, most
        // first. For example, 3 against 5 returns 1, so this one goes after. If either name is not
        // found in the story, the result is 0.
        int result = 0;
        Element elementOld = CharacterUtils.findCharacterInStory(this.getName());
        Element elementNew = CharacterUtils.findCharacterInStory(((Relationship)o1).getName());
        
        if (elementNew == null || elementOld == null)
            return result;
        
        int countOld = new CharacterItem(elementOld).getVisibleRelationships().size();
        int countNew = new CharacterItem(elementNew).getVisibleRelationships().size();
        
        if (countOld < countNew)
            result = 1;
        else if (countOld > countNew)
            result = -1;    
        
        return result;
        
    }

    
}
