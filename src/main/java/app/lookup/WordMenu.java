package app.lookup;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import app.dialog.NumberDialog;
import app.settings2.Setting;
import language.ResourceStrings;
import mru.MRUEntries;

/**
 * Handle menu items for the word lookup interface.
 *
 */
public class WordMenu implements ResultListener {

    /**
     * Menu options for nouns.
     */
    private JMenu nounMenu;
    /**
     * Menu options for verbs.
     */
    private JMenu verbMenu;
    /**
     * Menu options for adjectives.
     */
    private JMenu adjectiveMenu;
    /**
     * Menu options for adverbs.
     */
    private JMenu adverbMenu;
    /**
     * Menu of recently looked-up words.
     */
    private JMenu historyMenu;

    /**
     * Actionable menu which works with the look-up panel.
     */
    private final JMenu rootMenu = new JMenu();

    /**
     * Create the menu tree to hold the options.
     */
    public WordMenu() {
        buildMenus();
    }

    /**
     * Returns the root menu.
     *
     * @return the root menu
     */
    JMenu getMenu() {
        return rootMenu;
    }

    /**
     * Rebuild the history menu from the MRU entries.
     */
    private void rebuildHistory() {
        // Clearing first stops repeated rebuilds from stacking duplicate items.
        historyMenu.removeAll();

        JMenuItem clear = new JMenuItem(ResourceStrings.getString("CLEAR HISTORY"));
        clear.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                clearHistory();
            }
        });

        // Get the MRU words and create an item for each, tag them as lookup term
        JMenu wordsMenu = new JMenu(ResourceStrings.getString("WORDS"));
        MRUEntries historyWords = new MRUEntries("THESAURUS_WORD", 20);

        List list = historyWords.getEntries();
        final Iterator iterator = list.iterator();
        // Disable the history menu if no history exists
        int count = 0;
        while (iterator.hasNext()) {
            count++;
            // With no action command set, Swing reports the item's text as its action command. The
            // listener therefore receives the word itself.
            JMenuItem item = new JMenuItem((String) iterator.next());
            wordsMenu.add(item);
            item.addActionListener(new ActionListener() {
                                @Override
                                public void actionPerformed(ActionEvent e) {

                                    // Look up the selected word for all relations
                                    WordSearch.getInstance().lookup(
                                        e.getActionCommand(), new String[] {"ALL"}, -1);
                                }
            });
        }
        // With no words, the menu stays empty and disabled, because removeAll already ran.
        if (count > 0) {
            historyMenu.setEnabled(true);
            historyMenu.add(wordsMenu);
            historyMenu.add(clear);
        } else {
            historyMenu.setEnabled(false);
        }
    }

    /**
     * Remove sub-menu of historical selections.
     */
    private void clearHistory() {
        MRUEntries historyWords = new MRUEntries("THESAURUS_WORD", 20);
        // The stored entries are removed by key prefix, and the menu is rebuilt so it reflects the
        // empty list.
        historyWords.removeEntries("THESAURUS_WORD_");
        rebuildHistory();
    }

    /**
     * Prompt to change value of the limit on pattern-based lookup.
     */
    private void showMaxWordsDialog() {
        int max = Setting.PATTERN_MAXIMUM_WORDS.getInteger();
        NumberDialog dialog = new NumberDialog(ResourceStrings.getString("MAXIMUM WORDS TO FIND"), 1, 200, max);
        dialog.setVisible(true);
        // The value is stored only when dialog.isOkPressed() reports true.
        if (dialog.isOkPressed()) {
            int maxWords = dialog.getValue();
            // An out-of-range value falls back to the default rather than being clamped. For
            // example, 500 becomes the default, not 200.
            if ((maxWords < 1) || (maxWords > 200)) {
                maxWords = Setting.PATTERN_MAXIMUM_WORDS.getIntegerDefault();
            }

            Setting.PATTERN_MAXIMUM_WORDS.setInteger(maxWords);
        }

    }
    /**
     * display the menu for this object.
     * @return the root menu
     */
    public JMenu getRootMenu() {
        return rootMenu;
    }

    /**
     * A new word was selected or the MRU list changed.
     */
    @Override
    public void onUpdate() {
        WordSearch wordModel = WordSearch.getInstance();

        nounMenu.setEnabled(wordModel.hasNoun());
        verbMenu.setEnabled(wordModel.hasVerb());
        adjectiveMenu.setEnabled(wordModel.hasAdjective());
        adverbMenu.setEnabled(wordModel.hasAdverb());

        // Use the base words to hide or show details for each part of speech
        hideAllItems();
        List list = wordModel.getBaseWords();
        for (Iterator i = list.iterator(); i.hasNext(); ) {
            applyBaseWord((BaseWord) i.next());
        }
        // This runs on every update because the most-recently-used list may have changed with the
        // new word.
        rebuildHistory();
    }

    /**
     * Set menu items based on known information.
     * @param aBaseWord the base word to update
     */
    private void applyBaseWord(final BaseWord aBaseWord) {

        // Every menu is offered every word; the type check in updateMenu decides which items can
        // match.
        updateMenu(nounMenu, aBaseWord);
        updateMenu(verbMenu, aBaseWord);
        updateMenu(adjectiveMenu, aBaseWord);
        updateMenu(adverbMenu, aBaseWord);

    }

    /**
     * Update the details within a single sub menu for the current selection.
     * @param aMenu menu
     * @param aBaseWord data word seed
     */
    private void updateMenu(final JMenu aMenu, final BaseWord aBaseWord) {
        JMenuItem item;
        SymbolAction action;

        Component[] items = aMenu.getMenuComponents();
        for (int i = 0; i < items.length; i++) {
            if (items[i] instanceof JMenuItem) {
                item = (JMenuItem) items[i];
                // Every item added by addMenuItems carries a SymbolAction. Any other JMenuItem
                // placed in these menus would throw ClassCastException here.
                action = (SymbolAction) item.getAction();
                // This type check keeps "=", which is in both the noun and adjective tables, from
                // revealing the wrong menu's item.
                if (action.getType() == aBaseWord.getWordType()) {
                    for (Iterator iterator = aBaseWord.getSymbols(); iterator.hasNext(); ) {
                        PointerSymbol symbol = (PointerSymbol) iterator.next();
                        if (symbol.getSymbol().equals(action.getSymbol())) {
                            item.setVisible(true);
                            break;
                        }
                    } // walk symbols
                }
            }
        } // walk menu items

    }

    /**
     * Hide all items of the part of speech menus.
     */
    private void hideAllItems() {
        // Only items are hidden; the menus' enabled state is set separately in onUpdate.
        JMenuItem item;
        Component[] items = nounMenu.getMenuComponents();
        for (int i = 0; i < items.length; i++) {
            if (items[i] instanceof JMenuItem) {
                item = (JMenuItem) items[i];
                item.setVisible(false);
            }
        }
        items = verbMenu.getMenuComponents();
        for (int i = 0; i < items.length; i++) {
            if (items[i] instanceof JMenuItem) {
                item = (JMenuItem) items[i];
                item.setVisible(false);
            }
        }
        items = adjectiveMenu.getMenuComponents();
        for (int i = 0; i < items.length; i++) {
            if (items[i] instanceof JMenuItem) {
                item = (JMenuItem) items[i];
                item.setVisible(false);
            }
        }
        items = adverbMenu.getMenuComponents();
        for (int i = 0; i < items.length; i++) {
            if (items[i] instanceof JMenuItem) {
                item = (JMenuItem) items[i];
                item.setVisible(false);
            }
        }
    }

    /**
     * Create the actionable tree for this menu.
     */
    private void buildMenus() {

        nounMenu = new JMenu(ResourceStrings.getString("NOUN"));
        addMenuItems(nounMenu, NounWord.getSymbolTable());

        // The order of the add calls is the order shown in the root menu.
        rootMenu.add(nounMenu);

        verbMenu = new JMenu(ResourceStrings.getString("VERB"));
        addMenuItems(verbMenu, VerbWord.getPointerTypes());

        rootMenu.add(verbMenu);

        adjectiveMenu = new JMenu(ResourceStrings.getString("ADJECTIVE"));
        addMenuItems(adjectiveMenu, AdjectiveWord.getSymbolTable());

        rootMenu.add(adjectiveMenu);

        adverbMenu = new JMenu(ResourceStrings.getString("ADVERB"));
        addMenuItems(adverbMenu, AdverbWord.getSymbolTable());

        rootMenu.add(adverbMenu);

        historyMenu = new JMenu(ResourceStrings.getString("HISTORY"));
        // historyMenu must be assigned before this call, because rebuildHistory uses it.
        rebuildHistory();

        JMenu setupMenu = new JMenu(ResourceStrings.getString("SETUP"));
        JMenuItem patternMax = new JMenuItem(ResourceStrings.getString("MAXIMUM WORDS FOR PATTERN"));
        setupMenu.add(patternMax);
        patternMax.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showMaxWordsDialog();
            }
        });

        rootMenu.add(historyMenu);
        rootMenu.add(setupMenu);

    }

    /**
     * Traverse a symbol table and add to the selected menu.
     * @param aMenu where items are added
     * @param aSymbolTable set of values to process
     */
    private void addMenuItems(final JMenu aMenu, final SymbolEntry[] aSymbolTable) {

        for (int i = 0; i < aSymbolTable.length; i++) {
            SymbolEntry menuData = aSymbolTable[ i ];
            JMenuItem item = new JMenuItem();
            // setAction copies the action's name into the item's text, so setText has to come
            // after it or the label would be lost.
            item.setAction(new SymbolAction(menuData));
            item.setText(menuData.getText());
            // An empty description means no tool tip.
            if (menuData.getDescription().length() > 0) {
                item.setToolTipText(menuData.getDescription());
            }
            aMenu.add(item);
        } // walk pointers
    }

    /**
     * One option on the menu which can be actioned.
     */
    static class SymbolAction extends AbstractAction {
        /**
         * Properties for this menu item.
         */
        private final SymbolEntry menuData;
        /**
         * Create an item from the data.
         *
         * @param aMenuData pointer data
         */
        public SymbolAction(final SymbolEntry aMenuData) {
            menuData = aMenuData;
            setEnabled(true);
        }

        /**
         * This looks up the current word for this one relation, limited to the entry's part of
         * speech.
         */
        @Override
        public void actionPerformed(final ActionEvent e) {
            // Look up the current word for this relation only
            WordSearch.getInstance().lookup(
                WordSearch.getInstance().getWord(), new String[] {menuData.getSymbol()}, menuData.getType());
        }
        /**
         * Get the id for the word type, such as a noun.
         *
         * @return word type indicator
         */
        int getType() {
            return menuData.getType();
        }
        /**
         * Get the database symbol from this menu item.
         *
         * @return symbol
         */
        String getSymbol() {
            return menuData.getSymbol();
        }
    } // subclass SymbolAction

}
