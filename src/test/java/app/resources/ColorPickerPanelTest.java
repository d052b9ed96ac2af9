/*
 * Checks the color button in two ways: the chooser it opens when clicked, and the ColorEvent
 * published on the EventBus when a color is set from code. The first test watches for dialogs
 * while clicking on the event dispatch thread. The second subscribes a listener around a single
 * setColor call.
 */
package app.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import app.story2.StoryDocument;
import storyboard.VisualKit;

/** The color button: the chooser it opens and the color events it sends. */
public class ColorPickerPanelTest {

    @Test
    void aPanelWithoutAnItemNameStillOpensTheChooserAndKeepsTheColor() throws Exception {
        // The no-argument constructor gives a panel with neither an item name nor an element.
        ColorPickerPanel panel = VisualKit.onEdt(() -> new ColorPickerPanel());
        try (VisualKit.DialogCloser closer = new VisualKit.DialogCloser()) {
            // The click runs on the event dispatch thread while DialogCloser is open, so the
            // chooser it opens is recorded in closer.seen.
            VisualKit.onEdt(() -> VisualKit.find(panel, JButton.class).get(0).doClick());
            assertEquals(1, closer.seen.size(), closer.seen.toString());
        }
        // the chooser opens on white when the panel has no color yet
        assertEquals(Color.WHITE, panel.getColor());
    }

    @Test
    void aColorSetInCodeIsSentWithThePanelsElement() throws Exception {
        StoryDocument doc = VisualKit.project();
        Element ann = doc.getStory().getCharacterAt(0).getElement();
        // The list is synchronized so that adding from the bus listener is safe even if delivery
        // happens off the test thread.
        List<Element> sent = Collections.synchronizedList(new ArrayList<>());
        EventSubscriber<ColorEvent> listener = e -> sent.add(e.getElement());
        EventBus.subscribe(ColorEvent.class, listener);
        try {
            // The panel is given an event name and the character element; setting the color from
            // code must publish exactly one event that carries that same element.
            VisualKit.onEdt(() -> new ColorPickerPanel("ID_COLOR_CHANGED", ann).setColor(Color.RED));
            // settle waits for queued work to finish before the sent list is checked.
            VisualKit.settle();
        } finally {
            // Unsubscribing in finally keeps this listener from catching events published by later
            // tests.
            EventBus.unsubscribe(ColorEvent.class, listener);
        }
        assertEquals(1, sent.size());
        assertSame(ann, sent.get(0));
    }
}
