/*
 * Interface with three no-argument operations that reset, load and save settings.
 */
package app.ui2;

public interface SettingsStore {
    
    public void reset();
    
    public void loadSettings();

    public void saveSettings();
    
}
