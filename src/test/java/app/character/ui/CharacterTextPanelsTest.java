/*
 * Adds a character named Mara through the characters tab. It then runs the personality,
 * description and historical events panels on that character and checks that their texts end up in
 * its description next to the text typed in the tab. An EventBus subscriber makes the tab select
 * each attached element, as the story tree would. The subscriber is removed and the frame disposed
 * in finally.
 */
package app.character.ui;

import static app.element2.EditorKit.child;
import static app.element2.EditorKit.onEdt;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.character.CharacterDetailsPanel;
import app.element2.EditorKit;
import app.events.ElementAttachedEvent;
import app.story2.CharacterItem;
import app.story2.StoryDocument;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/**
 * The personality, appearance and history texts that the character menu's dialogs
 * add to the character shown in the characters tab, for a new character of neither gender.
 */
class CharacterTextPanelsTest {

    @Test
    void addedTextsStayInTheShownCharacter() throws Exception {
        StoryDocument doc = EditorKit.project();
        CharacterDetailsPanel details = onEdt(() -> new CharacterDetailsPanel(EditorKit.frame(), doc));
        JFrame shown = EditorKit.open(details, doc);
        // The story tree reveals an attached element and selects it in its tab, as here.
        EventSubscriber<ElementAttachedEvent> tree = e -> details.onSelect(e.getElement());
        // Subscribed before Add, so the tab also selects the character that Add attaches.
        EventBus.subscribe(ElementAttachedEvent.class, tree);
        try {
            EditorKit.click(details, "Add");
            onEdt(() -> {
                // Field 1 is the first name; field 0 holds the title.
                EditorKit.fields(details).get(1).setText("Mara");
                EditorKit.textEditor(details).getTextPane().setText("A cartographer.");
            });
            // Mara is the first character in the XML, and each panel below gets its own new
            // CharacterItem over this same element.
            Element mara = XmlUtils.getChildren(child(doc.getRoot(), "characters"), "character").get(0);
            onEdt(() -> {
                for (JPanel panel : new JPanel[] {new PersonalityPanel(new CharacterItem(mara)),
                        new DescriptionPanel(new CharacterItem(mara))}) {
                    // the new character has neither gender; twenty draws of each text
                    for (int i = 0; i < 20; i++) {
                        // Twenty draws of each text, since a character of neither gender must not
                        // break generation on any draw.
                        EditorKit.button(panel, "Create " + (panel instanceof PersonalityPanel ? "Personality" : "Description")).doClick();
                    }
                    // Add hands the panel's current text to the character.
                    EditorKit.button(panel, "Add").doClick();
                }
                HistoricalEventsPanel history = new HistoricalEventsPanel(new CharacterItem(mara));
                // The history line is typed rather than generated, so its event text can be
                // checked for exactly.
                EditorKit.find(history, JTextArea.class).get(0).setText("1969 - Mara is 19 years old. First people on the moon.");
                EditorKit.button(history, "Add Details to Character").doClick();
            });
            // Waits for queued event-thread work to finish before the XML is read.
            EditorKit.settle();
            String text = XmlUtils.getChildText(mara, "description");
            // "personality data" comes from the credit sentence that opens the personality text.
            assertTrue(text.contains("A cartographer.") && text.contains("personality data")
                    && text.contains("First people on the moon."), text);
        } finally {
            EventBus.unsubscribe(ElementAttachedEvent.class, tree);
            onEdt(shown::dispose);
        }
    }
}
