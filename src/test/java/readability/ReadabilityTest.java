/*
 * Tests the readability figures from the dialogs down to the counts. ReadabilityAction and
 * StoryReadabilityAction show their results through ToolsKit, ReadingAgeCalculator and
 * ScoreCalculator turn counts into scores, and TextStatistics counts words, sentences and
 * syllables. SAMPLE is the worked case throughout, so each level must give the same 13.1 and 44.2.
 */
package readability;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JTextPane;

import org.junit.jupiter.api.Test;

import writingtools.ToolsKit;
import writingtools.ToolsKit.Shown;

/** The readability dialogs and the counts and formulas they show. */
class ReadabilityTest {

    /** 8 words, 2 sentences, 15 syllables. */
    private static final String SAMPLE = "The table was beautiful. We make readability tests!";

    @Test
    void readabilityOfTheSelectedTextIsShown() {
        ToolsKit.init();
        JTextPane pane = new JTextPane();
        pane.setText(SAMPLE + " Then a much longer sentence follows here without any end");
        // Only SAMPLE is selected, so the longer sentence after it must not change the figures.
        // The action gets a separate pane, and the event names pane as its source.
        pane.select(0, SAMPLE.length());
        List<Shown> shown = ToolsKit.run(() -> new ReadabilityAction(new JTextPane())
                .actionPerformed(new ActionEvent(pane, ActionEvent.ACTION_PERFORMED, "")));
        assertEquals(1, shown.size(), shown.toString());
        String text = shown.get(0).text;
        assertTrue(text.contains("Reading age 13.1 years"), text);
        assertTrue(text.contains("Reading ease 44.2"), text);
        assertTrue(text.contains(" Difficult to read."), text);
        // SAMPLE has 8 words, so the short-text warning must appear, in either case.
        assertTrue(text.contains("LESS THAN 100 WORDS") || text.contains("less than 100 words"), text);
    }

    @Test
    void bookReadabilityHasARowPerChapterAndOneForTheWholeBook() {
        List<Shown> shown = ToolsKit.run(() -> new StoryReadabilityAction(
                ToolsKit.project("Opening", "<p>The table was beautiful.</p>",
                        "<p>We make readability tests!</p>")).actionPerformed(null));
        assertEquals(1, shown.size(), shown.toString());
        String text = shown.get(0).text;
        // Each row lists the title, words, sentences, reading age and ease. The chapter's two
        // paragraphs together make SAMPLE, so its row and the whole-book row match.
        assertTrue(text.contains("Opening\n8\n2\n13.1\n44.2"), text);
        assertTrue(text.contains("Whole book\n8\n2\n13.1\n44.2"), text);
    }

    @Test
    void formulasFollowFleschKincaidAndFleschReadingEase() {
        // The Flesch-Kincaid grade is 0.39×(8/2) + 11.8×(15/8) − 15.59 ≈ 8.1, and the expected
        // reading age of 13.1 is five more. The delta of 0.051 allows for rounding to one place.
        assertEquals(13.1, new ReadingAgeCalculator().calculateReadingAge(SAMPLE), 0.051);
        // getReadingAge gives whole years, 13 for 13.1.
        assertEquals(13, new ReadingAgeCalculator().getReadingAge(SAMPLE));
        // Flesch reading ease is 206.835 − 1.015×4 − 84.6×1.875 ≈ 44.15, shown as 44.2.
        assertEquals(44.2, new ScoreCalculator().calculateScore(SAMPLE), 0.051);
        // " -- " has no words, so the score is NaN, and describeScore reports that it cannot be
        // worked out.
        assertTrue(Double.isNaN(new ScoreCalculator().calculateScore(" -- ")));
        // Empty text gives a reading age of 0.
        assertEquals(0, new ReadingAgeCalculator().getReadingAge(""));
        assertTrue(new ScoreCalculator().describeScore(Double.NaN).contains("cannot be worked out"));
        assertTrue(new ScoreCalculator().describeScore(95).contains("Very easy"));
        assertTrue(new ScoreCalculator().describeScore(29.9).contains("Very difficult"));
    }

    @Test
    void syllablesCountVowelGroupsLessASilentFinalE() {
        TextStatistics stats = new TextStatistics();
        String[] words = {"the", "table", "make", "beautiful", "readability", "agree", "don't", "rhythm"};
        int[] syllables = {1, 2, 1, 3, 5, 2, 1, 1};
        for (int i = 0; i < words.length; i++) {
            // table and agree keep their final e as a syllable, while make drops it; rhythm still
            // counts as one syllable.
            assertEquals(syllables[i], stats.getWordSyllables(words[i]), words[i]);
        }
        // SAMPLE's words add up as 1+2+1+3 and 1+1+5+1, giving 15.
        assertEquals(15, stats.getSyllableCount(SAMPLE));
    }

    @Test
    void wordsAndSentencesAreCountedAsWritersMeanThem() {
        TextStatistics stats = new TextStatistics();
        String text = "Wait?! \"Go.\" Then 3.5 kg -- done";
        // "--" is not a word and 3.5 is one word, giving Wait, Go, Then, 3.5, kg and done.
        assertEquals(6, stats.getWordCount(text));
        // "?!" ends one sentence, not two, and the dot in 3.5 ends none.
        assertEquals(3, stats.getSentenceCount(text));
        // Non-breaking spaces, dashes and dots alone give no words.
        assertEquals(0, stats.getWordCount(" \u00a0-- ... "));
        assertFalse(stats.getSentenceCount("") > 0);
    }
}
