/*
 * Element event published after tidying, once any finished message has been shown.
 */
package app.tidy.text;

import org.w3c.dom.Element;

import app.events.ElementEvent;

public class TextTidiedEvent extends ElementEvent {

	public TextTidiedEvent(Element element) {
		super(element);
	}

}
