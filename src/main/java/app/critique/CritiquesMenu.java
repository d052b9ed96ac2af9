package app.critique;

import app.resources.ImageUtils;
import app.swing.factory.ComponentFactory;

import actions.MenuAction;

import javax.swing.Icon;
import javax.swing.JMenu;

import language.ResourceStrings;

/**
 * Critiques menu for the main menu bar.
 */
public class CritiquesMenu extends JMenu
{
    public CritiquesMenu()
    {
        // The menu label is fixed text, while the submenu labels come from the resource strings.
        super("Critiques");
        init();
    }

    /**
     * Initialise menu.
     */
    private void init()
    {
        // The order of the add calls is the menu order: cliches, the repeated phrases submenu,
        // repeated words, then padding.
        setIcon(ImageUtils.getIcon("Critique24"));
        addClichesItem();
        addRepeatedPhrasesMenu();
        addRepeatedWordsItem();
        addPaddingItem();
    }

    private void addClichesItem()
    {
        add(ComponentFactory.createDefaultMenuItem(MenuAction.findCliches));
    }

    private void addRepeatedPhrasesMenu()
    {
        JMenu menu = ComponentFactory.createIconMenu((Icon) ImageUtils.getIcon("RepeatedPhrases24"), 
                            ResourceStrings.getString("REPEATED PHRASES"), 
                            ResourceStrings.getString("FIND REPEATED PHRASES"));
        add(menu);
        // The submenu is added before it is filled; its items run from two-word to four-word
        // phrases.
        menu.add(ComponentFactory.createDefaultMenuItem(MenuAction.find2WordPhrases));
        menu.add(ComponentFactory.createDefaultMenuItem(MenuAction.find3WordPhrases));
        menu.add(ComponentFactory.createDefaultMenuItem(MenuAction.find4WordPhrases));
    }

    private void addPaddingItem()
    {
        // The shared action from the action set already knows the element in the editor; a new
        // PaddingAction would learn it only from the next ElementHolder event.
        add(ComponentFactory.createDefaultMenuItem(MenuAction.findPadding));
    }

    private void addRepeatedWordsItem()
    {
        add(ComponentFactory.createDefaultMenuItem(MenuAction.findRepeatedWords));
    }
}
