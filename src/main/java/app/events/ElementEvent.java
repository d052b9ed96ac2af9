/*
 * Base event that carries one element. Every construction, by any subclass, also stores that
 * element in a shared static, so getLastElement returns the element of the newest event.
 */
package app.events;

import org.w3c.dom.Element;

import utils.Args;

public class ElementEvent {
    private static Element lastElement = null;

    public static Element getLastElement() {
        return lastElement;
    }

    private Element element = null;

    public ElementEvent(final Element element) {
        Args.checkArgument(element, "Cannot set ElementEvent to null");

        this.element = element;
        lastElement = element;
    }

    public Element getElement() {
        return element;
    }
}
