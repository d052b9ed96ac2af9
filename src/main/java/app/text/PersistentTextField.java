/*
 * A text field whose text is stored in PersistentSettings under the component's name, with colors
 * taken from the screen settings. A caller names it through init or initFromProperty, which check
 * the key, record the default and load the stored text at once. saveSettings writes the current
 * text back, and reset restores the default without saving. Until one of those is called the name
 * stays WIN_TEXTFIELD, so load and save use that key.
 */
package app.text;

import javax.swing.JTextField;

import app.settings2.Setting;

import persistence.PersistentSettings;

public final class PersistentTextField extends JTextField implements Persistable {
    private String defaultValue = "";

    public PersistentTextField() {
        PersistentSettings.init();
        setName("WIN_TEXTFIELD");
        updateUI();
    }

    @Override
    public void updateUI() {
        initColors();
        super.updateUI();
    }

    private void initColors() {
        setSelectionColor(Setting.SCREEN_SELECTION_COLOR.getColor());
        setBackground(Setting.SCREEN_BACKGROUND_COLOR.getColor());
        setForeground(Setting.SCREEN_TEXT_COLOR.getColor());
        setCaretColor(Setting.SCREEN_TEXT_COLOR.getColor());
    }

    public void initFromProperty(Setting pDefault) {
        validateName(pDefault.getRegistryKey());
        setName(pDefault.getRegistryKey());
        defaultValue = pDefault.getStringDefault();
        loadSettings();
    }

    public void init(String aPropertyName, String aDefault) {
        validateName(aPropertyName);
        setName(aPropertyName);
        defaultValue = aDefault;
        loadSettings();
    }

    @Override
    public void saveSettings() {
        PersistentSettings.put(getName(), getText());
    }

    @Override
    public void loadSettings() {
        setText(PersistentSettings.get(getName(), defaultValue));
    }

    @Override
    public void reset() {
        setText(defaultValue);
    }

    /**
     * Throws IllegalStateException for a null or empty key, before the name or default has
     * changed.
     */
    void validateName(String aName) {
        if (null != aName && !aName.isEmpty()) {
            return;
        }
        throw new IllegalStateException("Name is not valid");
    }
}
