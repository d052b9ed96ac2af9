/*
 * Encyclopedia look-up menu item that keys its settings to the section held in name, sets
 * Wikipedia defaults, and runs the inherited performSearch when the item is chosen.
 */
package app.webmenu;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import actions.MenuAction;
import language.ResourceStrings;

/**
 * Web look-up encyclopedia menu item.
 */
public class EncyclopediaItem extends WebMenuItem {
    private static final String name = "encyclopedia";

    public EncyclopediaItem() {
        super(name);
        setAction(new EncyclopediaAction());

        // defaults
        setTextDefault(ResourceStrings.getString("ENCYCLOPEDIA"));
        setToolTipDefault(ResourceStrings.getString("SEARCH INTERNET ENCYCLOPEDIA FOR WORD OR PHRASE"));
        setUrlDefault("http://en.wikipedia.org/wiki/");
        // Both commands are empty, so the encoded selection is appended directly after the /wiki/
        // path.
        setPreCommandDefault("");
        setPostCommandDefault("");
        setHelpFileNameDefault("web_encyclopedia");
        setIconDefault(MenuAction.webEncyclopedia.getIconName());
        setSpaceReplacementDefault("_");
    }

    /*
     * Web encyclopedia action.
     */
    private class EncyclopediaAction extends AbstractAction {
        /*
         * Action override.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            performSearch();
        }
    }
}
