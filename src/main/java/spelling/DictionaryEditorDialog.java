/*
 * Shows the words of one dictionary file in a list, lets the user add and delete words, and writes
 * the list back to that file when the dialog exits. setDictionaryFile stores the path in
 * dictionaryPath, creates an empty file if none exists, then fills the list model from the file's
 * lines. The add button puts the trimmed word in the list and in the spelling session's temporary
 * lexicon. The delete button removes selected words from the list and from the lexicon found for
 * dictionaryPath. Both publish a WordEvent on success. The file itself is rewritten only by exit,
 * through save and writeDictionary.
 */
package spelling;

import com.wintertree.ssce.LexiconUpdateException;
import com.wintertree.ssce.MemTextLexicon;
import com.wintertree.ssce.PropSpellingSession;
import com.wintertree.ssce.WordException;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;

import app.spellcheck.ui.SpellChecker;
import app.spellcheck.ui.WordEvent;

import file.FileUtils;
import file.UnicodeFileUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import language.ResourceStrings;

import message.Messages;

import net.miginfocom.swing.MigLayout;

import org.bushe.swing.event.EventBus;

import text.TextUtils;

/**
 * Supports editing of dictionaries without having to edit the raw file.
 *
 */
@SuppressWarnings("unchecked")
public class DictionaryEditorDialog extends BaseDialog {


    /**
     * Widgets are created in initLayout, which must run before attachToDialog adds them to the
     * dialog.
     */
    private JButton addWordButton;
    private JButton deleteWordsButton;
    private JLabel countLabel;
    private JList wordList;
    private JScrollPane wordScrollPane;
    private JTextField newWordField;

    /**
     * Stays empty until setDictionaryFile is called; removeWordFromLexicon and save both read it.
     */
    private String dictionaryPath = "";

    /**
     * Creates new dialog form.
     */
    public DictionaryEditorDialog(String title) {
        super(title, DialogSpec.DictionaryEditorDialog);

        initLayout();
        // The order matters: attachToDialog adds the fields that initLayout has just created.
        attachToDialog();

        finishLayout();
        // The model is still empty here, so the label shows a count of zero until a file is
        // loaded.
        updateWordCount();
    }

    /**
     * A word already in the model is not added again, but addNewWord still sends it to the
     * lexicon.
     */
    private void addWordToList(String word) {
        DefaultListModel model = (DefaultListModel) wordList.getModel();
        if (!model.contains(word)) {
            model.addElement(word);
        }
    }

    private void addWordToLexicon(String word) {
        // Each call builds a new SpellChecker to reach the session. The word goes into the
        // temporary lexicon, not into the file.
        PropSpellingSession session = new SpellChecker().getSpellingSession();
        MemTextLexicon lexicon = session.getTempLexicon();
        try {
            lexicon.addWord(word);
            // Published only when addWord succeeds; a LexiconUpdateException shows an error
            // instead.
            EventBus.publish(new WordEvent(word));
        } catch (LexiconUpdateException ex) {
            Messages.showError(ResourceStrings.getString("FAILED TO ADD WORD TO DICTIONARY") + "\n\n" + ex);
        }
    }
    

