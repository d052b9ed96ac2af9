/*
 * Wraps one element that cannot be replaced after it has been passed through Args.checkForNull.
 */
package app.events;

import org.w3c.dom.Element;

import utils.Args;

public class ElementHolder {
    private final Element element;

    public ElementHolder(Element element) {
        Args.checkForNull(element, "Element is null");

        this.element = element;
    }

    public Element getElement() {
        return element;
    }
}
