/*
 * Runs the analysis action on a two-part project with common words ignored and checks the one
 * report it shows. The report must hold the adjective and adverb lists and a word-frequency list
 * in which words that differ only in case are counted apart, common words are left out and numbers
 * are not listed. The setting is reset in finally, so later tests see its default.
 */
package app.analysis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import app.settings2.Setting;
import app.story2.StoryDocument;
import writingtools.ToolsKit;
import writingtools.ToolsKit.Shown;

/** Word frequency, adjectives and adverbs of the project's text. */
class AnalysisActionTest {

    @Test
    void listsWordsByFrequencyWithAdjectivesAndAdverbsLeavingOutCommonWords() {
        ToolsKit.init();
        Setting.IGNORE_COMMON_WORDS.set(true);
        StoryDocument project = ToolsKit.project("Start",
                "<p>The quick dog ran quickly. The dog was happy.</p>", "<p>Dog 42.</p>");
        try {
            List<List<Shown>> runs = new ArrayList<>();
            // The action runs while a main frame exists, and the list of dialogs shown during that
            // one run is stored in runs.
            ToolsKit.withMainFrame(() -> runs.add(
                    ToolsKit.run(() -> new AnalysisAction(project).actionPerformed(null))));
            List<Shown> shown = runs.get(0);
            assertEquals(1, shown.size(), shown.toString());
            String text = shown.get(0).text;
            // Both headings come together before the entries, and "quick" is listed twice among
            // them.
            assertTrue(text.contains("Adjectives ordered by frequency\nAdverbs ordered by frequency\n"
                    + "happy (1)\nquick (1)\nquick (1)\nquickly (1)\n"), text);
            // "dog" counts 2 and "Dog" counts 1, so counting keeps case apart.
            assertTrue(text.contains("dog (2)\nDog (1)\nhappy (1)\nquick (1)\nquickly (1)\nran (1)\n"), text);
            assertFalse(text.contains("The (") || text.contains("was ("), text);
            // "Dog 42." must not list the number as a word.
            assertFalse(text.contains("42"), text);
        } finally {
            Setting.IGNORE_COMMON_WORDS.resetToDefault();
        }
    }
}
