/*
 * Holds one replaceable DOM Element reference; neither the constructor nor setElement checks for
 * null.
 */
package character;

import org.w3c.dom.Element;

public class ElementWrapper {
    private Element _element = null;

    public ElementWrapper(Element element) {
        _element = element;
    }
    
    public Element getElement() {
        return _element;
    }
    
    public void setElement(Element element) {
        _element = element;
    }
}
