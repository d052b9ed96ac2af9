/*
 * Wraps one DOM Element, set once at construction with no null check and read back through
 * getElement.
 */
package editor;

import org.w3c.dom.Element;

public class ElementHolder {

    private Element element;



    public ElementHolder(Element element) {
        setElement(element);
    }
    public Element getElement() {
        return element;
    }
    private void setElement(Element e){
        this.element = e;

    }
}
