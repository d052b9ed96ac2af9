/*
 * Builds small projects, adds family relationships to one character and runs
 * ReciprocalRelationshipFinder over the root. It then checks which reciprocals the finder writes
 * to the other characters. fresh rebuilds a CharacterItem from its element, so the checks read
 * what the XML now holds. The first test covers the other character's gender choosing the
 * reciprocal, a lower-case relationship name and a second run that adds nothing. The second covers
 * a relationship with no reciprocal, an unknown gender, an unknown name and a root that is not the
 * project root.
 */
package app.relationships;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import app.story2.CharacterItem;
import app.story2.Story;
import app.story2.StoryDocument;
import character.Gender;
import storyboard.VisualKit;

/** The reciprocal rules, read from data/familyRelationships.xml. */
public class ReciprocalRelationshipFinderTest {

    /**
     * Runs a new finder over the project root and returns the relationships it added.
     */
    private static List<FamilyRelationship> find(StoryDocument doc) {
        ReciprocalRelationshipFinder finder = new ReciprocalRelationshipFinder();
        finder.setRoot(doc.getRoot());
        return finder.getRelationships();
    }

    /** The character as the project file now holds it. */
    static CharacterItem fresh(CharacterItem c) {
        return new CharacterItem(c.getElement());
    }

    @Test
    void reciprocalFollowsTheOtherCharactersGenderAndIsAddedOnce() {
        StoryDocument doc = VisualKit.project();
        Story story = doc.getStory();
        CharacterItem ann = story.getCharacterAt(0);
        CharacterItem bob = story.getCharacterAt(1);
        CharacterItem cat = VisualKit.character(story, "Cat");
        ann.setGender(Gender.Female);
        bob.setGender(Gender.Male);
        cat.setGender(Gender.Female);
        // Bob is father of Ann and of Cat; the second uses a lower-case relationship name, which
        // must still be recognised.
        bob.addNewFamilyRelationship("Ann", "Father");
        bob.addNewFamilyRelationship("Cat", "father");
        List<FamilyRelationship> added = find(doc);
        assertTrue(fresh(ann).hasFamilyRelationship("Bob", "Daughter of"));
        assertTrue(fresh(cat).hasFamilyRelationship("Bob", "Daughter of"), "found under its name");
        // the reciprocals themselves ("Daughter of") lead back to what Bob already has
        assertEquals(2, added.size());
        assertEquals(0, find(doc).size(), "a second run adds nothing");
        assertEquals(2, fresh(bob).getFamilyRelationships().getCount());
    }

    @Test
    void relationshipsWithoutAReciprocalOrWithUnknownPeopleAddNothing() {
        StoryDocument doc = VisualKit.project();
        Story story = doc.getStory();
        CharacterItem ann = story.getCharacterAt(0);
        CharacterItem bob = story.getCharacterAt(1);
        // An unknown gender gives the finder no reciprocal to pick for Bob.
        bob.setGender(Gender.Unknown);
        ann.addNewFamilyRelationship("Bob", "Mother");
        ann.addNewFamilyRelationship("Bob", "Neighbour");
        // Zed names no character, so this relationship has nobody to receive a reciprocal.
        ann.addNewFamilyRelationship("Zed", "Mother");
        assertEquals(0, find(doc).size());
        assertEquals(0, fresh(bob).getFamilyRelationships().getCount());
        // setRoot refuses an element that is not the project root, such as the chapters element.
        assertThrows(IllegalArgumentException.class, () -> new ReciprocalRelationshipFinder().setRoot(doc.getChaptersElement()));
    }
}
