/*
 * Swing panel pairing an editable trait table with a read-only text area that shows a generated
 * description of a character. setPersonality binds a character element, hands it to the
 * TraitTableModel and fills the text. The table's cells act as buttons: a selection listener reads
 * the clicked column and deletes or moves the row, or opens a value dialog. Each rebuild creates a
 * fresh PersonalityDescriber from the character's name and gender, describes the <personality>
 * element and appends the traits outside traits.xml. The text depends on setPersonality, the only
 * place personalityElement and personality are assigned.
 */
package personality.traits;

import app.model.TabLabels;

import app.story.AppUtils;
import app.story.StoryXml;

import app.story2.CharacterItem;

import app.swing.factory.ComponentFactory;

import app.resources.ImageUtils;

import app.settings2.Setting;

import character.Gender;

import app.xml.NodeName;

import language.ResourceStrings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import message.Messages;

import org.w3c.dom.Element;

import text.TextUtils;

import xmlutils.XmlUtils;

/**

 Specifies what traits a character has and displays them in a textual form.

 */
public class TraitPanel extends JPanel {

    private JTable traitTable;
    private JButton addButton;
    private JLabel traitIconLabel;
    private JScrollPane traitsScrollPane;
    private JScrollPane textScrollPane;
    private JTextArea traitTextArea;

    /**
     * The bound character element; personality below is its <personality> child.
     */
    private Element personalityElement = null;
    private Element personality = null;
    private final TraitTableModel tableModel;

    public TraitPanel() {

        // initControls creates the components that initLayout places, so it must run first; the
        // table model must exist before initTable assigns it.
        initControls();
        initLayout();

        tableModel = new TraitTableModel();
        initTable();
        resetDescription();
    }

