/*
 * Thesaurus look-up menu item: it keys its settings to section "thesaurus", sets WordNet query
 * defaults, and searches for the selected text through performSearch when clicked.
 */
package app.webmenu;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import actions.MenuAction;
import text.TextUtils;

/**
 * Web look-up thesaurus menu item.
 */
public class ThesaurusItem extends WebMenuItem {
    public ThesaurusItem() {
        super("thesaurus");
        setAction(new ThesaurusAction());

        // defaults
        setTextDefault("Thesaurus");
        // The tool-tip default is built from the MenuAction text rather than a resource string;
        // setToolTipDefault also shows the setting's current value on the item at once.
        setToolTipDefault(MenuAction.webThesaurus.getText() + " used for Web look-up.");

        setUrlDefault("http://wordnetweb.princeton.edu/perl/webwn");
        setPreCommandDefault("?s=");
        setPostCommandDefault("&sub=Search+WordNet&o2=1&o0=1&o7=&o5=&o1=1&o6=1&o4=&o3=&h=1000");
        setHelpFileNameDefault("web_thesaurus");
        setIconDefault(TextUtils.upperCaseStart(MenuAction.webThesaurus.getIconName()));
        setSpaceReplacementDefault("+");
    }

    /*
     * Web thesaurus action.
     */
    private class ThesaurusAction extends AbstractAction {
        /*
         * Action override.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            performSearch();
        }
    }
}
