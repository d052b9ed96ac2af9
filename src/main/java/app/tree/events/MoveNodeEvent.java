/*
 * Element event type; NodeStateTracker.restore publishes one for the previously current element.
 */
package app.tree.events;

import app.events.ElementEvent;

import org.w3c.dom.Element;

public class MoveNodeEvent extends ElementEvent {
	public MoveNodeEvent(Element element) {
		super(element);
	}
}
