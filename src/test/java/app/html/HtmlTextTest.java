/*
 * Checks the static helpers of HtmlText: removing node reference tags together with their ids,
 * filling pronoun placeholders by gender, capitalising sentence starts and stripping markup.
 */
package app.html;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.export.ExportKit;
import character.Gender;

import org.junit.jupiter.api.Test;

/** The text helpers the exports and editors rest on. */
class HtmlTextTest {

    @Test
    void nodeTagsAreDroppedWithTheirIdsButNotTheWordsAround() {
        ExportKit.project();
        String text = HtmlText.removeNodeTags("See<chapter>12</chapter>then <character>7</character>later.");
        assertFalse(text.contains("12") || text.contains("7") || text.contains("<"), text);
        // Whitespace is collapsed before matching, so a space or none may remain where a tag was
        // removed.
        assertTrue(text.replaceAll("\\s+", " ").matches("See then ?later\\. ?"), text);
    }

    @Test
    void pronounPlaceholdersFollowTheGenderAndSentencesAreCapitalised() {
        String template = "<hesheit> lost <hisherits> map. <name> blamed <himselfherselfitself>.";
        // The placeholder at the start of each sentence comes out capitalised, and the name
        // placeholder takes the given name.
        assertEquals("She lost her map. Nell blamed herself.",
                HtmlText.formatForCharacter(template, Gender.Female, "Nell"));
        // Unknown gender gives both forms, and applyPronouns alone leaves the sentence's first
        // letter lower-case, unlike formatForCharacter.
        assertEquals("he or she lost his or her map.", HtmlText.applyPronouns(
                "<hesheit> lost <hisherits> map.", Gender.Unknown));
        assertEquals("A bold word", HtmlText.stripTags("A <B>bold</B> word"));
    }
}
