package app.story2;

import org.w3c.dom.Element;

import utils.RandomUtils;

import xmlutils.XmlUtils;

import app.story.StoryXml;
import app.xml.NodeName;

/**
 * Holds back-matter items. The set and each BackMatter report the same item name, while the child
 * elements are found by the placeholder name.
 */
public class BackMatterSet extends ItemSet
{
   /**
    * Constructor
    * @param element the Element represented by this set
    */
   public BackMatterSet (Element element)
   {
      setElement (element);
   }

   /**
    * Gets the display name of this ItemSet
    * @return the desired name
    */
   @Override
   public String getDisplayName()
   {
      return "BackMatter Set";
   }

   /**
    * Gets the element name
    * @return the desired name as a <code>String</code>
    */
   @Override
   public String getItemName()
   {
      return NodeName.backMatter.getNodeName();
   }


   /**
    * Gets the children based on the name of the item, i.e. "chapter"
    * @return the tag name of the children
    */
   @Override
   public String getPlaceholder()
   {
      return NodeName.matterItem.getNodeName();
   }

   /**
    * Wraps a back matter interface around the given Element
    * @param element the Element to be wrapped
    * @return a new BackMatter instance
    */
   @Override
   public StoryItem wrapItem (Element element)
   {
      return new BackMatter (element);
   }

   /**
    * Adds a new element to this collection
    * @return the added back matter item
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
      BackMatter result = new BackMatter (element);
      result.setTitle ("");
      result.setDescription ("");
      // Each new item starts with an empty title and description and a random positive id.
      result.setId (RandomUtils.nextPositiveLong());

      return result;
   }

   /**
    * Tests whether there are any items in this group
    * @return true if there are items, false otherwise
    */
   @Override
   public boolean isEdited()
   {
      // Any item counts, even a blank one.
      return size() > 0;
   }
}
// End class

// End of File
