/*
 * Tests formatting actions on a DocumentEditorPanel's text pane. Before each test a project is
 * made, its chapter and the id of its first character are taken, and an editor is opened over it.
 * After each test the editor is disposed. Each test writes markup into the chapter's description
 * and loads it into the editor. It then selects plain-text ranges on the event thread and performs
 * actions by key, then saves the fields and compares the description markup.
 */
package app.textstyle;

import static editor.EditorTestKit.*;
import static org.junit.jupiter.api.Assertions.*;

import actions.ActionSet;
import actions.MenuAction;
import app.story2.StoryDocument;
import editor.DocumentEditorPanel;

import javax.swing.JTextPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/** Character and paragraph formatting and colours through the ActionSet's actions on an editor's pane. */
class TextStyleActionsTest {

    private Element chapter;
    private DocumentEditorPanel editor;
    private JTextPane pane;
    private String zoe;

    @BeforeEach
    void open() throws Exception {
        StoryDocument doc = project();
        chapter = chapter(doc);
        // The id text of the first character element in the document; it goes inside the
        // <CHARACTER> link markup.
        zoe = XmlUtils.getText((Element) doc.getRoot().getElementsByTagName("character").item(0), "id");
        editor = editor(doc);
        pane = editor.getTextPane();
    }

    @AfterEach
    void close() throws Exception {
        dispose(editor);
    }

    /**
     * The description is set first so that setElement loads the new markup into the pane.
     */
    private void load(String markup) throws Exception {
        XmlUtils.setText(chapter, "description", markup);
        onEdt(() -> editor.setElement(chapter));
    }

    /**
     * Offsets count characters of the pane's plain text, not of the markup; a start equal to the
     * end just places the caret.
     */
    private void apply(int start, int end, String key) throws Exception {
        onEdt(() -> pane.select(start, end));
        perform(pane, key);
    }

    /**
     * saveFields writes the pane back into the chapter element before the description is read.
     */
    private String saved() throws Exception {
        onEdt(() -> editor.saveFields());
        return description(chapter);
    }

    /** Bold, italic, underline, strike-through, subscript and superscript each mark the selected word. */
    @Test
    void characterStylesMarkTheSelection() throws Exception {
        // Each word is two letters plus a space, so word k spans 3k to 3k+2: 0-2, 3-5 and so on up
        // to 15-17.
        load("aa bb cc dd ee ff");
        apply(0, 2, MenuAction.bold.getKey());
        apply(3, 5, MenuAction.italic.getKey());
        apply(6, 8, MenuAction.underline.getKey());
        apply(9, 11, MenuAction.strikeThrough.getKey());
        apply(12, 14, MenuAction.subscript.getKey());
        apply(15, 17, MenuAction.superscript.getKey());
        assertEquals("<B>aa</B> <I>bb</I> <U>cc</U> <STRIKE>dd</STRIKE> <SUB>ee</SUB> <SUP>ff</SUP>", saved());
    }

    /** Strike-through, subscript and superscript toggle off when applied again. */
    @Test
    void addedStylesToggleOff() throws Exception {
        // Loaded, the plain text is "aa bb cc", so the same offsets 0-2, 3-5 and 6-8 select the
        // styled words.
        load("<STRIKE>aa</STRIKE> <SUB>bb</SUB> <SUP>cc</SUP>");
        apply(0, 2, MenuAction.strikeThrough.getKey());
        apply(3, 5, MenuAction.subscript.getKey());
        apply(6, 8, MenuAction.superscript.getKey());
        assertEquals("aa bb cc", saved());
    }

