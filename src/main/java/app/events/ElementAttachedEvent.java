/*
 * An ElementEvent subtype that ElementPublisher publishes only for elements that have a parent
 * node.
 */
package app.events;

import org.w3c.dom.Element;

public class ElementAttachedEvent extends ElementEvent {
    public ElementAttachedEvent(final Element element) {
        super(element);
    }
}
