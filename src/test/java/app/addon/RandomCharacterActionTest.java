/*
 * Exercises two character actions on a fresh project. The random action must add exactly one
 * character without showing any message. That character must be male or female, take its first and
 * last names from the matching sections of the shipped names file, have a usual name equal to its
 * first name, and get generated description prose. The add-on action must refuse in the locked
 * program with a single message.
 */
package app.addon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.Test;

import app.story2.CharacterItem;
import app.story2.Story;
import app.story2.StoryDocument;
import character.Gender;
import story.session.CurrentProject;

/** Random characters from the shipped add-ons and names; add-on characters are locked. */
class RandomCharacterActionTest {

    /**
     * Reads the names file as ISO-8859-1 and returns the lines strictly between the "<TAG>" line
     * and the "</TAG>" line, so each name must sit alone on its line with the tags alone on
     * theirs.
     */
    private static List<String> section(String tag) throws Exception {
        List<String> lines = Files.readAllLines(Paths.get("names/All.names.xml"), StandardCharsets.ISO_8859_1);
        return lines.subList(lines.indexOf("<" + tag + ">") + 1, lines.indexOf("</" + tag + ">"));
    }

    @Test
    void randomCharacterGetsNamesOfItsGenderAndGeneratedProse() throws Exception {
        StoryDocument document = AddonKit.project();
        Story story = CurrentProject.getProject();
        int before = story.getCharacterCount();
        // run collects the texts of the messages shown while the action runs; an empty list means
        // no dialog appeared.
        List<String> shown = AddonKit.run(() -> new RandomCharacterAction(document).actionPerformed(null));
        assertTrue(shown.isEmpty(), shown.toString());
        // Fetched again so that the count comes from whatever project is current after the action.
        story = CurrentProject.getProject();
        assertEquals(before + 1, story.getCharacterCount());
        // The new character is the last in the list, at index count minus one.
        CharacterItem character = story.getCharacterAt(story.getCharacterCount() - 1);
        Gender gender = character.getGender();
        assertTrue(gender.isMale() || gender.isFemale());
        assertTrue(section(gender.isMale() ? "MALE_FIRST_NAME" : "FEMALE_FIRST_NAME").contains(character.getFirstName()),
                character.getFirstName());
        assertEquals(character.getFirstName(), character.getUsualName());
        assertTrue(section("LAST_NAME").contains(character.getLastName()), character.getLastName());
        String description = character.getDescription();
        assertTrue(description.startsWith("Created with the "), description);
        assertFalse(description.contains("<"), description);
    }

    @Test
    void lockedProgramRefusesAddOnCharacters() {
        StoryDocument document = AddonKit.project();
        List<String> shown = AddonKit.run(() -> new AddCharacterAction(document).actionPerformed(null));
        assertEquals(1, shown.size(), shown.toString());
        assertTrue(shown.get(0).toLowerCase().contains("demo cannot add characters"), shown.get(0));
    }
}
