/*
 * An ElementEvent subtype carrying only the element; constructing it also updates the shared last
 * element.
 */
package app.events;

import org.w3c.dom.Element;

public class ElementUpdatedEvent extends ElementEvent {
    public ElementUpdatedEvent(final Element element) {
        super(element);
    }
}
