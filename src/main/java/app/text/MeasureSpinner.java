/*
 * Spinner that shows a length in the chosen unit but stores it as a whole number on a fixed scale,
 * multiplying by the unit's ratio on save and dividing on load or reset. With inches (ratio 1440),
 * a shown 1.5 is saved as "2160", and 2160 loads back as 1.5 inches or about 3.81 centimetres.
 */
package app.text;

import javax.swing.JSpinner;

import persistence.PersistentSettings;

public class MeasureSpinner extends JSpinner implements Persistable {

    private String defaultValue = "";
    private MeasureUnit unit = MeasureUnit.inches;

    public MeasureSpinner() {
        setName("WIN_SIZE_SPINNER");
    }

    /**
     * The default must be given in stored units, because loadSettings and reset divide it by the
     * unit's ratio.
     */
    public void init(String aPropertyName, String aDefault) {
        validateName(aPropertyName);
        setName(aPropertyName);
        defaultValue = aDefault;
        loadSettings();
    }

    public void init(String aPropertyName, int aDefault) {
        init(aPropertyName, "" + aDefault);
        loadSettings();
    }

    @Override
    public void saveSettings() {
        Double dVal = (Double) getValue();
        dVal = dVal * unit.getRatio();
        // intValue drops the fraction, so any value that scales to a non-whole number loses
        // precision on save.
        PersistentSettings.put(getName(), "" + dVal.intValue());
    }

    @Override
    public void loadSettings() {
        Double value = new Double(PersistentSettings.get(getName(), defaultValue));
        double iVal = value / unit.getRatio();
        setValue(iVal);
    }

    @Override
    public void reset() {
        Double value = new Double(defaultValue);
        setValue(value / unit.getRatio());
    }

    void validateName(String aName) {
        if (aName == null || aName.isEmpty()) {
            throw new IllegalStateException("Name is not valid");
        }
    }

    /**
     * @return the unit
     */
    public MeasureUnit getUnit() {
        return unit;
    }

    /**
     * @param measure the unit to set
     */
    public void setUnit(MeasureUnit measure) {
        // Converts the shown value so the stored quantity is unchanged: 2 inches becomes 2 × 1440
        // / 566.93, about 5.08 centimetres.
        MeasureUnit old = unit;
        unit = measure;
        Double oldValue = (Double) getValue();
        double value = oldValue * old.getRatio() / unit.getRatio();
        setValue(new Double(value));
    }
}