    private void removeWordFromLexicon(String word) {
            
        try {
            // The lexicon is looked up by the current dictionaryPath. A null result is reported to
            // the user and nothing is deleted from it.
            MemTextLexicon dictionary = new SpellChecker().findLexiconByFile(dictionaryPath);
            
            if (dictionary != null) {
                dictionary.deleteWord(word);
                EventBus.publish(new WordEvent(word));
            
            } else {
                Messages.showError(ResourceStrings.getString("COULD NOT FIND DICTIONARY") + "'" + dictionaryPath + "'");
            }
        } catch (WordException ex) {
            Messages.showError(ResourceStrings.getString("FAILED TO REMOVE WORD {0} FROM IN-MEMORY DICTIONARY", word) + " " + ResourceStrings.getString("FROM") + " " + dictionaryPath + "\n" + ex);
        } catch (LexiconUpdateException ex) {
            Messages.showError("Failed to update in-memory dictionary for '" + word + "'" + ex);

        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initLayout() {
        wordScrollPane = new JScrollPane();
        wordList = new JList();
        deleteWordsButton = new JButton();
        newWordField = new JTextField();
        addWordButton = new JButton();
        countLabel = new JLabel();

        // One listener serves both buttons and tells them apart by event source.
        ButtonListener formListener = new ButtonListener();

        // Other methods cast getModel() to DefaultListModel, so the model must stay of that type.
        wordList.setModel(new DefaultListModel());
        wordList.setToolTipText(ResourceStrings.getString("ALL WORDS IN DICTIONARY"));
        wordScrollPane.setViewportView(wordList);

        wordScrollPane.setBorder(BorderFactory.createTitledBorder(ResourceStrings.getString("WORDS IN DICTIONARY")));

        deleteWordsButton.setText(ResourceStrings.getString("DELETE SELECTED WORDS"));
        deleteWordsButton.setToolTipText(ResourceStrings.getString("SELECT WORDS IN LIST THEN CLICK HERE TO DELETE THEM"));
        deleteWordsButton.addActionListener(formListener);

        newWordField.setToolTipText(ResourceStrings.getString("TYPE NEW WORD HERE"));

        addWordButton.setText(ResourceStrings.getString("ADD WORD TO DICTIONARY"));
        addWordButton.setToolTipText(ResourceStrings.getString("ADD NEW WORD TO DICTIONARY"));
        addWordButton.addActionListener(formListener);

        countLabel.setText(" " + ResourceStrings.getString("WORDS") + " ");
        countLabel.setToolTipText(ResourceStrings.getString("TOTAL WORDS IN THIS DICTIONARY"));
    }

    private void attachToDialog() {
        // Dynamic layout without a grid
        setLayout(new MigLayout("nogrid", "[grow]", ""));
        add(countLabel, "growy 0,wrap");
        // The large preferred height lets the word list take the spare vertical space, with a 50
        // pixel minimum.
        add(wordScrollPane, "hmin 50,h 1000, grow");
        add(deleteWordsButton, "w 120, wrap, align right");
        add(newWordField, "growy 0, growx");
        add(addWordButton, "growy 0,w 120, wrap, align right");
    }

    /**
     * Loads the words of a dictionary file, creating the file if it is missing.
     *
     * @param fileName
     */
    public void setDictionaryFile(String fileName) {
        // Only IOException is caught and shown. The IllegalArgumentException thrown for a null
        // name or an uncreatable file reaches the caller.
        try {

            if (fileName == null) {
                throw new IllegalArgumentException("Cannot create null dictionary file");
            }

            dictionaryPath = fileName;

            // A missing file is created empty, so a new dictionary opens as an empty list.
            if (!FileUtils.exists(dictionaryPath)) {

                UnicodeFileUtils uf = new UnicodeFileUtils();
                uf.writeText(dictionaryPath, "");
            }

            // Checks that the write above really produced a file before loading from it.
            if (!FileUtils.exists(dictionaryPath)) {
                throw new IllegalArgumentException("Cannot create dictionary file '" + dictionaryPath + "'");
            }

            checkDictionaryExists();
            loadWords();
            updateWordCount();
        } catch (IOException ex) {
            Messages.showError(ResourceStrings.getString("PROBLEM CREATING DICTIONARY FILE") + " '" + dictionaryPath + "' " + ex);
        }
    }

    @Override
    public boolean exit() {
        // The list is written out before the base dialog exits; this method always returns false.
        save();
        super.exit();
        return false;
    }

    private void save() {
        // Nothing is written when the file at dictionaryPath does not exist.
        if (FileUtils.exists(dictionaryPath)) {
            writeDictionary(dictionaryPath, (DefaultListModel) wordList.getModel());
        }
    }

    private void writeDictionary(String fileName, DefaultListModel model) {
        try {
            UnicodeFileUtils uf = new UnicodeFileUtils();
            // The file is deleted and then written again from the model's contents in full.
            FileUtils.deleteFile(fileName);

            List<String> words = new ArrayList<>();
            for (int i = 0; i < model.getSize(); i++) {
                words.add((String) model.getElementAt(i));
            }

            // An empty list skips the marker check and the sort, and an empty file is written.
            if (words.size() > 0) {
                // Only the first word can carry the marker, because loadWords keeps the file's
                // first line in first place.
                String word = words.get(0);

                // Check for a BOM (Byte Order Mark) on first word
                if (word.length() >= 3 && word.charAt(0) == '\u00ef' && word.charAt(1) == '\u00bb' && word.charAt(2) == '\u00bf') {
                    // Remove the BOM
                    words.remove(word);

                    // Add the word back without the BOM
                    words.add(word.substring(3));
                }

                // Sort ignoring a BOM
                Collections.sort(words);
            }

            // Empty text is written first, then each word on its own line.
            uf.writeText(fileName, "", false);
            uf.writeText(fileName, words);

        } catch (IOException ex) {
            Messages.showError(ResourceStrings.getString("PROBLEM SAVING DICTIONARY") + " '" + fileName + "' " + ex);
        }
    }

    private void checkDictionaryExists() {
        if (!FileUtils.exists(dictionaryPath)) {
            // Reached only when the file is missing after setDictionaryFile has created it.
            throw new IllegalArgumentException("Dictionary file '" + dictionaryPath + "' does not exist");
        }
    }

    private void loadWords() {
        try {

            DefaultListModel model = (DefaultListModel) wordList.getModel();
            // Clears the model first, so loading again does not duplicate entries.
            model.removeAllElements();
            UnicodeFileUtils uf = new UnicodeFileUtils();
            
            // Raw lines after the first are sorted before cleaning, so a line with leading spaces
            // sorts ahead of letters. The first line stays first so that a byte order mark on it
            // is found on save. Blank lines are dropped below and duplicates are kept.
            List <String> lines = uf.getLines(dictionaryPath);
            
            // The check is needed because subList(1, 0) on an empty list would throw. Example:
            // lines b, c and " a" sort to b, " a", c, because a space sorts before letters.
            // Cleaning then gives b, a, c.
            if (!lines.isEmpty()) {
                Collections.sort(lines.subList(1, lines.size()));
            }
            
            // Counts non-blank lines added so far, so add(index, text) always appends to the end.
            int index = 0;  
            
             for (int i = 0; i < lines.size(); i++) {
                    String text = cleanLine(lines.get(i));

                    if (text.length() > 0) {
                        model.add(index, text);
                        index++;
                    }
            }

        } catch (IOException ex) {
            Messages.showError(ResourceStrings.getString("CANNOT GET DATA FROM {0}", dictionaryPath) + " " + ex);
        }
    }

    private String cleanLine(String text) {
        // A null line becomes empty and is then skipped by loadWords.
        String result = text == null ? "" : text;
        // Line breaks become spaces before trimming, so "word\r" is stored as "word".
        result = result.replace("\r", " ");
        result = result.replace("\n", " ");
        return result.trim();
    }

    private void updateWordCount() {
        // The count is the size of the list model, so it includes duplicate lines loaded from the
        // file.
        countLabel.setText(ResourceStrings.getString("WORDS") + "=" + TextUtils.formatNumberString(wordList.getModel().getSize()));
    }

    private void addNewWord() {
        // Add to list if new word not empty
        String word = newWordField.getText().trim();

        // Blank or whitespace-only input is ignored.
        if (!word.isEmpty()) {
            addWordToList(word);
            addWordToLexicon(word);
            updateWordCount();
        }
    }

    private void deleteSelectedWords() {

        // Remove from the end so earlier indices stay valid
        DefaultListModel model = (DefaultListModel) wordList.getModel();
        // JList returns selected indices in ascending order, so walking the array backward removes
        // higher rows first.
        int[] selected = wordList.getSelectedIndices();

        for (int i = selected.length - 1; i >= 0; i--) {
            int index = selected[i];
            String word = (String) model.get(index);
            // The list entry is removed on the next line even if the lexicon removal fails and
            // reports an error.
            removeWordFromLexicon(word.trim());
            model.removeElementAt(index);
        }

        updateWordCount();
    }

    private class ButtonListener implements ActionListener {

        ButtonListener() {
        }

        @Override
        public void actionPerformed(ActionEvent evt) {
            // Sources are compared by identity with the two button fields.
            if (evt.getSource() == deleteWordsButton) {
                onDeleteClicked(evt);
            } else if (evt.getSource() == addWordButton) {
                onAddClicked(evt);
            }
        }
    }

    private void onDeleteClicked(ActionEvent evt) {
        deleteSelectedWords();
    }

    private void onAddClicked(ActionEvent evt) {
        addNewWord();
    }
}
