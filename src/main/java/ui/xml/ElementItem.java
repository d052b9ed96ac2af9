/*
 * Event that carries one XML element, built through ElementEvent's constructor.
 */
package ui.xml;

import org.w3c.dom.Element;

import app.events.ElementEvent;

public class ElementItem extends ElementEvent {
    public ElementItem(Element element) {
        super(element);
    }
}
