package app.help;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.AncestorEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import app.resources.ImageUtils;
import helpviewer.HelpManager;
import listeners.AncestorAdapter;
import app.swing.factory.ComponentFactory;
import app.settings2.Setting;
import help.history.HelpHistory;
import message.Messages;

import org.bushe.swing.event.EventBus;

/**
 * Lets the user type a help query, lists the matching topics and opens the one that is clicked.
 * The search button (or Enter, when the dialog makes it the default) runs the query through
 * HelpSearcher; a non-empty result replaces the list model and saves the query as the current help
 * target, which also pre-fills the field the next time a panel is built. Choosing an entry records
 * its page in the help history, then either publishes a HelpFileEvent or shows the page through
 * HelpManager, as publishEvents says, and finally hides the parent container.
 */
public class SearchPanel extends JPanel {

    private JTextField queryField;
    private JList resultList;
    private JButton searchButton;
    private HelpSearcher searcher;
    /**
     * When true, a chosen topic is published on the EventBus instead of being opened here; the
     * owning dialog sets it through setPublishMode.
     */
    private boolean publishEvents;

     public SearchPanel() {
        init();
        buildLayout();
    }

    private void init() {

        queryField = ComponentFactory.createTipField("", "Enter search here. E.g. 'Story Board'");
        searchButton = ComponentFactory.createIconButtonNoAction(ImageUtils.getIcon("Search"), "Search", "Click to find help");
        searchButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                runSearch();
            }
        });

        resultList = ComponentFactory.createBorderedList("Help Files [click to view]");
        resultList.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent evt) {
                // Skips events fired while the selection is still changing, so a drag across the
                // list opens only the final topic.
                if (!evt.getValueIsAdjusting()) {
                    onResultSelected();
                }
            }
        });

        searcher = new HelpSearcher();

        // Moves the caret into the query field once the panel is added to a shown hierarchy.
        this.addAncestorListener(new AncestorAdapter() {
            @Override
            public void ancestorAdded(AncestorEvent event) {
                queryField.requestFocus(true);
            }
        });

        // Pre-fills the last query that found results.
        queryField.setText(Setting.CURRENT_HELP_TARGET.getString());
    }

    private void onResultSelected() {
        int index = resultList.getSelectedIndex();
        // The selection can be empty (index -1), for example when setModel clears it for new
        // results; nothing opens then.
        if (index >= 0) {
            HelpTopic item = (HelpTopic) resultList.getModel().getElementAt(index);
            openHelpItem(item);
        }
    }

    private void openHelpItem(HelpTopic item) {
        assert item != null;
        
         // Record the selected topic in the help history.
            HelpHistory history = new HelpHistory();
            // The history is recorded before the page is shown or the event published.
            history.addEntry(item.getHtmlPath());
            history.putIntoStorage();
          
        if (publishEvents) {
            // let a listener open the selected file
            EventBus.publish(new HelpFileEvent(item.getHtmlPath()));
        } else {
            HelpManager.getInstance().showHelp(item.getHtmlPath());
        }
        this.getParent().setVisible(false); // hide dialog
    }

    private void runSearch() {
        String searchPattern = queryField.getText();

        // Blank or whitespace-only text is rejected before the index is touched.
        if (searchPattern.trim().length() > 0) {

            try {
                // Asks for at most 50 hits.
                List<HelpTopic> matches = searcher.search(searchPattern, 50);

                // The help target setting is updated only when something was found, so a query
                // with no hits does not replace the remembered one.
                if (matches.isEmpty()) {
                    showError("Cannot find help for '" + searchPattern + "'");

                } else {
                    // Update the current help target.
                    Setting.CURRENT_HELP_TARGET.set(searchPattern);
                    showResults(matches);
                }

            } catch (IOException ex) {
                showError("Cannot search for '" + searchPattern + "'\n" + ex);
            }
        } else {
            showError("Please enter valid search text");
        }
    }

    private void showError(String text) {
        SearchHelpDialog shd = (SearchHelpDialog) this.getParent();

        Messages.showError((Frame) shd.getOwner(), text);
    }

    private void buildLayout() {
        // Three columns (label, growing field, button) and two rows, the second of which grows to
        // take the results list.
        setLayout(ComponentFactory.createMigLayout("", "[][grow,fill][]", "[][grow,fill]"));
        add(ComponentFactory.createTrailingLabel("Search For:"));
        add(queryField);
        add(searchButton, "wrap");

        JScrollPane scroll = ComponentFactory.createListScrollPane(resultList);
        // The list spans the remaining columns and rows, with a minimum width of 200 and a
        // preferred width of 3500.
        add(scroll, "w 200:3500:,spanx, spany, wrap");

    }

    private void showResults(List<HelpTopic> matches) {
        // A fresh model for each search drops earlier results; the cast relies on the factory
        // returning a DefaultListModel.
        DefaultListModel model = (DefaultListModel) ComponentFactory.createListModel();
        for (HelpTopic item : matches) {
            model.addElement(item);
        }
        resultList.setModel(model);
    }

    JButton getSearchButton() {
        return searchButton;
    }

    void setPublishMode(boolean b) {
        this.publishEvents = b;
    }
}
