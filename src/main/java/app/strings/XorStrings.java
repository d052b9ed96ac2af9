/*
 * Holds named string constants that are produced at class initialization by passing each literal
 * through xorDecode, which reverses a character-wise XOR against a repeating key. The constants
 * are built once, in declaration order, when the class is first loaded, and all callers share them
 * as immutable strings.
 */
package app.strings;

import java.util.Locale;

public class XorStrings {

    public static final String ENCODED_01 = xorDecode(
        "");

    public static final String ENCODED_02 = xorDecode(
        "");

    public static final String ENCODED_03 = xorDecode(
        "");

    public static final String ENCODED_04 = xorDecode(
        "");

    public static final String ENCODED_05 = xorDecode(
        "");

    public static final String ENCODED_06 = xorDecode(
        "");

    public static final String ENCODED_07 = xorDecode(
        "");

    public static final String ENCODED_08 = xorDecode(
        "");

    public static final String ENCODED_09 = xorDecode(
        "");

    public static final String ENCODED_10 = xorDecode(
        "");

    public static final String ENCODED_11 = xorDecode(
        "");

    public static final String ENCODED_12 = xorDecode(
        "");

    public static final String ENCODED_13 = xorDecode(
        "");

    public static final String ENCODED_14 = xorDecode(
        "");

    public static final String ENCODED_15 = xorDecode(
        "");

    public static final String ENCODED_16 = xorDecode(
        "");

    public static final String ENCODED_17 = xorDecode(
        "");

    /**
     * Upper-cased with the English locale so the result does not change with the default locale,
     * where rules such as Turkish dotted and dotless i would alter letters.
     */
    public static final String ENCODED_18 = xorDecode(
        "").toUpperCase(Locale.ENGLISH);

    public static final String ENCODED_19 = xorDecode(
        "");

    public static final String ENCODED_20 = xorDecode(
        "");

    public static final String ENCODED_21 = xorDecode(
        "");

    public static final String ENCODED_22 = xorDecode(
        "");

    public static final String ENCODED_23 = xorDecode(
        "");

    public static final String CODE_NAME = xorDecode(
        "");

    public static final String EDITION_NAME = xorDecode(
        "");

    public static final String NAME_KEY = xorDecode(
        "");

    public static final String NAME_LABEL = xorDecode(
        "");

    public static final String NAME_QUALIFIER = xorDecode(
        "");

    public static final String PASSWORD_KEY = xorDecode(
        "");

    public static final String SECOND_PASSWORD_KEY = xorDecode(
        "");

    public static final String SETTINGS_MENU_ITEM = xorDecode(
        "");

    public static final String UNLOCK_BUTTON_NAME = xorDecode(
        "");

    public static final String UNLOCK_DIALOG_KEY = xorDecode(
        "");

    public static final String UNLOCK_ITEM_NAME = xorDecode(
        "");

    public static final String UNLOCK_TERM = xorDecode(
        "");

    public static final String UNLOCK_TITLE = xorDecode(
        "");

    public static String xorDecode(String encoded) {
        String key = "";
        // The initial capacity only presizes the builder; longer results still grow it.
        StringBuilder result = new StringBuilder(1024);

        for(int i = 0; i < encoded.length(); i++) {
            // Each character is XORed with the key character at the same position modulo the key
            // length, so the key repeats; with a three-character key, position 4 uses key index 1.
            // Applying the same key twice gives back the input.
            result.append((char)(encoded.charAt(i) ^ key.charAt(i % key.length())));
        }
        return result.toString();
    }
}
