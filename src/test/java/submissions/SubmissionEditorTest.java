/*
 * Tests the submission editor and exporter on a project from ExportKit. One test sets a
 * submission's result and amount through the editor's widgets, reads them back through Submission
 * and exports them to a text file through the exporter's popup menu. The others check that showing
 * a submission leaves its sentTo unchanged, that the export reads the element when clicked rather
 * than when selected, and that Next, Previous and Add keep each submission's sentTo. Swing work
 * runs on the event thread through ExportKit.onEdt, and shown frames are disposed in finally
 * blocks.
 */
package submissions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.document.ExportMenu;
import app.element2.EditorKit;
import app.events.ElementAttachedEvent;
import app.export.ExportKit;
import app.story2.StoryDocument;
import app.story2.Submission;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.border.TitledBorder;

import language.ResourceStrings;

import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

import widgets.field.LimitedTextField;
import xmlutils.XmlUtils;

/**
 * The Submissions tab: a new submission gets its result and amount from the editor, and its
 * popup's export writes them out.
 */
class SubmissionEditorTest {

    @TempDir
    Path dir;

    @Test
    void resultAndAmountAreStoredAndExported() throws Exception {
        StoryDocument doc = ExportKit.project();
        JFrame frame = ExportKit.onEdt(() -> new JFrame("submissions"));
        try {
            SubmissionEditor editor = ExportKit.onEdt(() -> {
                SubmissionEditor e = new SubmissionEditor(frame, doc);
                frame.add(e);
                frame.pack();
                e.onParentChanged();
                return e;
            });
            Thread.sleep(300); // the new item is selected through the event bus
            Element item = ExportKit.onEdt(() -> {
                // The result combo is the one with five items whose second item is the localized
                // ACCEPTED text; the assertions below expect index 3 to read back as
                // RewriteRequested.
                JComboBox<?> result = ExportKit.find(editor, JComboBox.class).stream()
                        .filter(c -> c.getItemCount() == 5
                                && ResourceStrings.getString("ACCEPTED").equals(c.getItemAt(1)))
                        .findFirst().orElseThrow();
                result.setSelectedIndex(3);
                // The amount field is told apart from other limited text fields only by its titled
                // border, whose title must equal the localized AMOUNT text.
                LimitedTextField amount = ExportKit.find(editor, LimitedTextField.class).stream()
                        .filter(f -> f.getBorder() instanceof TitledBorder && ((TitledBorder) f.getBorder())
                                .getTitle().equals(ResourceStrings.getString("AMOUNT")))
                        .findFirst().orElseThrow();
                amount.setText("120");
                // The edited submission is taken to be the last submission child of the
                // submissions element.
                List<Element> all = XmlUtils.getChildren(doc.getSubmissionsElement(), "submission");
                return all.get(all.size() - 1);
            });
            // Reading through Submission checks the values stored in the element, not what the
            // widgets show.
            Submission submission = new Submission(item);
            assertEquals(SubmissionResult.RewriteRequested, submission.getResult());
            assertEquals("120", submission.getAmountDue());

            ExportMenu menu = ExportKit.onEdt(() -> {
                SubmissionExporter exporter = new SubmissionExporter();
                JPopupMenu popup = exporter.getPopupMenu();
                exporter.attach(popup, null);
                // The popup's menus export whichever element is set here, so setElement must come
                // before the menu item is clicked.
                exporter.setElement(item);
                return ExportKit.find(popup, ExportMenu.class).get(0);
            });
            File txt = dir.resolve("submission.txt").toFile();
            // The dialog helper answers the file dialog with txt; leaving the try block closes it
            // once the click has returned.
            try (ExportKit.Dialogs dialogs = new ExportKit.Dialogs().choose(txt)) {
                // The test relies on item 6 writing plain text to the chosen file.
                ExportKit.onEdt(() -> menu.getItem(6).doClick());
            }
            String text = Files.readString(txt.toPath());
            // The result label must appear before the amount in the written text.
            ExportKit.assertInOrder(text, "Rewrite Requested", "120");
        } finally {
            ExportKit.onEdt(frame::dispose);
        }
    }

