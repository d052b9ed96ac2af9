/*
 * Builds the web lookup items for search, image, dictionary, thesaurus, quote, rhyme and
 * encyclopedia, reading their titles and tooltips from persistent settings, and renames them when
 * a WebItemChangedEvent arrives. The constructor subscribes to the EventBus at once, but the item
 * fields are set only by buildWebMenu, so that build should run before any change event reaches
 * the builder.
 */
package app.editor.menu;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JMenuItem;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

import persistence.PersistentSettings;

import utils.Args;
import actions.ActionSet;
import actions.MenuAction;
import app.export.menu.WebItemChangedEvent;
import app.resources.ImageUtils;
import app.swing.factory.ComponentFactory;

public class WebLookupMenuBuilder extends MenuItemFactoryBase implements EventSubscriber {
    /**
     * One field per web item, so a change event can find its item by action key.
     */
    private JMenuItem rhymeItem;
    private JMenuItem searchItem;
    private JMenuItem imageItem;
    private JMenuItem dictionaryItem;
    private JMenuItem thesaurusItem;
    private JMenuItem quoteItem;
    private JMenuItem encyclopediaItem;

    public WebLookupMenuBuilder() {
        subscribeEvents();
    }

    private void subscribeEvents() {
        EventBus.subscribe(WebItemChangedEvent.class, this);
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof WebItemChangedEvent) {
            String key = ((WebItemChangedEvent) event).getKey();
            // The event key is compared with each action key in turn; a key that matches none is
            // ignored.
            if (key.equals(MenuAction.webRhyme.getKey())) {
                updateItemText(rhymeItem, (WebItemChangedEvent) event);
            } else if (key.equals(MenuAction.webSearch.getKey())) {
                updateItemText(searchItem, (WebItemChangedEvent) event);
            } else if (key.equals(MenuAction.webImage.getKey())) {
                updateItemText(imageItem, (WebItemChangedEvent) event);
            } else if (key.equals(MenuAction.webDictionary.getKey())) {
                updateItemText(dictionaryItem, (WebItemChangedEvent) event);
            } else if (key.equals(MenuAction.webThesaurus.getKey())) {
                updateItemText(thesaurusItem, (WebItemChangedEvent) event);
            } else if (key.equals(MenuAction.webQuote.getKey())) {
                updateItemText(quoteItem, (WebItemChangedEvent) event);
            } else if (key.equals(MenuAction.webEncyclopedia.getKey())) {
                updateItemText(encyclopediaItem, (WebItemChangedEvent) event);
            }
        }
    }

    /**
     * Only the title and tooltip change; the action, icon and accelerator stay as built.
     */
    private void updateItemText(JMenuItem item, WebItemChangedEvent event) {
        item.setText(event.getTitle());
        item.setToolTipText(event.getToolTip());
    }

    /**
     * Each item is stored before it is added, so later events rename the same instance that the
     * menu shows.
     */
    public void buildWebMenu(JComponent component, ActionSet actionSet) {
        searchItem = createWebItem(
                actionSet, MenuAction.webSearch, "MENU_ITEM/SEARCH/");
        component.add(searchItem);
        imageItem = createWebItem(
                actionSet, MenuAction.webImage, "MENU_ITEM/IMAGE/");
        component.add(imageItem);
        dictionaryItem = createWebItem(
                actionSet, MenuAction.webDictionary, "MENU_ITEM/DICTIONARY/");
        component.add(dictionaryItem);
        thesaurusItem = createWebItem(
                actionSet, MenuAction.webThesaurus, "MENU_ITEM/THESAURUS/");
        component.add(thesaurusItem);
        quoteItem = createWebItem(
                actionSet, MenuAction.webQuote, "MENU_ITEM/QUOTE/");
        component.add(quoteItem);
        rhymeItem = createWebItem(
                actionSet, MenuAction.webRhyme, "MENU_ITEM/RHYME/");
        component.add(rhymeItem);
        encyclopediaItem = createWebItem(
                actionSet, MenuAction.webEncyclopedia, "MENU_ITEM/ENCYCLOPEDIA/");
        component.add(encyclopediaItem);
    }

    /**
     * regKey is a settings prefix. With "MENU_ITEM/SEARCH/", the title comes from
     * "MENU_ITEM/SEARCH/TEXT" and the tooltip from "MENU_ITEM/SEARCH/TOOL_TIP_TEXT", and each
     * falls back to the MenuAction default when the stored value is empty. The icon name gets "24"
     * appended, as in the base factory.
     */
    protected JMenuItem createWebItem(ActionSet actionSet, MenuAction key, String regKey) {
        AbstractAction action = actionSet.getAction(key.getKey());
        Args.checkForNull(action, "Action for menu item '" + key.getText() + "' is " +
                "null.");
        String title = getValue(regKey + "TEXT", key.getText());
        String tooltip = getValue(regKey + "TOOL_TIP_TEXT", key.getToolTipText());
        JMenuItem item = ComponentFactory.createIconMenuItem(action, ImageUtils.getIcon(key.getIconName()+"24"), title, tooltip);
        item.setAccelerator(key.getAccelerator());
        item.setName(key.getKey());
        return item;
    }

    private String getValue(String regKey, String defaultValue) {
        // An empty stored value counts as unset and the default is used instead, so the result is
        // empty only when the default is.
        String result = PersistentSettings.get(regKey);
        if (result.isEmpty()) result = defaultValue;
        return result;
    }
}
