/*
 * Checks that the Overview panel shows the overview's description as plain text and, after edits,
 * writes title, author and description back to the overview element. The panel is put into a
 * visible frame before displayStory, all on the event thread. The frame is disposed in finally, so
 * a failed assertion leaves no window open.
 */
package app.editor.overview;

import static editor.EditorTestKit.*;
import static org.junit.jupiter.api.Assertions.*;

import app.story2.StoryDocument;
import editor.DocumentEditorPanel;

import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/** The Overview tab: title, author and the book's description edited in place. */
class OverviewEditorPanelTest {

    @Test
    void titleAuthorAndDescriptionAreStoredInTheOverview() throws Exception {
        StoryDocument doc = project();
        Element overview = doc.getOverviewElement();
        XmlUtils.setText(overview, "description", "About <I>it</I>");
        OverviewEditorPanel panel = onEdt(() -> new OverviewEditorPanel(doc));
        JFrame frame = onEdt(() -> {
            JFrame f = new JFrame("overview");
            f.add(panel);
            f.setSize(900, 600);
            f.setVisible(true);
            panel.displayStory(overview);
            return f;
        });
        try {
            DocumentEditorPanel editor = onEdt(() -> find(panel, DocumentEditorPanel.class).get(0));
            assertEquals("About it", onEdt(() -> editor.getPlainText()).trim());
            onEdt(() -> {
                List<JTextField> fields = find(panel, JTextField.class).stream().filter(JTextField::isEditable).toList();
                // Fields are picked by content: the editable one showing "Book" is taken as the
                // title, and the first empty one as the author.
                fields.stream().filter(f -> "Book".equals(f.getText())).findFirst().get().setText("New Book");
                fields.stream().filter(f -> f.getText().isEmpty()).findFirst().get().setText("A. Writer");
                editor.getTextPane().getDocument().insertString(0, "All ", null);
                editor.saveFields();
                return null;
            });
            assertEquals("New Book", XmlUtils.getText(overview, "title"));
            assertEquals("A. Writer", XmlUtils.getText(overview, "author"));
            assertEquals("All About <I>it</I>", XmlUtils.getText(overview, "description"));
        } finally {
            onEdt(frame::dispose);
        }
    }
}
