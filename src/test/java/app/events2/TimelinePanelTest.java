/*
 * Checks the events chart and the event ordering on the VisualKit project's two events, "Late" at
 * index 0 and "Early" at index 1. The first test renders the chart and clicks the sort buttons,
 * found by tooltip. It then reads the order from both the Story and the XML event elements, so
 * sorting must reorder the document too. The second test sorts a list with OldestFirstComparator
 * and NewestFirstComparator after adding an undated event and one dated 50 BC.
 */
package app.events2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import app.story2.EventItem;
import app.story2.Story;
import app.story2.StoryDocument;
import app.story2.StoryItem;
import storyboard.VisualKit;
import xmlutils.XmlUtils;

/** Events chart, sorting events and the date comparators they rest on. */
public class TimelinePanelTest {

    /**
     * Lists the event titles in the story's current order, for example "[Early, Late]", so they
     * can be compared as one string.
     */
    private static String titles(Story story) {
        List<String> out = new ArrayList<>();
        for (StoryItem item : story.getEventList()) {
            out.add(((EventItem) item).getTitle());
        }
        return out.toString();
    }

    private static JButton button(TimelinePanel panel, String tip) {
        return VisualKit.find(panel, JButton.class).stream().filter(b -> tip.equals(b.getToolTipText())).findFirst().orElseThrow();
    }

    @Test
    void chartDrawsTheEventsAndSortButtonsReorderTheProject() throws Exception {
        StoryDocument doc = VisualKit.project();
        JFrame frame = VisualKit.onEdt(() -> {
            JFrame f = new JFrame();
            f.add(new TimelinePanel(doc));
            f.setSize(900, 500);
            f.setVisible(true);
            return f;
        });
        try {
            VisualKit.settle();
            TimelinePanel panel = (TimelinePanel) frame.getContentPane().getComponent(0);
            EventChartPanel chart = VisualKit.find(panel, EventChartPanel.class).get(0);
            BufferedImage image = VisualKit.onEdt(() -> VisualKit.render(chart));
            assertTrue(VisualKit.colours(image) > 2, "the events are drawn");
            VisualKit.onEdt(() -> button(panel, "Sort from oldest to newest").doClick());
            assertEquals("[Early, Late]", titles(doc.getStory()));
            // Read from the document element's events children, so the check sees the order in the
            // XML and not only the Story's list.
            List<Element> events = XmlUtils.getList(doc.getRoot().getOwnerDocument().getDocumentElement(), "events", "event");
            assertEquals("Early", XmlUtils.getText(events.get(0), "title"));
            VisualKit.onEdt(() -> button(panel, "Sort from newest to oldest").doClick());
            assertEquals("[Late, Early]", titles(doc.getStory()));
        } finally {
            VisualKit.onEdt(frame::dispose);
        }
    }

    @Test
    void comparatorsOrderByStartDateWithUndatedEventsLast() {
        StoryDocument doc = VisualKit.project();
        Story story = doc.getStory();
        EventItem late = story.getEventAt(0);
        EventItem early = story.getEventAt(1);
        EventItem undated = story.addNewEvent();
        // An empty date format is how this event is made undated.
        undated.getStartDate().setFormat("");
        EventItem ancient = story.addNewEvent();
        // Year 50 with ERA set to BC gives 1 January 50 BC; the "yyyy G" format keeps the era.
        GregorianCalendar bc = new GregorianCalendar(50, 0, 1);
        bc.set(GregorianCalendar.ERA, GregorianCalendar.BC);
        ancient.getStartDate().setDateFromCalendar(bc);
        ancient.getStartDate().setFormat("yyyy G");
        List<EventItem> list = new ArrayList<>(List.of(undated, late, ancient, early));
        list.sort(new OldestFirstComparator());
        // Undated goes last under both comparators, so newest-first is not the exact reverse of
        // oldest-first: it gives late, early, ancient, then undated.
        assertEquals(List.of(ancient, early, late, undated), list);
        list.sort(new NewestFirstComparator());
        assertEquals(List.of(late, early, ancient, undated), list);
    }
}
