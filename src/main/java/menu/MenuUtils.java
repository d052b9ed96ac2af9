package menu;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Builds menus and menu items with their icon, label, tooltip and shortcut in one call.
 */
public final class MenuUtils {

    private MenuUtils() {
    }

    /**
     * Creates a menu item for an action, with the given icon in place of the action's own.
     *
     * @param action the action run by the item; its name, if any, is the label
     * @param icon the icon; null for none
     * @return the menu item
     */
    public static JMenuItem getMenuItem(Action action, Icon icon) {
        JMenuItem result = new JMenuItem(action);
        result.setIcon(icon);
        return result;
    }

    /**
     * Creates a menu item for an action with an icon and a keyboard shortcut.
     *
     * @param action the action run by the item; its name, if any, is the label
     * @param icon the icon; null for none
     * @param accelerator the shortcut that runs the item; null for none
     * @return the menu item
     */
    public static JMenuItem getMenuItem(Action action, Icon icon, KeyStroke accelerator) {
        JMenuItem result = getMenuItem(action, icon);
        result.setAccelerator(accelerator);
        return result;
    }

    /**
     * Creates a menu item with a label and tooltip for an action.
     *
     * @param text the label
     * @param toolTip the tooltip
     * @param action the action run by the item
     * @return the menu item
     */
    public static JMenuItem getMenuItem(String text, String toolTip, Action action) {
        JMenuItem result = new JMenuItem(action);
        result.setText(text);
        result.setToolTipText(toolTip);
        return result;
    }

    /**
     * Creates a menu item with a label, tooltip and icon for an action.
     *
     * @param text the label
     * @param toolTip the tooltip
     * @param action the action run by the item
     * @param icon the icon; null for none
     * @return the menu item
     */
    public static JMenuItem getMenuItem(String text, String toolTip, Action action, Icon icon) {
        JMenuItem result = getMenuItem(text, toolTip, action);
        result.setIcon(icon);
        return result;
    }

    /**
     * Creates a menu that shows only an icon until its label is set.
     *
     * @param icon the icon
     * @return the menu
     */
    public static JMenu getMenu(Icon icon) {
        JMenu result = new JMenu();
        result.setIcon(icon);
        return result;
    }

    /**
     * Creates a menu with a label and tooltip.
     *
     * @param text the label
     * @param toolTip the tooltip
     * @return the menu
     */
    public static JMenu getMenu(String text, String toolTip) {
        JMenu result = new JMenu(text);
        result.setToolTipText(toolTip);
        return result;
    }

    /**
     * Creates a menu with a label, tooltip and icon.
     *
     * @param text the label
     * @param toolTip the tooltip
     * @param icon the icon; null for none
     * @return the menu
     */
    public static JMenu getMenu(String text, String toolTip, Icon icon) {
        JMenu result = getMenu(text, toolTip);
        result.setIcon(icon);
        return result;
    }
}
