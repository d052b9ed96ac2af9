/*
 * Image look-up menu item: the constructor keys its settings to section "image", attaches an inner
 * action that calls performSearch, and sets defaults for a Google Images query.
 */
package app.webmenu;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import actions.MenuAction;
import language.ResourceStrings;

/**
 * Web image look-up menu item.
 */
public class ImageItem extends WebMenuItem {
    public ImageItem() {
        super("image");
        setAction(new ImageAction());

        setTextDefault(ResourceStrings.getString("IMAGE"));
        setToolTipDefault(ResourceStrings.getString("SEARCH THE INTERNET FOR AN IMAGE"));
        setUrlDefault("http://images.google.co.uk/images");
        setPreCommandDefault("?source=ig&hl=en&q=");
        setPostCommandDefault("&btnG=Google+Image&ie=UTF-8&oe=UTF-8&um=1&sa=N&tab=wi");
        setHelpFileNameDefault("web_image");
        setIconDefault(MenuAction.webImage.getIconName());
        // The selection is split on spaces before each word is URL-encoded, so "%20" is inserted
        // literally between the encoded words: "red car" gives q=red%20car.
        setSpaceReplacementDefault("%20");
    }

    /*
     * Web image search action.
     */
    private class ImageAction extends AbstractAction {
        /*
         * Action override.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            performSearch();
        }
    }
}
