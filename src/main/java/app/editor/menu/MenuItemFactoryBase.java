package app.editor.menu;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JTextPane;

import utils.Args;
import actions.ActionSet;
import actions.MenuAction;
import app.swing.factory.ComponentFactory;
import app.resources.ImageUtils;
import accents.AccentsAction;
import app.unicode.UnicodeInsertAction;

public class MenuItemFactoryBase {
    /**
     * Creates a menu item for a named action.
     * @param actionSet   (ActionSet) The action set to use for lookups
     * @param actionType (String) The name of the action associated with the menu item
     */
    protected JMenuItem createNamedMenuItem(ActionSet actionSet, String actionType, String text, String toolTipText, ImageIcon icon) {
        AbstractAction action = actionSet.getAction(actionType);
        Args.checkForNull(action, "Action for menu item '" + text + "' is" +
                "null.");

        JMenuItem item = ComponentFactory.createIconMenuItem(action, icon, text, toolTipText);
        item.setAccelerator(actionSet.getKeyStroke(actionType));
        return item;
    }

    /**
     * Creates a menu item for a menu action key.
     * @param actionSet   (ActionSet) The action set to use for lookups
     * @param key (MenuAction) The action key for lookups
     */
    protected JMenuItem createMenuItem(ActionSet actionSet, MenuAction key) {
        AbstractAction action = actionSet.getAction(key.getKey());
        Args.checkForNull(action, "Action for menu item '" + key.getText() + "' is " +
                "null.");
        JMenuItem item = ComponentFactory.createIconMenuItem(action, ImageUtils.getIcon(key.getIconName()+"24"), key.getText(), key.getToolTipText());
        item.setAccelerator(key.getAccelerator());
        item.setName(key.getKey());
        return item;
    }


    /**
     * Each call creates a new action bound to the given pane, so an item only inserts into that
     * pane. A null pane is checked before the action is built.
     */
    protected JMenuItem createInsertAccentItem(ActionSet actionSet, JTextPane textPane) {
        Args.checkForNull(textPane, "getInsertAccentMenuItem() text pane is null.");
        AccentsAction action = new AccentsAction();
        action.setTextComponent(textPane);
        return createActionItem(MenuAction.insertAccent, action);
    }

    protected JMenuItem createInsertUnicodeItem(ActionSet actionSet, JTextPane textPane) {
        Args.checkForNull(textPane, "getInsertUnicodeMenuItem() text pane is null.");
        UnicodeInsertAction action = new UnicodeInsertAction();
        action.setTextComponent(textPane);
        return createActionItem(MenuAction.insertUnicode, action);
    }

    /**
     * Sets text, tooltip, icon (name plus "24") and accelerator from the key, but no item name.
     */
    private JMenuItem createActionItem(MenuAction key, AbstractAction action) {
        JMenuItem result= ComponentFactory.createMenuItemWithIcon(
                action, key.getText(), key.getToolTipText(), key.getIconName()+"24");
        result.setAccelerator(key.getAccelerator());
        return result;
    }
}
