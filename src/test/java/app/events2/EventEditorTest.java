/*
 * Drives the EventEditor in a visible frame. The first test publishes ElementAttachedEvent for the
 * first event, finds the title field by its "Late" text, types "Wedding" and checks the events
 * element. The second reads the options menu of the showing text editor and opens the event
 * summaries, collecting each page the dialog shows. settle follows each publish and edit because
 * the editor reacts through the event bus and the event queue.
 */
package app.events2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTextField;

import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import app.story2.StoryDocument;
import storyboard.VisualKit;
import xmlutils.XmlUtils;

/** The Events tab shows an event and writes its edited title back to the project; its options menu. */
public class EventEditorTest {

    @Test
    void titleTypedInTheEditorIsWrittenToTheEvent() throws Exception {
        StoryDocument doc = VisualKit.project();
        JFrame frame = VisualKit.onEdt(() -> {
            JFrame f = new JFrame();
            f.add(new EventEditor(f, doc));
            f.setSize(900, 700);
            f.setVisible(true);
            return f;
        });
        try {
            VisualKit.settle();
            // the tree selects the event as the program does when one is attached
            org.bushe.swing.event.EventBus.publish(new app.events.ElementAttachedEvent(doc.getStory().getEventAt(0).getElement()));
            VisualKit.settle();
            List<JTextField> fields = VisualKit.find(frame.getContentPane(), JTextField.class);
            // orElseThrow with an AssertionError turns a missing field into a failure with a
            // message.
            JTextField title = fields.stream().filter(f -> "Late".equals(f.getText()))
                    .findFirst().orElseThrow(() -> new AssertionError("no event title shown"));
            VisualKit.onEdt(() -> title.setText("Wedding"));
            VisualKit.settle();
            List<Element> events = XmlUtils.getList(doc.getEventsElement(), "event");
            // Both checks together: a "Wedding" event exists and none is titled "Late", so the
            // title was changed in place, not added next to the old one.
            assertTrue(events.stream().anyMatch(e -> "Wedding".equals(XmlUtils.getText(e, "title"))), "title written back");
            assertEquals(0, events.stream().filter(e -> "Late".equals(XmlUtils.getText(e, "title"))).count());
        } finally {
            VisualKit.onEdt(frame::dispose);
        }
    }

    @Test
    void optionsMenuShowsTheSummariesOfAllEvents() throws Exception {
        StoryDocument doc = VisualKit.project();
        JFrame frame = VisualKit.onEdt(() -> {
            JFrame f = new JFrame();
            f.add(new EventEditor(f, doc));
            f.setSize(900, 700);
            f.setVisible(true);
            return f;
        });
        List<String> pages = new java.util.ArrayList<>();
        // The handler copies the markup of each editor pane in the dialog into pages before
        // disposing it; pages is read only after the watcher closes.
        try (VisualKit.DialogCloser closer = new VisualKit.DialogCloser(d -> {
            VisualKit.find(d, JEditorPane.class).forEach(p -> pages.add(p.getText()));
            d.dispose();
        })) {
            VisualKit.settle();
            org.bushe.swing.event.EventBus.publish(new app.events.ElementAttachedEvent(doc.getStory().getEventAt(0).getElement()));
            VisualKit.settle();
            // The menu belongs to the showing DocumentEditorPanel, looked up with
            // EditorKit.textEditor on the event thread, as that method requires.
            MenuElement menu = VisualKit.onEdt(() -> app.element2.EditorKit.textEditor(frame.getContentPane()).getEditorControls().getOptionsMenu());
            List<String> texts = testkit.Components.menuTexts(menu);
            assertTrue(texts.containsAll(List.of("Export current Event", "Show Event chart", "Show Event Summaries")), texts.toString());
            for (MenuElement e : menu.getSubElements()) {
                if (e instanceof JMenuItem && "Show Event Summaries".equals(((JMenuItem) e).getText())) {
                    // invokeLater, not onEdt: the summaries dialog is modal, so a click made
                    // through onEdt would block until the dialog closed. Here the click is queued,
                    // and awaitSeen waits until the watcher has recorded the dialog.
                    SwingUtilities.invokeLater(((JMenuItem) e)::doClick);
                }
            }
            closer.awaitSeen(1);
            VisualKit.settle();
        } finally {
            VisualKit.onEdt(frame::dispose);
        }
        // The pages must name both events and the participant Ann.
        assertTrue(pages.stream().anyMatch(p -> p.contains("Late") && p.contains("Early") && p.contains("Ann")), pages.toString());
    }
}
