/*
 * Builds the panel that configures text tidying: persistent check boxes and spinners bound to
 * Setting keys, arranged in one MigLayout column under labelled separators. The constructor
 * creates the controls, lays them out, loads their values and then syncs the enabled state of the
 * dependent controls. Two master check boxes, for paragraph indents and lines between paragraphs,
 * enable or disable their sub-controls through item listeners. The loadSettings, saveSettings and
 * reset methods pass the same call to each control, and TidyTextDialog calls saveSettings only
 * when OK was pressed.
 */
package app.tidytext;

import app.swing.factory.ComponentFactory;
import app.text.PersistentCheckBox;
import app.text.PersistentSpinner;
import app.ui2.SettingsStore;
import app.settings2.Setting;
import language.ResourceStrings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;

/**
 * SettingsStore is the contract behind loadSettings, saveSettings and reset, so a caller can drive
 * the whole page without knowing its controls.
 */
public class TidyTextPanel extends JPanel implements SettingsStore {

    private PersistentCheckBox paragraphIndentsCheck;
    private PersistentCheckBox indentFirstCheck;
    private PersistentSpinner indentSpacesSpinner;
    private PersistentCheckBox removeExtraSpacesCheck;
    private JLabel spacesLabel;
    private JLabel linesLabel;
    private PersistentCheckBox smartQuotesCheck;
    private PersistentCheckBox ellipsesCheck;
    private PersistentCheckBox nDashCheck;
    private PersistentCheckBox mDashCheck;
    private PersistentCheckBox finishedMessageCheck;
    private PersistentCheckBox paragraphLinesCheck;
    private PersistentSpinner paragraphLinesSpinner;
    private JButton resetButton;

    //~ Constructors ...........................................................................................

    /**
     * Default Constructor
     */
    public TidyTextPanel(){
        // Controls must exist before layout adds them and before loading fills them, so these
        // three calls cannot be reordered.
        createControls();
        layoutControls();
        loadSettings();
        // Runs after loadSettings so the sub-controls' enabled state matches the loaded
        // selections, whether or not loading fired the item listeners.
        this.updateIndentControls(paragraphIndentsCheck);
        this.updateLineControls(paragraphLinesCheck);
    }

    //~ Methods ................................................................................................

