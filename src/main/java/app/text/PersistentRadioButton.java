/*
 * Radio button whose selected state is kept in the settings store under its component name. Each
 * init variant validates the key, sets the name and default, and loads at once. Inside a button
 * group, loading true deselects the group's other buttons.
 */
package app.text;

import javax.swing.JRadioButton;

import app.settings2.Setting;
import persistence.PersistentSettings;

public class PersistentRadioButton extends JRadioButton implements Persistable {

    /**
     * Default for an absent key and for reset; true until init replaces it.
     */
    private boolean defaultState = true;

    public PersistentRadioButton() {
        PersistentSettings.init();
        setName("WIN_RADIOBUTTON");
    }

    public void initFromSetting(Setting pd) {
        init(pd.getRegistryKey(), (Boolean) pd.getDefault());
    }

    public void init(String aPropertyName, boolean aDefault) {
        // The button label is kept as it is.
        init(aPropertyName, getText(), aDefault);
    }

    /**
     * The name is set before loading because loadSettings reads the key from getName.
     */
    public void init(String aPropertyName, String text, boolean aDefault) {
        validateName(aPropertyName);
        setName(aPropertyName);
        setText(text);
        defaultState = aDefault;
        loadSettings();
    }

    public void initFromSettingWithText(Setting pd, String text) {
        // Takes its default from getBoolean, whereas initFromSetting casts getDefault.
        init(pd.getRegistryKey(), text, pd.getBoolean());
    }

    /**
     * Repeats the steps of the three-argument init and also sets the tooltip.
     */
    public void initWithToolTip(String aPropertyName, String text, String toolTipText, boolean aDefault) {
        validateName(aPropertyName);
        setName(aPropertyName);
        setText(text);
        setToolTipText(toolTipText);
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

    @Override
    public void reset() {
        // Affects only the button; nothing is written until saveSettings is called.
        setSelected(defaultState);
    }

    void validateName(String aName) {
        if (aName == null || aName.isEmpty()) {
            throw new IllegalStateException("Name is not valid");
        }
    }
}
