/*
 * Drives a shown DocumentEditorPanel through its toolbar buttons and pop-up menus on the Swing
 * event thread, then checks the chapter's description element after saveFields writes the pane
 * back. Each test gets a fresh project, an editor bound to its first chapter and that editor's
 * text pane, and the frame is disposed afterwards. popup clicks a toolbar button, gathers the
 * items of whichever pop-up is showing and hides it, so tests click those items later with no menu
 * open. Dialogs raised by an item are answered by a DialogCloser, and bus events are observed by
 * subscribing to EventBus.
 */
package editor;

import static editor.EditorTestKit.*;
import static org.junit.jupiter.api.Assertions.*;

import actions.MenuAction;
import app.dialog.BaseDialog;
import app.export.menu.WebItemChangedEvent;
import app.story2.StoryDocument;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextPane;
import javax.swing.MenuElement;

import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/** The editor's toolbar and its pop-up menus, used as a person would. */
class EditorMenusTest {

    private StoryDocument doc;
    private Element chapter;
    private DocumentEditorPanel editor;
    private JTextPane pane;

    @BeforeEach
    void open() throws Exception {
        doc = project();
        chapter = chapter(doc);
        // The description is set before the editor is built, so the pane loads "cafe one" when the
        // kit's editor method binds it with setElement.
        XmlUtils.setText(chapter, "description", "cafe one");
        editor = editor(doc);
        pane = editor.getTextPane();
    }

    @AfterEach
    void close() throws Exception {
        dispose(editor);
    }

    /** Clicks the toolbar button with the text and returns the items of the pop-up it shows. */
    private List<JMenuItem> popup(String buttonText) throws Exception {
        return onEdt(() -> {
            // Button text is matched ignoring case; get() throws NoSuchElementException if no
            // toolbar button matches.
            find(editor.getEditorControls(), AbstractButton.class).stream()
                    .filter(b -> buttonText.equalsIgnoreCase(b.getText())).findFirst().get().doClick();
            // Scans every open window for the first JPopupMenu that is showing; its items are
            // gathered before it is hidden, and the JMenuItem objects stay usable for doClick
            // afterwards.
            for (Window w : Window.getWindows()) {
                for (JPopupMenu m : find(w, JPopupMenu.class)) {
                    if (m.isShowing()) {
                        List<JMenuItem> items = items(m);
                        m.setVisible(false);
                        return items;
                    }
                }
            }
            throw new AssertionError("no pop-up shown by " + buttonText);
        });
    }

    /**
     * Walks the menu tree depth first, keeping display order; a JMenu is itself a JMenuItem, so a
     * submenu is listed before its children, and recursing on every sub-element also descends
     * through the pop-up a JMenu holds.
     */
    private static List<JMenuItem> items(MenuElement menu) {
        List<JMenuItem> out = new ArrayList<>();
        for (MenuElement e : menu.getSubElements()) {
            if (e instanceof JMenuItem) {
                out.add((JMenuItem) e);
            }
            out.addAll(items(e));
        }
        return out;
    }

    /**
     * Text must match exactly, case included; a miss fails with the texts of all items so the
     * message shows what was offered.
     */
    private static JMenuItem item(List<JMenuItem> items, String text) {
        return items.stream().filter(i -> text.equals(i.getText())).findFirst()
                .orElseThrow(() -> new AssertionError(text + " not in " + items.stream().map(JMenuItem::getText).toList()));
    }

    /** The Format button's pop-up formats the selection in this editor. */
    @Test
    void formatMenuItemBoldsTheSelection() throws Exception {
        List<JMenuItem> format = popup("Format");
        // Focus is requested on the pane, and settle lets the focus change be handled before the
        // selection and click.
        onEdt(() -> pane.requestFocusInWindow());
        settle();
        onEdt(() -> {
            // Offsets 5 to 8 cover "one" in "cafe one" (c=0, a=1, f=2, e=3, space=4, o=5); the
            // click and saveFields share one event-thread task so nothing runs between them.
            pane.select(5, 8);
            item(format, MenuAction.bold.getText()).doClick();
            editor.saveFields();
        });
        assertEquals("cafe <B>one</B>", description(chapter));
    }

    /** The Edit pop-up's accent item inserts the picked letter into this editor. */
    @Test
    void accentItemInsertsIntoThisEditor() throws Exception {
        List<JMenuItem> edit = popup("Edit");
        // The closer answers the accent dialog by clicking the button labelled with the letter;
        // leaving the try block closes it, so the watch stops before the save.
        try (DialogCloser closer = new DialogCloser(d -> button(d, "\u00e9").doClick())) {
            // Offsets 3 to 4 select the "e" of "cafe", so the inserted letter replaces it.
            onEdt(() -> pane.select(3, 4));
            onEdt(() -> item(edit, MenuAction.insertAccent.getText()).doClick());
            // Exactly one dialog must have appeared; the message lists what was seen.
            assertEquals(1, closer.seen.size(), closer.seen.toString());
        }
        onEdt(() -> editor.saveFields());
        assertEquals("caf\u00e9 one", description(chapter));
    }

