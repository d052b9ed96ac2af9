/*
 * Checks the spelling engine's word check and suggestions through one shared SpellChecker. The
 * checker is initialized once for the class, with the user dictionary and spelling properties
 * files kept aside and put back after all tests. isMisspelled is also sensitive to the word
 * checked just before it, which the last test relies on.
 */
package app.spellcheck.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import writingtools.ToolsKit;

/** The spelling engine's check and suggest as the spelling dialog and the editor call them. */
class SpellCheckerTest {

    private static Runnable restore;
    private static SpellChecker checker;

    @BeforeAll
    static void start() {
        // keepFiles returns a Runnable that restores the two dictionary files; it runs after all
        // tests.
        restore = ToolsKit.keepFiles("dictionary/user.dict", "dictionary/spelling.properties");
        ToolsKit.init();
        checker = new SpellChecker();
        // The checker must initialize successfully; the other tests assume it has.
        assertTrue(checker.initialize());
    }

    @AfterAll
    static void restoreDictionaries() {
        restore.run();
    }

    @Test
    void dictionaryWordsPassAndATypographicApostropheCountsAsAStraightOne() {
        assertFalse(checker.isMisspelled("running"));
        // The typographic apostrophe U+2019 is treated like a straight one, so "don’t" passes
        // while "dont" does not.
        assertFalse(checker.isMisspelled("don\u2019t"));
        assertTrue(checker.isMisspelled("recieve"));
        assertTrue(checker.isMisspelled("dont"));
    }

    @Test
    void suggestionsPutTheLikelyWordFirstLeaveTheWordOutAndStopAtTheMaximum() {
        // The first suggestion must be the likely word, and the misspelled word itself is never
        // offered.
        List<String> suggestions = checker.getSuggestions("recieve");
        assertEquals("receive", suggestions.get(0));
        assertFalse(suggestions.contains("recieve"));
        assertEquals("house", checker.getSuggestions("houze").get(0));
        // The number of suggestions is capped by the maximum in SpellCheckerSettings.
        assertTrue(checker.getSuggestions("houze").size() <= new SpellCheckerSettings().getMaxSuggestions());
    }

    @Test
    void theSameWordTwiceInARowIsReportedAsDoubled() {
        assertFalse(checker.isMisspelled("the"));
        // "The" straight after "the" is reported as a doubled word, ignoring case. Checking "cat"
        // in between clears that, so "the" passes again.
        assertTrue(checker.isMisspelled("The"));
        checker.isMisspelled("cat");
        assertFalse(checker.isMisspelled("the"));
    }
}