    private void initControls() {

        addButton = ComponentFactory.createIconButtonNoAction(ImageUtils.getIcon("Add24"), "Add New Trait", "Add New Trait");

        textScrollPane = ComponentFactory.getScrollPane();
        textScrollPane.setPreferredSize(new Dimension(200, 2000));
        textScrollPane.setMinimumSize(new Dimension(10, 10));
        traitTextArea = ComponentFactory.createWrappingTextArea();
        traitTextArea.setEditable(false);
        traitTextArea.setEnabled(true);
        traitTextArea.setFont(new Font(Setting.SCREEN_FONT_FAMILY.getStringDefault(), Font.PLAIN, 12));
        traitTextArea.setLineWrap(true);
        traitTextArea.setWrapStyleWord(true);
        traitTextArea.setDisabledTextColor(new Color(255, 255, 255));
        textScrollPane.setViewportView(traitTextArea);

        traitIconLabel = ComponentFactory.getLabel();
        traitIconLabel.setBackground(Setting.SCREEN_BACKGROUND_COLOR.getColor());
        traitIconLabel.setHorizontalAlignment(SwingConstants.CENTER);
        traitIconLabel.setIcon(getTraitIcon());

        addButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onAddTrait(evt);
            }
        });

        traitsScrollPane = ComponentFactory.getScrollPane();
        traitsScrollPane.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        traitTable = ComponentFactory.createGridTable();
        traitsScrollPane.setViewportView(traitTable);

    }

    private void initLayout() {

        // Two growing columns: the trait table on the left and the description on the right.
        setLayout(ComponentFactory.createMigLayout(ComponentFactory.noInsetsConstraints(),
                "5[grow, fill]0[grow, fill]5", "5[grow, fill]5"));

        JPanel traits = ComponentFactory.getPanel();
        traits.setBorder(null);
        traits.setLayout(ComponentFactory.createMigLayout("", "[][grow, fill]",
                "[]30[][grow, fill][]"));

        traits.add(ComponentFactory.createBoldLabel(TabLabels.getCapitalizedCharacterLabel() + " " + ResourceStrings.getString("TRAITS")),
                "wrap");
        traits.add(addButton, "wrap");
        traits.add(traitsScrollPane, "span x,grow 100,wrap");
        add(traits);

        JPanel text = ComponentFactory.getPanel();
        text.setBorder(null);
        text.setLayout(ComponentFactory.createMigLayout("", "[grow, fill]",
                "[][][grow, fill]"));
        text.add(ComponentFactory.createBoldLabel("Trait Text"), "wrap");
        text.add(traitIconLabel, "w 24:32:48,align x left, wrap");
        text.add(textScrollPane, "wrap");
        add(text, "wrap");
    }

    private void onAddTrait(ActionEvent evt) {
        tableModel.addTrait();
        // The description is rebuilt right away so it reflects the added row.
        updateText();
    }

    private void updateText() {
        traitTextArea.setText(buildDescriptionText());
    }

    private void resetDescription() {

    }


    private void initTable() {
        traitTable.setModel(tableModel);
        traitTable.getTableHeader().setReorderingAllowed(false);

        // Command and value columns stay narrow; only the name column can stretch, up to 4000
        // pixels.
        setColumnWidths(traitTable.getColumnModel().getColumn(TraitTableModel.COLUMN_UP), 40, 60, 60);
        setColumnWidths(traitTable.getColumnModel().getColumn(TraitTableModel.COLUMN_DOWN), 40, 60, 60);
        setColumnWidths(traitTable.getColumnModel().getColumn(TraitTableModel.COLUMN_DELETE), 40, 60, 60);
        setColumnWidths(traitTable.getColumnModel().getColumn(TraitTableModel.COLUMN_VALUE), 40, 60, 60);

        DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
        centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        traitTable.getColumnModel().getColumn(TraitTableModel.COLUMN_VALUE).setCellRenderer(
                centerRenderer);

        setColumnWidths(traitTable.getColumnModel().getColumn(TraitTableModel.COLUMN_NAME), 60, 120, 4000);

        TraitSelectionListener listener = new TraitSelectionListener(traitTable,tableModel);
        // The listener is registered on both the row and the column selection models, so clicking
        // another column of the already selected row still fires an event.
        traitTable.getSelectionModel().addListSelectionListener(listener);
        traitTable.getColumnModel().getSelectionModel().addListSelectionListener(listener);
        traitTable.setRowHeight(AppUtils.getRowHeight());

    }

    private void setColumnWidths(TableColumn col, int min, int preferred, int max) {
        col.setMinWidth(min);
        col.setPreferredWidth(preferred);
        col.setMaxWidth(max);
    }

    private class TraitSelectionListener implements ListSelectionListener {

        JTable table = null;
        TraitTableModel model = null;

        TraitSelectionListener(JTable table, TraitTableModel model) {
            this.table = table;
            this.model = model;
        }

        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Intermediate events during a drag are ignored; only the final selection is acted on.
            if (!e.getValueIsAdjusting()) {

                int col = table.getSelectedColumn();
                int row = table.getSelectedRow();

                // clearSelection fires another event with row and column -1, which matches no case
                // here and so has no effect.
                switch (col) {

                    case TraitTableModel.COLUMN_DELETE: // Delete trait.
                        if (isValidRow(row)) {
                            model.delete(row);
                            // Clearing the selection lets a second click on the same cell register
                            // as a new change.
                            table.clearSelection();
                            updateText();
                        }
                        break;

                    case TraitTableModel.COLUMN_UP: // Up
                        // The top row cannot move up; the selection is cleared so the next click fires again.
                        if (isValidRow(row) && (row > 0)) {
                            model.moveTraitUp(row);
                            table.clearSelection();
                        }
                        break;

                    case TraitTableModel.COLUMN_DOWN: // Down.
                        // The bottom row cannot move down.
                        if (isValidRow(row) && ((row +1) <model.getDataSize())) {
                            model.moveTraitDown(row);
                            table.clearSelection();
                        }
                        break;

                    case TraitTableModel.COLUMN_NAME:
                    case TraitTableModel.COLUMN_VALUE: // Display dialog, letting user edit value.
                        // A click on either the name or the value cell opens the value dialog for
                        // that row.
                        Integer iVal = (Integer) model.getValueAt(row, TraitTableModel.COLUMN_VALUE);
                        String name = (String) model.getValueAt(row,TraitTableModel.COLUMN_NAME);
                        if ( (iVal != null) && (name != null) ) {
                            TraitValueDialog traitDialog = new TraitValueDialog(name, iVal);
                            traitDialog.setVisible(true);
                            // The value is read back after setVisible returns and stored as a
                            // string through setValueAt.
                            model.setValueAt("" + traitDialog.getValue(), row, TraitTableModel.COLUMN_VALUE);
                            traitTextArea.setText(buildDescriptionText());
                            table.clearSelection();
                        }
                        break;
                }

            }
        }
    }

        private boolean isValidRow ( int row){
            boolean valid = true;
            // getSelectedRow returns -1 when nothing is selected, which this rejects.
            if ((row < 0) || (row > tableModel.getDataSize())) valid = false;
            return valid;
        }

        private Icon getTraitIcon () {
            return ImageUtils.getResourceIcon("Personality48");
        }

        /**
         * Associates this trait panel with this character element.
         *
         * @param element The character element associated with this trait panel.
         */

        public void setPersonality (Element element){
            // Non-character elements are rejected with IllegalArgumentException before any state
            // changes.
            if (!StoryXml.isCharacter(element))
                throw new IllegalArgumentException("Error. Element for character traits much be a Character");
            personalityElement = element;
            // The table model is bound before the <personality> child is looked up, so the table
            // is filled even when that child or its <traits> is missing and only an error message
            // is shown.
            tableModel.setPersonality(personalityElement);
            personality = getPersonalityElement();
            if (personality != null) {
                Element traits = XmlUtils.getFirstChild(personality, NodeName.traits.getNodeName());
                if (traits != null) {
                    traitTextArea.setText(buildDescriptionText());
                }
                else
                    Messages.showError(ResourceStrings.getString("COULD NOT GET TRAITS"));
            } else
                Messages.showError(ResourceStrings.getString("COULD NOT GET PERSONALITY"));
        }

    public void refreshText(Element element) {
        // The argument is not read; the text is rebuilt from the element bound by setPersonality.
        traitTextArea.setText(buildDescriptionText());
    }

    public void onActivate() {

    }

        private String buildDescriptionText () {
            resetDescription();
            // Up to 12 of the most extreme known traits appear in the prose.
            int numberTraits = 12;
            // A new describer per call reloads traits.xml every time the text is rebuilt.
            PersonalityDescriber describer = new PersonalityDescriber(numberTraits);
            describer.setName(getPersonalityName());
            describer.setGender(getGender());
            String text = describer.describe(personality);
            // Trailing line feeds are removed so exactly one blank line separates the prose from
            // the unknown-trait list; with no unknown traits that list is empty and the text ends
            // with the two new lines.
            text = TextUtils.removeTrailingLineFeeds(text);
            text += TextUtils.NEW_LINE + TextUtils.NEW_LINE + describer.describeTraitList(tableModel.getPersonality());
            return text;
        }

        /**
         * @return The <personality> element for this TraitPanel.
         */


        private Element getPersonalityElement () {
            return XmlUtils.getFirstChild(personalityElement, NodeName.personality.getNodeName());
        }

        /**
         * @return The gender of the main character associated with this TraitPanel
         */

        private Gender getGender () {
            assert personalityElement != null;
            Gender result = Gender.fromElement(personalityElement);
            // Falls back to Gender.Unknown so PersonalityDescriber never receives a null gender,
            // which describeTraitList would dereference.
            return result == null ? Gender.Unknown : result;
        }


        private String getPersonalityName () {
            assert personalityElement != null;
            // "?" is used when the character has no name.
            String result = new CharacterItem(personalityElement).getNameOrDefault("?");
            return null==result ? "?" : result;
        }


}
