/*
 * Builds four word lists from a document's text and shows them in a two-column grid: adjectives
 * and adverbs on top, all words by frequency and A-Z below, with a checkbox under them. The
 * constructor stores the model, init creates the components and fills the lists once, and
 * layoutComponents then places them. Toggling the checkbox saves its setting and calls updateLists
 * again. The text is fetched only on the first update and kept in analyzedText, so later updates
 * re-filter the same text instead of re-reading the document.
 */
package app.analysis;

import app.main.MainWindow;
import app.story2.DocumentModel;
import app.swing.factory.ComponentFactory;
import app.text.PersistentCheckBox;

import analysis.WordTypeHandler;

import app.settings2.Setting;

import file.FileUtils;

import frequency.WordFrequency;
import frequency.WordFrequencyHandler;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;

import language.ResourceStrings;

/**
 * Displays word frequency / type info in a panel.
 */
public class AnalysisPanel extends JPanel {
    /**
     * Data to be analyzed.
     */
    private final DocumentModel storyData;
    /**
     * List of words ordered by frequency.
     */
    private JList frequencyList;
    /**
     * List of words ordered alphabetically.
     */
    private JList alphabeticalList;
    /**
     * List of adjectives ordered by frequency
     */
    private JList adjectiveList;
    /**
     * List of adverbs ordered by frequency
     */
    private JList adverbList;
    /**
     * Option to filter common words out of the analysis.
     */
    private PersistentCheckBox commonWordsBox;
    /**
     * Frequency handler to construct frequency analysis.
     */
    private WordFrequencyHandler frequencyHandler;
    /**
     * For caching content to analyze.
     */
    private String analyzedText = null;

    /**
     * @param storyData The data to be analysed. Not null.
     */
    public AnalysisPanel(DocumentModel storyData) {
        this.storyData = storyData;
        // init has to come first: layoutComponents adds the lists and checkbox that init creates,
        // and they are null until then.
        init();
        layoutComponents();
    }

    /**
     * Initialize components.
     */
    private void init() {
        frequencyList = ComponentFactory.createList();
        alphabeticalList = ComponentFactory.createList();
        adjectiveList = ComponentFactory.createList();
        adverbList = ComponentFactory.createList();
        commonWordsBox = ComponentFactory.createPersistentCheckBox(ResourceStrings.getString("FILTER OUT THE MOST COMMON ENGLISH WORDS"));
        // The box takes its state from the IGNORE_COMMON_WORDS setting here, before the
        // updateLists call below reads isSelected.
        commonWordsBox.loadSettings();
        commonWordsBox.initFromSetting(Setting.IGNORE_COMMON_WORDS);
        frequencyHandler = new WordFrequencyHandler();
        commonWordsBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The new state is saved before the lists are rebuilt with it.
                commonWordsBox.saveSettings();
                updateLists();
            }
        });
        updateLists();
    }

    /**
     * Lays out components in the panel.
     */
    private void layoutComponents() {
        // Two equally growing columns; the rows alternate a label row and a growing list row
        // twice, then the checkbox spans both columns, and each "wrap" closes a row.
        setLayout(ComponentFactory.createMigLayout("", "[grow,fill][grow,fill]",
                "[][grow,fill][][grow,fill][][]"));
        add(ComponentFactory.createLabel(ResourceStrings.getString("ADJECTIVES ORDERED BY FREQUENCY")));	
        add(ComponentFactory.createLabel(ResourceStrings.getString("ADVERBS ORDERED BY FREQUENCY")),"wrap");
        add(ComponentFactory.createListScrollPane(adjectiveList));
        add(ComponentFactory.createListScrollPane(adverbList),"wrap");
        add(ComponentFactory.createLabel(ResourceStrings.getString("WORDS ORDERED BY FREQUENCY")));
        add(ComponentFactory.createLabel(ResourceStrings.getString("WORDS ORDERED A-Z")),"wrap" );
        add(ComponentFactory.createListScrollPane(frequencyList));
        add(ComponentFactory.createListScrollPane(alphabeticalList),"wrap");
        add(commonWordsBox, "span 2,wrap");
        add(ComponentFactory.getLabel(), "wrap");
    }

    /**
     * Updates lists of words, with or without common ones.
     */
    private void updateLists() {
        // show the wait cursor on both the main window and this panel
        Cursor mainCursor = MainWindow.getInstance().getCursor();
        // The previous cursors are kept so both can be restored once the lists are rebuilt.
        MainWindow.getInstance().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        Cursor cursor = getCursor();
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Only the first call reads the document; every later checkbox toggle reuses this cached
        // string.
        if (analyzedText == null) {
            analyzedText = storyData.getText();
        }
        List<WordFrequency> list = frequencyHandler.getFrequencies(analyzedText);
        DefaultListModel modelFrequency = new DefaultListModel();
        DefaultListModel modelAdjectives = new DefaultListModel();
        DefaultListModel modelAdverbs = new DefaultListModel();
        WordTypeHandler typeHandler = new WordTypeHandler("thesaurus" + FileUtils.getFileSeparator());
        // Walks the list from its end so that list.remove never shifts an element not yet visited,
        // and inserting each kept word at index 0 rebuilds the models in the list's own order: for
        // [a, b, c] the frequency model grows [c], then [b, c], then [a, b, c]. Once the loop
        // ends, list holds only the kept words.
        for (int i = list.size(); i > 0; i--) {
            WordFrequency wf = list.get(i - 1);
            // Drops null or empty entries and any word that does not start with a letter, such as
            // "3rd".
            if (wf.getText() == null || wf.getText().length() <= 0
                    || !Character.isLetter(wf.getText().charAt(0))) {
                list.remove(wf);
            } else {
                String lcText = wf.getText().toLowerCase();
                // Common words are dropped only while the box is checked.
                if (typeHandler.isCommon(lcText) && commonWordsBox.isSelected()) {
                    list.remove(wf);
                } else {
                    // Every kept word goes in the frequency list; the same entry can also appear
                    // among the adjectives, the adverbs, or both.
                    modelFrequency.add(0, wf);
                    if (typeHandler.isAdjective(lcText)) {
                        modelAdjectives.add(0, wf);
                    }
                    if (typeHandler.isAdverb(lcText)) {
                        modelAdverbs.add(0, wf);
                    }
                }
            }
        }
        frequencyList.setModel(modelFrequency);
        // A view over the whole list, so the sort below reorders list itself in place.
        List<WordFrequency> listAZ = list.subList(0, list.size());
        // Compares lowercased text, so "The" and "the" rank equal and, because Collections.sort is
        // stable, stay in their frequency order.
        Collections.sort(listAZ, new Comparator() {
            public int compareByText(WordFrequency o1, WordFrequency o2) {
                return o1.getText().toLowerCase().compareTo(o2.getText().toLowerCase());
            }

            public int compare(Object first, Object second) {
                return compareByText((WordFrequency) first, (WordFrequency) second);
            }

        });
        DefaultListModel modelAZ = new DefaultListModel();
        for (WordFrequency wf : listAZ) {
            modelAZ.addElement(wf);
        }
        alphabeticalList.setModel(modelAZ);
        adjectiveList.setModel(modelAdjectives);
        adverbList.setModel(modelAdverbs);
        MainWindow.getInstance().setCursor(mainCursor);
        setCursor(cursor);
    }
}
