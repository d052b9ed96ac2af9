/*
 * Shows a modal dialog listing the repeated phrases of a given word count in an element's text.
 * The constructor creates the table and model, adds a CritiquePanel, and asks PhraseHandler for
 * phrases and then their matches. It sorts both lists, loads the model and hands the table to the
 * panel. Selections are routed by column: the arrow columns step through the selected phrase's
 * locations, and the phrase column selects a row and jumps to its first location. Each step
 * publishes a MatchEvent through the model.
 */
package app.critique;

import java.awt.BorderLayout;
import java.util.Collections;
import java.util.List;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import match.MatchData;

import org.w3c.dom.Element;

import repeat.Phrase;
import repeat.PhraseHandler;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.resources.ImageUtils;
import app.swing.factory.ComponentFactory;
import observer.Observer;
import widgets.table.PersistentTable;

public class RepeatedPhrasesDialog extends BaseDialog implements Observer {

    private final CritiquePanel textPanel;
    private PersistentTable table;
    private PhraseMatchModel tableModel;
    private final Element element;

    public RepeatedPhrasesDialog(int count, Element element, DialogSpec screenInfo, String title) {
        super(title, screenInfo);
        this.element = element;
        //Set the layout for this screen
        initLayout();
        //Create the panel which manages the title of a document and the contents
        textPanel = new CritiquePanel(element);
        add(textPanel, BorderLayout.CENTER);
        finishLayout();
        PhraseHandler handler = new PhraseHandler();
        List<Phrase> phrases = handler.getPhrases(textPanel.getText(), count);
        Collections.sort(phrases);
        List<MatchData> matches = handler.getMatches(phrases, 2);
        Collections.sort(matches);
        tableModel.setMatches(matches);
        textPanel.setMatchesTable(table);

        // With no matches there is no row 0, so nothing is published. Otherwise row 0 is already
        // the model's selected row, since selectedRow starts at 0, and its first location is
        // published at once.
        if (!matches.isEmpty()) {
            tableModel.selectFirstMatch(element, 0);
        }

        setModal(true);
    }

    @Override
    public boolean exit() {
        return false;
    }

    private void initLayout() {
        table = ComponentFactory.createGridTable();
        table.getSelectionModel().addListSelectionListener(new RowSelectionListener());
        tableModel = new PhraseMatchModel();
        table.setModel(tableModel);
        // Both arrow columns are capped at the icon width, so the phrase column takes the
        // remaining space.
        TableColumn col = table.getColumnModel().getColumn(PhraseMatchModel.COLUMN_LEFT);
        col.setPreferredWidth(ImageUtils.getIconWidth());
        col.setMaxWidth(ImageUtils.getIconWidth());
        col = table.getColumnModel().getColumn(PhraseMatchModel.COLUMN_RIGHT);
        col.setPreferredWidth(ImageUtils.getIconWidth());
        col.setMaxWidth(ImageUtils.getIconWidth());
        //Hide the header
        table.setTableHeader(null);
        setLayout(new BorderLayout());
    }

    @Override
    public void update(Object object) {
    }

    private class RowSelectionListener implements ListSelectionListener {

        @Override
        public void valueChanged(ListSelectionEvent e) {

            int row = table.getSelectedRow();

            // Ignores intermediate events while a selection is still changing, and the row of -1
            // that follows clearSelection.
            if (!e.getValueIsAdjusting() && row >= 0) {
                int column = table.getSelectedColumn();

                switch (column) {
                    case PhraseMatchModel.COLUMN_LEFT:
                        tableModel.selectPreviousMatch(element, row);
                        // Without clearing, a second click on the same arrow cell would not change
                        // the selection and so would fire no event.
                        table.clearSelection(); //This makes sure that the next match will be selected.
                        break;
                    case PhraseMatchModel.COLUMN_RIGHT:
                        tableModel.selectNextMatch(element, row);
                        table.clearSelection(); //This makes sure that the next match will be selected.
                        break;
                    case PhraseMatchModel.COLUMN_PHRASE:
                        // Must run before selectFirstMatch, whose row-equals-selection check would
                        // otherwise skip a newly clicked row.
                        tableModel.setSelectedRow(row);
                        tableModel.selectFirstMatch(element, row);
                        break;
                }
            }
        }
    }
}
