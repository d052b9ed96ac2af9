package app;

import org.w3c.dom.Element;

import app.events.ElementEvent;

/**
 * Published when a character's details (names, gender) have been changed in place.
 */
public class CharacterUpdatedEvent extends ElementEvent {

    public CharacterUpdatedEvent(final Element element) {
        super(element);
    }
}
