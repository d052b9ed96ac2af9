/*
 * Element event published as soon as tidied text is written back.
 */
package app.tidy.text;

import org.w3c.dom.Element;

import app.events.ElementEvent;

public class TextTidingEvent extends ElementEvent {

	public TextTidingEvent(Element element) {
		super(element);
	}

}
