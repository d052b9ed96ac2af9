package app.events2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import app.story2.StoryDocument;
import storyboard.VisualKit;
import xmlutils.XmlUtils;

/** J24: the Events tab shows an event and writes its edited title back to the project. */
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
            org.bushe.swing.event.EventBus.publish(new app.events.ElementAttachedEvent(doc.getCurrentList().getEventAt(0).getElement()));
            VisualKit.settle();
            List<JTextField> fields = VisualKit.find(frame.getContentPane(), JTextField.class);
            JTextField title = fields.stream().filter(f -> "Late".equals(f.getText()))
                    .findFirst().orElseThrow(() -> new AssertionError("no event title shown"));
            VisualKit.onEdt(() -> title.setText("Wedding"));
            VisualKit.settle();
            List<Element> events = XmlUtils.getList(doc.getEventsElement(), "event");
            assertTrue(events.stream().anyMatch(e -> "Wedding".equals(XmlUtils.getText(e, "title"))), "title written back");
            assertEquals(0, events.stream().filter(e -> "Late".equals(XmlUtils.getText(e, "title"))).count());
        } finally {
            VisualKit.onEdt(frame::dispose);
        }
    }
}
