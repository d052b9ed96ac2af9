/*
 * Element event type; NodeStateTracker.restore publishes one for each captured element that is
 * still attached.
 */
package app.tree.events;

import app.events.ElementEvent;

import org.w3c.dom.Element;

public class RemoveNodeEvent extends ElementEvent {
	public RemoveNodeEvent(Element element) {
		super(element);
	}
}
