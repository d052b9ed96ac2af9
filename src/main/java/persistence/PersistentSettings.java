package persistence;

import java.awt.Color;
import java.awt.Font;
import java.util.Calendar;
import java.util.Locale;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import logging.Logger;

/**
 * The program's persistent settings, kept in the user's preferences tree through
 * {@link java.util.prefs.Preferences}.
 * <p>
 * A key is a path such as "DIALOG/MAIN_WINDOW/HEIGHT": everything before the last '/' names a
 * node below the program's root node ("DIALOG/MAIN_WINDOW") and the part after it is the key in
 * that node ("HEIGHT"). A key without '/' lives in the root node itself. Leading and doubled
 * slashes are ignored, so a file path used as a key is still a relative path.
 * <p>
 * The root node is chosen by {@link #init(Class, String)}: the user node of the given class's
 * package, and below it a node named by the product code. Until then (or after {@link #init()}
 * alone) the user node of this package is used, so reads and writes made before start-up work
 * as well.
 * <p>
 * Keys are matched without regard to case: node paths and key names are stored upper-cased, so
 * "text/chapters" and "TEXT/CHAPTERS" name the same setting.
 * <p>
 * Reads never create nodes and return the supplied default when nothing usable is stored.
 * Values that the preferences store refuses (a key or node name longer than
 * {@link Preferences#MAX_KEY_LENGTH}, a value longer than {@link Preferences#MAX_VALUE_LENGTH})
 * are not stored and are logged.
 */
public final class PersistentSettings {

    /**
     * Separator between the node path and the key.
     */
    private static final String SEPARATOR = "/";

    /**
     * Separator between the parts of a stored font.
     */
    private static final String FONT_SEPARATOR = ",";

    /**
     * The most characters of a store error quoted in the log.
     */
    private static final int MAX_MESSAGE_LENGTH = 120;

    /**
     * The program's root node, or null before the first use.
     */
    private static volatile Preferences root = null;

    private PersistentSettings() {
    }

    /**
     * Chooses the program's root node: the user node for the package of the given class and,
     * below it, a node named by the product code (left out when the code is null or blank).
     * For example the class valletec.Main and code "P1" give the node "/valletec/P1".
     *
     * @param aClass a class of the program, usually the one holding main
     * @param productCode the product code, which keeps the settings of different products apart
     */
    public static synchronized void init(Class<?> aClass, String productCode) {
        if (aClass == null) {
            throw new IllegalArgumentException("Cannot initialise settings without a class");
        }
        Preferences base = Preferences.userNodeForPackage(aClass);
        String code = productCode == null ? "" : clean(productCode);
        root = code.isEmpty() ? base : base.node(code);
    }

    /**
     * Makes sure a root node exists. When {@link #init(Class, String)} has not been called yet,
     * the user node of this package is used; otherwise nothing changes.
     */
    public static synchronized void init() {
        if (root == null) {
            root = Preferences.userNodeForPackage(PersistentSettings.class);
        }
    }

    /**
     * Gets a stored text.
     *
     * @param key the key path
     * @return the stored text, or "" (never null) when nothing is stored
     */
    public static String get(String key) {
        return get(key, "");
    }

    /**
     * Gets a stored text.
     *
     * @param key the key path
     * @param defaultValue returned when nothing is stored (may be null)
     * @return the stored text or the default
     */
    public static String get(String key, String defaultValue) {
        Preferences node = findNode(key);
        if (node == null) {
            return defaultValue;
        }
        try {
            return node.get(keyName(key), defaultValue);
        } catch (IllegalArgumentException | IllegalStateException ex) {
            return defaultValue;
        }
    }

    /**
     * Stores a text. A null value removes the key.
     *
     * @param key the key path
     * @param value the text to store
     */
    public static void put(String key, String value) {
        if (value == null) {
            remove(key);
            return;
        }
        Preferences node = createNode(key);
        if (node != null) {
            try {
                node.put(keyName(key), value);
            } catch (IllegalArgumentException | IllegalStateException ex) {
                Logger.logMessage("Cannot store setting '" + key + "': " + shorten(ex.getMessage()));
            }
        }
    }

    /**
     * Gets a stored flag.
     *
     * @param key the key path
     * @param defaultValue returned when nothing (or no "true"/"false") is stored
     * @return the stored flag or the default
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        Preferences node = findNode(key);
        if (node == null) {
            return defaultValue;
        }
        try {
            return node.getBoolean(keyName(key), defaultValue);
        } catch (IllegalArgumentException | IllegalStateException ex) {
            return defaultValue;
        }
    }

    /**
     * Stores a flag as "true" or "false".
     *
     * @param key the key path
     * @param value the flag
     */
    public static void putBoolean(String key, boolean value) {
        put(key, String.valueOf(value));
    }

