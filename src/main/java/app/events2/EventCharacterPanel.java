/*
 * A Swing panel that lists the participants of one event in a two-column table and lets the user
 * add or remove them. setEventElement loads the event into EventCharacterTableModel and, on its
 * first call, installs the table's mouse listener, so table clicks do nothing before then. The add
 * button opens a multi-select dialog of project character names and rewrites the event's
 * ParticipantSet from the choice, while a click in column 0 removes that participant. After each
 * change the panel reloads itself through setEventElement and publishes an ElementReference for
 * the event.
 */
package app.events2;

import app.dialog.MultiSelectDialog;

import app.model.ElementType;
import app.model.TabLabels;

import app.resources.ImageUtils;

import app.story2.CharacterItem;
import app.story2.EventItem;
import app.story2.Participant;
import app.story2.ParticipantSet;
import app.story2.Story;
import story.session.CurrentProject;

import app.swing.factory.ComponentFactory;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import text.TextUtils;

public final class EventCharacterPanel extends JPanel {
    private JButton addButton;
    private JScrollPane scrollPane;
    private JTable table;
    /**
     * Set by setupTableModel during construction; setEventElement relies on it being non-null.
     */
    private EventCharacterTableModel tableModel = null;
    private List<String> characterNames = null;
    private Element eventElement = null;
    /**
     * Guards addTableListener, so reloads through setEventElement, which the listener itself
     * triggers, never stack a second mouse listener.
     */
    private boolean tableListenerAdded = false;
    /**
     * A single renderer instance is shared by column 0, and updateTableLayout sets its icon again
     * on every look-and-feel refresh.
     */
    private final DefaultTableCellRenderer removeRenderer = new DefaultTableCellRenderer();

    /**
     * Order matters: components must exist before layout and button text, and setupTableModel must
     * install the two-column model before updateTableLayout reads column 0. updateButtonText runs
     * last, so its text replaces the one set by updateAddButtonText.
     */
    public EventCharacterPanel(Element root) {
        createComponents();
        layoutComponents();
        updateAddButtonText();
        setupTableModel();

        updateCharacterNames(root);
        updateButtonText();
    }

