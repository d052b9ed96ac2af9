package app.story2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import utils.RandomUtils;

import xmlutils.XmlUtils;

import app.story.StoryXml;
import app.xml.NodeName;

public class AuthorSet extends ItemSet
{
   /**
    * Constructor
    * @param element the Element represented by this set
    */
   public AuthorSet (Element element)
   {
      setElement (element);
   }

   /**
    * Gets the filename of this set; an author set has none.
    * @return an empty string
    */
   @Override
   public String getFileNameIfFile()
   {
      return "";
   }

   /**
    * Gets the display name of this ItemSet
    * @return the display name as a <code>String</code>
    */
   @Override
   public String getDisplayName()
   {
      return "Author Set";
   }

   /**
    * Gets the element name
    * @return the desired name as a <code>String</code>
    */
   @Override
   public String getItemName()
   {
      return NodeName.authors.getNodeName();
   }

   /**
    * Gets the formatted list of authors for this group
    * @return a formatted list of at most six authors, each given as
    *       the name, a comma and the initials, joined by '&amp;'
    */
   public String getText()
   {
      StringBuilder buffer = new StringBuilder (1024);
      NodeList nodes = getElement().getElementsByTagName ("author");
      List<Element> list = new ArrayList<>();

      for (int i = 0; i < nodes.getLength(); i++)
      {
         Element author = (Element)nodes.item (i);
         String name = capitalizeName (XmlUtils.getText (author, "name"));
         String initials = trimInitials (XmlUtils.getText (author, "initials"));

         // An author is kept when either field is non-blank after trimming, so blank authors take
         // no slot among the six.
         if (name.length() > 0 || initials.length() > 0)
            list.add (author);
      }

      // At most six authors are printed, blank ones already dropped. Two authors give "Aa, B & Cc,
      // D " with a trailing space. With seven or more, the sixth is followed by " et al." and the
      // rest are left out.
      int maxAuthors = 6;
      for (int i = 0; i < list.size() && i < maxAuthors; i++)
      {
         Element author = list.get(i);
         String name = capitalizeName (XmlUtils.getText (author, "name"));
         String initials = trimInitials (XmlUtils.getText (author, "initials"));

         buffer.append (name);
         buffer.append (", ");
         // The comma is kept even without initials, giving "Aa, " for that author.
         if (initials.length() > 0)
            buffer.append (initials);

         // Insert an '&' character if this is not the last author
         if (i + 1 < list.size() && i + 1 < maxAuthors)
            buffer.append (" &");
         else if (i + 1 < list.size() && i + 1 == maxAuthors)
            buffer.append (" et al.");
         buffer.append (' ');
      }

      return buffer.toString();
   }

   /**
    * Capitalizes the first letter of the name
    * @param name the name to be capitalized
    * @return the capitalized name
    */
   private String capitalizeName (String name)
   {
      String newName = name;

      // Null becomes empty and the name is trimmed. Only the first character is upper-cased; the
      // rest is kept as given.
      if (newName == null)
         newName = "";
      newName = newName.trim();

      if (newName.length() > 0 && !Character.isUpperCase (newName.charAt (0)))
      {
         String temp = "" + newName.charAt (0);
         // The English locale makes the upper-casing independent of the default locale, such as
         // the Turkish dotted i.
         temp =  temp.toUpperCase (Locale.ENGLISH);

         if (newName.length() > 1)
            newName = temp + newName.substring (1);
         else
            newName = temp;
      }

      return newName;
   }

   /**
    * Ensures the initials is a valid non-null string
    * @param initials the initials to be checked
    * @return the valid initials string
    */
   private String trimInitials (String initials)
   {
      String newInitials = initials;
      if (newInitials == null)
         newInitials = "";
      newInitials = newInitials.trim();

      return newInitials;
   }

   /**
    * Gets the children based on the name of the item, i.e. "chapter"
    * @return the tag name of the children
    */
   @Override
   public String getPlaceholder()
   {
      return NodeName.author.getNodeName();
   }

   /**
    * Wraps an author interface around the given Element
    * @param element the Element to be wrapped
    * @return a new Author instance
    */
   @Override
   public StoryItem wrapItem (Element element)
   {
      return new Author (element);
   }

   /**
    * Adds a new element to this collection
    * @return the added author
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
      Author author = new Author (element);
      author.setName ("");
      author.setInitials ("");
      // Each new author gets a random positive id, with name and initials starting empty.
      author.setId (RandomUtils.nextPositiveLong());

      return author;
   }

   /**
    * Tests whether there are any items in this group
    * @return true if there are items, false otherwise
    */
   @Override
   public boolean isEdited()
   {
      // Any author counts, even one with blank name and initials.
      return size() > 0;
   }
}
// end of class

// End of File
