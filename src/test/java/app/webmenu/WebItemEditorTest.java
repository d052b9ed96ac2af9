/*
 * Edits the "Rhyme" web look-up through WebItemEditor, then reopens it and resets it. AddonKit.run
 * opens the editor and hands each window to the callback, which acts only on the SimpleDialog:
 * text field 0 is the menu text and field 2 is the address. The saved values are read back through
 * WebItemFactory.create. The first save must publish one WebItemChangedEvent that carries the
 * item's key and new title.
 */
package app.webmenu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.junit.jupiter.api.Test;

import app.addon.AddonKit;
import app.export.menu.WebItemChangedEvent;

/** Settings ▸ Web settings edits a look-up's menu text and address; Reset restores them. */
class WebItemEditorTest {

    @Test
    void editedValuesAreSavedAnnouncedAndResetToDefaults() {
        // The default is read before any edit, so the reset can be compared with the factory's own
        // default.
        String defaultUrl = WebItemFactory.create("Rhyme").getUrl();
        List<WebItemChangedEvent> heard = new ArrayList<>();
        EventSubscriber<WebItemChangedEvent> listener = heard::add;
        EventBus.subscribe(WebItemChangedEvent.class, listener);
        List<String> shown;
        try {
            shown = AddonKit.run(() -> new WebItemEditor("Rhyme").setVisible(true), w -> {
                if (w instanceof app.dialog.SimpleDialog) {
                    List<JTextField> fields = AddonKit.all(w, JTextField.class);
                    fields.get(0).setText("Rhymes");
                    fields.get(2).setText("http://127.0.0.1:9/rhyme");
                    AddonKit.pressOk(w);
                }
            });
        } finally {
            // The listener is removed in finally, so the global EventBus does not keep this list
            // after a failed run.
            EventBus.unsubscribe(WebItemChangedEvent.class, listener);
        }
        // Two messages are expected, and the second tells the user to restart the program.
        assertEquals(2, shown.size(), shown.toString());
        assertTrue(shown.get(1).contains("restart program"), shown.get(1));
        assertEquals(1, heard.size());
        assertEquals("web-rhyme", heard.get(0).getKey());
        assertEquals("Rhymes", heard.get(0).getTitle());
        WebMenuItem item = WebItemFactory.create("Rhyme");
        assertEquals("http://127.0.0.1:9/rhyme", item.getUrl());
        assertEquals("Rhymes", item.getText());

        String[] reopened = new String[1];
        AddonKit.run(() -> new WebItemEditor("Rhyme").setVisible(true), w -> {
            if (w instanceof app.dialog.SimpleDialog) {
                // The address field must show the value saved by the first run before Reset is
                // pressed.
                reopened[0] = AddonKit.all(w, JTextField.class).get(2).getText();
                AddonKit.press(w, language.ResourceStrings.getString("RESET TO DEFAULTS"));
                AddonKit.pressOk(w);
            }
        });
        assertEquals("http://127.0.0.1:9/rhyme", reopened[0]);
        assertEquals(defaultUrl, WebItemFactory.create("Rhyme").getUrl());
    }
}
