package language;

import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import message.Messages;

import text.TextUtils;

/**
 * Retrieves localized strings from the resource bundle.
 */
public class ResourceStrings {
  // The maximum number of characters to display before wrapping a line
  public static final int WRAP_WIDTH = 50;
  /**
   * Determines whether the program can support a locale
   *
   * @param locale - non-null Locale to test
   * @return false; no locale is currently reported as supported
   */
  public static boolean isLocaleSupported(Locale locale) {
    // Always false, whatever locale is passed.
    return false;
  }
  /**
   * Splits any public string that is too long for the modal dialog to display into multiple lines.
   *
   * @param aMessage - non-null string to wrap
   * @param max - maximum line width
   * @return wrapped form of the message
   */
  protected static String wrapText(String aMessage, int max) {
    if (aMessage == null) {
      // A null message is rejected at once.
      throw new NullPointerException("Cannot show null message");
    }
    String text = aMessage;
    // Blank lines are dropped and each kept line ends with a newline.
    List<String> lines = TextUtils.getFormattedText(text, 10, max);
    String result = "";
    for (String line : lines) {
      // Ignore zero-length strings
      if (line.trim().length() > 0) {
        result += line + "\n";
      }
    }
    return result;
  }
  /**
   * Retrievs a non-null string from the resource file.
   *
   * @param key - key for the resource bundle
   * @return string for the matching key in the defined resource bundle, key if no match found
   */
  public static String getString(String key, Object... arguments) {
    String result;
    try {
      // Looked up on every call with the current locale, so a locale change applies to the next
      // string.
      ResourceBundle bundle = ResourceBundle.getBundle("language.win5", LocaleManager.getLocale());
      // MessageFormat fills {0}, {1} and so on from the arguments. Single quotes in bundle text
      // act as escapes, so a literal apostrophe must be written twice.
      result = MessageFormat.format(bundle.getString(key),arguments);
    } catch (MissingResourceException | ClassCastException ex) {
      // Fall back to the key itself
      Messages.showError("Problem getting string with key '" +
          key + "' " +
          "from resource bundle\n\n" + ex);
      // The key itself is returned after an error is shown. The arguments are not applied, but
      // quoting and wrapping still are.
      result = key;
    }
    // Replace double quote marks with single quote marks
    result = result.replace("\"","'");
    // Wrap very long strings, to avoid overfilling modal dialog
    result = wrapText(result, WRAP_WIDTH);
    // Removes the last newline that wrapText adds.
    if (result.endsWith("\n")) {
      result = result.substring(0, result.length()-1);
    }
    return result.trim();
  }
}
