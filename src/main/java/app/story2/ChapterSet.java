package app.story2;

import org.w3c.dom.Element;

import utils.RandomUtils;

import xmlutils.XmlUtils;

import app.story.StoryXml;
import app.xml.NodeName;

/**
 * Holds the chapter elements found under the set's element.
 */
public class ChapterSet extends ItemSet
{
   /**
    * Constructor
    * @param element the Element represented by this set
    */
   public ChapterSet (Element element)
   {
      setElement (element);
   }

   /**
    * Gets the display name of this ItemSet
    * @return the display name as a <code>String</code>
    */
   @Override
   public String getDisplayName()
   {
      return "Chapter Set";
   }

   /**
    * Gets the element name
    * @return the desired name as a <code>String</code>
    */
   @Override
   public String getItemName()
   {
      return NodeName.chapters.getNodeName();
   }

   /**
    * Gets the children based on the name of the item, i.e. "chapter"
    * @return the tag name of the children
    */
   @Override
   public String getPlaceholder()
   {
      return NodeName.chapter.getNodeName();
   }

   /**
    * Wraps a chapter interface around the given Element
    * @param element the Element to be wrapped
    * @return a new Chapter instance
    */
   @Override
   public StoryItem wrapItem (Element element)
   {
      // Building a Chapter also loads its scenes and can rearrange its scene child elements.
      return new Chapter (element);
   }

   /**
    * Adds a new element to this collection
    * @return the added chapter
    */
   @Override
   public StoryItem addNewItem()
   {
      // Returns the new wrapper without adding it to items.
      Element child = XmlUtils.createElement (element, getPlaceholder());
      StoryXml.checkElementNotNull (child);

      return initializeItem (child);
   }

   /**
    * Initializes the new element
    * @param element the Element being initialized
    * @return the initialized StoryItem
    */
   @Override
   public StoryItem initializeItem (Element element)
   {
      Chapter chapter = new Chapter (element);
      chapter.setTitle ("");
      chapter.setDescription ("");
      // A new chapter starts with an empty title and description and a random positive id.
      chapter.setId (RandomUtils.nextPositiveLong());

      return chapter;
   }

   /**
    * Tests whether there are any items in this group
    * @return true if there are items, false otherwise
    */
   @Override
   public boolean isEdited()
   {
      // Any chapter counts, even a blank one.
      return size() > 0;
   }

}
// End class

// End of File
