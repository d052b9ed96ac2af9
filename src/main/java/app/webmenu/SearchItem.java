/*
 * Web search menu item whose defaults target a Google query; unlike its siblings it uses a shared
 * WebMenuAction keyed by MenuAction.webSearch instead of an inner action calling performSearch.
 */
package app.webmenu;

import actions.MenuAction;
import webmenu.WebMenuAction;
import language.ResourceStrings;

/**
 * Web look-up search menu item.
 */
public class SearchItem extends WebMenuItem {
    public SearchItem() {
        super("search");
        setAction(new WebMenuAction("WebSearch", MenuAction.webSearch.getKey()));

        // defaults
        setTextDefault("Search");
        setToolTipDefault(ResourceStrings.getString("SEARCH THE INTERNET FOR WORD OR PHRASE"));
        setUrlDefault("http://www.google.com");
        // The pre-command ends and the post-command starts with %22, so the encoded words sit
        // inside quotes: "big cat" gives q=%22big+cat%22.
        setPreCommandDefault("/search?source=ig&hl=en&q=%22");
        setPostCommandDefault("%22&btnG=Google+Search&meta=");
        setHelpFileNameDefault("web_search");
        setIconDefault(MenuAction.webSearch.getIconName());
        setSpaceReplacementDefault("+");
    }
}
