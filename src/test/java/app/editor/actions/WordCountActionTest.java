/*
 * Runs FindOrReplaceAction as a word counter and checks the labelled counts in the window it
 * shows. Publishing an ElementHolder before the call names the section to count, and the pane's
 * selection is counted separately. Built with only the project, the action counts the whole
 * project by category, and Setting flags add chapter summaries or titles. Each flag is reset in a
 * finally block so later tests start from the default.
 */
package app.editor.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextPane;

import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.Test;

import app.settings2.Setting;
import app.story2.CharacterItem;
import app.story2.StoryDocument;
import editor.ElementHolder;
import story.session.CurrentProject;
import writingtools.ToolsKit;
import writingtools.ToolsKit.Shown;

/** The word-count action (FindOrReplaceAction) on a section and on the whole project. */
class WordCountActionTest {

    @Test
    void sectionStatisticsCountTheChapterAndTheSelection() {
        ToolsKit.init();
        // The chapter has 7 words in two sentences and the scene has 3 words in one, giving 10
        // words and 3 sentences.
        StoryDocument project = ToolsKit.project("Start", "<p>One two three. Four five six seven.</p>",
                "<p>Scene words here.</p>");
        JTextPane pane = new JTextPane();
        pane.setText("One two three. Four five six seven.");
        // The selection 0 to 7 is "One two", which is 2 words.
        pane.select(0, 7);
        FindOrReplaceAction action = new FindOrReplaceAction(pane, project);
        List<Shown> shown = ToolsKit.run(() -> {
            EventBus.publish(new ElementHolder(ToolsKit.firstChapter().getElement()));
            action.actionPerformed(new ActionEvent(pane, 0, ""));
        });
        assertEquals(1, shown.size(), shown.toString());
        String text = shown.get(0).text;
        assertTrue(text.contains("Chapter And Scenes Word Count\n10"), text);
        assertTrue(text.contains("Chapter Word Count\n7"), text);
        assertTrue(text.contains("Sentences in Chapter and Scenes\n3"), text);
        assertTrue(text.contains("Words in selected text\n2"), text);
    }

    @Test
    void projectWordCountAddsTheTickedCategories() {
        ToolsKit.init();
        StoryDocument project = ToolsKit.project("Start", "<p>One two three. Four five six seven.</p>",
                "<p>Scene words here.</p>");
        ToolsKit.firstChapter().getSummarySection().setDescription("<p>Brief chapter summary.</p>");
        // The summary's 3 words are added to the chapters' 7 and the scenes' 3, for a total of 13.
        Setting.WORD_COUNT_INCLUDE_CHAPTER_SUMMARY.set(true);
        try {
            // A plain JButton is the event source and no section is published, so the whole
            // project is counted.
            List<Shown> shown = ToolsKit.run(() -> new FindOrReplaceAction(project)
                    .actionPerformed(new ActionEvent(new JButton(), 0, "")));
            assertEquals(1, shown.size(), shown.toString());
            String text = shown.get(0).text;
            assertTrue(text.contains("Scenes Text\n3"), text);
            assertTrue(text.contains("Chapters Summary Text\n3"), text);
            assertTrue(text.contains("Chapters Text\n7"), text);
            assertTrue(text.contains("Total Words\n13"), text);
        } finally {
            Setting.WORD_COUNT_INCLUDE_CHAPTER_SUMMARY.resetToDefault();
        }
    }

    @Test
    void aCharacterIsCountedUnderItsName() {
        StoryDocument project = ToolsKit.project("Start", "<p>One.</p>", "<p>Two.</p>");
        CharacterItem ann = CurrentProject.getProject().addNewCharacter();
        ann.setTitle("Ann Lee");
        JTextPane pane = new JTextPane();
        pane.setText("She sang.");
        // With titles included, the 4 looked for matches the pane's two words plus the two words
        // of "Ann Lee".
        Setting.WORD_COUNT_INCLUDE_TITLES.set(true);
        try {
            List<Shown> shown = ToolsKit.run(() -> {
                EventBus.publish(new ElementHolder(ann.getElement()));
                new FindOrReplaceAction(pane, project).actionPerformed(new ActionEvent(pane, 0, ""));
            });
            assertEquals(1, shown.size(), shown.toString());
            // The window title names the character being counted.
            assertTrue(shown.get(0).title.contains("'Ann Lee'"), shown.toString());
            assertTrue(shown.get(0).text.contains("4"), shown.toString());
        } finally {
            Setting.WORD_COUNT_INCLUDE_TITLES.resetToDefault();
        }
    }
}
