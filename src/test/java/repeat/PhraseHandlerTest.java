/*
 * Tests PhraseHandler and WordHandler on short strings. Phrases are runs of a fixed number of
 * words with their start offset, and texts() renders each as text@offset so that whole lists
 * compare in one assertion.
 */
package repeat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import match.MatchData;
import match.PositionMatch;

/** The phrase and word rules under the repeated-phrase, repeated-word, cliché and padding critiques. */
class PhraseHandlerTest {

    private final PhraseHandler handler = new PhraseHandler();

    private static List<String> texts(List<Phrase> phrases) {
        List<String> result = new ArrayList<>();
        for (Phrase phrase : phrases) {
            result.add(phrase.getText() + "@" + phrase.getLocation());
        }
        return result;
    }

    @Test
    void phrasesStopAtPunctuationAndLineEndsButKeepApostrophes() {
        // These are two-word phrases. The full stop ends "one two", don't is one word, and the
        // line break keeps "now later" out, giving offsets 0, 9 and 15.
        assertEquals(List.of("one two@0", "don't stop@9", "stop now@15"),
                texts(handler.getPhrases("one two. don't stop now\nlater", 2)));
    }

    @Test
    void repeatsAreGroupedIgnoringCaseAndKeepEveryLocation() {
        String text = "At the end we met. at the END, we parted. At the start we ate.";
        // Three-word phrases seen at least twice are grouped; "the end we" is not repeated because
        // a comma follows END.
        List<MatchData> matches = handler.getMatches(handler.getPhrases(text, 3), 2);
        assertEquals(1, matches.size());
        // The grouped text keeps the first occurrence's spelling. The second occurrence starts
        // after the 18-character first sentence and a space, at 19.
        assertEquals("At the end", matches.get(0).getText());
        assertEquals(List.of(0, 19), matches.get(0).getLocations());
        assertEquals(2, matches.get(0).getCount());
    }

    @Test
    void phraseSearchMatchesWholeWordsOnlyAcrossAnyBlanks() {
        String text = "Very everyday, very\n much a stone\u2019s throw; VERY";
        List<Integer> at = new ArrayList<>();
        // The search spans the line break and space between very and much, while the first Very is
        // followed by everyday, a different word.
        for (PositionMatch match : handler.getMatches(text, "very much")) {
            at.add(match.getLocation());
        }
        assertEquals(List.of(15), at);
        // Very, very and VERY count, but not the very inside everyday.
        assertEquals(3, handler.getMatches(text, "very").size());
        // The ASCII apostrophe in the search matches the curly one in the text, and the match text
        // keeps the curly one.
        assertEquals("stone\u2019s throw",
                handler.getMatches(text, "a stone's throw").iterator().next().getText().substring(2));
        // A search made only of blanks finds nothing.
        assertTrue(handler.getMatches(text, "  ").isEmpty());
    }

    @Test
    void doubledWordsAreFoundOnlyWithinOneSentenceLine() {
        List<Phrase> found = new ArrayList<>(new WordHandler().getRepeatedWords(
                "It was the The dog. Dog ran\nran away, away. that that"));
        // The full stop between dog and Dog, the line break between ran and ran, and the comma
        // between away and away each keep those pairs apart. Case is ignored within "the The".
        assertEquals(List.of("the The@7", "that that@44"), texts(found));
    }
}
