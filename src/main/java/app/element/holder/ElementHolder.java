/*
 * Holder for one DOM element; ElementAction publishes instances of it on the EventBus as the event
 * payload.
 */
package app.element.holder;

import org.w3c.dom.Element;

public final class ElementHolder 
{
    private Element element;
    
    public ElementHolder(Element element)
    {	
        setElement(element);
    }
    public Element getElement() {
        return element;
    }
    public void setElement(Element element) {
        this.element = element;
    }

}
