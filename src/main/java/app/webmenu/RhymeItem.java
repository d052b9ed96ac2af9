/*
 * Rhyme look-up menu item: it registers defaults for a RhymeZone query under section "rhyme", then
 * applies any saved menu text and tool-tip on top, and runs performSearch when chosen.
 */
package app.webmenu;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import actions.MenuAction;
import language.ResourceStrings;
import persistence.PersistentSettings;
import text.TextUtils;

/**
 * Web look-up rhyme menu item.
 */
public class RhymeItem extends WebMenuItem {
    public RhymeItem() {
        super("rhyme");
        setAction(new RhymeAction());

        setTextDefault(ResourceStrings.getString("RHYME"));
        setToolTipDefault(ResourceStrings.getString("SEARCH WEB FOR RHYME"));

        setUrlDefault("http://www.rhymezone.com/r/rhyme.cgi");
        setPreCommandDefault("?Word=");
        setPostCommandDefault("&typeofrhyme=perfect&org1=syl&org2=l");
        setHelpFileNameDefault("web_rhyme");
        setIconDefault(TextUtils.upperCaseStart(MenuAction.webRhyme.getIconName()));
        setSpaceReplacementDefault("+");

        // These keys match the ones WebMenuItem builds from the upper-cased section, so a stored
        // value wins over the resource string; the overriding setText also writes the non-null
        // result back into the text setting.
        setText(PersistentSettings.get("MENU_ITEM/RHYME/TEXT", ResourceStrings.getString("RHYME")));
        setToolTipText(PersistentSettings.get("MENU_ITEM/RHYME/TOOL_TIP_TEXT",
                ResourceStrings.getString("SEARCH WEB FOR RHYME")));
    }

    /*
     * Rhyme action.
     */
    private class RhymeAction extends AbstractAction {
        /*
         * Action override.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            performSearch();
        }
    }
}
