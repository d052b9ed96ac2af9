package app.theme;

/**
 * Listen for application theme changes
 */
public interface ThemeListener {

    /**
     * Called when the application theme changes.
     */
    void onThemeChanged();

    /**
     * Called when the theme is reset, separately from onThemeChanged.
     */
    void onThemeReset();
}
