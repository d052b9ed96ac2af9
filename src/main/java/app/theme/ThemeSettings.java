package app.theme;

import app.settings2.Setting;

/**
 * Access to application settings relating to themes and colours
 */
public class ThemeSettings {

    /**
     * @return Name of currently selected colour theme
     */
    public static String getCurrentThemeName() {
        // Reads the CURRENT_THEME_NAME setting, so it returns the last name stored through
        // setCurrentThemeName.
        return Setting.CURRENT_THEME_NAME.getString();
    }

    /**
     * @param name Name of currently selected colour theme
     */
    public static void setCurrentThemeName(String name) {
        Setting.CURRENT_THEME_NAME.set(name);
    }
}
