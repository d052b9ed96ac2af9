/*
 * Builds an EventCharacterPanel for the first event, whose single participant fills the table's
 * one row, then clicks the panel's first button to open the character dialog. The DialogCloser
 * presses the button whose tooltip starts "Select all", then OK. Because the dialog is modal,
 * onEdt returns only after it closes, so seen already holds it. A fresh EventItem over the same
 * element then reports two participants, read from the element, and the table shows two rows.
 */
package app.events2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import app.story2.EventItem;
import app.story2.StoryDocument;
import storyboard.VisualKit;

/** The participants of an event chosen from the project's characters. */
public class EventCharacterPanelTest {

    @Test
    void charactersChosenInTheDialogBecomeTheParticipants() throws Exception {
        StoryDocument doc = VisualKit.project();
        EventItem late = doc.getStory().getEventAt(0);
        EventCharacterPanel panel = VisualKit.onEdt(() -> {
            EventCharacterPanel p = new EventCharacterPanel(doc.getRoot());
            p.setEventElement(late.getElement());
            return p;
        });
        assertEquals(1, VisualKit.find(panel, JTable.class).get(0).getRowCount(), "Ann takes part");
        try (VisualKit.DialogCloser closer = new VisualKit.DialogCloser(d -> {
            List<AbstractButton> buttons = VisualKit.find(d, AbstractButton.class);
            buttons.stream().filter(b -> b.getToolTipText() != null && b.getToolTipText().startsWith("Select all")).findFirst().orElseThrow().doClick();
            buttons.stream().filter(b -> "OK".equalsIgnoreCase(b.getText())).findFirst().orElseThrow().doClick();
        })) {
            VisualKit.onEdt(() -> VisualKit.find(panel, AbstractButton.class).get(0).doClick());
            assertEquals(1, closer.seen.size());
        }
        EventItem saved = new EventItem(late.getElement());
        assertEquals(2, saved.getParticipants().size());
        assertEquals(2, VisualKit.find(panel, JTable.class).get(0).getRowCount());
    }
}