    private void createComponents() {
        scrollPane = ComponentFactory.getScrollPane();
        scrollPane.setPreferredSize(new Dimension(200, 10000));
        table = ComponentFactory.createGridTable();
        addButton = ComponentFactory
            .createPlainButton(TabLabels.getCapitalizedEventLabel() + " " +
                                          TabLabels.getCapitalizedCharactersLabel());

        scrollPane.setOpaque(false);

        // This is an empty placeholder model with no columns; setupTableModel replaces it.
        table.setModel(new DefaultTableModel(new Object[][]  {}, new String[] {}));

        scrollPane.setViewportView(table);
        table.setBorder(null);
        scrollPane.setBorder(null);

        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showCharacterSelector();
            }
        });
        setBorder(null);
    }

    private void layoutComponents() {
        // Sets up one growing column with 5-pixel side gaps and three rows: the button, the scroll
        // pane that grows to fill, and a trailing label.
        setLayout(ComponentFactory.createMigLayout(ComponentFactory.noInsetsLayoutConstraints(),
                                                   "5[grow, fill]5", "0[]5[grow, fill]0[]"));
        add(addButton, "wrap");
        add(scrollPane, "wrap");
        add(ComponentFactory.getLabel(), "wrap");
    }

    public void setEventElement(final Element eventElement) {
        this.eventElement = eventElement;
        // EventCharacterTableModel.loadEvent throws IllegalArgumentException for null, so this
        // method needs a real event element.
        this.tableModel.loadEvent(this.eventElement);

        updateCharacterNames(this.eventElement);
        if (!tableListenerAdded) {
            addTableListener();
            tableListenerAdded = true;
        }
    }

    /**
     * Get a list of the participant names of the given event
     *
     * @param events the event
     *
     * @return the participant names
     */
    private List<String> getSelectedNames(final EventItem events) {
        List<String> result = new ArrayList<String>();

        final ParticipantSet set = events.getParticipants();
        // Each item is cast to Participant, and the names keep the set's index order.
        for (int i = 0; i < set.size(); i++) {
            Participant p = (Participant)set.getItem(i);
            result.add(p.getName());
        }

        return result;
    }

    private void updateButtonText() {
        addButton.setText(ElementType.event.getSentenceCaseName() + " " +
                          ElementType.characters.getSentenceCaseName());
    }

    private void addTableListener() {
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(final MouseEvent e) {
                final JTable table = (JTable)e.getSource();
                // The row and column come from the table's selection rather than from the point
                // where the mouse was released.
                final int column = table.getSelectedColumn();
                final int row = table.getSelectedRow();

                // Only column 0, the delete-icon column, removes a participant; clicks on the name
                // column do nothing.
                switch (column) {
                    case 0:
                        removeCharacterAt(row);

                        break;
                    default:
                        break;
                }
            }

            private void removeCharacterAt(final int selectedRow) {
                // With assertions enabled, the row must lie within the participant count, and
                // selectParticipant must leave exactly one fewer participant.
                assert selectedRow >= 0;
                final EventItem event = new EventItem(eventElement);

                final int oldCount = event.getParticipantCount();
                assert(selectedRow < oldCount);

                event.selectParticipant(selectedRow);

                assert(event.getParticipantCount() == oldCount - 1);
                // reload table
                setEventElement(eventElement);
                
                // Notifies EventBus subscribers that this event's participants have changed.
                EventBus.publish(new ElementReference(eventElement));
            }
        });
    }

    /**
     * Reset the character names and, if the event has a grandparent,
     * load the names of the valid characters of the current project
     *
     * @param event the event element
     */
    public void updateCharacterNames(final Element event) {
        // A fresh list is made on each call, so names from an earlier event never carry over; with
        // a null event the list stays empty.
        characterNames = new ArrayList<String>();

        if (event != null) {
            // Only an element grandparent counts; the project root given at construction has the
            // document as its parent and so loads no names.
            Node root = event.getParentNode();

            if (root != null) {
                root = root.getParentNode();
            }

            // Example: for an event at root/events/event, the grandparent is the root element, so
            // names load.
            if (root instanceof Element) {
                // The names come from the current project, not from the event passed in.
                loadCharacterNames(characterNames);
            }
        }
    }

    private void loadCharacterNames(final List<String> characters) {
        final Story project = CurrentProject.getProject();
        for(int i = 0; i < project.getCharacterCount(); i++) {
            final CharacterItem character = project.getCharacterAt(i);
            // Characters whose isValid is false are skipped, so the list can be shorter than
            // getCharacterCount.
            if(character.isValid()) {
                characters.add(character.getName());
            }
        }
    }

    @Override
    public void updateUI() {
        super.updateUI();
        updateTableLayout();
    }

    private void updateTableLayout() {
        // JPanel's constructor calls updateUI before this class's fields are assigned, so table is
        // still null on that first call.
        if (table != null) {
            table.setTableHeader(null);
            table.setShowVerticalLines(false);
            
            // Row height is the icon height plus 2, so a 16-pixel icon gives 18-pixel rows; the
            // width of column 0 follows the same rule.
            final int height = 2 + ImageUtils.getIconDimension().height;
            table.setRowHeight(height);

            final TableColumnModel tcm = table.getColumnModel();
            final TableColumn tc = tcm.getColumn(0);

            final int width = 2 + ImageUtils.getIconDimension().width;
            tc.setWidth(width);
            tc.setPreferredWidth(width);
            tc.setMinWidth(width);
            // Equal minimum, maximum and preferred widths fix column 0 at the icon width, so it
            // cannot be resized.
            tc.setMaxWidth(width);

            removeRenderer.setIcon(ImageUtils.getResourceIcon("DeleteIt24"));

            // This column renderer overrides the Boolean renderer that getColumnClass would
            // otherwise pick for column 0.
            tc.setCellRenderer(removeRenderer);
        }
    }

    private void setupTableModel() {
        tableModel = new EventCharacterTableModel();
        // JTable builds its columns from this model's two columns, which updateTableLayout needs
        // for getColumn(0).
        table.setModel(tableModel);
        removeRenderer.setToolTipText("Click to remove this character from list");
        removeRenderer.setText(null);

        updateTableLayout();
    }

    private void updateAddButtonText() {
        String character = TabLabels.getCapitalizedCharacterLabel();
        String event = TextUtils.upperCaseStart(ElementType.event.getDisplayName());
        addButton.setText("Add " + character + " to " + event);
    }

    private void showCharacterSelector() {
        List<String> names = CurrentProject.getProject().getCharacterNames();

        // With no project characters, no dialog opens, but an ElementReference is still published
        // at the end.
        if (!names.isEmpty()) {
            final EventItem event = new EventItem(eventElement);
            List<String> selected = getSelectedNames(event);
            final MultiSelectDialog list = new MultiSelectDialog(names, selected,
                                                       "SELECT_EVENT_CHARACTERS",
                                                       "Select " +
                                                       TabLabels
                                                           .getCapitalizedEventLabel() +
                                                       " " +
                                                       TabLabels
                                                           .getCapitalizedCharacterLabel());

            list.setVisible(true);

            // The selection is read after setVisible returns, and only when the dialog reports
            // isOkPressed.
            if (list.isOkPressed()) {
                selected = list.getSelectedItems();

                // The set is rebuilt from scratch: items are removed at index 0 until it is empty,
                // then each chosen name is added in dialog order. Example: participants [A, B] and
                // a choice of [B, C] leave [B, C].
                final ParticipantSet set = event.getParticipants();
                while(set.size() > 0) {
                    set.removeItemAt(0);
                }
                for(String selectedName : selected) {
                    set.addItem(selectedName);
                }
                // Reloads the table model from the rewritten event.
                setEventElement(eventElement);
            }
        }
        // Runs whether the dialog was confirmed, cancelled or never shown.
        EventBus.publish(new ElementReference(eventElement));
    }
}
