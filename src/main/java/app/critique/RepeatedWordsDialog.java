/*
 * Shows a modal dialog listing the words that WordHandler reports as repeated in an element's
 * text. initLayout creates the table and attaches the selection listener. A CritiquePanel is then
 * added, and the words are found, sorted and loaded into a new RepeatedWordTableModel before the
 * table is handed to the panel. Clicking a word records its row and publishes a MatchEvent for it.
 */
package app.critique;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.w3c.dom.Element;

import repeat.Phrase;
import repeat.WordHandler;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.swing.factory.ComponentFactory;
import observer.Observer;
import widgets.table.PersistentTable;

public class RepeatedWordsDialog extends BaseDialog implements Observer {

    private final CritiquePanel textPanel;
    private PersistentTable table;
    private final RepeatedWordTableModel tableModel;
    private final Element element;

    public RepeatedWordsDialog(Element element, DialogSpec screenInfo, String title) {
        super(title, screenInfo);
        this.element = element;
        //Set the layout for this screen
        initLayout();
        //Create the panel which manages the title of a document and the contents
        textPanel = new CritiquePanel(element);
        add(textPanel, BorderLayout.CENTER);
        finishLayout();
        // Copying into a new ArrayList means the sort below reorders this list, not the one
        // WordHandler returned.
        List<Phrase> matches = new ArrayList<>();
        matches.addAll(new WordHandler().getRepeatedWords(textPanel.getText()));
        Collections.sort(matches);
        // The model is created here, after initLayout has attached the listener; the listener
        // reads tableModel on every selection.
        tableModel = new RepeatedWordTableModel();
        table.setModel(tableModel);
        // The model is set on the table before rows are loaded, so the data-changed event reaches
        // the table.
        tableModel.setRows(matches);
        textPanel.setMatchesTable(table);

        setModal(true);
    }

    @Override
    public boolean exit() {
        return false;
    }

    private void initLayout() {
        table = ComponentFactory.createGridTable();
        //Hide the header
        table.setTableHeader(null);
        table.getSelectionModel().addListSelectionListener(new RowSelectionListener());
        setLayout(new BorderLayout());
    }

    @Override
    public void update(Object object) {
    }

    private class RowSelectionListener implements ListSelectionListener {

        @Override
        public void valueChanged(ListSelectionEvent e) {

            int row = table.getSelectedRow();

            // Skips intermediate events while a selection is still changing, and the row of -1
            // when nothing is selected.
            if (!e.getValueIsAdjusting() && row >= 0) {
                int column = table.getSelectedColumn();

                switch (column) {
                    case RepeatedWordTableModel.COLUMN_REPEATED_WORD:
                        // Records the row first, because publishRow publishes only for the
                        // recorded selection.
                        tableModel.setSelectedRow(row);
                        tableModel.publishRow(element, row);
                        table.requestFocus();
                        break;
                }
            }
        }
    }
}