    /**
     * Gets a stored whole number.
     *
     * @param key the key path
     * @param defaultValue returned when nothing (or no number) is stored
     * @return the stored number or the default
     */
    public static int getInt(String key, int defaultValue) {
        Preferences node = findNode(key);
        if (node == null) {
            return defaultValue;
        }
        try {
            return node.getInt(keyName(key), defaultValue);
        } catch (IllegalArgumentException | IllegalStateException ex) {
            return defaultValue;
        }
    }

    /**
     * Stores a whole number.
     *
     * @param key the key path
     * @param value the number
     */
    public static void putInt(String key, int value) {
        put(key, Integer.toString(value));
    }

    /**
     * Gets a stored long number.
     *
     * @param key the key path
     * @param defaultValue returned when nothing (or no number) is stored
     * @return the stored number or the default
     */
    public static long getLong(String key, long defaultValue) {
        Preferences node = findNode(key);
        if (node == null) {
            return defaultValue;
        }
        try {
            return node.getLong(keyName(key), defaultValue);
        } catch (IllegalArgumentException | IllegalStateException ex) {
            return defaultValue;
        }
    }

    /**
     * Stores a long number.
     *
     * @param key the key path
     * @param value the number
     */
    public static void putLong(String key, long value) {
        put(key, Long.toString(value));
    }

    /**
     * Gets a stored decimal number.
     *
     * @param key the key path
     * @param defaultValue returned when nothing (or no number) is stored
     * @return the stored number or the default
     */
    public static float getFloat(String key, float defaultValue) {
        Preferences node = findNode(key);
        if (node == null) {
            return defaultValue;
        }
        try {
            return node.getFloat(keyName(key), defaultValue);
        } catch (IllegalArgumentException | IllegalStateException ex) {
            return defaultValue;
        }
    }

    /**
     * Stores a decimal number.
     *
     * @param key the key path
     * @param value the number
     */
    public static void putFloat(String key, float value) {
        put(key, Float.toString(value));
    }

    /**
     * Gets a stored colour, kept as its ARGB value (see {@link Color#getRGB()}).
     *
     * @param key the key path
     * @param defaultValue returned when nothing usable is stored (may be null)
     * @return the stored colour or the default
     */
    public static Color getColor(String key, Color defaultValue) {
        String text = get(key, null);
        if (text == null || text.trim().isEmpty()) {
            return defaultValue;
        }
        try {
            return new Color(Integer.parseInt(text.trim()), true);
        } catch (NumberFormatException ex) {
            return defaultValue;
        }
    }

    /**
     * Stores a colour as its ARGB value. A null colour removes the key.
     *
     * @param key the key path
     * @param value the colour
     */
    public static void putColor(String key, Color value) {
        if (value == null) {
            remove(key);
        } else {
            putInt(key, value.getRGB());
        }
    }

    /**
     * Gets a stored font, kept as "name,style,size" (style as in {@link Font#getStyle()}).
     *
     * @param key the key path
     * @param defaultValue returned when nothing usable is stored (may be null)
     * @return the stored font or the default
     */
    public static Font getFont(String key, Font defaultValue) {
        String text = get(key, null);
        if (text == null) {
            return defaultValue;
        }
        int sizeStart = text.lastIndexOf(FONT_SEPARATOR);
        int styleStart = sizeStart > 0 ? text.lastIndexOf(FONT_SEPARATOR, sizeStart - 1) : -1;
        if (styleStart <= 0) {
            return defaultValue;
        }
        try {
            String name = text.substring(0, styleStart);
            int style = Integer.parseInt(text.substring(styleStart + 1, sizeStart).trim());
            int size = Integer.parseInt(text.substring(sizeStart + 1).trim());
            return new Font(name, style, size);
        } catch (NumberFormatException ex) {
            return defaultValue;
        }
    }

    /**
     * Stores a font as "name,style,size". A null font removes the key.
     *
     * @param key the key path
     * @param value the font
     */
    public static void putFont(String key, Font value) {
        if (value == null) {
            remove(key);
        } else {
            put(key, value.getName() + FONT_SEPARATOR + value.getStyle() + FONT_SEPARATOR + value.getSize());
        }
    }

