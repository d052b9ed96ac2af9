/*
 * Opens the event summaries through ShowSummariesAction and checks the page it shows. summaryPage
 * runs the action on the event thread while a DialogCloser reads the document text, without
 * markup, of every editor pane in the modal dialog and disposes it. The pages are joined with
 * newlines.
 */
package app.events2;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JEditorPane;

import org.junit.jupiter.api.Test;

import storyboard.VisualKit;

/** The event summaries page lists the events in date order with their participants. */
public class ShowSummariesActionTest {

    @Test
    void summaryPageListsEventsWithDatesAndParticipants() throws Exception {
        VisualKit.project().getStory().getOverview().setTitle("Book");
        String page = summaryPage();
        assertTrue(page.contains("Late") && page.contains("Early"), page);
        assertTrue(page.contains("1950") && page.contains("Ann"), page);
        // the heading keeps the project title apart from the story date
        assertTrue(page.matches("(?s).*Summary for Book \\S.*"), page);
    }

    @Test
    void anEventThatEndedTheDayBeforeTheStoryDateEndedYesterday() throws Exception {
        // "Late" ends on 2 May 1950
        VisualKit.project().getStory().getOverview().setStoryDate(new GregorianCalendar(1950, 4, 3).getTime());
        String page = summaryPage();
        assertTrue(page.contains("Yesterday") && !page.contains("Days ago"), page);
    }

    private static String summaryPage() throws Exception {
        List<String> pages = new ArrayList<>();
        try (VisualKit.DialogCloser closer = new VisualKit.DialogCloser(d -> {
            for (JEditorPane pane : VisualKit.find(d, JEditorPane.class)) {
                try {
                    pages.add(pane.getDocument().getText(0, pane.getDocument().getLength()));
                } catch (javax.swing.text.BadLocationException e) {
                    // The handler is a Consumer and cannot throw a checked exception, so the error
                    // text goes into the page and shows up in the assertion message.
                    pages.add(e.toString());
                }
            }
            d.dispose();
        })) {
            VisualKit.onEdt(() -> new ShowSummariesAction().actionPerformed(null));
        }
        return String.join("\n", pages);
    }
}
