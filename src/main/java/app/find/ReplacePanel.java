/*
 * Collects find text, replacement text and match options and runs a replacement over the whole
 * story. Both combo boxes are filled from RecentWords histories held in static fields, so every
 * panel shares them. Changes in the boxes and check boxes go straight into one Replacer, and each
 * text change sends a status string to observers. Replace All asks for confirmation, saves the
 * project through SaveBeforeChangeGuard, then runs the Replacer over the model's story under a
 * wait cursor and reports the count.
 */
package app.find;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import observer.Observable;
import observer.Observer;

import org.bushe.swing.event.EventBus;

import app.project.save.SaveBeforeChangeGuard;
import app.story2.DocumentModel;
import app.story2.StoryListener;
import app.swing.factory.ComponentFactory;
import app.text.PersistentCheckBox;
import app.tree.events.SortedEvent;
import dialogs.Dialogs;
import language.ResourceStrings;

public class ReplacePanel extends JPanel {
    private JButton replaceAllButton;
    private JComboBox findBox;
    private JComboBox replaceBox;
    private PersistentCheckBox matchCaseBox;
    private PersistentCheckBox wholeWordsBox;
    private Replacer replacer = null;
    private Observable observers = null;
    /**
     * These mirror what the Replacer was last given, are never null after init, and feed the
     * status and confirmation messages.
     */
    private String findText = null;
    private String replaceText = null;
    /**
     * Static, so both histories are shared by every panel; they are created together on the first
     * init.
     */
    private static RecentWords findHistory;
    private static RecentWords replaceHistory;
    private final DocumentModel projectData;

    public ReplacePanel(DocumentModel projectData) {
        this.projectData = projectData;
        createComponents();
        layoutComponents();
        init();
    }
    