    /** The Web pop-up offers the look-ups and follows a renamed item. */
    @Test
    void webMenuFollowsRenamedItems() throws Exception {
        List<JMenuItem> web = popup("Web");
        // Seven items are expected, counting any inside submenus, since items flattens the tree.
        assertEquals(7, web.size(), web.stream().map(JMenuItem::getText).toList().toString());
        System.gc(); // the bus holds its subscribers weakly: the menu must keep following after a collection
        // The event carries the item's key, the new text and a second string; a freshly opened Web
        // pop-up must then show the new text.
        EventBus.publish(new WebItemChangedEvent(MenuAction.webRhyme.getKey(), "Rhymes for it", "Find rhymes"));
        settle();
        assertEquals("Rhymes for it", item(popup("Web"), "Rhymes for it").getText());
    }

    /** A character link picked in the link dialog is stored in the text as the character's id. */
    @Test
    void characterLinkIsStoredAsTheCharactersId() throws Exception {
        // Id of the first character element, the one the kit's project builds as Zoe.
        String zoe = XmlUtils.getText((Element) doc.getRoot().getElementsByTagName("character").item(0), "id");
        try (DialogCloser closer = new DialogCloser(d -> {
            // Picks the first list entry and confirms through the BaseDialog's OK button.
            find(d, JList.class).get(0).setSelectedIndex(0);
            find(d, BaseDialog.class).get(0).getOKButton().doClick();
        })) {
            // The caret at offset 5 sits just after "cafe ", so the link lands before "one".
            onEdt(() -> pane.setCaretPosition(5));
            perform(pane, MenuAction.characterLink.getKey());
            assertEquals(1, closer.seen.size(), closer.seen.toString());
        }
        onEdt(() -> editor.saveFields());
        // The link is stored as a CHARACTER element holding the id, with no space added before
        // "one".
        assertEquals("cafe <CHARACTER>" + zoe + "</CHARACTER>one", description(chapter));
    }

    /** Clicking a link in the text offers Go to, which shows the linked item, and Delete, which drops the link. */
    @Test
    void linkPopupGoesToAndDeletesTheLink() throws Exception {
        Element zoe = (Element) doc.getRoot().getElementsByTagName("character").item(0);
        // Replaces the description with one that already holds a link; setElement below reloads it
        // into the pane.
        XmlUtils.setText(chapter, "description", "see <CHARACTER>" + XmlUtils.getText(zoe, "id") + "</CHARACTER>now");
        // A copy-on-write list, since the subscriber may be called from a thread other than the
        // test thread.
        List<Object> shown = new java.util.concurrent.CopyOnWriteArrayList<>();
        org.bushe.swing.event.EventSubscriber<Object> watcher = e -> shown.add(((app.events.ElementAttachedEvent) e).getElement());
        EventBus.subscribe(app.events.ElementAttachedEvent.class, watcher);
        try {
            onEdt(() -> editor.setElement(chapter));
            settle();
            List<JMenuItem> items = onEdt(() -> {
                app.ui.link.LinkButton link = find(pane, app.ui.link.LinkButton.class).get(0);
                // A synthetic single click at (2,2) on the first LinkButton embedded in the pane
                // opens the link pop-up.
                link.dispatchEvent(new java.awt.event.MouseEvent(link, java.awt.event.MouseEvent.MOUSE_CLICKED,
                        System.currentTimeMillis(), 0, 2, 2, 1, false));
                for (Window w : Window.getWindows()) {
                    for (JPopupMenu m : find(w, JPopupMenu.class)) {
                        if (m.isShowing()) {
                            m.setVisible(false);
                            return items(m);
                        }
                    }
                }
                throw new AssertionError("no link pop-up");
            });
            // Two items: the first is clicked as Go to, the second as Delete.
            assertEquals(2, items.size());
            onEdt(() -> items.get(0).doClick());
            settle();
            // Go to must have published an ElementAttachedEvent carrying the character element.
            assertTrue(shown.contains(zoe), shown.toString());
            onEdt(() -> {
                items.get(1).doClick();
                editor.saveFields();
            });
            // Delete drops the whole link, leaving "see " joined directly to "now".
            assertEquals("see now", description(chapter));
        } finally {
            // Unsubscribing in finally keeps the watcher from collecting events in later tests.
            EventBus.unsubscribe(app.events.ElementAttachedEvent.class, watcher);
        }
    }
}
