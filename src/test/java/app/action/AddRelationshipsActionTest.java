/*
 * Gives two characters genders and one one-sided family link, runs the update action and checks
 * the count message and the reciprocal link on the other character.
 */
package app.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import app.story2.CharacterItem;
import app.story2.StoryDocument;
import character.Gender;
import storyboard.VisualKit;

/** "Update family relationships" adds the reciprocal relationships and says how many. */
public class AddRelationshipsActionTest {

    @Test
    void addsTheMissingReciprocalsAndReportsTheCount() throws Exception {
        StoryDocument doc = VisualKit.project();
        CharacterItem ann = doc.getStory().getCharacterAt(0);
        CharacterItem bob = doc.getStory().getCharacterAt(1);
        ann.setGender(Gender.Female);
        bob.setGender(Gender.Male);
        // Only Ann records Bob (as "Mother"), so exactly one reciprocal is missing.
        ann.addNewFamilyRelationship("Bob", "Mother");
        try (VisualKit.DialogCloser closer = new VisualKit.DialogCloser()) {
            VisualKit.onEdt(() -> new AddRelationshipsAction(doc.getRoot()).actionPerformed(null));
            VisualKit.settle();
            // Exactly one message must appear, and it must mention the count 1.
            assertEquals(1, closer.seen.size());
            assertTrue(closer.seen.get(0).contains("1"), closer.seen.toString());
        }
        // Reading Bob's element through a new CharacterItem shows what was written to the XML. Bob
        // must get exactly one relationship, "Son of" Ann.
        CharacterItem saved = new CharacterItem(bob.getElement());
        assertTrue(saved.hasFamilyRelationship("Ann", "Son of"));
        assertEquals(1, saved.getFamilyRelationships().getCount());
    }
}
