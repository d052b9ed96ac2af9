/*
 * Wraps one author's DOM Element, caching its name, initials and id in fields. setElement loads
 * all three from child elements, and each setter writes its value to both the field and the
 * element, keeping the getters and the XML in step.
 */
package app.story2;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

import app.xml.NodeName;

public final class Author implements StoryItem
{
   private Element element = null;
   private String _name = null;
   private String initials = null;
   private long id;

   public Author (Element element)
   {
      setElement (element);
   }

   @Override
   public String getFileNameIfFile()
   {
      return "";
   }

   /**
    * Re-reads every cached value, so the fields never keep data from an earlier element.
    */
   public void setElement (Element element)
   {
      this.element = element;
      _name = XmlUtils.getText (this.element, "name");
      initials = XmlUtils.getText (this.element, "initials");
      this.id = XmlUtils.getLong (this.element, NodeName.id.getNodeName());
   }

   @Override
   public Element getElement()
   {
      return element;
   }

   public String getName()
   {
      return _name;
   }

   public String getInitials()
   {
      return initials;
   }

   public void setName (String name)
   {
      this._name = name;
      XmlUtils.setText (element, "name", _name);
   }

   public void setInitials (String initials)
   {
      this.initials = initials;
      XmlUtils.setText (element, "initials", this.initials);
   }

   public long getId()
   {
      return id;
   }

   /**
    * The id is written under the same tag that setElement reads it from.
    */
   public void setId (long id)
   {
      this.id = id;
      XmlUtils.setLong (element, NodeName.id.getNodeName(), this.id);
   }

   @Override
   public String getDisplayName()
   {
      return "Author";
   }

   @Override
   public String getItemName()
   {
      return NodeName.author.getNodeName();
   }

   @Override
   public String getPlaceholder()
   {
      return "";
   }

   /**
    * A name of "  " with initials "J" gives true; both blank give false whatever the id.
    */
   @Override
   public boolean isEdited()
   {
      boolean edited = false;
      if (getName().trim().length() > 0)
         edited = true;
      else if (getInitials().trim().length() > 0)
         edited = true;;

      return edited;
   }

}
// end of class

// End of File
