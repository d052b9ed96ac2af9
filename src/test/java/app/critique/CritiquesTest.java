/*
 * Runs each Critiques menu action against a one-chapter project whose text holds a repeated
 * three-word phrase, a doubled word and a padding word, then checks the windows the action opens.
 * The helper builds the project and publishes the first chapter on the event bus before it calls
 * the action. ToolsKit records every shown window and passes each one to a callback, so a test can
 * work the table in the window. The last test shows that an action called with no section
 * published throws.
 */
package app.critique;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JTable;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.junit.jupiter.api.Test;

import app.events.FoundElementHolder;
import app.find.FindResult;
import editor.ElementHolder;
import writingtools.ToolsKit;
import writingtools.ToolsKit.Shown;

/** The Critiques menu's actions on the section in the editor. */
class CritiquesTest {

    /**
     * The text repeats "At the end of the day", doubles "the the" and pads with "basically".
     * Counting characters, the first sentence and its trailing space take 55, so the second "At
     * the end" starts at index 55.
     */
    private static final String TEXT = "At the end of the day the the dog was basically tired. "
            + "At the end of the day he slept.";

    /**
     * Each call builds a fresh project. Inside the recorded run, the section is published before
     * the action is called, so the action finds it. onShow receives each shown window.
     */
    private static List<Shown> critique(Action action, Consumer<Window> onShow) {
        ToolsKit.project("Start", "<p>" + TEXT + "</p>", "<p>Scene.</p>");
        return ToolsKit.run(() -> {
            EventBus.publish(new ElementHolder(ToolsKit.firstChapter().getElement()));
            action.actionPerformed(null);
        }, onShow);
    }

    @Test
    void critiqueDialogIsTitledOnceForTheSection() {
        List<Shown> shown = critique(new CritiqueAction(), w -> { });
        assertEquals(1, shown.size(), shown.toString());
        assertEquals("Critiques for 'Start'", shown.get(0).title);
    }

    @Test
    void threeWordPhrasesAreListedAndTheArrowStepsToTheNextOccurrence() {
        // Every FoundElementHolder event is collected so the test can read the locations the arrow
        // steps to. The arrays let the window callback hand values back out of the lambda.
        List<FindResult> found = new ArrayList<>();
        EventSubscriber<FoundElementHolder> listener = e -> found.add(e.getFound());
        EventBus.subscribe(FoundElementHolder.class, listener);
        String[] stepped = new String[1];
        Object[] arrows = new Object[2];
        List<Shown> shown = critique(new RepeatedPhrasesAction(3), w -> {
            JTable table = ToolsKit.find(w, JTable.class);
            arrows[0] = table.getModel().getValueAt(0, PhraseMatchModel.COLUMN_LEFT);
            arrows[1] = table.getModel().getValueAt(0, PhraseMatchModel.COLUMN_RIGHT);
            // Selecting the right-arrow cell of row 0 steps to the next occurrence, and the phrase
            // cell then reads "match #2 of 2".
            table.changeSelection(0, PhraseMatchModel.COLUMN_RIGHT, false, false);
            stepped[0] = String.valueOf(table.getValueAt(0, PhraseMatchModel.COLUMN_PHRASE));
        });
        // Unsubscribing keeps this listener from collecting events in later tests.
        EventBus.unsubscribe(FoundElementHolder.class, listener);
        String text = shown.get(0).text;
        assertTrue(text.contains("'end of the' [2 matches]"), text);
        // "the dog was" occurs once, so it is not listed.
        assertFalse(text.contains("'the dog was'"), text);
        assertEquals(" 'At the end' [match #2 of 2]", stepped[0]);
        assertTrue(arrows[0] instanceof Icon && arrows[1] instanceof Icon, Arrays.toString(arrows));
        // The first event is for the first occurrence at 0. The last is for the second occurrence,
        // which is at 55 in this text.
        assertEquals(0, found.get(0).getLocation());
        assertEquals(TEXT.lastIndexOf("At the end"), found.get(found.size() - 1).getLocation());
    }

    @Test
    void doubledWordIsListed() {
        List<Shown> shown = critique(new RepeatedWordsAction(), w -> { });
        assertEquals(1, shown.size(), shown.toString());
        assertTrue(shown.get(0).text.contains("'the the'"), shown.get(0).text);
    }

    @Test
    void paddingWordIsListedAndChoosingItShowsItsAdvice() {
        List<Shown> shown = critique(new PaddingAction(), w -> {
            JTable table = ToolsKit.find(w, JTable.class);
            table.changeSelection(0, 0, false, false);
        });
        assertEquals(1, shown.size(), shown.toString());
        assertTrue(shown.get(0).text.contains(" basically"), shown.get(0).text);
        assertTrue(shown.get(0).text.contains("Padding. Leave it out."), shown.get(0).text);
    }

    @Test
    void critiqueBeforeTheEditorNamedASectionIsRefused() {
        // No section is published here, so the action has none to work on.
        ToolsKit.init();
        assertThrows(IllegalStateException.class, () -> new PaddingAction().actionPerformed(null));
    }
}
