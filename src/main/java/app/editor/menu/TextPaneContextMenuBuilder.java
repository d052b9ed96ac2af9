/*
 * Fills a text pane's popup menu with clipboard and search items first, then import plus the
 * accent and Unicode inserters bound to that pane, and after a separator home, end, redo and undo.
 * Unlike the text menu, it has no style items and no separator between the clipboard and edit
 * groups.
 */
package app.editor.menu;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTextPane;

import actions.ActionSet;
import actions.MenuAction;

public class TextPaneContextMenuBuilder extends MenuItemFactoryBase {
    public void populateTextPaneMenu(JTextPane textPane, JPopupMenu menu, ActionSet actionSet) {
        addClipboardItems(menu, actionSet);
        addEditMenuItems(textPane, menu, actionSet);
    }

    private void addEditMenuItems(JTextPane textPane, JPopupMenu menu, ActionSet actionSet) {
        menu.add(createMenuItem(actionSet, MenuAction.importText));
        // These inserters are tied to this pane, which must not be null.
        menu.add(createInsertAccentItem(actionSet, textPane));
        menu.add(createInsertUnicodeItem(actionSet, textPane));
        menu.addSeparator();
        
        menu.add(createMenuItem(actionSet, MenuAction.home));
        menu.add(createMenuItem(actionSet, MenuAction.end));
        menu.add(createMenuItem(actionSet, MenuAction.redo));
        menu.add(createMenuItem(actionSet, MenuAction.undo));
    }

    private void addClipboardItems(JComponent component, ActionSet actionSet) {
        component.add(createMenuItem(actionSet, MenuAction.copy));
        component.add(createMenuItem(actionSet, MenuAction.cut));
        component.add(createMenuItem(actionSet, MenuAction.paste));
        component.add(createMenuItem(actionSet, MenuAction.selectAll));
        component.add(createMenuItem(actionSet, MenuAction.find));
        component.add(createMenuItem(actionSet, MenuAction.replace));
    }
}
