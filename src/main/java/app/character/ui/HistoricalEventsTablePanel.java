/*
 * Shows the events of a HistoricalEventList in a titled, scrolling table whose EventTableModel
 * receives the year of birth, and exposes the rows the model reports as selected. The constructor
 * order matters. The table and its model are created first, then laid out. Next the four columns
 * are sized and the view is scrolled to the first row whose column-1 value reaches -5. Last, a
 * mouse listener is added that pops up a row's column-3 text.
 */
package app.character.ui;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import app.addon.EventTableModel;
import app.addon.HistoricalEvent;
import app.addon.HistoricalEventList;
import app.swing.factory.ComponentFactory;
import language.ResourceStrings;
import message.Messages;

public class HistoricalEventsTablePanel extends JPanel {
    private JScrollPane scrollPane;
    private JTable table;
    private final HistoricalEventList handler;
    private final int yearOfBirth;

    public HistoricalEventsTablePanel(HistoricalEventList handler, int yearOfBirth) {
        this.handler = handler;
        this.yearOfBirth = yearOfBirth;
        initTable();
        layoutComponents();
        configureColumns();
    }

    /**
     * initial table params
     */
    private void initTable() {
        scrollPane = ComponentFactory.getScrollPane();
        table = ComponentFactory.createGridTable();
        scrollPane.setBorder(BorderFactory.createTitledBorder(ResourceStrings.getString("HISTORICAL EVENTS")));
        table.setModel(new EventTableModel(handler, yearOfBirth));
        scrollPane.setViewportView(table);
    }


    /**
     * layout event components
     */
    private void layoutComponents() {
        setLayout(ComponentFactory.createMigLayout("", "[grow,fill]",
                "[grow,fill][]"));

        add(scrollPane, "grow 100, wrap");
        // An unlabelled label fills the second, non-growing row of the layout.
        add(ComponentFactory.getLabel(), "wrap");
    }

    public List<HistoricalEvent> getSelectedEvents() {
        // Selection state lives in the model; the cast holds because initTable installs an
        // EventTableModel.
        EventTableModel model = (EventTableModel) table.getModel();
        return model.getSelectedEvents();
    }

    /**
     * Customise columns
     */
    private void configureColumns() {
        TableColumnModel tcm = table.getColumnModel();
        // Widths 40, 30, 50 and 500 go to columns 0 to 3, so the model must supply at least four
        // columns or getColumn throws.
        TableColumn tc = tcm.getColumn(0);
        tc.setWidth(40);
        tc.setPreferredWidth(40);
        tc = tcm.getColumn(1);
        tc.setWidth(30);
        tc.setPreferredWidth(30);
        tc = tcm.getColumn(2);
        tc.setWidth(50);
        tc.setPreferredWidth(50);
        tc = tcm.getColumn(3);
        tc.setWidth(500);
        tc.setPreferredWidth(500);
        scrollToAge(-5);
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                showRowText(e);
            }

            @Override
            public void mousePressed(MouseEvent e) {
                showRowText(e);
            }

            private void showRowText(MouseEvent e) {
                JTable table = (JTable) e.getSource();
                // When column 0 is the selected column, nothing is shown; any other column shows
                // the selected row's column-3 text in an information message. Both the pressed and
                // the clicked handlers call this method.
                if (table.getSelectedColumn() > 0) {
                    EventTableModel model = (EventTableModel) table.getModel();
                    int row = table.getSelectedRow();
                    String text =  (String) model.getValueAt(row, 3);
                    Messages.showInformation(text);;
                }

            }
        });
    }

    /**
     * Move to position in scroll pane
     */
    private void scrollToAge(int age) {
        // Without a viewport parent there is nothing to scroll, so the method returns.
        if ( !(table.getParent() instanceof JViewport)){
            return;
        }
        EventTableModel model = (EventTableModel) table.getModel();
        // Rows are scanned in model order, and the first whose column-1 text parses to at least
        // age wins. For example, with -5 and values -8, -6 and -3, the row holding -3 is scrolled
        // into view. Column 1 must hold integer text, or valueOf throws.
        for (int i=0; i<model.getRowCount(); i++){
            String yearText  = (String) model.getValueAt(i, 1);
            int year = Integer.valueOf(yearText);
            if (year >= age){
                JViewport viewport = (JViewport)table.getParent();

                // This rectangle is relative to the table where the
                // northwest corner of cell (0,0) is always (0,0).
                Rectangle rect = table.getCellRect(i, 1, true);

                // The location of the viewport relative to the table
                Point pt = viewport.getViewPosition();

                // Translate the cell location so that it is relative
                // to the view, assuming the northwest corner of the
                // view is (0,0).
                rect.setLocation(rect.x-pt.x, rect.y-pt.y);

                // Scroll the area into view
                viewport.scrollRectToVisible(rect);

                break;
            }
        }
    }
}
