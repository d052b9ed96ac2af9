/*
 * Holds one named personality trait with a score from 0 to 100. Its name and value go through
 * validating setters whether they come from a trait element or from the constructor arguments. The
 * setters change only the fields, not the element. getValueString maps the score to one of five
 * bands, and toString combines the name, score and band.
 */
package app.story2;

import org.w3c.dom.Element;

import app.xml.NodeName;

import xmlutils.XmlUtils;

/*
   Responsibility: Manage a Person's Personality Trait.
   Example:
    <trait>
        <name>Responsible</name>
        <value>50</value>
    </trait>
*/
public final class Trait {
    /**
     * These are inclusive bounds enforced by setValue.
     */
    private static final int MIN_VALUE = 0;
    private static final int MAX_VALUE = 100;
    private String _name = null;
    private int value = 0;
    private Element element = null;
    public Trait( Element element ) {
        setElement(element);
    }
    /**
     * This builds a trait without an element, so getElement returns null.
     */
    public Trait( String name, int value ) {
        setName(name);
        setValue(value);
    }
    public String getName() {
        return _name;
    }
    public void setName(String name) {
        // Null, empty and whitespace-only names are rejected; a valid name is stored untrimmed.
        if (name == null || name.trim().isEmpty()) {
            throw new IllegalArgumentException("Trait name is not valid");
        }
        this._name = name;
    }
    public int getValue() {
        return value;
    }
    public void setValue(int value) {
        // Both bounds are inclusive: 0 and 100 pass, while -1 and 101 throw.
        if (value < MIN_VALUE || value > MAX_VALUE) {
            throw new IllegalArgumentException("Value of " + value +
                    " is outside range " + MIN_VALUE + " to  " + MAX_VALUE);
        }
        this.value = value;
    }
    public Element getElement() {
        return element;
    }
    public void setElement(Element element) {
        if (element == null) {
            throw new IllegalArgumentException("Trait Element is null");
        }
        // The element is stored before validation, so it stays set even if a setter below throws.
        this.element = element;
        // The name comes from the literal "name" child and the value from NodeName.value; a blank
        // name or an out-of-range value makes setElement throw.
        setName( XmlUtils.getText(this.element, "name"));
        setValue( XmlUtils.getInt(this.element, NodeName.value.getNodeName()));
    }
    public String getValueString() {
        String result;
        // Each band's lower edge is exclusive: 80 is "high", 81 "very high", 21 "low" and 20 "very
        // low".
        if ( getValue() > 80) {
            result = "very high";
        } else if (getValue() > 60) {
            result = "high";
        } else if (getValue() > 40) {
            result = "average";
        } else if(getValue() > 20) {
            result = "low";
        } else {
            result = "very low";
        }
        return result;
    }
    @Override
    public String toString() {
        // For example, name Responsible with value 50 gives "Responsible: 50 (average)".
        return getName() + ": " + getValue() + " (" + getValueString() + ")";
    }


}
