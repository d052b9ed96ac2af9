package app.story2;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import text.TextUtils;

import xmlutils.XmlUtils;

import app.element.ElementData;
import app.html.HtmlText;
import app.storyline.model.ItemIdList;
import app.storyline.model.StorylineItem;
import app.xml.NodeName;

/**
 * Wraps a summary Element: its title, description, id and four lists of storyline item ids.
 */
public final class SummarySection extends ElementData
{
   private ItemIdList characters;
   private ItemIdList events;
   private ItemIdList locations;
   private ItemIdList props;

   public SummarySection (Element summaryElement)
   {
      super();
      setElement (summaryElement);
   }

   /**
    * Sets the DOM Element
    * @param summaryElement the DOM Element
    */
   public void setElement (Element summaryElement)
   {
      element = summaryElement;
      setTitle (XmlUtils.getText (element, NodeName.title.getNodeName()));
      String text = XmlUtils.getText (element, NodeName.description.getNodeName());

      setDescription (text);
      assignIdFrom (element);

      // Each list wraps the child element of that name, created when missing. Reading a summary
      // can therefore add elements to the document, and the four getters never return null
      // afterwards.
      characters = new ItemIdList (XmlUtils.createElementIfMissing (element, NodeName.characterList.getNodeName()));
      events = new ItemIdList (XmlUtils.createElementIfMissing (element, NodeName.eventList.getNodeName()));
      locations = new ItemIdList (XmlUtils.createElementIfMissing (element, NodeName.locationList.getNodeName()));
      props = new ItemIdList (XmlUtils.createElementIfMissing (element, NodeName.propList.getNodeName()));
   }

   public int getDescriptionWordCount()
   {
      return TextUtils.getWordCount (HtmlText.toPlainText (getDescription()) + " ");
   }

   public String getDisplayName()
   {
      return NodeName.summary.getNodeName();
   }

   public String getItemName()
   {
      return NodeName.summary.getNodeName();
   }

   /**
    * Only the description counts. Whitespace alone leaves the summary unedited, and the title and
    * id lists are ignored.
    */
   public boolean isEdited()
   {
      boolean edited = false;
      if (getDescription().trim().length() > 0)
         edited = true;

      return edited;
   }

   /**
    * Gets a text-list of character Ids
    * @return a text-list of character Ids
    */
   public ItemIdList getCharacters()
   {
      return characters;
   }

   /**
    * Gets a text-list of each storyline item used in this summary
    * @return a text-list of each storyline item used in this summary
    */
   public List<Long> getAllIds()
   {
      // Ids come back in the order characters, events, locations, props. An id held in two lists
      // appears twice.
      List<Long> result = new ArrayList<>();
      result.addAll (getCharacters().getItemIds());
      result.addAll (getEvents().getItemIds());
      result.addAll (getLocations().getItemIds());
      result.addAll (getProps().getItemIds());

      return result;
   }

   /**
    * Gets a text-list of event IDs
    * @return a text-list of event IDs
    */
   public ItemIdList getEvents()
   {
      return events;
   }

   /**
    * Gets a text-list of location IDs
    * @return gets a text-list of location IDs
    */
   public ItemIdList getLocations()
   {
      return locations;
   }

   /***
    * Gets a text-list of props
    * @return a text-list of props
    */
   public ItemIdList getProps()
   {
      return props;
   }

   /***
    * Tests whether the summary section contains a given theme
    * @param theme the story item to test for in this summary section
    * @return true if {@code theme} is in this summary set, false otherwise
    */
   boolean containsTheme (StorylineItem theme)
   {
      boolean result = false;
      long themeID = theme.getId();

      // Ids from all four lists are checked, so a theme counts as present if its id appears in any
      // list, whatever its type.
      for (Long id : getAllIds())
      {
         // Unboxing the Long makes this a numeric comparison rather than a reference comparison.
         if (id == themeID)
         {
            result = true;
            break;
         }
      }

      return result;
   }

   /***
    * Adds the specified theme to the summary
    * @param theme the theme the be added. The item is added if it is NOT already present
    */
   public void addTheme (StorylineItem theme)
   {
      // An id already present in any list is never added again. The first type test that matches
      // picks the list, and a theme matching none throws IllegalStateException.
      if (!containsTheme (theme))
      {
         if (theme.isCharacter())
            characters.add (theme.getId());
         else if (theme.isEvent())
            events.add (theme.getId());
         else if (theme.isLocation())
            locations.add (theme.getId());
         else if (theme.isProp())
            props.add (theme.getId());
         else
            throw new IllegalStateException ("Theme is of unknown type ");
      }

   }

}
// End class


// End of File
