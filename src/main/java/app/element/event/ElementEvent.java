/*
 * Event object carrying one DOM element; ElementEventAction publishes it on the EventBus.
 */
package app.element.event;

import org.w3c.dom.Element;

public final class ElementEvent 
{
    private Element element;
    
    public ElementEvent(Element parent)
    {	
        setElement(parent);
    }
    public Element getElement() {
        return element;
    }
    public void setElement(Element parent) {
        this.element = parent;
    }

}
