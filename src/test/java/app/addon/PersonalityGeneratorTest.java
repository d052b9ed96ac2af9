/*
 * Checks that the personality generator, fed the basic personality add-on file, writes prose for
 * the LEADER type that opens with a credit sentence naming the data and type, goes on with a
 * statement starting with the character's name, keeps no leftover markup, and uses only the
 * pronouns of the chosen gender. The prose is drawn afresh in each of five rounds.
 */
package app.addon;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import app.model.TabLabels;
import character.Gender;

/** Personality prose from the shipped personality data, for a chosen type, name and gender. */
class PersonalityGeneratorTest {

    /**
     * Each call builds a new generator, so no gender or name from the female draw carries over
     * into the male one.
     */
    private static String text(Gender gender) throws Exception {
        PersonalityGenerator generator = new PersonalityGenerator();
        generator.setDataSource("./addons/basic.personality.xml");
        generator.setSection("LEADER");
        generator.setGender(gender);
        generator.setName("Robin");
        return generator.getText();
    }

    @Test
    void proseNamesTheTypeStartsWithTheNameAndUsesTheGendersPronouns() throws Exception {
        // The prose is generated again in every round, so repeating widens the set of statements
        // whose pronouns get checked.
        for (int i = 0; i < 5; i++) {
            String female = text(Gender.Female);
            assertTrue(female.startsWith("Created with the Basic Types personality data using the "
                    + TabLabels.getCapitalizedCharacterLabel() + " type 'LEADER'."), female);
            // Takes everything after the first full stop, which ends the credit sentence "... type
            // 'LEADER'."; trim drops the leading space so the rest can be matched against "Robin
            // ".
            String statements = female.substring(female.indexOf('.') + 1).trim();
            assertTrue(statements.startsWith("Robin "), statements);
            assertFalse(female.contains("<") || female.contains(">"), female);
            // The (?s) flag lets the match run across line breaks, and the word boundaries keep
            // words such as "the" or "this" from counting as "he" or "his".
            assertFalse(female.matches("(?s).*\\b([Hh]e|[Hh]is|[Hh]im)\\b.*"), female);
            String male = text(Gender.Male);
            assertFalse(male.matches("(?s).*\\b([Ss]he|[Hh]er|[Hh]ers)\\b.*"), male);
        }
    }
}