    /** The four alignments set the paragraph's alignment in the markup. */
    @Test
    void alignmentsSetTheParagraph() throws Exception {
        // "one\n" takes offsets 0-3, so "two" starts at 4, "three" at 8 and "four" at 14 (8 + 5 +
        // 1).
        load("one\ntwo\nthree\nfour");
        apply(0, 0, MenuAction.alignCenter.getKey());
        apply(4, 4, MenuAction.alignRight.getKey());
        apply(8, 8, MenuAction.alignJustified.getKey());
        // The fourth paragraph is set right and then left, and must end with no div, as the regex
        // requires.
        apply(14, 14, MenuAction.alignRight.getKey());
        apply(14, 14, MenuAction.alignLeft.getKey());
        String markup = saved();
        // The regex allows the align value with or without quotes and whitespace between the divs.
        assertTrue(markup.matches("(?s)<div align=\"?center\"?>one</div>\\s*<div align=\"?right\"?>two</div>\\s*<div align=\"?justify\"?>three</div>\\s*four\\s*"), markup);
    }

    /** The text colour and highlight set on a selection are stored, and each clear removes only its own colour. */
    @Test
    void coloursAreSetAndCleared() throws Exception {
        // "red" spans 0-3 and "lit" spans 8-11.
        load("red and lit");
        apply(0, 3, ActionSet.CHARACTER_FOREGROUND_COLOR);
        apply(8, 11, ActionSet.CHARACTER_BACKGROUND_COLOR);
        String coloured = saved();
        // Any six uppercase hex digits are accepted, so the check does not depend on which colour
        // the actions apply.
        assertTrue(coloured.matches("<span style=\"color :#[0-9A-F]{6}\">red</span> and <span style=\"background-color :#[0-9A-F]{6}\">lit</span>"), coloured);
        apply(0, 3, ActionSet.CHARACTER_FOREGROUND_CLEAR);
        apply(8, 11, ActionSet.CHARACTER_BACKGROUND_CLEAR);
        assertEquals("red and lit", saved());
    }

    /** Clearing the text colour keeps bold and the element link in the range. */
    @Test
    void clearingTextColourKeepsBoldAndLinks() throws Exception {
        // The whole range sits inside one colour span holding bold text and a character link.
        load("<span style=\"color :#FF0000\"><B>red</B> <CHARACTER>" + zoe + "</CHARACTER> x</span>");
        apply(0, 7, ActionSet.CHARACTER_FOREGROUND_CLEAR);
        assertEquals("<B>red</B> <CHARACTER>" + zoe + "</CHARACTER> x", saved());
    }

    /** The toolbar's pick-text-colour button opens the colour picker and colours the selection with the pick. */
    @Test
    void pickedTextColourIsAppliedAndRemembered() throws Exception {
        // The setting is global and is put back in finally, as the pick may change it.
        java.awt.Color before = app.settings2.Setting.TEXT_COLOR_FOREGROUND.getColor();
        load("pick me");
        try (DialogCloser closer = new DialogCloser(d -> {
            // The handler sets the picker to 0x123456, then presses "OK" if there is one and
            // otherwise disposes the dialog.
            find(d, ui.color.ColorPickerDialog.class).get(0).setColor(new java.awt.Color(0x12, 0x34, 0x56));
            javax.swing.AbstractButton ok = button(d, "OK");
            if (ok != null) {
                ok.doClick();
            } else {
                d.dispose();
            }
        })) {
            onEdt(() -> {
                pane.requestFocusInWindow();
                pane.select(0, 4);
                // The button is found by its tooltip, ignoring case; get() throws if no button
                // matches.
                find(editor, javax.swing.JButton.class).stream()
                        .filter(b -> "pick selected text color".equalsIgnoreCase(b.getToolTipText()))
                        .findFirst().get().doClick();
            });
            assertEquals(1, closer.seen.size(), closer.seen.toString());
        } finally {
            app.settings2.Setting.TEXT_COLOR_FOREGROUND.setColor(before);
        }
        // Selection 0-4 is "pick", so only that word gets the #123456 span.
        assertEquals("<span style=\"color :#123456\">pick</span> me", saved());
        // The pick must also be kept in the recent list stored under "COLORS/RECENT", written as
        // hex digits without '#'.
        app.project.RecentFileList recent = new app.project.RecentFileList("COLORS/RECENT");
        recent.getFromStorage();
        assertTrue(recent.getEntries().contains("123456"), recent.getEntries().toString());
    }
}
