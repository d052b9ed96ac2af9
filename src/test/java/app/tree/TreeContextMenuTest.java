/*
 * Builds a notes list with three unordered titles, opens a real main window on a written project
 * file, and shows the tree context menu for the notes on that window's tree. It then clicks the
 * first two entries of the Sort submenu. The notes come from a separate ProjectXmlBuilder, not the
 * opened project; the window only gives the menu a place to appear. The popup is read through the
 * menu's private popupMenu field by reflection.
 */
package app.tree;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.actions2.SortChildrenAction;
import app.main.MainWindow;
import app.main.ShellFixture;
import app.story2.ProjectXmlBuilder;

import java.awt.Point;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/** The story tree's context menu: its Sort items reorder the element's children. */
class TreeContextMenuTest {

    /**
     * Titles of the parent's direct children with the tag, in document order.
     */
    private static List<String> titles(Element parent, String tag) {
        List<String> out = new ArrayList<>();
        for (Element e : XmlUtils.getChildren(parent, tag)) {
            out.add(XmlUtils.getChildText(e, "title"));
        }
        return out;
    }

    @TempDir
    Path dir;

    @Test
    void sortingNotesOrdersThemByTitle() throws Exception {
        Element notes = XmlUtils.getFirstChild(new ProjectXmlBuilder().getRootElement(), "notes");
        for (String title : List.of("Zebra", "Apple", "Mango")) {
            Element note = notes.getOwnerDocument().createElement("note");
            Element t = notes.getOwnerDocument().createElement("title");
            t.setTextContent(title);
            note.appendChild(t);
            notes.appendChild(note);
        }
        // The menu places its items relative to the main window, so it is shown on the program's tree.
        Path project = ShellFixture.writeProject(dir, "tree.wnwx", "Tree Book");
        MainWindow frame;
        // The window is opened inside the DialogCloser's try block, so the closer is active only
        // while the window opens.
        try (ShellFixture.DialogCloser closer = new ShellFixture.DialogCloser()) {
            frame = ShellFixture.openWindow(project.toString());
        }
        StoryTree tree = ShellFixture.find(frame, StoryTree.class).get(0);
        try {
            TreeContextMenu menu = new TreeContextMenu();
            menu.setElement(notes);
            menu.setPoint(new Point(10, 10));
            ShellFixture.onEdt(() -> menu.showMenu(tree));
            Field f = TreeContextMenu.class.getDeclaredField("popupMenu");
            f.setAccessible(true);
            JPopupMenu popup = (JPopupMenu) f.get(menu);
            JMenu sort = ShellFixture.find(popup, JMenu.class).get(0);
            JMenuItem ascending = sort.getItem(0);
            // The first entry of the Sort submenu must be a SortChildrenAction.
            assertEquals(SortChildrenAction.class, ascending.getAction().getClass());
            // The popup is hidden before the click, and both steps run on the event dispatch
            // thread; the first entry orders the titles A to Z and the second Z to A.
            ShellFixture.onEdt(() -> {
                popup.setVisible(false);
                ascending.doClick();
            });
            assertEquals(List.of("Apple", "Mango", "Zebra"), titles(notes, "note"));
            ShellFixture.onEdt(() -> sort.getItem(1).doClick());
            assertEquals(List.of("Zebra", "Mango", "Apple"), titles(notes, "note"));
        } finally {
            // The main window is disposed even when an assertion fails.
            ShellFixture.dispose(frame);
        }
    }
}