    @Test
    void showingASubmissionKeepsItsSentTo() throws Exception {
        StoryDocument doc = ExportKit.project();
        // sentTo is set before the editor exists, so any change to it can only come from showing
        // the element.
        Element item = XmlUtils.createElementIfMissing(doc.getSubmissionsElement(), "submission");
        XmlUtils.setText(item, "sentTo", "North Press");
        JFrame frame = ExportKit.onEdt(() -> new JFrame("submissions"));
        try {
            ExportKit.onEdt(() -> {
                SubmissionEditor e = new SubmissionEditor(frame, doc);
                frame.add(e);
                // The element is handed straight to onElementSet, with no pack or event bus
                // involved.
                e.onElementSet(item);
                return e;
            });
            assertEquals("North Press", XmlUtils.getText(item, "sentTo"));
        } finally {
            ExportKit.onEdt(frame::dispose);
        }
    }

    /** The export writes what the submission holds when exported, not when it was selected. */
    @Test
    void exportWritesEditsMadeAfterSelection() throws Exception {
        StoryDocument doc = ExportKit.project();
        Element item = XmlUtils.createElement(doc.getSubmissionsElement(), "submission");
        ExportMenu menu = ExportKit.onEdt(() -> {
            SubmissionExporter exporter = new SubmissionExporter();
            JPopupMenu popup = exporter.getPopupMenu();
            exporter.attach(popup, null);
            exporter.setElement(item);
            return ExportKit.find(popup, ExportMenu.class).get(0);
        });
        // This edit comes after setElement, so "Harbour Review" shows up only if the export reads
        // the element at click time.
        XmlUtils.setText(item, "sentTo", "Harbour Review");
        File txt = dir.resolve("edited.txt").toFile();
        try (ExportKit.Dialogs dialogs = new ExportKit.Dialogs().choose(txt)) {
            ExportKit.onEdt(() -> menu.getItem(6).doClick());
        }
        ExportKit.assertInOrder(Files.readString(txt.toPath()), "Harbour Review");
    }

    /** Next, Previous and Add keep each submission's sent-to; a new one has one id. */
    @Test
    void movingAndAddingKeepEachSentTo() throws Exception {
        StoryDocument doc = ExportKit.project();
        Element list = doc.getSubmissionsElement();
        for (String sentTo : List.of("Saltwater Review", "Gull Quarterly")) {
            XmlUtils.setText((Element) list.appendChild(XmlUtils.createElement(list, "submission")), "sentTo", sentTo);
        }
        List<Element> two = XmlUtils.getChildren(list, "submission");
        SubmissionEditor editor = ExportKit.onEdt(() -> new SubmissionEditor(EditorKit.frame(), doc));
        JFrame shown = EditorKit.open(editor, doc);
        try {
            // Publishing the attached event for the first submission makes the editor show it
            // before the buttons are pressed.
            ExportKit.onEdt(() -> EventBus.publish(new ElementAttachedEvent(two.get(0))));
            EditorKit.click(editor, "Next");
            EditorKit.click(editor, "Previous");
            EditorKit.click(editor, "Add");
        } finally {
            ExportKit.onEdt(shown::dispose);
        }
        List<Element> all = XmlUtils.getChildren(list, "submission");
        // Add, pressed while the first submission shows, is expected to put the new, empty one
        // between the two: Saltwater Review, empty, Gull Quarterly.
        assertEquals(List.of("Saltwater Review", "", "Gull Quarterly"), all.stream().map(e -> XmlUtils.getText(e, "sentTo")).toList());
        assertEquals(null, XmlUtils.getFirstChild(all.get(0), "description"));
        // The new submission must hold exactly one id child, not one per button press.
        assertEquals(1, XmlUtils.getChildren(all.get(1), "id").size());
    }
}
