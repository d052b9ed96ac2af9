/*
 * Wraps a back matter DOM element, copying its title, description and id into the inherited
 * ElementData state when built; isEdited reports whether either text holds non-blank content.
 */
package app.story2;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

import app.cards.Describable;
import app.element.ElementData;
import app.xml.NodeName;

public final class BackMatter extends ElementData implements StoryItem, Describable
{
   public BackMatter (Element element)
   {
      super();
      setElement (element);
   }

   // Reads the title, description and id from the given Element
   public void setElement (Element element)
   {
      this.element = element;
      setTitle (XmlUtils.getSingleLineText (this.element, NodeName.title.getNodeName()));
      setDescription (XmlUtils.getChildText (this.element, NodeName.description.getNodeName()));
      assignIdFrom (element);

   }

   /**
    * Display name and item name are both the back matter node name.
    */
   @Override
   public String getDisplayName()
   {
      return NodeName.backMatter.getNodeName();
   }

   @Override
   public String getItemName()
   {
      return NodeName.backMatter.getNodeName();
   }

   /**
    * The id is ignored; a blank title with a description of " x " still gives true.
    */
   @Override
   public boolean isEdited()
   {
      boolean edited = false;

      if (getTitle().trim().length() > 0)
         edited = true;
      else if (getDescription().trim().length() > 0)
         edited = true;

      return edited;
   }
}
// End class

// End of File
