/*
 * Drives ReferencePanel on the event thread through EditorKit. It adds a reference, names authors
 * through the dialog opened from the table's name cell, and types the title, pages and other text.
 * It then compares the citation preview text area with the XML written under references. A
 * DialogCloser answers each dialog that opens while it is in scope. The second test picks a date
 * through the date field's button. The third calls AuthorsPanel directly to check the six-author
 * limit.
 */
package app.reference;

import static app.element2.EditorKit.child;
import static app.element2.EditorKit.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;

import app.element2.EditorKit;
import app.story2.StoryDocument;

import java.awt.event.KeyEvent;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import com.toedter.calendar.JCalendar;

import app.lifespan.DateField;
import xmlutils.XmlUtils;

/** A reference with its authors, title, pages and other text, and the live citation preview. */
class ReferencePanelTest {

    /**
     * setText alone raises no key event, so a KEY_RELEASED event is dispatched afterwards for
     * listeners that react to typing.
     */
    private static void type(JTextField field, String text) {
        field.setText(text);
        field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_A, 'a'));
    }

    /** Adds an author row and names it through the author dialog that a click on the name cell opens. */
    private static void addAuthor(ReferencePanel panel, String name, String initials) throws Exception {
        // The closer fills the author dialog's first two fields with the name and initials and
        // presses Ok.
        try (EditorKit.DialogCloser closer = new EditorKit.DialogCloser(d -> {
            List<JTextField> fields = EditorKit.find(d, JTextField.class);
            fields.get(0).setText(name);
            fields.get(1).setText(initials);
            EditorKit.button(d, "Ok").doClick();
        })) {
            onEdt(() -> {
                EditorKit.button(panel, "Add Author").doClick();
                JTable table = EditorKit.find(panel, JTable.class).get(0);
                // Selecting column 3 of the last row is the click on the new row's name cell that
                // opens the author dialog.
                table.changeSelection(table.getRowCount() - 1, 3, false, false);
            });
            // settle runs before the closer leaves scope, so the dialog is answered while the
            // closer is active.
            EditorKit.settle();
        }
    }

    @Test
    void authorsTitlePagesAndOtherTextMakeTheCitation() throws Exception {
        StoryDocument doc = EditorKit.project();
        ReferencePanel panel = onEdt(() -> new ReferencePanel(EditorKit.frame(), doc));
        JFrame shown = EditorKit.open(panel, doc);
        try {
            EditorKit.click(panel, "Add");
            // The lower-case "smith" is stored as typed but capitalised in the preview, as the
            // assertions below show.
            addAuthor(panel, "smith", "J.");
            addAuthor(panel, "Doe", "A.");
            onEdt(() -> {
                // The panel's text fields hold the title, pages and other text in this order, as
                // the stored elements confirm.
                List<JTextField> fields = EditorKit.fields(panel);
                type(fields.get(0), "Sea Stories");
                type(fields.get(1), "12-14");
                type(fields.get(2), "London: Harbour Press");
            });
            String preview = onEdt(() -> EditorKit.find(panel, JTextArea.class).get(0).getText());
            // Authors are joined with " & ", each as surname then initials. The title follows,
            // then the pages in brackets, then the other text.
            assertEquals("Smith, J. & Doe, A. Sea Stories. (12-14). London: Harbour Press", preview);
            Element reference = XmlUtils.getChildren(child(doc.getRoot(), "references"), "reference").get(0);
            assertEquals("Sea Stories", XmlUtils.getChildText(reference, "title"));
            assertEquals("12-14", XmlUtils.getChildText(reference, "pages"));
            assertEquals("London: Harbour Press", XmlUtils.getChildText(reference, "other"));
            Element authors = XmlUtils.getFirstChild(reference, "authors");
            assertEquals(List.of("smith", "Doe"), XmlUtils.getChildren(authors, "author").stream()
                    .map(a -> XmlUtils.getChildText(a, "name")).toList());
        } finally {
            // Disposed in finally so a failed assertion does not leave the frame open.
            onEdt(shown::dispose);
        }
    }

    @Test
    void pickedPublicationDateShowsInThePreviewAtOnce() throws Exception {
        StoryDocument doc = EditorKit.project();
        ReferencePanel panel = onEdt(() -> new ReferencePanel(EditorKit.frame(), doc));
        JFrame shown = EditorKit.open(panel, doc);
        try (EditorKit.DialogCloser closer = new EditorKit.DialogCloser(d -> {
            // The calendar is set through JCalendar; GregorianCalendar counts months from 0, and
            // only the year shows in the preview.
            EditorKit.find(d, JCalendar.class).get(0).setCalendar(new GregorianCalendar(1999, 0, 2));
            EditorKit.button(d, "Ok").doClick();
        })) {
            EditorKit.click(panel, "Add");
            onEdt(() -> type(EditorKit.fields(panel).get(0), "Sea Stories"));
            onEdt(() -> EditorKit.find(EditorKit.find(panel, DateField.class).get(0), JButton.class).get(0).doClick());
            EditorKit.settle();
            // With a date and a title but no authors or pages, the preview is the year in
            // brackets, then the title, with a trailing space.
            assertEquals("(1999). Sea Stories. ", onEdt(() -> EditorKit.find(panel, JTextArea.class).get(0).getText()));
        } finally {
            onEdt(shown::dispose);
        }
    }

    /** Six authors at most, then "et al."; authors with neither name nor initials are left out. */
    @Test
    void citationListsSixAuthorsThenEtAl() throws Exception {
        // A bare authors element made from a new project's document and never attached to it.
        Element authors = new app.story2.ProjectXmlBuilder().getRootElement().getOwnerDocument().createElement("authors");
        // Eight names, one of them blank. With its initials also blank that author is dropped,
        // leaving seven, and the six-author cap keeps a to f and adds "et al.".
        for (String name : new String[] {"a", "", "b", "c", "d", "e", "f", "g"}) {
            Element author = XmlUtils.createElement(authors, "author");
            XmlUtils.setText(author, "name", name);
            XmlUtils.setText(author, "initials", "");
            authors.appendChild(author);
        }
        AuthorsPanel panel = onEdt(() -> new AuthorsPanel());
        panel.setAuthorsElement(authors);
        assertEquals("A & B & C & D & E & F et al. ", panel.getText());
    }
}
