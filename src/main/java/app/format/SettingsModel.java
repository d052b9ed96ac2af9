/*
 * Contract shared by the format models: load stored values, save them, reset to defaults.
 */
package app.format;

public interface SettingsModel {

    void load();
    void save();

    void reset();

}
