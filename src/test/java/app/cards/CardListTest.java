/*
 * Checks that CardList works directly on the list handed to setCards. It must refuse to hold a
 * card twice, reject indexes outside the list with IllegalArgumentException, and empty the
 * caller's own list on removeAll.
 */
package app.cards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import storyboard.StoryCard;

/** The card list the story board moves scene cards with works on the chapter's own list. */
public class CardListTest {

    @Test
    void cardsAreMovedInTheListHandedInAndNeverTwice() {
        StoryCard a = new StoryCard();
        StoryCard b = new StoryCard();
        List<Card> scenes = new ArrayList<>(List.of(a));
        CardCollection list = new CardList();
        list.setCards(scenes);
        // b goes in at 0, and adding b again at 1 or adding a again changes nothing, so the
        // caller's list stays [b, a].
        list.add(0, b);
        list.add(1, b);
        assertFalse(list.add(a));
        assertEquals(List.of(b, a), scenes);
        list.removeCard(b);
        assertSame(a, scenes.get(0));
        // After b is removed only index 0 exists, so index 1 is out of range just as -1 is.
        assertThrows(IllegalArgumentException.class, () -> list.remove(1));
        assertThrows(IllegalArgumentException.class, () -> list.get(-1));
        list.removeAll();
        assertEquals(0, scenes.size());
    }
}
