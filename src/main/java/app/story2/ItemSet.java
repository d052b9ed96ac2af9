package app.story2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import xmlutils.XmlUtils;

/**
 * An ItemSet is an implementation of a set to group other items
 * including Scenes, Characters, Locations, Authors and such.
 */
public abstract class ItemSet implements StoryItem
{
   /**
    * The underlying Set element
    */
   protected Element element = null;

   /**
    * The list of items in this set.
    */
   protected List<StoryItem> items = null;

   /**
    * Generates a StoryItem which wraps the given element and the interface
    * @param element the Element being wrapped
    * @return the wrapping StoryItem
    */
   public abstract StoryItem wrapItem (Element element);

   /**
    * Initializes the new element
    * @param element the Element being initialized
    * @return the initialized StoryItem
    */
   public abstract StoryItem initializeItem (Element element);

   /**
    * Adds a new element to this collection
    * @return the added StoryItem
    */
   public abstract StoryItem addNewItem();


   /**
    * Gets the current Element for this collection
    * @return the current Element
    */
   @Override
   public Element getElement()
   {
      return element;
   }

   /**
    * Gets the filename associated with this set; a set has none
    * @return an empty string
    */
   @Override
   public String getFileNameIfFile()
   {
      return "";
   }

   /**
    * Gets an unmodifiable list of the items in this collection
    * @return an unmodifiable view of this list
    */
   public List<StoryItem> getItems()
   {
      // Read-only view. Changes must go through the add, insert and remove methods so the XML is
      // resynced.
      return Collections.unmodifiableList (items);
   }

   /**
    * Gets the element at the specified location in this list.
    * @param index the index of the desired location
    * @return the Element at that location
    */
   public StoryItem getItem (int index)
   {
      return items.get (index);
   }

   /**
    * Removes the specified item from the set
    * @param item the Item to be removed
    */
   public void removeItem (StoryItem item)
   {
      if (!items.contains (item))
         throw new IllegalStateException (item.getDisplayName() + "' not present");
      items.remove (item);
      syncChildElements();
   }


   /**
    * Removes the Element at the specified index from the list.
    * @param index the index of the item to be removed
    */
   public void removeItemAt (int index)
   {
      int oldSize = items.size();
      // An index out of range throws IndexOutOfBoundsException before the XML is touched.
      items.remove (index);

      // Checked only when assertions are enabled.
      assert items.size() == oldSize - 1;
      syncChildElements();
   }

   /**
    * Inserts a new StoryItem at the given index
    * @param index the index to place the given {@code item}
    * @param item the item to be placed in the list
    */
   public void insertItem (int index, StoryItem item)
   {
      // Duplicates are found with equals. An out-of-range index throws before the XML is touched.
      if (containsItem (item))
         throw new IllegalStateException (item.getDisplayName() + "' already present");

      items.add (index, item);
      syncChildElements();
   }

   /**
    * Tests whether the given item is part of this collection
    * @param item the item to test
    * @return true if the item is in this collection, false otherwise
    */
   public boolean containsItem (StoryItem item)
   {
      return items.contains (item);
   }

   /**
    * Adds the given item into the list if not already present
    * @param item the Item to be added
    */
   public void addItem2 (StoryItem item)
   {
      if (containsItem (item)) // duplicate item, reject it
            throw new IllegalStateException (item.getDisplayName() + "' already present");

         items.add (item);
         syncChildElements();
   }

   // Wraps the given Element and loads the child items found under it
   public void setElement (Element element)
   {
      if (element == null)
         throw new IllegalArgumentException ("For '" + getPlaceholder() + "' element is null");

      // Any previously wrapped items are discarded and the list is rebuilt from the new element.
      items = new ArrayList<>();
      this.element = element;
      String childName = getPlaceholder();

      // getElementsByTagName matches descendants at any depth in document order, not only direct
      // children, so a nested element with the placeholder name is also wrapped.
      NodeList list = this.element.getElementsByTagName (childName);
      for (int i = 0; i < list.getLength(); i++)
      {
         Element e = (Element)list.item (i);
         items.add (wrapItem (e));
      } // for loop

   }

   /**
    * Sync's the list of children elements from the underlying XML
    */
   private void syncChildElements()
   {
      assert getItemName() != null;
      assert getPlaceholder() != null;

      // The XML is made to follow the list: the matching child elements are removed, then each
      // item's element is appended in list order. Appending a node already in the tree moves it,
      // so items newly put in the list get attached here.
      Element parent = (Element)element.getParentNode();
      assert parent != null;

      // import the ones from this list
      List<Element> elements = XmlUtils.getList (parent, getItemName(), getPlaceholder());

      // discard them all - ugly but we need to resync with XML
      int size = elements.size();
      for (int i = size - 1; i >= 0; i--)
      {
         Element child = elements.get (i);
         // Each collected element must be a direct child of element; removeChild throws
         // DOMException otherwise.
         element.removeChild (child);
      } // for loop

      // now import them back in based on their order in this set
      for (StoryItem item : items)
      {
         Element e = item.getElement();
         element.appendChild (e);
      } // for loop

   }


   /**
    * Gets the count of elements in this collection
    * @return the size of the collection
    */
   public int size()
   {
      return items.size();
   }

}
// End class


// End of File
