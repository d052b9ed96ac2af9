/*
 * Holds a title and text for a character's birth or death entry and subscribes itself to
 * ElementRenamedEvent on the EventBus as soon as it is constructed. When its own character element
 * is renamed, it rebuilds both strings from a CharacterItem over that element, using the new name
 * and the matching formatted date.
 */
package app.events2;

import app.story2.CharacterItem;

import app.events.ElementRenamedEvent;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

public class CharacterTitleUpdater implements EventSubscriber {
    private String title;
    private String text;
    private final Element characterElement;

    public CharacterTitleUpdater(String title, String text, Element characterElement) {
        super();
        this.title = title;
        this.text = text;
        this.characterElement = characterElement;
        subscribe();
    }

    private void subscribe() {
        EventBus.subscribe(ElementRenamedEvent.class, this);
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public Element getCharacterElement() {
        return characterElement;
    }

    public void onEvent(Object newValue) {
        if (newValue instanceof ElementRenamedEvent) {
            final ElementRenamedEvent edit = (ElementRenamedEvent)newValue;

            final Element element = edit.getElement();
            if (element.equals(characterElement)) {
                final CharacterItem character = new CharacterItem(characterElement);

                // Example: the title "Ann born" contains " born", so a rename to Bea gives "Bea
                // born" and text "Bea born " plus the formatted birth date. The born check runs
                // first and needs a leading space, while "died" matches anywhere; titles matching
                // neither stay unchanged.
                if (title.toLowerCase().contains(" born")) {
                    title = character.getNameOrDefault("") + " born";
                    text = title + " " + character.getBirthDate().formatForDisplay();
                } else if (title.toLowerCase().contains("died")) {
                    title = character.getNameOrDefault("") + " died";
                    text = title + " " + character.getDeathDate().formatForDisplay();
                }
            }
        }
    }
}
