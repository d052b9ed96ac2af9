/*
 * Element event that adds nothing to ElementEvent but its own type.
 */
package app.tree.events;

import app.events.ElementEvent;

import org.w3c.dom.Element;

public class ElementChangedEvent extends ElementEvent {
	public ElementChangedEvent(final Element element) {
		super(element);
	}
}
