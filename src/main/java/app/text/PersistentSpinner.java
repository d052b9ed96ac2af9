package app.text;

import javax.swing.JSpinner;

import app.settings2.Setting;
import persistence.PersistentSettings;

/**
 * Spinner whose value is stored as text under its component name and always loaded back as an int.
 * On load the text is parsed as a Double and truncated, so "12.7" shows 12.
 */
public class PersistentSpinner extends JSpinner implements Persistable {

    private String defaultValue = "";

    public PersistentSpinner() {
        setName("WIN_SPINNER");
    }

    public void initFromSetting(Setting pd) {
        init(pd.getRegistryKey(), (Integer) pd.getDefault());
    }

    public void init(String aPropertyName, String aDefault) {
        validateName(aPropertyName);
        setName(aPropertyName);
        defaultValue = aDefault;
        loadSettings();
    }

    public void init(String aPropertyName, int aDefault) {
        init(aPropertyName, "" + aDefault);
    }

    public void initWithLongDefault(String aPropertyName, long aDefault) {
        // The long is kept as text, but loading narrows it through Double.intValue, so a value
        // above Integer.MAX_VALUE loads as 2147483647.
        init(aPropertyName, "" + aDefault);
    }

    @Override
    public void saveSettings() {
        PersistentSettings.put(getName(), "" + getValue());
    }

    @Override
    public void loadSettings() {
        Double value = new Double(PersistentSettings.get(getName(), defaultValue));
        int iVal = value.intValue();
        setValue(iVal);
    }

    @Override
    public void reset() {
        // Parses the default with Integer.valueOf, so unlike loadSettings it throws
        // NumberFormatException on text such as "12.5".
        setValue(Integer.valueOf(defaultValue));
    }

    public void setText(String text) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    void validateName(String aName) {
        if (aName == null || aName.isEmpty()) {
            throw new IllegalStateException("Name is not valid");
        }
    }
}
