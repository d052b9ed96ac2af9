/*
 * Shows a modal dialog listing the clichés found in an element's text. The constructor creates the
 * table and model, adds a CritiquePanel, loads the cliché list from the path CritiquePanel
 * provides and matches it against the panel's text. It then records the match count. With no
 * matches it shows an information message and loads nothing. Otherwise it fills the table and
 * becomes modal. Clicking a phrase records the row and publishes a MatchEvent through the model.
 */
package app.ui.cliche;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import match.PositionMatch;

import message.Messages;

import org.w3c.dom.Element;

import cliches.ClicheHandler;

import app.critique.CritiquePanel;
import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.story.StoryXml;
import app.swing.factory.ComponentFactory;
import observer.Observer;
import utils.Args;
import widgets.table.PersistentTable;

public class ClichesDialog extends BaseDialog implements Observer {

    private final CritiquePanel textPanel;
    private PersistentTable table;
    private ClicheTableModel tableModel;
    private final int matchCount;
    private final Element element;

    public ClichesDialog(Element element, DialogSpec screenInfo, String title) {
        super(title, screenInfo);
        Args.checkArgument(element, "Cannot create cliches dialog");
        this.element = element;
        //Set the layout for this screen
        initLayout();
        //Create the panel which manages the title of a document and the contents
        textPanel = new CritiquePanel(element);
        add(textPanel, BorderLayout.CENTER);
        finishLayout();
        ClicheHandler handler = new ClicheHandler();
        List<PositionMatch> matches = handler.getMatches(handler.getCliches(CritiquePanel.clichesFilePath()), textPanel.getText());
        // Assigned before the branch, so getMatchCount gives the right answer on both paths;
        // ClichesAction reads it to decide whether to show the dialog.
        matchCount = matches.size();
        
        if (matches.isEmpty()) {
            // On this path the table stays empty and the dialog is not made modal.
            Messages.showInformation("No cliches found in '" + StoryXml.getItemTitle(element) + "'");
        } else {
            loadMatches(matches);
            setModal(true);
        }
    }

    @Override
    public boolean exit() {
        return false;
    }

    private void initLayout() {
        table = ComponentFactory.createGridTable();
        table.getSelectionModel().addListSelectionListener(new RowSelectionListener());
        tableModel = new ClicheTableModel();
        table.setModel(tableModel);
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
            // when nothing is selected.
            if (!e.getValueIsAdjusting() && row >= 0) {
                int column = table.getSelectedColumn();

                switch (column) {
                    case ClicheTableModel.COLUMN_PHRASE:
                        // Records the row first, because publishMatch publishes only for the
                        // recorded selection.
                        tableModel.setSelectedRow(row);
                        tableModel.publishMatch(element, row);
                        table.requestFocus();
                        break;
                }
            }
        }
    }

    private void loadMatches(List<PositionMatch> matches) {
        // Rows are loaded before the table is handed to the panel, so the panel receives a table
        // that already holds the matches.
        tableModel.setMatches(matches);
        textPanel.setMatchesTable(table);
    }

    int getMatchCount() {
        return matchCount;
    }
}
