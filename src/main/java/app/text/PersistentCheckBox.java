/*
 * Check box whose selected state is kept in the settings store under its component name. The init
 * methods set that name and a default and then load right away. Saving happens only through
 * saveSettings.
 */
package app.text;

import javax.swing.JCheckBox;

import app.settings2.Setting;
import persistence.PersistentSettings;

public class PersistentCheckBox extends JCheckBox implements Persistable {

    /**
     * Used when the stored key is absent and by reset; stays true until an init call replaces it.
     */
    private boolean defaultState = true;

    public PersistentCheckBox() {
        this("");
    }

    public PersistentCheckBox(String text) {
        setText(text);
        PersistentSettings.init();
        // Placeholder key, so load or save before init uses this shared name.
        setName("WIN_CHECKBOX");
    }

    public void init(String aPropertyName, boolean aDefault) {
        init(aPropertyName, getText(), aDefault);
    }

    public void initFromSetting(Setting defaultValue) {
        // The setting's default must be a Boolean, or the cast throws ClassCastException.
        init(defaultValue.getRegistryKey(), (Boolean) defaultValue.getDefault());
    }

    public void initFromSettingWithText(Setting defaultValue, String text) {
        init(defaultValue.getRegistryKey(), text, (Boolean) defaultValue.getDefault());
    }

    public void init(String aPropertyName, String text, boolean aDefault) {
        validateName(aPropertyName);
        setText(text);
        setName(aPropertyName);
        defaultState = aDefault;
        loadSettings();
    }

    @Override
    public void saveSettings() {

        PersistentSettings.putBoolean(getName(), isSelected());
    }

    @Override
    public void loadSettings() {
        setSelected(PersistentSettings.getBoolean(getName(), defaultState));
    }

    void validateName(String aName) {
        if (aName == null || aName.isEmpty()) {
            throw new IllegalStateException("Name is not valid");
        }
    }

    @Override
    public void reset() {
        // Changes only the box; the store keeps its old value until saveSettings is called.
        setSelected(defaultState);
    }
}
