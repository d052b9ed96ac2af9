/*
 * Dictionary look-up menu item: the constructor binds section "dictionary" to the inherited
 * WebMenuItem settings, installs an inner action that runs performSearch, and sets defaults for a
 * Wiktionary search. Clicking builds URL + pre-command + encoded selection + post-command and
 * opens the result in a web browser.
 */
package app.webmenu;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import actions.MenuAction;
import language.ResourceStrings;

/**
 * Web look-up dictionary menu item.
 */
public class DictionaryItem extends WebMenuItem {
    public DictionaryItem() {
        super("dictionary");
        setAction(new DictionaryAction());

        setTextDefault(ResourceStrings.getString("DICTIONARY"));
        setToolTipDefault(ResourceStrings.getString("SEARCH INTERNET DICTIONARY FOR WORD OR PHRASE"));
        setUrlDefault("http://en.wiktionary.org/w/index.php");
        setPreCommandDefault("?title=Special%3ASearch&search=");
        setPostCommandDefault("&fulltext=Search");
        setHelpFileNameDefault("web_dictionary");
        setIconDefault(MenuAction.webDictionary.getIconName());
        // With "+" as the joiner, a selection "big cat" becomes "big+cat", placed between the
        // search= pre-command and the &fulltext=Search post-command.
        setSpaceReplacementDefault("+");
    }

    /*
     * Web look-up dictionary action.
     */
    private class DictionaryAction extends AbstractAction {
        /*
         * Action override.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            performSearch();
        }
    }
}