    /**
     * Create the controls for this panel
     */
    private void createControls() {
        spacesLabel = ComponentFactory.createLabel("Spaces at paragraph start");
        linesLabel = ComponentFactory.createLabel("Lines between paragraphs");
        indentFirstCheck =
            ComponentFactory.createBlankPersistentCheckBox();
        removeExtraSpacesCheck =
            ComponentFactory.createBlankPersistentCheckBox();
        indentSpacesSpinner = ComponentFactory.createPersistentSpinner();
        // Starts at 8 spaces, limited to 0..100 in steps of 1; initFromSetting in loadSettings
        // then sets the stored value.
        indentSpacesSpinner.setModel(new SpinnerNumberModel(8, 0, 100, 1));
        paragraphLinesSpinner = ComponentFactory.createPersistentSpinner();
        // Starts at 1 line, limited to 0..100 in steps of 1, then overwritten by the stored value
        // in loadSettings.
        paragraphLinesSpinner.setModel(new SpinnerNumberModel(1, 0, 100, 1));
        paragraphIndentsCheck = ComponentFactory.createBlankPersistentCheckBox();
        // The listener is registered only on paragraphIndentsCheck, so the cast of the event
        // source always sees that box.
        paragraphIndentsCheck.addItemListener(
                new ItemListener(){
                    @Override
                    public void itemStateChanged(ItemEvent e){
                        updateIndentControls((PersistentCheckBox) e.getSource());
                    }
                });
        paragraphLinesCheck =
                ComponentFactory.createBlankPersistentCheckBox();
        // Same pattern as the indent box: each change of selection re-runs updateLineControls on
        // this box.
        paragraphLinesCheck.addItemListener(
                new ItemListener(){
                    @Override
                    public void itemStateChanged(ItemEvent e){
                        updateLineControls((PersistentCheckBox) e.getSource());
                    }
                });
        // The character-conversion and finished-message boxes get their text and setting binding
        // here, while the paragraph and spaces boxes are created blank and get both in
        // loadSettings.
        finishedMessageCheck =
            ComponentFactory.createPersistentCheckBoxWithTip(ResourceStrings.getString("TIDY TEXT SHOW FINISHED MESSAGE"), //$NON-NLS-1$
                       ResourceStrings.getString("TIDY TEXT SHOW FINISHED MESSAGE TOOLTIP")); //$NON-NLS-1$
        finishedMessageCheck.initFromSetting(Setting.TIDY_TEXT_SHOW_FINISHED_MESSAGE);
        smartQuotesCheck =
            ComponentFactory.createPersistentCheckBoxWithTip(ResourceStrings.getString("USE SMART QUOTES"), //$NON-NLS-1$
                       ResourceStrings.getString("SELECT TO USE SMART QUOTES WITH OUTPUT")); //$NON-NLS-1$
        smartQuotesCheck.initFromSetting(Setting.TIDY_TEXT_SMART_QUOTES);
        ellipsesCheck =
            ComponentFactory.createPersistentCheckBoxWithTip(ResourceStrings.getString("DOTS TO ELLIPSIS"), //$NON-NLS-1$
                       ResourceStrings.getString("DOTS TO ELLIPSIS TOOLTIP")); //$NON-NLS-1$
        ellipsesCheck.initFromSetting(Setting.TIDY_TEXT_CONVERT_ELLIPSES);
        nDashCheck =
            ComponentFactory.createPersistentCheckBoxWithTip(ResourceStrings.getString("HYPHENS TO N DASH"), //$NON-NLS-1$
                       ResourceStrings.getString("HYPHENS TO N DASH TOOLTIP")); //$NON-NLS-1$
        nDashCheck.initFromSetting(Setting.TIDY_TEXT_CONVERT_HYPHENS_TO_N_DASH);
        mDashCheck =
            ComponentFactory.createPersistentCheckBoxWithTip(ResourceStrings.getString("HYPHENS TO M DASH"), //$NON-NLS-1$
                       ResourceStrings.getString("HYPHENS TO M DASH TOOLTIP")); //$NON-NLS-1$
        mDashCheck.initFromSetting(Setting.TIDY_TEXT_CONVERT_HYPHENS_TO_M_DASH);
        resetButton = ComponentFactory.createButtonWithTip("Reset Text Change Settings to Defaults",
                                                           "Change text change settings to default values");
        // The reset button calls this panel's reset.
        resetButton.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e){
                reset();
            }
        });
    }

    /**
     * Enable/disable the sub-controls when the main paragraph checkbox state is changed
     *
     * @param cb The main control
     */
    private void updateIndentControls(PersistentCheckBox cb){
        // All three sub-controls follow one flag: with Change Paragraph Indents unchecked, the
        // spinner, its label and the indent-first box are all disabled.
        indentFirstCheck.setEnabled(cb.isSelected());
        indentSpacesSpinner.setEnabled(cb.isSelected());
        spacesLabel.setEnabled(cb.isSelected());
    }

    /**
     * Enable/disable the sub-controls when the main paragraph checkbox state is changed
     *
     * @param cb The main control
     */
    private void updateLineControls(PersistentCheckBox cb){
        // With Change Lines Between Paragraphs unchecked, the lines spinner and its label are
        // disabled.
        paragraphLinesSpinner.setEnabled(cb.isSelected());
        linesLabel.setEnabled(cb.isSelected());
    }

    /**
     * Layout the controls for this panel
     */
    private void layoutControls() {
        setLayout(ComponentFactory.createMigLayout("", "[]", "[]"));
        add(resetButton, "wrap");
        add(ComponentFactory.createLabeledSeparator("Paragraph Settings"), "gapy 15,span x,wrap");
        add(paragraphIndentsCheck, "gapy 15,gapx 30,span x,wrap");
        // "split 3" puts the spinner, its label and the indent-first box in one cell, and the
        // "wrap" on the indent-first box ends that row.
        add(indentSpacesSpinner, "gapx 30,split 3");
        add(spacesLabel);
        add(indentFirstCheck, "wrap");
        add(paragraphLinesCheck, "gapy 15,gapx 30,span x");
        // "split 2" keeps the lines spinner and its label together in one cell.
        add(paragraphLinesSpinner, "gapx 30,split 2");
        add(linesLabel, "wrap");
        add(ComponentFactory.createLabeledSeparator("Spaces"), "gapy 15,span x,wrap");
        add(removeExtraSpacesCheck, "gapy 15,gapx 30,wrap");
        add(ComponentFactory.createLabeledSeparator(ResourceStrings.getString("CHARACTER CONVERSIONS")), "gapy 15,span x,wrap"); //$NON-NLS-1$
        add(smartQuotesCheck, "gapy 15,span x, gapx 30,wrap");
        add(ellipsesCheck, "span x, gapx 30,wrap");
        add(nDashCheck, "span x, gapx 30,wrap");
        add(mDashCheck, "span x, gapx 30,wrap");
        add(finishedMessageCheck, "gapy 25,span x, gapx 30,wrap");
    }

    /**
     * Loads the settings controlled by this panel
     */
    @Override
    public final void loadSettings() {
        // The method is final and the constructor calls it, so no subclass override can run before
        // the subclass is initialised. The blank boxes get their text and binding here, and the
        // boxes bound in createControls only re-read their stored values.
        indentFirstCheck.initFromSettingWithText(
                Setting.TIDY_TEXT_INDENT_FIRST_PARAGRAPH,
                ResourceStrings.getString("INDENT FIRST PARAGRAPH")); //$NON-NLS-1$
        indentSpacesSpinner.initFromSetting(Setting.TIDY_TEXT_INDENT_PARAGRAPH_SPACES);
        removeExtraSpacesCheck.initFromSettingWithText(
                Setting.TIDY_TEXT_REMOVE_EXTRA_SPACES,
                "Remove Extra Spaces");
        paragraphIndentsCheck.initFromSettingWithText(
                Setting.TIDY_TEXT_CHANGE_PARAGRAPH_INDENTS,
                "Change Paragraph Indents");
        paragraphLinesCheck.initFromSettingWithText(
                Setting.TIDY_TEXT_CHANGE_PARAGRAPH_LINES,
                "Change Lines Between Paragraphs");
        paragraphLinesSpinner.initFromSetting(Setting.TIDY_TEXT_PARAGRAPH_LINES);
        smartQuotesCheck.loadSettings();
        finishedMessageCheck.loadSettings();
        ellipsesCheck.loadSettings();
        nDashCheck.loadSettings();
        mDashCheck.loadSettings();
    }

    /**
     * Instructs the components on this page to save their settings
     */
    @Override
    public void saveSettings() {
        // Each control writes its own setting, and the list covers the same eleven controls that
        // loadSettings and reset handle.
        paragraphIndentsCheck.saveSettings();
        paragraphLinesCheck.saveSettings();
        indentFirstCheck.saveSettings();
        indentSpacesSpinner.saveSettings();
        removeExtraSpacesCheck.saveSettings();
        paragraphLinesSpinner.saveSettings();
        smartQuotesCheck.saveSettings();
        ellipsesCheck.saveSettings();
        nDashCheck.saveSettings();
        mDashCheck.saveSettings();
        finishedMessageCheck.saveSettings();
    }

    /**
     * Reset the components on this page to their default values
     */
    @Override
    public void reset() {
        // Each of the eleven controls is reset in turn; reset does not call saveSettings.
        paragraphIndentsCheck.reset();
        paragraphLinesCheck.reset();
        indentFirstCheck.reset();
        indentSpacesSpinner.reset();
        removeExtraSpacesCheck.reset();
        paragraphLinesSpinner.reset();
        smartQuotesCheck.reset();
        ellipsesCheck.reset();
        nDashCheck.reset();
        mDashCheck.reset();
        finishedMessageCheck.reset();
    }
}
