/*
 * Builds a search panel with an editable combo box of recent search words, match-case and
 * whole-word check boxes, a find button and a single-selection result list. After the components
 * are built and laid out, initFromRoot binds a DefaultFindService to the given XML root, loads the
 * saved words and pushes the check box state into the service. Pressing find copies the options
 * and text into the service, lists its matches and sends a summary string to observers, who also
 * get the raw target whenever it changes. Selecting a result publishes a FoundElementHolder on the
 * EventBus.
 */
package app.find;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import mru.MRUEntries;

import net.miginfocom.swing.MigLayout;

import observer.Observable;
import observer.Observer;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import actions.MenuAction;
import app.events.FoundElementHolder;
import app.swing.factory.ComponentFactory;
import app.text.PersistentCheckBox;
import progress.ProgressIndicator;
import listeners.AncestorAdapter;
import language.ResourceStrings;
import text.TextUtils;

public class FindPanel extends JPanel {
    private JButton findButton;
    private JComboBox searchBox;
    private JList resultList;
    private JScrollPane resultScrollPane;
    private PersistentCheckBox matchCaseBox;
    private PersistentCheckBox wholeWordsBox;
    /**
     * Observers receive plain strings: the current target text and the result summary built in
     * performFind.
     */
    private final Observable observers;
    /**
     * Both are created in initFromRoot, so nothing that uses them may run before it.
     */
    private MRUEntries recentEntries = null;
    private FindService finder = null;

    public FindPanel(Element root) {
        observers = new Observable();
        createComponents();
        layoutComponents();
        initFromRoot(root);
        // Each time the panel is added to an ancestor hierarchy, focus moves to the search box so
        // typing can start at once.
        addAncestorListener(new AncestorAdapter() {
            @Override
            public void ancestorAdded(AncestorEvent event) {
                searchBox.requestFocusInWindow();
            }
        });
    }

