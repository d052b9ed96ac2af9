/*
 * Offers a submenu with two English locale choices, each a JMenuItem driven by a LocaleAction.
 * Choosing one splits its locale code into language and country, passes them to LocaleManager,
 * then publishes a LanguageBase event on the EventBus so subscribers can react.
 */
package app.export.menu;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.bushe.swing.event.EventBus;

import app.resources.ImageUtils;
import language.LanguageBase;
import language.LocaleManager;
import language.ResourceStrings;

public class LanguageMenu extends JMenu {

    public LanguageMenu() {
        super(ResourceStrings.getString("MENU TEXT"));
        setIcon(ImageUtils.getIcon("Language24"));
        addLocaleItems();
    }

    public final void addLocaleItems() {

        add(createLocaleItem(new LocaleAction("en_US"), ResourceStrings.getString("US ENGLISH"), ResourceStrings.getString("US ENGLISH TOOLTIP"), "US English"));
        add(createLocaleItem(new LocaleAction("en_GB"), ResourceStrings.getString("UK ENGLISH"), ResourceStrings.getString("UK ENGLISH TOOLTIP"), "UK English"));

    }

    /**
     * Appends the native name in parentheses when the localized label differs from it. For
     * example, "X" with native "UK English" gives "X (UK English)", while matching strings stay
     * plain. A null aText would throw in equals.
     */
    private JMenuItem createLocaleItem(AbstractAction action, String aText, String toolTip, String nativeText) {
        JMenuItem item = new JMenuItem(action);
        String text = aText;
        if (!aText.equals(nativeText)) {
            text += " (" + nativeText + ")";
        }
        item.setText(text);
        item.setToolTipText(toolTip);
        return item;
    }

    private class LocaleAction extends AbstractAction {

        private String locale;

        public LocaleAction(String locale) {
            this.locale = locale;
        }

        @Override
        public void actionPerformed(ActionEvent e) {

            // Expects "ll_CC" form: "en_GB" gives "en" and "GB". Codes shorter than three
            // characters throw StringIndexOutOfBoundsException.
            String language = locale.substring(0, 2);
            String country = locale.substring(3);

            LocaleManager.setLocale(language, country);

            // Published after setLocale, so subscribers see the new locale.
            EventBus.publish(new LanguageBase()); // send the news
        }
    }
}
