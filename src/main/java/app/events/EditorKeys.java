/*
 * Holds three fixed string keys, for caret start, caret end and icon, and exposes each one through
 * a static getter.
 */
package app.events;

public class EditorKeys {
    public static String getIconKey() {
        return ICON_KEY;
    }

    public static String getCaretStartKey() {
        return START_KEY;
    }

    public static String getCaretEndKey() {
        return END_KEY;
    }

    private static final String START_KEY = "EDITOR_GET_CARET_START";
    private static final String END_KEY = "EDITOR_GET_CARET_END";
    private static final String ICON_KEY = "ICON";
}
