/*
 * A relationship with a 0 to 100 strength value, read from and written to the element's value
 * child; it counts as empty only when name and description are blank and the value is the midpoint
 * 50.
 */
package app.relationships;

import org.w3c.dom.Element;

import app.xml.NodeName;
import xmlutils.XmlUtils;

public class PersonalRelationship extends Relationship 
{
   private static final int minStrength = 0;
   private static final int maxStrength = 100;
   private static final int mediumStrength = 50;
   
   /**
    * Field initialisers run after super(element) returns, so this.element has already been set by
    * Relationship.setElement.
    */
   private int value = XmlUtils.getInt(this.element, NodeName.value.getNodeName());

    public PersonalRelationship(Element element) 
   {
       super(element);
   }

   public int getValue() { return this.value;}
   
    @Override
    public boolean isEmpty() 
    {
        boolean result = super.isEmpty();
        if (result)
        {
            result = (getValue() == mediumStrength);
        }
        
        return result;
    }
   
   public void setValue(int value)
   {
       // Bounds are inclusive: 0 and 100 pass, while -1 or 101 throws before the field or the XML
       // changes.
       if (value < 0 || value > 100)
            throw new IllegalArgumentException("Value is outside range at '" + value + "'. Should be between " 
                    + minStrength + " and " + maxStrength);
      
       this.value = value;
       XmlUtils.setInt(element, NodeName.value.getNodeName(), value);
   }

    @Override
    public String toString()
    {
        return super.toString() + " Value (0=low 100=high)=" + getValue();
    }
}