    private void createComponents() {
        findBox = ComponentFactory.createCustomComboBox();
        matchCaseBox = ComponentFactory.createPersistentCheckBox(ResourceStrings.getString("MATCH CASE"));
        wholeWordsBox = ComponentFactory.createPersistentCheckBox(ResourceStrings.getString("WHOLE WORDS"));

        replaceBox = ComponentFactory.createCustomComboBox();
        replaceAllButton = ComponentFactory.createPlainButton(ResourceStrings.getString("REPLACE ALL"));
        findBox.setEditable(true);
        findBox.setModel(new DefaultComboBoxModel<String>(new String[] {}));
        // Option changes reach the replacer as soon as a box is clicked, not only when Replace All
        // runs.
        matchCaseBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                applyOptions();
            }
        });
        wholeWordsBox.setText(ResourceStrings.getString("MATCH WHOLE WORDS"));
        wholeWordsBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                applyOptions();
            }
        });
        replaceBox.setEditable(true);
        replaceBox.setModel(new DefaultComboBoxModel<String>(new String[] {}));
        replaceAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                confirmReplaceAll();
                // Published after confirmReplaceAll returns, whether the user answered yes or no.
                EventBus.publish(new StoryListener());
            }
        });
    }

    private void layoutComponents() {
        // A label column, then two growing columns and a last one that fills without growing, all
        // with a 60 pixel minimum; the text boxes span two columns and the button takes the last.
        setLayout(new MigLayout("", "[][:60:,grow,fill][:60:,grow,fill][:60:,fill]", "[][][]"));
        add(ComponentFactory.createLabel(ResourceStrings.getString("FIND")), "align right");
        add(findBox, "span 2, wrap");
        add(matchCaseBox, "skip 1");
        add(wholeWordsBox, "wrap");
        add(ComponentFactory.createLabel(ResourceStrings.getString("REPLACE")), "align right");
        add(replaceBox, "span 2");
        add(replaceAllButton, "wrap");
    }
    
    private void init() {
        // Observers and the replacer must exist before updateTarget and updateReplacement run,
        // since both use them.
        setObservers(new Observable());
        if (findHistory == null) {
            findHistory = new RecentWords();
            replaceHistory = new RecentWords();
        }
        loadHistory();
        // After loadHistory each box has selected its first history entry; an empty history gives
        // null, stored as an empty string.
        findText = (String) findBox.getSelectedItem() == null ? "" : (String) findBox.getSelectedItem();
        replaceText = (String) replaceBox.getSelectedItem() == null ? "" : (String) replaceBox.getSelectedItem();
        // Built with the check box state from before initOptions; applyOptions at the end of init
        // replaces these flags.
        replacer = new Replacer(findText, replaceText, matchCaseBox.isSelected(), wholeWordsBox.isSelected());
        updateTarget(findText);
        updateReplacement(replaceText);
        addListeners();
        initOptions();
        applyOptions();
    }

    private void initOptions() {
        matchCaseBox.init("SEARCH_CASE_SENSITIVE", ResourceStrings.getString("CASE SENSITIVE"), false);
        wholeWordsBox.init("SEARCH_MATCH_WHOLE_WORDS", ResourceStrings.getString("WHOLE WORDS"), false);
    }

    /**
     * Only the check box states are saved here; the histories are not.
     */
    protected void saveSettings() {
        matchCaseBox.saveSettings();
        wholeWordsBox.saveSettings();
    }

    private void loadHistory() {
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        List<String> list = findHistory.getEntries();
        for (String entry : list) {
            model.addElement(entry);
        }
        findBox.removeAllItems();
        findBox.setModel(model);
        model = new DefaultComboBoxModel();
        list = replaceHistory.getEntries();
        for (String entry : list) {
            model.addElement(entry);
        }
        replaceBox.removeAllItems();
        replaceBox.setModel(model);
    }

    private void addListeners() {
        findBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                String text = (String) findBox.getSelectedItem();
                // Empty find text is ignored, but the replace box below accepts it, so an empty
                // replacement can be chosen and is kept in its history.
                if (text != null && !text.isEmpty()) {
                    findHistory.addEntry(text);
                    updateTarget(text);
                }
            }
        });
        replaceBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                String text = (String) replaceBox.getSelectedItem();
                if (text != null) {
                    replaceHistory.addEntry(text);
                    updateReplacement(text);
                }
            }
        });
    }

    private void updateTarget(String target) {
        // Null becomes an empty string; observers receive the bare find text, which ReplaceDialog
        // shows as its title.
        findText = (target == null) ? "" : target;
        getObservers().notifyObservers(findText);
        replacer.setTarget(findText);
    }

    private void updateReplacement(String replacement) {
        replaceText = replacement == null ? "" : replacement;
        // Observers get both texts filled into REPLACING {0} WITH {1}, e.g. cat and dog for find
        // and replace.
        getObservers().notifyObservers(getReplacingMessage());
        replacer.setReplacement(replaceText);
    }

    private String getReplacingMessage() {
        return ResourceStrings.getString("REPLACING {0} WITH {1}", findText, replaceText);
    }

    private void applyOptions() {
        replacer.setMatchCase(matchCaseBox.isSelected());
        replacer.setMatchWholeWords(wholeWordsBox.isSelected());
    }

    private void confirmReplaceAll() {
        if (Dialogs.yesNoDialog(ResourceStrings.getString("REPLACE EVERY {0} WITH {1}", findText, replaceText) +
                "\n" + ResourceStrings.getString("THIS CANNOT BE UNDONE AND MAKE TAKE A WHILE"),
                ResourceStrings.getString("REPLACE ALL")) == JOptionPane.YES_OPTION) {
            // The project is saved before any text changes, since the replacement cannot be
            // undone.
            new SaveBeforeChangeGuard().saveBeforeChange(projectData);
            requestFocus();
            Cursor oldCursor = getCursor();
            try {
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                assert replacer != null;
                // The finally block restores the previous cursor even when the replacement throws.
                replaceAllInStory();
            } finally {
                setCursor(oldCursor);
            }
        }
    }

    private void replaceAllInStory() {
        int count = replacer.replaceInStory(projectData.getStory());
        if (count > 0) {
            // Setting the same root again and publishing SortedEvent happen only when at least one
            // replacement was made.
            projectData.setRoot(projectData.getRoot());
            EventBus.publish(new SortedEvent());
        }
        // The report ends in TIME. for exactly one replacement and TIMES. otherwise, so counts of
        // 0 and 5 both use TIMES.
        getObservers().notifyObservers(ResourceStrings.getString("REPLACED {0} WITH {1} {2}{3}", findText, replaceText, count, count == 1 ?
                " " + ResourceStrings.getString("TIME") + "." : " " + ResourceStrings.getString("TIMES") + "."));
    }

    public void addObserver(Observer listener) {
        getObservers().addObserver(listener);
        // A new observer gets the current find text at once, and the replacer's target is set to
        // it again.
        updateTarget((String) findBox.getSelectedItem());
    }

    JButton getReplaceAllButton() {
        return replaceAllButton;
    }

    public Observable getObservers() {
        return observers;
    }

    public void setObservers(Observable observers) {
        this.observers = observers;
    }
    
}
