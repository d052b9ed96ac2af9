/*
 * Shows the application's help pages in a Swing dialog that hosts a JavaFX web view, with a search
 * box and a drop-down of matching topics. A search sends the entered text to HelpSearcher and
 * lists up to 50 topics in the combo box. Choosing a topic publishes a HelpFileEvent on the
 * EventBus. The dialog subscribes to that event itself, so pages asked for from the combo box or
 * from any other publisher all end in showPage. Pages are built on the JavaFX thread, and the
 * dialog's bounds are restored when the panel is shown and saved when it moves or is hidden.
 */
package helpviewer;

import app.resources.ImageUtils;

import app.help.HelpFileEvent;
import app.help.HelpSearcher;
import app.help.HelpTopic;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.List;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

import app.config.features.ProductInfo;
import app.settings2.Setting;
import app.dialog.DialogRestorer;
import app.swing.factory.ComponentFactory;
import listeners.AncestorAdapter;
import language.ResourceStrings;

/**
 * Dialog that shows and searches the help pages
 * 
 */
public class HelpDialog extends JDialog implements EventSubscriber {
    private JFXPanel helpPanel;
    /**
     * Key under which DialogRestorer stores and reads this dialog's bounds; restore and save must
     * use the same key.
     */
    private final String WINDOW_STATE_KEY = "SHOW_HELP_DIALOG";
    private JTextField searchField;
    private JButton searchButton;
    private JButton indexButton;
    private JComboBox topicList;
    private HelpSearcher searchIndex;
    
    public HelpDialog() {
        setTitle(ProductInfo.getApplicationName() + " " + ProductInfo.getFullVersion() + " " + ResourceStrings.getString("HELP"));
        // Keeps the JavaFX runtime running after the last JavaFX window closes, so the embedded
        // panel can be used again when the dialog is reopened.
        Platform.setImplicitExit(false);
        subscribeToEvents();
        initComponents();
        // Applies the saved bounds before the first display, with 1200 and 800 passed as defaults;
        // addVisibilityListener repeats this each time the panel is shown.
        restoreWindowState();
        addVisibilityListener();
    }

    private void subscribeToEvents() {
        EventBus.subscribe(HelpFileEvent.class, this);
    }

    // region:[initComponents:on]
    public final void initComponents() {
        helpPanel = new JFXPanel();
        // First row holds four columns: search field, search button, topic list and index button,
        // with the field and list taking the extra width. The help panel fills the growing second
        // row.
        setLayout(ComponentFactory.createMigLayout("", "[grow,fill][][grow,fill][]", "[][grow,fill]"));
        searchButton = ComponentFactory.createButtonWithTip("Search", "Search all help");
        searchButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                search();
            }
        });
        indexButton = ComponentFactory.createButtonWithTip("Index", "Display help index");
        indexButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showIndex();
            }
        });
        setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
        setIconImage(ImageUtils.getIcon("WinHelp").getImage());
        searchIndex = new HelpSearcher();
        
        // Prefilled with the last search that found matches, which search() stores in
        // Setting.CURRENT_HELP_TARGET.
        searchField = ComponentFactory.createTipField("", "Enter search here. E.g. 'Story Board'");
        // Set the current search target
        searchField.setText(Setting.CURRENT_HELP_TARGET.getString());
        // Moves focus to the search field whenever the help panel joins a visible window
        // hierarchy, so the user can type a query at once.
        helpPanel.addAncestorListener(new AncestorAdapter() {
            @Override
            public void ancestorAdded(final AncestorEvent event) {
                searchField.requestFocus(true);
            }
        });
        searchField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                // Enter in the search field runs the same search as the Search button.
                if (e.getKeyCode()==KeyEvent.VK_ENTER) {
                    search();
                }
            }            
        });
        add(searchField);
        add(searchButton);
        topicList = new JComboBox();
        topicList.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The list also holds plain strings for the header and error lines. Only HelpTopic
                // entries lead to a page, so selecting a string does nothing.
                if (topicList.getSelectedItem() instanceof HelpTopic) {
                    HelpTopic selected = (HelpTopic)topicList.getSelectedItem();
                    // The page is not shown here directly. The event comes back through the
                    // EventBus to onEvent, the same path other publishers of HelpFileEvent use.
                    EventBus.publish(new HelpFileEvent(selected.getHtmlPath()));
                }
            }
        });
        add(topicList);
        add(indexButton, "wrap");        
        // The help panel spans every column and may be 500 to 3500 pixels wide.
        add(helpPanel, "w 500:3500,span x,wrap");
    }
    // endregion:[initComponents:on]

    private void showIndex() {
        showPage("index.htm");
    }

    
    private void search() {
        String searchPattern = searchField.getText();
        // Text made only of whitespace is rejected before the searcher is called.
        if (searchPattern.trim().length()>0) {
        try {
            // Asks the searcher for at most 50 topics.
            List<HelpTopic> matches = searchIndex.search(searchPattern, 50);
            if (matches.isEmpty()) {
                showError("Cannot find help for '" + searchPattern + "'");
            } else {
                // Only a search that finds something is remembered, so a failed query does not
                // replace the prefilled text of the next dialog.
                Setting.CURRENT_HELP_TARGET.set(searchPattern);
                showMatches(matches);
            }
        } catch (IOException ex) {
            showError("Cannot search for '" + searchPattern + "'\n" + ex);
        }
        } else {
            showError("Please enter valid search text");
        }
    }

    private void showMatches(List<HelpTopic> matches) {
        // Clears earlier results or errors. The header string goes in first, so the list starts
        // with an inert line rather than a topic.
        topicList.removeAllItems();
        // The combo box holds both plain text headers and HelpTopic items.
        topicList.addItem("> Matching Help");
        for (HelpTopic item: matches) {
            topicList.addItem(item);
        }
        
    }


    private void showError(String text) {
        // Errors use the topic list as a one-line message area and replace any earlier matches.
        topicList.removeAllItems();
        topicList.addItem("> " + text);
    }

    public final void showPage(final String fileName) {
        // The Scene and HelpView are created on the JavaFX application thread, as JavaFX requires,
        // even when showPage is called from the Swing thread.
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                // The scene takes the dialog's size at the moment this runs, not at the moment
                // showPage was called.
                Scene scene = new Scene(new HelpView(fileName), HelpDialog.this.getWidth(), HelpDialog.this.getHeight());
                helpPanel.setScene(scene);
            }
        });
    }

    @Override
    public void onEvent(Object event) {
        // Only HelpFileEvent is subscribed, but the type is still checked before the cast.
        if (event instanceof HelpFileEvent) {
            showPage(((HelpFileEvent) event).getFileName());
        }
    }

    private void addVisibilityListener() {
        // This is a second ancestor listener on the same panel. Showing the panel restores the
        // bounds, while moving or hiding it saves them, so closing the dialog keeps its last
        // position and size.
        helpPanel.addAncestorListener(new AncestorListener() {

            @Override
            public void ancestorAdded(AncestorEvent event) {
                restoreWindowState();
            }

            @Override
            public void ancestorRemoved(AncestorEvent event) {
                saveWindowState();
            }

            @Override
            public void ancestorMoved(AncestorEvent event) {
                saveWindowState();
            }
        });
    }
    
    private void restoreWindowState() {
        new DialogRestorer().restoreWithDefaults(WINDOW_STATE_KEY, this, 1200, 800);
    }
    
    private void saveWindowState() {
        new DialogRestorer().saveBounds(WINDOW_STATE_KEY, this);
    }
}
