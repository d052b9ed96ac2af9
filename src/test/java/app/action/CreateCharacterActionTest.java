/*
 * Runs "Create name" on a character, presses Female, Create All and OK in the name picker, and
 * checks the names copied back against the female first-name block of names/All.names.xml.
 */
package app.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import app.addon.AddonKit;
import app.story2.CharacterItem;
import character.Gender;
import language.ResourceStrings;
import story.session.CurrentProject;

/** The character tree's "Create name" opens the name picker and copies the picked names back. */
class CreateCharacterActionTest {

    @Test
    void pickedFemaleNamesAreCopiedToTheCharacter() throws Exception {
        AddonKit.project();
        CharacterItem character = CurrentProject.getProject().addNewCharacter();
        character.setFirstName("Old");
        Element element = character.getElement();
        List<String> shown = AddonKit.run(() -> new CreateCharacterAction(element).actionPerformed(null), w -> {
            // Buttons are pressed only in the program's own SimpleDialog; other dialogs are
            // recorded and closed.
            if (w instanceof app.dialog.SimpleDialog) {
                AddonKit.press(w, ResourceStrings.getString("FEMALE"));
                AddonKit.press(w, ResourceStrings.getString("CREATE ALL"));
                AddonKit.pressOk(w);
            }
        });
        // Exactly one dialog, the picker, is expected.
        assertEquals(1, shown.size(), shown.toString());
        CharacterItem picked = new CharacterItem(element);
        // The names file is read as ISO-8859-1. The female names are the lines strictly between
        // the opening and closing FEMALE_FIRST_NAME tags, so each tag must stand alone on its
        // line.
        List<String> lines = Files.readAllLines(Paths.get("names/All.names.xml"), StandardCharsets.ISO_8859_1);
        List<String> female = lines.subList(lines.indexOf("<FEMALE_FIRST_NAME>") + 1, lines.indexOf("</FEMALE_FIRST_NAME>"));
        assertEquals(Gender.Female, picked.getGender());
        assertTrue(female.contains(picked.getFirstName()), picked.getFirstName());
        assertTrue(female.contains(picked.getMiddleName()), picked.getMiddleName());
        // The usual name must equal the first name. The last name only has to be non-empty.
        assertEquals(picked.getFirstName(), picked.getUsualName());
        assertFalse(picked.getLastName().isEmpty());
    }
}
