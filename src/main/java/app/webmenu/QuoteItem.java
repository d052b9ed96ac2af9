/*
 * Quote look-up menu item that binds section "quote" to the inherited settings, sets defaults for
 * a quotations search page and, when chosen, opens that page with the selected text through
 * performSearch.
 */
package app.webmenu;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import actions.MenuAction;
import language.ResourceStrings;
import text.TextUtils;

/**
 * Web look-up quote menu item.
 */
public class QuoteItem extends WebMenuItem {
    public QuoteItem() {
        super("quote");
        setAction(new QuoteAction());

        // defaults
        setTextDefault(ResourceStrings.getString("QUOTE"));
        setToolTipDefault(ResourceStrings.getString("QUOTE USED FOR WEB LOOK-UP"));
        setUrlDefault("http://www.quotationspage.com/search.php3");
        setPreCommandDefault("?homesearch=");
        setPostCommandDefault("&startsearch=Search");
        setHelpFileNameDefault("web_quote");
        // The icon name passes through TextUtils.upperCaseStart before setIconDefault records it
        // as the default and loads the icon resource from it.
        setIconDefault(TextUtils.upperCaseStart(MenuAction.webQuote.getIconName()));
        setSpaceReplacementDefault("+");
    }

    /*
     * Web quote action.
     */
    private class QuoteAction extends AbstractAction {
        /*
         * Action override.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            performSearch();
        }
    }
}
