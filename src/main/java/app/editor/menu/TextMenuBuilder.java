/*
 * Fills a menu with text actions in three groups split by separators: import plus the accent and
 * Unicode inserters bound to the given pane, then bold, italic and underline, then home, end, redo
 * and undo.
 */
package app.editor.menu;

import javax.swing.JMenu;
import javax.swing.JTextPane;

import actions.ActionSet;
import actions.MenuAction;

public class TextMenuBuilder extends MenuItemFactoryBase {
    public void populateTextMenu(JTextPane textPane, JMenu menu, ActionSet actionSet) {
        menu.add(createMenuItem(actionSet, MenuAction.importText));
        // The pane must not be null; the base factory rejects null here.
        menu.add(createInsertAccentItem(actionSet, textPane));
        menu.add(createInsertUnicodeItem(actionSet, textPane));
        menu.addSeparator();
        
        menu.add(createMenuItem(actionSet, MenuAction.bold));
        menu.add(createMenuItem(actionSet, MenuAction.italic));
        menu.add(createMenuItem(actionSet, MenuAction.underline));
        menu.addSeparator();

        menu.add(createMenuItem(actionSet, MenuAction.home));
        menu.add(createMenuItem(actionSet, MenuAction.end));
        menu.add(createMenuItem(actionSet, MenuAction.redo));
        menu.add(createMenuItem(actionSet, MenuAction.undo));
    }
}
