/*
 * Loads the family, personal and other relationship lists with their three loaders and checks that
 * lookups find a relationship by name, synonym or a differently cased name, and return null for
 * names of another list or for null. It also checks that the reciprocal of a family relationship
 * depends on the other person's gender.
 */
package app.family.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import app.relationships.ui.RelationshipLoader;
import app.relationships2.RelationshipFileReader;
import character.Gender;

/** The relationship name lists that old projects are classified with, from the program folder. */
public class RelationshipFileLoaderTest {

    @Test
    void namesAreFoundByNameDisplayNameOrSynonymInTheirOwnList() {
        RelationshipFileLoader family = new RelationshipFileLoader();
        family.loadFile("familyRelationships.xml");
        // "Mum" is found as a synonym of mother, and "FATHER" shows that lookups ignore case.
        assertEquals("mother", family.findRelationship("Mum").getName());
        assertEquals("father", family.findRelationship("FATHER").getName());
        // A name from the personal list is not found in the family list, and a null name yields
        // null instead of an exception.
        assertNull(family.findRelationship("friend"));
        assertNull(family.findRelationship(null));
        RelationshipLoader personal = new RelationshipLoader();
        personal.load("personalRelationships.xml");
        assertNotNull(personal.findByName("friend"));
        assertNull(personal.findByName("mother"));
        RelationshipFileReader other = new RelationshipFileReader();
        other.loadFile("otherRelationships.xml");
        assertEquals("employer", other.findRelationship("boss").getName());
        assertNull(other.findRelationship("mother"));
        // the reciprocal of a family relationship follows the other person's gender
        assertEquals("Daughter of", new RelationshipRepository().getReciprocalDescription("Father", Gender.Female));
    }
}
