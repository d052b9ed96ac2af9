/*
 * Opens the storyline editor through OpenStorylineEditorAction and inspects the dialog while it is
 * showing. A VisualKit.DialogCloser handler counts the StorylineCard and SceneCard components and
 * renders the StorylinePanel. It then disposes the dialog. Selection flags set on scenes and
 * storyline items before the editor opens decide which cards it shows.
 */
package app.storyline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import javax.swing.JButton;
import javax.swing.JMenuItem;

import app.storyline.export.OpenStorylineEditorAction;
import app.storyline.model.StorylineItem;
import app.story2.StoryDocument;
import storyboard.VisualKit;

/** Show the storyline editor, with its scene and storyline choices and its storyline cards. */
public class StorylineEditorDialogTest {

    /** Opens the editor from its Writing Tools action and counts storyline and scene cards. */
    private static int[] open(StoryDocument doc) throws Exception {
        // Filled from inside the handler and read after the closer is closed; counts.get(0) fails
        // if no dialog appeared. The third value is the colour count VisualKit.colours reports for
        // the rendered panel.
        List<int[]> counts = new ArrayList<>();
        try (VisualKit.DialogCloser closer = new VisualKit.DialogCloser(d -> {
            int lines = VisualKit.find(d, StorylineCard.class).size();
            int scenes = VisualKit.find(d, SceneCard.class).size();
            StorylinePanel panel = VisualKit.find(d, StorylinePanel.class).get(0);
            counts.add(new int[] {lines, scenes, VisualKit.colours(VisualKit.render(panel))});
            d.dispose();
        })) {
            VisualKit.onEdt(() -> new OpenStorylineEditorAction(doc).actionPerformed(null));
        }
        return counts.get(0);
    }

    @Test
    void editorShowsACardPerSelectedStorylineAndScene() throws Exception {
        StoryDocument doc = VisualKit.project();
        int[] all = open(doc);
        // Four storylines and three scenes with everything selected.
        assertEquals(4, all[0], "two characters and two events");
        assertEquals(3, all[1]);
        assertTrue(all[2] > 2, "the cards are drawn");
        // Deselecting the second scene of chapter 0 and the second character removes one card of
        // each kind: 4 becomes 3 and 3 becomes 2.
        doc.getStory().getChapterAt(0).getScene(1).setSelected(false);
        new StorylineItem(doc.getStory().getCharacterAt(1).getElement()).setSelected(false);
        int[] some = open(doc);
        assertEquals(3, some[0]);
        assertEquals(2, some[1]);
    }

    /** A storyline card's options button has a size and its menu takes the storyline off the view. */
    @Test
    void storylineCardOptionsRemoveItFromTheSelection() throws Exception {
        StoryDocument doc = VisualKit.project();
        List<Integer> widths = new ArrayList<>();
        List<StorylineItem> removed = new ArrayList<>();
        // The handler takes the first storyline card, records its options button's width and its
        // storyline, then clicks the removal item in the button's popup menu. Each popup component
        // is cast to JMenuItem.
        try (VisualKit.DialogCloser closer = new VisualKit.DialogCloser(d -> {
            StorylineCard card = VisualKit.find(d, StorylineCard.class).get(0);
            JButton options = VisualKit.find(card, JButton.class).get(0);
            widths.add(options.getWidth());
            removed.add(card.getStoryline());
            for (java.awt.Component item : options.getComponentPopupMenu().getComponents()) {
                if ("Remove Story Line From Selection".equals(((JMenuItem) item).getText())) {
                    ((JMenuItem) item).doClick();
                }
            }
            d.dispose();
        })) {
            VisualKit.onEdt(() -> new OpenStorylineEditorAction(doc).actionPerformed(null));
        }
        // A width above 0 shows the button was laid out.
        assertTrue(widths.get(0) > 0, "the options button can be clicked");
        // The storyline whose card was used must now be deselected.
        assertTrue(!removed.get(0).isSelected());
    }
}
