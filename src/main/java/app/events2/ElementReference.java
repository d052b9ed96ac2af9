/*
 * An element wrapper with no setter; EventCharacterPanel publishes one on the EventBus after
 * changing an event's participants.
 */
package app.events2;

import org.w3c.dom.Element;

public class ElementReference {
    private Element element = null;

    public ElementReference(Element element) {
        super();
        this.element = element;
    }

    public Element getElement() {
        return element;
    }
    
}
