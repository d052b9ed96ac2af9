/*
 * Builds the proofing menu entries and keeps the element-aware actions pointed at the current
 * element. bindActions must run before buildProofingMenu, because it looks up the actions and
 * creates the popups that the build adds. Element attached and removed events from the EventBus
 * both pass through setElement. When the host is a JMenu, each state change refills the synonym
 * and antonym lists from the thesaurus action.
 */
package app.editor.menu;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import actions.ActionSet;
import actions.MenuAction;
import app.swing.factory.ComponentFactory;
import app.snapshot.CompareTextAction;
import app.lookup.synonym.SynonymPopup;
import app.lookup.antonym.AntonymPopup;
import app.editor.actions.ThesaurusAction;
import app.context.AppPaths;
import app.critique.CritiquesMenu;
import app.events.ElementAttachedEvent;
import app.events.ElementRemovedEvent;

/**
 * Creates the menu items for a proofing menu and keeps them in step
 * with the currently attached element.
 */
public class ProofingMenuBuilder extends MenuItemFactoryBase implements EventSubscriber {

    /**
     * Popups listing synonyms and antonyms; created in bindActions and refilled by
     * refreshSuggestions.
     */
    private SynonymPopup thesaurusList;
    private AntonymPopup antonymList;

    private ThesaurusAction thesaurusAction;

    // a cached local reference to the passed component
    private JComponent component;

    private CompareTextAction textCompareAction;
    /**
     * The element last accepted by setElement; it stays null until one arrives, and while it is
     * null refreshSuggestions does nothing.
     */
    private Element element;
    private JMenuItem fullScreenItem;

    public void bindActions(ActionSet actionSet) {
        // The casts expect the action set to hold a CompareTextAction and a ThesaurusAction under
        // these keys; any other type throws ClassCastException.
        textCompareAction = (CompareTextAction)actionSet.getAction(MenuAction.textCompare.getKey());
        thesaurusAction = (ThesaurusAction)actionSet.getAction(MenuAction.thesaurus.getKey());

        thesaurusList = new SynonymPopup(4, "");
        antonymList = new AntonymPopup(4, "");

        // Subscribing last means events reach this builder only after the actions they update have
        // been looked up.
        subscribeEvents();
    }

    private void subscribeEvents() {
        EventBus.subscribe(ElementAttachedEvent.class, this);
        EventBus.subscribe(ElementRemovedEvent.class, this);
    }

    public void buildProofingMenu(JComponent aComponent, ActionSet actionSet) {
        component = aComponent;

        // Spelling
        component.add(createMenuItem(actionSet, MenuAction.spellCheck));

        // Synonyms
        component.add(thesaurusList);

        component.add(createMenuItem(actionSet, MenuAction.thesaurus));

        // Only a JMenu host gets this listener; in other hosts the suggestion lists change only
        // when refreshSuggestions is called directly.
        if (component instanceof JMenu) {
            ((JMenu) component).addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    refreshSuggestions();
                }
            });
        }

        // Add the synonyms menu item
        thesaurusList.setList(new ArrayList<String>());
        // The popup was already added above; a Swing container removes a child it already holds
        // before adding it again, so this moves the popup after the thesaurus item.
        component.add(thesaurusList);

        // Add the antonyms menu item
        antonymList.setList(new ArrayList<String>());
        component.add(antonymList);

        // Readability
        component.add(ComponentFactory.createDefaultMenuItem(MenuAction.readability));

        // Word count menu item
        component.add(createMenuItem(actionSet, MenuAction.wordCount));

        // Kept in a field so hideFullScreenItem can hide it later, which means that call needs
        // this build to have run first.
        fullScreenItem = createFullScreenItem();
        component.add(fullScreenItem);
        component.add(createCritiquesSubmenu());
        component.add(createTextCompareItem());

        // Tidy text
        component.add(ComponentFactory.createDefaultMenuItem(MenuAction.tidyTextRun));
        component.add(ComponentFactory.createDefaultMenuItem(MenuAction.tidyTextSettings));
    }

    public void refreshSuggestions() {
        // With no synonyms but two antonyms, only the antonym popup ends up visible, because each
        // list is hidden when it is empty.
        if(element!=null) {
            List<String> list = thesaurusAction.getSynonyms();

            // Update the list with  the synonyms suggestions
            thesaurusList.setWord(thesaurusAction.getSynonymSource());
            thesaurusList.setList(list);
            thesaurusList.setElement(element);

            // Show the item only when there are suggestions
            thesaurusList.setVisible(!list.isEmpty());

            // Get the list of antonyms
            list = thesaurusAction.getAntonyms();

            // Update the list with the antonyms suggestions
            antonymList.setWord(thesaurusAction.getAntonymSource());
            antonymList.setList(list);
            antonymList.setElement(element);

            // Show the item only when there are suggestions
            antonymList.setVisible(!list.isEmpty());
        }
    }

    private JMenuItem createFullScreenItem() {
        return ComponentFactory.createDefaultMenuItem(MenuAction.fullScreenEditor);
    } 


	/**
	 * Creates the critiques submenu.
	 * @return (JMenu) the submenu
	 */
    private JMenu createCritiquesSubmenu() {
        return new CritiquesMenu();
    }

    protected Element getElement() {
        return element;
    }

    public void setElement(Element element) {
        // Null and the element already held are ignored, so a removal event carrying null keeps
        // the current element, and repeats don't reset the three actions.
        if (element != null && !element.equals(this.element)) {
            this.element = element;
            AppPaths.getActionSet().getFullScreenAction().setElement(element);
            textCompareAction.setElement(element);
            thesaurusAction.setElement(element);
        }
    }

    public void hideFullScreenItem() {
        fullScreenItem.setVisible(false);
    }

    private JMenuItem createTextCompareItem() {
        return ComponentFactory.createMenuItemFromKey(MenuAction.textCompare, textCompareAction);
    }

    @Override
    public void onEvent(Object event) {
        // Both event types go through setElement, so either one can switch the actions to the
        // event's element.
        if (event instanceof ElementAttachedEvent) {
            setElement(((ElementAttachedEvent) event).getElement());
        } else if (event instanceof ElementRemovedEvent) {
            setElement(((ElementRemovedEvent) event).getElement());
        }
    }
}