    private void createComponents() {
        findButton = ComponentFactory.createPlainButton(MenuAction.find.getText());
        matchCaseBox = ComponentFactory.createPersistentCheckBox(ResourceStrings.getString("MATCH CASE"));
        wholeWordsBox = ComponentFactory.createPersistentCheckBox(ResourceStrings.getString("WHOLE WORDS"));
        searchBox = ComponentFactory.createCustomComboBox();
        resultScrollPane = ComponentFactory.getScrollPane();
        resultList = ComponentFactory.createList();
        findButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // The indicator is shown only while the search runs synchronously on the event
                // thread, then disposed.
                ProgressIndicator indicator = new ProgressIndicator(FindPanel.this);
                performFind();
                indicator.dispose();
            }
        });
        matchCaseBox.setText(ResourceStrings.getString("MATCH CASE"));
        wholeWordsBox.setText(ResourceStrings.getString("MATCH WHOLE WORDS"));
        searchBox.setEditable(true);
        // Starts empty; loadRecentEntries later swaps in a model filled from saved entries.
        searchBox.setModel(new DefaultComboBoxModel<String>(new String[] {}));
        resultList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        resultScrollPane.setViewportView(resultList);
    }
    
    public JButton getFindButton() {
        return findButton;
    }

    private void layoutComponents() {
        // The first row grows and holds the result list across all columns; the check boxes,
        // label, search box and button share the next row, with a 50 pixel gap after the second
        // column.
        setLayout(new MigLayout("", "[grow,fill][grow,fill]50[]5", "[grow,fill][][]"));
        add(resultScrollPane, "wmin 150, span x,wrap");
        add(matchCaseBox);
        add(wholeWordsBox);
        add(ComponentFactory.createLabel(MenuAction.find.getText()));
        add(searchBox, "wmin 150");
        add(findButton, "wrap");
    }

    private void initFromRoot(Element root) {
        recentEntries = new MRUEntries("FIND_WORDS", 10);
        finder = new DefaultFindService();
        finder.setRoot(root);
        // Runs before loadRecentEntries, so the box still has the empty model from
        // createComponents and the target passed is null; no observer is registered yet either.
        updateTarget((String) searchBox.getSelectedItem());
        addSearchListener();
        addResultSelectionListener();
        // initOptions comes before applyOptions so the finder receives the check box state as it
        // stands after init.
        initOptions();
        loadRecentEntries();
        applyOptions();
    }
    
    private void addResultSelectionListener() {
        resultList.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent evt) {
                // Intermediate events are skipped while the selection is still changing. A null
                // value occurs when nothing is selected, for example after showMatches sets a new
                // model, which clears the selection, and is not published.
                if ( !evt.getValueIsAdjusting()) {
                    JList list = (JList) evt.getSource();
                    FindResult found = (FindResult) list.getSelectedValue();
                    if (found != null) {
                        EventBus.publish(new FoundElementHolder(found));
                    }
                }
            }
        });
    }

    private void addSearchListener() {
        searchBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                String text = getSearchText();
                // Null or empty text is ignored, so blank entries never reach the recent list or
                // the finder.
                if (text != null && ! text.isEmpty()) {
                    recentEntries.addEntry(text);
                    updateTarget(text);
                }
            }
        } );
    }
    
    private String getSearchText() {
        // An empty box gives an empty target, which finds nothing.
        Object item = searchBox.getSelectedItem();
        return item == null ? "" : (String) item;
    }

    public void addObserver(Observer listener) {
        observers.addObserver(listener);
        // A new observer gets the selected text at once, and the finder is reset to it; the text
        // is null when nothing is selected.
        updateTarget((String) searchBox.getSelectedItem());
    }

    private void loadRecentEntries() {
        // DefaultComboBoxModel selects the first element added, so the first saved entry becomes
        // the box's selection; with no entries it stays null.
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        List<String> list = recentEntries.getEntries();
        for (String entry : list) {
            // Entries are added whole, even over 30 characters, so picking one selects the full
            // saved text. The list in recentEntries is not changed here.
            model.addElement(entry);
        }
        searchBox.removeAllItems();
        searchBox.setModel(model);
    }

    private void applyOptions() {
        finder.setMatchCase(matchCaseBox.isSelected());
        finder.setWholeWord(wholeWordsBox.isSelected());
    }

    private void initOptions() {
        matchCaseBox.init("SEARCH_CASE_SENSITIVE", ResourceStrings.getString("CASE SENSITIVE"), false);
        wholeWordsBox.init("SEARCH_MATCH_WHOLE_WORDS", ResourceStrings.getString("WHOLE WORDS"), false);
    }

    protected void saveSettings() {
        matchCaseBox.saveSettings();
        wholeWordsBox.saveSettings();
        recentEntries.saveEntries();
    }

    private void updateTarget(String target) {
        // Observers hear the new target before the finder is changed; both get the same string.
        observers.notifyObservers(target);
        finder.setTarget(target);
    }

    private void performFind() {
        // Options and text are read again here because this panel puts no listeners on the check
        // boxes.
        applyOptions();
        updateTarget(getSearchText());
        List<FindResult> matches = finder.findMatches();
        showMatches(matches);
        // One match gives FOUND 'word' followed by ONCE; any other count, such as 12, gives the
        // number formatted by TextUtils.formatNumberString followed by TIMES.
        String title = ResourceStrings.getString("FOUND") + " '" + getSearchText() + "' " + (matches.size() == 1 ? " "
                + ResourceStrings.getString("ONCE") : TextUtils.formatNumberString(matches.size()) + " "
                        + ResourceStrings.getString("TIMES"));
        observers.notifyObservers(title);
    }

    private void showMatches(List<FindResult> matches) {
        // A fresh model replaces the old one, so earlier results are dropped; no matches leaves
        // the list empty.
        DefaultListModel model = new DefaultListModel();
        for (FindResult match : matches) {
            model.addElement(match);
        }
        resultList.setModel(model);
    }

}
