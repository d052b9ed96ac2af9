package ui.itemselect;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import persistence.PersistentSettings;

import utils.Args;

import app.swing.factory.ComponentFactory;
import app.settings2.Setting;

/**
 * Panel that allow user selection of values in settings.
 * <p/>
 * The value index is read and written to persistent settings.
 */
public class ComboSettingPanel extends JPanel implements ComboSettingView {
    /**
     * Stores the selected index, not the text, under the key. Reordering or shrinking the values
     * changes what a stored setting means.
     */
    private String key;

    private List<String> values;
    private String text;
    private JComboBox combo;
    private DefaultComboBoxModel comboModel;
    private int defaultIndex = 0;


    /**
     * Constructor.
     */
    public ComboSettingPanel() {
    }

    /**
     * Constructor with all params.
     */
    public ComboSettingPanel(final Setting setting,
                             final List<String> values,
                             final String  text) {
        setKey(setting.getRegistryKey());
        setValues(values);
        setText(text);
        // The default index is not range-checked. A value outside 0 to values.size() - 1 makes
        // JComboBox.setSelectedIndex throw IllegalArgumentException when it is applied.
        this.defaultIndex = setting.getIntegerDefault();

        init();
        layoutComponents();
    }

    /**
     * Constructor with all params.
     *
     * @param key          The key under which to save and load the setting.
     * @param values       The list of values to offer in the box.
     * @param text         The text to the left of the combo.
     * @param defaultValue The default value.
     */
    public ComboSettingPanel(final String key,
                             final List<String> values,
                             final String text,
                             final int defaultValue) {
        setKey(key);
        setValues(values);

        setText(text);

        this.defaultIndex = defaultValue;

        init();
        layoutComponents();
    }

    /**
     * The registry key.
     *
     * @param key The registry key to save/restore selection.
     */
    @Override
    public final void setKey(String key) {
        Args.checkArgument(key, "Key is null");

        this.key = key;
    }

    /**
     * Set the list of values to select from.
     *
     * @param values The values to select from.
     */
    @Override
    public final void setValues(final List<String> values) {
        Args.checkArgument(values,  "List of values are null");

        this.values = values;
    }

    /**
     * Init the components.
     */
    private void init() {
        combo = ComponentFactory.createCustomComboBox();

        comboModel = ComponentFactory.createComboBoxModel();

        for (String value : values)
            comboModel.addElement(value);

        combo.setModel(comboModel);

        // The listener is bound before the restore. JComboBox fires an action event on
        // setSelectedIndex, so restoring writes the same index straight back to settings.
        bindSaveOnChange(combo);
        restoreSelection(combo);
    }

    /**
     * Save the selection when it changes.
     */
    private void bindSaveOnChange(final JComboBox jclist) {
        jclist.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                int index = jclist.getSelectedIndex();
                // An index of -1 means no selection and is not saved.
                if (index >= 0)
                    saveIndex(index);
            }
        });
    }

    /**
     * Save the index of the selected item when it changes.
     */
    private void saveIndex(final int value) {
        assert (value >= 0);
        PersistentSettings.putInt(key, value);
    }

    /**
     * Return the registry key.
     *
     * @return The key.
     */
    public String getKey() {
        return key;
    }

    /**
     * Return the list of values used in the selection.
     *
     * @return The list of values used in the combo box.
     */
    public List<String> getValues() {
        return values;
    }

    /**
     * Return the text which is shown to the left of the combo box.
     *
     * @return The text shown to the left of the combo box.
     */
    public String getText() {
        return text;
    }

    /**
     * Set the descriptive text shown to the left of the combo box.
     *
     * @param text The text shown next to the combo.
     */
    @Override
    public final void setText(String text) {
        Args.checkArgument(text, "Text is null");

        this.text = text;
    }

    /**
     * Layout the components
     */
    private void layoutComponents() {
        setLayout(ComponentFactory.createMigLayout(ComponentFactory.noInsetsLayoutConstraints(),
                "[][grow]",
                ""));

        add(ComponentFactory.createTrailingLabel(this.text), "w 100:150:");
        add(this.combo, "wrap");
    }

    /**
     * Restore the selection from persistent storage.
     */
    private void restoreSelection(final JComboBox list) {
        // The stored index is used as is. A value of -1 clears the selection, and one past the end
        // of the list throws IllegalArgumentException.
        list.setSelectedIndex(PersistentSettings.getInt(key, defaultIndex));
    }

    /**
     * Set the selected index.
     *
     * @param index The selected index.
     */
    public void setSelectedIndex(final int index) {
        combo.setSelectedIndex(index);
    }

    /**
     * Reset the combo to the original default.
     */
    public void reset() {
        // Through the change listener, resetting also saves the default index immediately.
        setSelectedIndex(defaultIndex);
    }

    /**
     * Load settings from storage.
     */
    public void loadSettings() {
        setSelectedIndex(PersistentSettings.getInt(key, defaultIndex));
    }

    /**
     * Save settings to storage.
     */
    public void saveSettings() {
        // With nothing selected, the default index is saved rather than -1, so a later load always
        // selects something.
        PersistentSettings.putInt(
                key,
                combo.getSelectedIndex() < 0 ? defaultIndex : combo.getSelectedIndex());
    }
}