    /**
     * Gets a stored date and time, kept as milliseconds since 1970 (UTC).
     *
     * @param key the key path
     * @return the stored moment, or the current moment when nothing usable is stored
     */
    public static Calendar getCalendar(String key) {
        Calendar result = Calendar.getInstance();
        long millis = getLong(key, Long.MIN_VALUE);
        if (millis != Long.MIN_VALUE) {
            result.setTimeInMillis(millis);
        }
        return result;
    }

    /**
     * Gets a node of the settings, created if needed, for callers that work on a node's keys
     * directly. Leading and trailing slashes are ignored: "SECTION/" names the node "SECTION",
     * in which "SECTION/width" is stored as "WIDTH". "" names the root node.
     *
     * @param nodePath the node path below the program's root node
     * @return the node
     */
    public static Preferences getPreferences(String nodePath) {
        String path = nodePath == null ? "" : clean(nodePath).toUpperCase(Locale.ENGLISH);
        return path.isEmpty() ? getRoot() : getRoot().node(path);
    }

    /**
     * Removes a stored value. Nothing happens when nothing is stored under the key.
     *
     * @param key the key path
     */
    public static void remove(String key) {
        Preferences node = findNode(key);
        if (node != null) {
            try {
                node.remove(keyName(key));
            } catch (IllegalArgumentException | IllegalStateException ex) {
                Logger.logMessage("Cannot remove setting '" + key + "': " + shorten(ex.getMessage()));
            }
        }
    }

    /**
     * Removes every setting of the program (all keys and nodes below the root node) and writes
     * the change to the backing store.
     *
     * @throws BackingStoreException when the backing store cannot be reached
     */
    public static void removeAll() throws BackingStoreException {
        Preferences node = getRoot();
        for (String child : node.childrenNames()) {
            node.node(child).removeNode();
        }
        node.clear();
        node.flush();
    }

    /**
     * @return the root node, chosen by default when init was not called
     */
    private static Preferences getRoot() {
        Preferences result = root;
        if (result == null) {
            init();
            result = root;
        }
        return result;
    }

    /**
     * Cuts a message (which may quote a long value) to at most {@link #MAX_MESSAGE_LENGTH}
     * characters.
     */
    private static String shorten(String message) {
        if (message == null || message.length() <= MAX_MESSAGE_LENGTH) {
            return message;
        }
        return message.substring(0, MAX_MESSAGE_LENGTH) + "...";
    }

    /**
     * Drops leading, trailing and doubled slashes, e.g. "/a//b/" gives "a/b".
     */
    private static String clean(String path) {
        StringBuilder result = new StringBuilder();
        for (String part : path.split(SEPARATOR)) {
            if (!part.isEmpty()) {
                if (result.length() > 0) {
                    result.append(SEPARATOR);
                }
                result.append(part);
            }
        }
        return result.toString();
    }

    /**
     * @return the node part of a key path ("" for the root node)
     */
    private static String nodePath(String key) {
        String path = key;
        while (path.startsWith(SEPARATOR)) {
            path = path.substring(1);
        }
        int end = path.lastIndexOf(SEPARATOR);
        return end < 0 ? "" : clean(path.substring(0, end)).toUpperCase(Locale.ENGLISH);
    }

    /**
     * @return the key part of a key path (after the last '/')
     */
    private static String keyName(String key) {
        return key.substring(key.lastIndexOf(SEPARATOR) + 1).toUpperCase(Locale.ENGLISH);
    }

    /**
     * @return the existing node that holds the key, or null when it does not exist or the key
     *         cannot name one
     */
    private static Preferences findNode(String key) {
        if (key == null || key.isEmpty()) {
            return null;
        }
        String path = nodePath(key);
        Preferences base = getRoot();
        try {
            return base.nodeExists(path) ? base.node(path) : null;
        } catch (BackingStoreException | IllegalArgumentException | IllegalStateException ex) {
            return null;
        }
    }

    /**
     * @return the node that holds the key, created if needed, or null (logged) when the key
     *         cannot name one
     */
    private static Preferences createNode(String key) {
        if (key == null || key.isEmpty()) {
            Logger.logMessage("Cannot store a setting without a key");
            return null;
        }
        try {
            return getRoot().node(nodePath(key));
        } catch (IllegalArgumentException | IllegalStateException ex) {
            Logger.logMessage("Cannot store setting '" + key + "': " + shorten(ex.getMessage()));
            return null;
        }
    }
}
