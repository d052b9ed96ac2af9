/*
 * An ElementEvent subtype; CharacterTitleUpdater listens for it to rebuild its title.
 */
package app.events;

import org.w3c.dom.Element;

public class ElementRenamedEvent extends ElementEvent {
    public ElementRenamedEvent(final Element element) {
        super(element);
    }
}
