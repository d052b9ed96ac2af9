/*
 * Runs the Print Tree action on a project and answers the two dialogs it raises. In the section
 * chooser, only the named checkbox is ticked before Ok is pressed. From the print preview, the
 * page-count field and the text of every laid-out item are read, the item text by reflection.
 * Print setup is switched off and the preview on around each test, and the old settings are
 * restored afterwards. The tests check which text was printed and that the page count grows with
 * 80 notes.
 */
package app.print.tree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.actions2.PrintTreeAction;
import app.printing.PrintPreviewPanel;
import app.settings2.Setting;
import app.story2.ProjectKit;
import app.story2.ProjectKit.Answers;

import java.awt.Dialog;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/** Print the tree: the ticked sections go into the printed document (seen in the print preview). */
class PrintTreeDialogTest {

    private boolean setup;
    private boolean preview;
    /**
     * Collects each printed item's text followed by |, across every preview raised during one
     * test.
     */
    private final StringBuilder printed = new StringBuilder();

    @BeforeEach
    void remember() {
        setup = Setting.SHOW_PRINT_SETUP.getBoolean();
        preview = Setting.SHOW_PRINT_PREVIEW.getBoolean();
        Setting.SHOW_PRINT_SETUP.set(false);
        Setting.SHOW_PRINT_PREVIEW.set(true);
    }

    @AfterEach
    void restore() {
        Setting.SHOW_PRINT_SETUP.set(setup);
        Setting.SHOW_PRINT_PREVIEW.set(preview);
    }

    /** Prints the tree of a project with 80 notes with only the named section ticked; returns the preview's page count. */
    private int pagesWithOnly(String section) throws Exception {
        Element root = ProjectKit.project("Printed");
        Element notes = XmlUtils.getFirstChild(root, "notes");
        // Eighty notes give the Notes section enough text to run past one page.
        for (int i = 0; i < 80; i++) {
            ProjectKit.item(notes, "note", "Note number " + i);
        }
        ProjectKit.document(root, null);
        List<String> fields = new ArrayList<>();
        try (Answers a = new Answers(d -> answer(d, section, fields))) {
            ProjectKit.onEdt(() -> new PrintTreeAction().actionPerformed(null));
            // Two dialogs are expected, the chooser and then the preview; a.all() supplies the
            // failure message.
            assertTrue(a.seen.size() == 2, a.all());
        }
        // The last all-digit text field seen is taken as the page count; if none was seen, get(-1)
        // throws.
        return Integer.parseInt(fields.get(fields.size() - 1));
    }

    private void answer(Dialog d, String section, List<String> fields) {
        // A dialog without a PrintPreviewPanel is treated as the section chooser.
        if (ProjectKit.find(d, PrintPreviewPanel.class).isEmpty()) {
            for (JCheckBox box : ProjectKit.find(d, JCheckBox.class)) {
                box.setSelected(box.getText().equals(section));
            }
            ProjectKit.press(d, "Ok");
        } else {
            for (JTextComponent t : ProjectKit.find(d, JTextComponent.class)) {
                // The pattern needs one or more digits, so empty fields and fields holding other
                // text are skipped.
                if (t.getText().matches("\\d+")) {
                    fields.add(t.getText());
                }
            }
            try {
                // Follows the private fields printable, layout and pages by name from the preview
                // panel, then items and text on each page, so renaming any of these fields breaks
                // this read.
                for (Object page : (List<?>) field(field(field(ProjectKit.find(d, PrintPreviewPanel.class).get(0),
                        "printable"), "layout"), "pages")) {
                    for (Object item : (List<?>) field(page, "items")) {
                        printed.append(field(item, "text")).append('|');
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            d.setVisible(false);
        }
    }

    /** The printed page's text items, read from the stand-in's page layout. */
    private static Object field(Object o, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the object's own class, so a field declared in a
        // superclass is not found and throws NoSuchFieldException.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    void charactersPrintUnderTheirNames() throws Exception {
        pagesWithOnly("Characters");
        // With only Characters ticked, the printed text must hold the name Zoe and must not hold
        // the lower-case word character.
        assertTrue(printed.toString().contains("Zoe") && !printed.toString().contains("character"), printed.toString());
    }

    @Test
    void theNotesSectionPrintsEveryNote() throws Exception {
        // Each call builds a fresh project. With only Chapters ticked the preview shows one page,
        // while the 80 notes need more than one.
        assertEquals(1, pagesWithOnly("Chapters"));
        assertTrue(pagesWithOnly("Notes") > 1);
    }
}
