/*
 * Builds a modal dialog with a read-only HTML table of readability figures for a project. The
 * constructor lays out a scroll pane and a label, fills the editor pane with generated HTML, then
 * finishes the layout. getReadabilityHtml walks the chapters in order, giving each its own row and
 * appending its plain text to a whole-book text for the last row. getRow works out each row's
 * figures from TextStatistics, ReadingAgeCalculator and ScoreCalculator.
 */
package readability;

import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

import actions.MenuAction;
import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.html.HtmlText;
import app.story2.Chapter;
import app.story2.DocumentModel;
import app.story2.Scene2;
import app.story2.Story;
import app.swing.factory.ComponentFactory;

/**
 * Shows a table of the words, sentences, reading age and reading ease of each chapter (its own
 * text and its scenes' text) and of the whole book.
 */
public class ProjectReadabilityDialog extends BaseDialog {

    private final DocumentModel storyData;
    private JEditorPane editorPane;
    private JScrollPane scrollPane;

    /**
     * @param storyData the project to rate
     */
    public ProjectReadabilityDialog(DocumentModel storyData) {
        super(MenuAction.storyReadability.getText(), DialogSpec.ProjectReadabilityDialog);
        this.storyData = storyData;
        initLayout();
        attachToDialog();
        // initLayout must run before this line, since it creates the editor pane that setText
        // fills.
        editorPane.setText(getReadabilityHtml());
        // Moving the caret to the start keeps the view at the top of the table.
        editorPane.setCaretPosition(0);
        finishLayout();
        setModal(true);
    }

    @Override
    public boolean exit() {
        return false;
    }

    private void initLayout() {
        scrollPane = ComponentFactory.getScrollPane();
        editorPane = ComponentFactory.newEditorPane();
        editorPane.setContentType("text/html");
        editorPane.setEditable(false);
        scrollPane.setViewportView(editorPane);
    }

    private void attachToDialog() {
        // A single column fills the width; the first row grows with the table, and the second
        // holds a label at its natural height.
        setLayout(ComponentFactory.createMigLayout("", "[grow,fill]", "[grow,fill][]"));
        add(scrollPane, "wrap");
        add(ComponentFactory.getLabel(), "wrap");
    }

    private String getReadabilityHtml() {
        Story story = storyData.getStory();
        StringBuilder html = new StringBuilder("<html><body><font face='arial'>");
        html.append("<table border=1 cellspacing=0 cellpadding=3>");
        html.append("<tr><th align=left>Chapter</th><th>Words</th><th>Sentences</th>"
                + "<th>Reading age</th><th>Reading ease</th></tr>");
        StringBuilder bookText = new StringBuilder();
        // With no story, only the whole-book row is added, built from empty text.
        if (story != null) {
            for (int i = 0; i < story.getChapterCount(); i++) {
                Chapter chapter = story.getChapterAt(i);
                String text = getChapterText(chapter);
                // The newline keeps the last word of one chapter from running into the first word
                // of the next.
                bookText.append(text).append('\n');
                // Chapter titles go into HTML and are escaped; the whole-book title is markup on
                // purpose and is not.
                html.append(getRow(escape(chapter.getTitle()), text));
            }
        }
        html.append(getRow("<b>Whole book</b>", bookText.toString()));
        html.append("</table>");
        html.append("<br />Reading age: the Flesch-Kincaid grade level plus 5 years. "
                + "Reading ease: the Flesch score, 0 = very hard, 100 = very easy.");
        html.append("</font></body></html>");
        return html.toString();
    }

    /**
     * @return the plain text of the chapter followed by that of its scenes
     */
    private static String getChapterText(Chapter chapter) {
        StringBuilder text = new StringBuilder(HtmlText.toPlainText(chapter.getDescription()));
        List<Scene2> scenes = chapter.getScenes();
        for (Scene2 scene : scenes) {
            text.append('\n').append(HtmlText.toPlainText(scene.getDescription()));
        }
        return text.toString();
    }

    private static String getRow(String title, String text) {
        TextStatistics stats = new TextStatistics();
        int words = stats.getWordCount(text);
        String age = "-";
        String ease = "-";
        // Age and ease stay "-" for a text without words, where the calculators give no number.
        if (words > 0) {
            age = "" + new ReadingAgeCalculator().calculateReadingAge(text);
            ease = "" + new ScoreCalculator().calculateScore(text);
        }
        return "<tr><td>" + title + "</td><td align=right>" + words + "</td><td align=right>"
                + stats.getSentenceCount(text) + "</td><td align=right>" + age
                + "</td><td align=right>" + ease + "</td></tr>";
    }

    private static String escape(String text) {
        // The ampersand is replaced first so the entities added next are not escaped again; "A<B"
        // becomes "A&lt;B", and a null title gives an empty cell.
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
