/*
 * A popup menu whose subclasses can set an item's text, resource icon and tooltip in one call; a
 * null item throws IllegalArgumentException.
 */
package app.editor.menu;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import app.resources.ImageUtils;

public class ConfigurableMenu extends JPopupMenu {
    protected void configureItem(JMenuItem item, String text, String iconName, String toolTip) {
        if(item==null) throw new IllegalArgumentException("Menu item is null");
        item.setText(text);
        item.setIcon(ImageUtils.getResourceIcon(iconName));
        item.setToolTipText(toolTip);
    }
}
