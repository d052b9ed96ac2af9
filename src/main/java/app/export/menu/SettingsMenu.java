/*
 * Assembles the Settings menu in its constructor: an optional unlock item, appearance, the
 * language submenu, editor settings, the tool-settings submenu and, when enabled, a web-search
 * submenu. Both conditions are read from ProductInfo once, at construction.
 */
package app.export.menu;

import javax.swing.JMenu;

import app.actions.EditorSettingsAction;
import app.actions.NewWindowAction;
import app.config.features.ProductInfo;
import app.main.MainWindow;
import app.resources.ImageUtils;
import app.strings.XorStrings;
import app.swing.factory.ComponentFactory;
import app.unlock.UnlockAction;
import language.ResourceStrings;
import menu.MenuUtils;

public class SettingsMenu extends JMenu {

    /**
     * Passed to NewWindowAction for the appearance item and not otherwise used in this class.
     */
    MainWindow frame = null;

    public SettingsMenu(MainWindow frame) {
        this.frame = frame;
        this.setText(ResourceStrings.getString("SETTINGS"));
        this.setToolTipText(ResourceStrings.getString("SETTINGS MENU TOOLTIP"));

        // Checked only here, so an unlock made later does not remove the item until the menu is
        // rebuilt.
        if (!ProductInfo.isUnlocked()) {

            // The label, tooltip prefix and icon name all derive from the same XorStrings
            // constant; the icon key adds the suffix 24.
            add(MenuUtils.getMenuItem(XorStrings.UNLOCK_ITEM_NAME, XorStrings.UNLOCK_ITEM_NAME + " program. " + ResourceStrings.getString("CONVERT DEMO"), new UnlockAction(), ImageUtils.getResourceIcon(XorStrings.UNLOCK_ITEM_NAME + "24")));
        }

        add(MenuUtils.getMenuItem(ResourceStrings.getString("APPEARANCE"), ResourceStrings.getString("APPEARANCE TOOLTIP"), new NewWindowAction(frame), ImageUtils.getResourceIcon("Appearance24")));

        add(new LanguageMenu());

        add(ComponentFactory.createMenuItemWithIcon(new EditorSettingsAction(), ResourceStrings.getString("EDITOR SETTINGS"), ResourceStrings.getString("EDITOR SETTINGS TOOLTIP"), "EditorSettings"));

        add(new ToolSettingsMenu().getMenu());

        if (ProductInfo.isWebSearchEnabled()) {
            add(new WebSearchMenu().getMenu());
        }

    }
}
