/*
 * Wraps an event's XML element. setElement drops duplicate descriptions, reads the title,
 * description and id, and wraps the startDate, endDate and participants children, creating them
 * when missing. The date setters replace both the field and the XML, while updateStartDate and
 * updateEndDate change the existing StoryDate in place. Participants are held in a ParticipantSet
 * over the participants child and are recorded by name.
 */
package app.story2;

import java.util.Date;
import java.util.List;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

import app.element.ElementData;
import app.lifespan.StoryDate;
import app.story.StoryXml;
import app.xml.NodeName;

public final class EventItem extends ElementData implements StoryItem {

    private StoryDate endDate = null;
    private StoryDate startDate = null;
    private ParticipantSet participants = null;

    public EventItem(Element element) {
        setElement(element);
    }
    
    /**
     * Stores the character's getName result, which is "?" when it has no name, rather than a
     * reference to the item.
     */
    public void addParticipant(CharacterItem character) {
        participants.addItem(character.getName());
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
    
    /**
     * Uses getFormat, not toString, so a date counts as set when its format text is non-blank.
     */
    public boolean hasStartDate() {
        return getStartDate().getFormat().trim().length() > 0;
    }

    public boolean hasEndDate() {
        return getEndDate().getFormat().trim().length() > 0;
    }
    
    public void setElement(Element element) {
        this.element = element;
        // Runs before the description is read, so getText sees only the first description child.
        removeExtraDescriptions(this.element);

        // Only the first description element is kept.

        setTitle(XmlUtils.getText(element, NodeName.title.getNodeName()));
        setDescription(XmlUtils.getText(element, NodeName.description.getNodeName()));

        assignIdFrom(element);

        startDate = new StoryDate(XmlUtils.createElementIfMissing(element, NodeName.startDate.getNodeName()));
        endDate = new StoryDate(XmlUtils.createElementIfMissing(element, NodeName.endDate.getNodeName()));

        Element psElement = XmlUtils.createElementIfMissing(element, "participants");
        participants = new ParticipantSet(psElement);
    }

    private void removeExtraDescriptions(Element element) {
        List<Element> descElements = XmlUtils.getChildren(element, NodeName.description.getNodeName());

        // Starting at 1 keeps index 0; with three description children, the second and third are
        // removed.
        for (int i = 1; i < descElements.size(); i++) {
            element.removeChild(descElements.get(i));
        }
    }

    public void setStartDate(StoryDate date) {
        startDate = date;
        StoryXml.writeStoryDate(this.element, startDate, NodeName.startDate.getNodeName());
    }

    /**
     * Changes the current StoryDate object without calling writeStoryDate.
     */
    public void updateStartDate(Date date) {
        startDate.setDate(date);
    }

    public void setEndDate(StoryDate date) {
        endDate = date;
        StoryXml.writeStoryDate(this.element, endDate, NodeName.endDate.getNodeName());
    }

    public void updateEndDate(Date date) {
        endDate.setDate(date);
    }

    public StoryDate getStartDate() {
        return startDate;
    }

    public StoryDate getEndDate() {
        return endDate;
    }

    public ParticipantSet getParticipants() {
        return participants;
    }
    
    @Override
    public String getDisplayName() {
        return NodeName.event.getNodeName();
    }
    
    @Override 
    public String getItemName() {
        return NodeName.event.getNodeName();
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
    
    /**
     * The trimmed start and end texts choose one of three fixed English sentences; only a start
     * gives "Started " + start + ".", and neither gives "".
     */
    public String getDateSummary() {
        String start = getStartDate().toString().trim();
        String end = getEndDate().toString().trim();
        String result = "";
        if (start.length() > 0 && end.length() > 0) {
            result = "Started " + start + " and ended " + end + ".";
        } else if (start.length() > 0) {
            result = "Started " + start + ".";
        } else if (end.length() > 0) {
            result = "Ended " + end + ".";
        }
        return result;
    }

    @Override
    public String toString() {
        return getTitle();
    }

    /**
     * Creates a Participant through addNewItem, names it, then passes it to addItem2.
     */
    void addNewParticipant(String name) {
        ParticipantSet set = getParticipants();
        Participant p = (Participant)set.addNewItem();
        p.setName(name);
        set.addItem2(p);
    }

    /**
     * Removes the participant at selectedRow from the set.
     */
    public void selectParticipant(int selectedRow) {
        ParticipantSet set = getParticipants();
        set.removeItemAt(selectedRow);
    }

    public int getParticipantCount() {
        return getParticipants().size();
    }

    /**
     * An event uses its title as its name, as toString does.
     */
    public String getName() {
        return getTitle();
    }

}
