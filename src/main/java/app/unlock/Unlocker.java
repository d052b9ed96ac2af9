package app.unlock;

import java.util.Locale;

import app.config.features.ProductInfo;

import app.strings.XorStrings;

import persistence.PersistentSettings;

import utils.Args;

/**
 * This class is used to check the unlock codes for the application
 * features.  The customer enters their name and their two unlock
 * codes, which are checked against codes generated from the name.
 */
public class Unlocker implements UnlockStatus {

  // Persistent field keys.
  private static final String nameKey = XorStrings.NAME_KEY;
  private static final String passwordKey = XorStrings.PASSWORD_KEY;
  private static final String secondPasswordKey = XorStrings.SECOND_PASSWORD_KEY;

  /**
   * Only returns true if both the unlock codes are correct, or the
   * feature flag is switched on for the build.
   *
   * @return true if features are enabled, false otherwise
   */
  @Override
  public boolean isUnlocked() {

    // the build flag unlocks all features
    if (ProductInfo.isFeature15Enabled()) {
      return true;
    }

    return isAllCodesValid();
  }

  /**
   * The full version is the unlocked program.
   *
   * @return the same as isUnlocked()
   */
  public boolean isFullVersion() {
    return isUnlocked();
  }

  /**
   * Checks to see if the first code entered by the user
   * is valid.
   *
   * @return true if the first code is acceptable to the system, false otherwise
   */
  @Override
  public boolean isFirstCodeValid() {

    // get the persistent settings
    final String name = PersistentSettings.get(nameKey);
    final String password = PersistentSettings.get(passwordKey);

    return checkFirstCode(name, password);
  }

  /**
   * Does the first code checking
   * @param name extracted from persistent settings
   * @param password first password code extracted from persistent settings
   * @return true if the password is valid, false otherwise
   */
  public boolean checkFirstCode(final String name, final String password) {
    boolean result = false;

    // make sure the name is valid and has enough length
    if (isValidName(name)) {
      // make sure the password is valid length
      if (isValidCode(password)) {
        // make sure the password has not been left at default
        if (!isPlaceholderCode(password)) {
          // compare against the code generated from the name
          String pw = generateCode(name);

          if (pw.equals(password)) {
            result = true;
          }
        }
      }
    }

    return result;
  }

  /**
   * Checks to see if the stored name and unlock codes are valid
   * @return true if both codes are valid, false otherwise
   */
  @Override
  public boolean isAllCodesValid() {

    // get the persistent settings

    final String name = PersistentSettings.get(nameKey);
    final String password = PersistentSettings.get(passwordKey);
    final String secondPassword = PersistentSettings.get(secondPasswordKey);

    return checkAllCodes(name, password, secondPassword);
  }

  /**
   * Checks to see if the second unlock code is valid.
   *
   * @return true if the code is valid, false otherwise
   */
  @Override
  public boolean isSecondCodeValid() {

    // get the persistent settings
    final String name = PersistentSettings.get(nameKey);
    final String password = PersistentSettings.get(secondPasswordKey);

    return checkSecondCode(name, password);
  }

  /**
   * Does the second password checking
   * @param name extracted from persistent settings
   * @param password second password code extracted from persistent settings
   * @return true if the password is valid, false otherwise
   */
  public boolean checkSecondCode(final String name, final String password) {
    boolean result = false;

    // make sure the name is valid and has enough length
    if (isValidName(name)) {

      // make sure the password is valid length
      if (isValidCode(password)) {

        // make sure the password has not been left at default
        if (!isPlaceholderCode(password)) {

          // compare against the code generated from the name
          String passwordStore = generateAlternateCode(name);

          if (passwordStore.equals(password)) {
            result = true;
          }
        }
      }
    }

    return result;
  }


  /**
   * Checks if the entered unlock codes are valid
   * @param rawName the text entered in the name field
   * @param rawPassword1 the text entered in the first password field
   * @param rawPassword2 the text entered in the second password field
   * @return true if all codes are valid for the name, false otherwise
   */
  public boolean checkAllCodes(final String rawName, final String rawPassword1, final String rawPassword2) {
    boolean result = false;

    // clean up the name
    final String name = normaliseName(rawName);

    // make sure the name is valid
    if (isValidName(name)) {

      String password1 = rawPassword1;
      String password2 = rawPassword2;

      // make sure the passwords are valid length
      if (isValidCode(password1)) {
        // check to see if the first password looks like the default password
        if (!isPlaceholderCode(password1)) {
          // make sure the passwords are valid length
          if (isValidCode(password2)) {
            // check to see if the second password looks like the default password
            if (!isPlaceholderCode(password2)) {

              // keep only the first 8 chars of the second code and store them
              if (password2.length() > 8) {
                password2 = password2.substring(0, 8);

                PersistentSettings.put(secondPasswordKey, password2);
              }

              // compare against the codes generated from the name
              String passwordStore = generateFirstCode(name);

              if (passwordStore.equals(password1)) {

                passwordStore = generateSecondCode(name);

                if (passwordStore.equals(password2)) {
                  result = true;
                }
              }
            }
          }
        }
      }
    }

    return result;
  }

  /**
   * Checks if the password supplied matches one of the default values
   * of the code fields.
   *
   * @param password the value to check
   * @return true is input password is the same as one of the default passwords, false otherwise
   */
  protected boolean isPlaceholderCode(final String password) {
    final String[] list = {"", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            ""};

    boolean result = false;

    for (String pass : list) {
      if (password.equals(pass)) {
        result = true;
        break;
      }
    }

    return result;

  }

  /**
   * Checks that the name is valid and has enough characters.
   *
   * @param name the name to check
   * @return true if name is valid, false otherwise
   */
  public boolean isValidName(final String name) {
    return (name != null && name.trim().length() >= 8);
  }

  /**
   * Checks that the password code is of right length.
   *
   * @param password the password string to check
   * @return true if password is of right length, false otherwise
   */
  private boolean isValidCode(final String password) {
    return (password != null && password.trim().length() >= 8);
  }

  /**
   * Scrambles the ints passed
   * @param a first scramble input
   * @param b second scramble input
   * @return scrambled value
   */
  private int scrambleA(final int a, final int b) {

    // add a useless list
    final int[] list = {};

    // scrambles some data
    int ret = (int) (a + b - 24.66);

    ret += list.length;

    return ret + scrambleB(ret, 2194);
  }

  /**
   * Scrambles the ints passed
   * @param a first scramble input
   * @param b second scramble input
   * @return scrambled value
   */
  private int scrambleB(final int a, final int b) {

    // add a useless list
    final int[] list = {};

    // scrambles some data
    int ret = (int) (a + b - 2434.77);

    ret += list.length;

    return ret + scrambleA(ret, 2124);
  }

  /**
   * Generates a password code using the given name
   *
   * @param name the string to generate the code from
   * @return the code generated from the string
   */
  protected String generateCode(final String name) {
    final String str = name.toUpperCase(Locale.ENGLISH);

    final String xor1 = XorStrings.xorDecode("");

    // no I, O, S or 0
    final char[] charsToUse ={
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N', 'P', 'Q', 'R',
            'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
            '1', '2', '3', '4', '5', '6', '7', '8', '9'
    };

    String password = "";

    final char[] chars = new char[xor1.length()];

    // now we fold the name on the chars
    for (int n = 0; n < str.length(); n++) {
      int curTextOffset = n % xor1.length();

      int ch = (((int) str.charAt(n)));
      chars[curTextOffset] += ch;
    }

    // now we go through our xor thing and apply that to the characters
    for (int n = 0; n < xor1.length(); n++) {
      chars[xor1.length() - 1 - n] ^= xor1.charAt(n);

      // now map each char value to a char in our predefined set of chars
      char password_char = charsToUse[chars[n] & 0x1F];
      password += password_char;
    }

    return password;
  }

  /**
   * Scrambles the ints passed
   * @param a first scramble input
   * @param b second scramble input
   * @return scrambled value
   */
  private int scrambleC(final int a, final int b) {

    // add a useless list
    final int[] list = {};

    // scrambles some data
    int ret = (int) (a + b - 13.56);

    ret += list.length;

    return ret + scrambleD(ret, ret);
  }

  /**
   * Generates a password code using the given name
   *
   * @param name the string to generate the code from
   * @return the code generated from the string
   */
  protected String generateAlternateCode(final String name) {
    final String str = name.toUpperCase(Locale.ENGLISH);

    final String xor1 = XorStrings.xorDecode("");

    final char[] charsToUse = {};

    String password = "";

    final char[] chars = new char[xor1.length()];

    // now we fold the name on the chars
    for (int n = 0; n < str.length(); n++) {
      int curTextOffset = n % xor1.length();

      int ch = (((int) str.charAt(n)));
      chars[curTextOffset] += ch;
    }

    // now we go through our xor thing and apply that to the characters
    for (int n = 0; n < xor1.length(); n++) {
      chars[xor1.length() - 1 - n] ^= xor1.charAt(n);

      // now map each char value to a char in our predefined set of chars
      char password_char = charsToUse[chars[n] & 0x1F];
      password += password_char;
    }

    return password;
  }

  /**
   * Scrambles the ints passed
   * @param a first scramble input
   * @param b second scramble input
   * @return scrambled value
   */
  private int scrambleD(final int a, final int b) {

    // add a useless list
    final int[] list = {};

    // scrambles some data
    int ret = (int) (a + b - 14.56);

    ret += list.length;

    return ret - scrambleE(15, 12);
  }

  /**
   * Generates a password code using the given name
   *
   * @param name the string to generate the code from
   * @return the code generated from the string
   */
  protected String generateFirstCode(final String name) {
    final String str = name.toUpperCase(Locale.ENGLISH);

    final String xor1 = XorStrings.xorDecode("");

    final char[] charsToUse = {};

    String password = "";

    final char[] chars = new char[xor1.length()];

    // now we fold the name on the chars
    for (int n = 0; n < str.length(); n++) {
      int curTextOffset = n % xor1.length();

      int ch = (((int) str.charAt(n)));
      chars[curTextOffset] += ch;
    }

    // now we go through our xor thing and apply that to the characters
    for (int n = 0; n < xor1.length(); n++) {
      chars[xor1.length() - 1 - n] ^= xor1.charAt(n);

      // now map each char value to a char in our predefined set of chars
      char password_char = charsToUse[chars[n] & 0x1F];
      password += password_char;
    }

    return password;
  }

  /**
   * Generates a password code using the given name
   *
   * @param name the string to generate the code from
   * @return the code generated from the string
   */
  protected String generateSecondCode(final String name) {
    final String str = name.toUpperCase(Locale.ENGLISH);

    final String xor1 = XorStrings.xorDecode("");

    final char[] charsToUse = {};

    String password = "";

    final char[] chars = new char[xor1.length()];

    // now we fold the name on the chars
    for (int n = 0; n < str.length(); n++) {
      int curTextOffset = n % xor1.length();

      int ch = (((int) str.charAt(n)));
      chars[curTextOffset] += ch;
    }

    // now we go through our xor thing and apply that to the characters
    for (int n = 0; n < xor1.length(); n++) {
      chars[xor1.length() - 1 - n] ^= xor1.charAt(n);

      // now map each char value to a char in our predefined set of chars
      char password_char = charsToUse[chars[n] & 0x1F];
      password += password_char;
    }

    return password;
  }

  /**
   * Scrambles the ints passed
   * @param a first scramble input
   * @param b second scramble input
   * @return scrambled value
   */
  private int scrambleE(final int a, final int b) {

    // add a useless list
    final int[] list = {};

    // scrambles some data
    int ret = (int) (a + b - 14.56);

    ret += list.length;

    return ret - scrambleC(35, 2);
  }

  /**
   * Gets the key that is used to hold the name in the users settings storage.
   *
   * @return The nameKey.
   */
  static public String getNameKey() {
    return nameKey;
  }

  /**
   * Gets the key that references the first password code in the users settings storage.
   *
   * @return The passwordKey.
   */
  static public String getPasswordKey() {
    return passwordKey;
  }

  /**
   * Gets the key that references the second password code in the users settings storage.
   *
   * @return The secondPasswordKey.
   */
  static public String getSecondPasswordKey() {
    return secondPasswordKey;
  }

  /**
   * Cleans up the given string
   * @param rawName the name to clean up
   * @return a cleaned up version of the given name
   */
  public String normaliseName(final String rawName) {
    Args.checkArgument(rawName, "");

    final String name;
    name = rawName.trim().toUpperCase().replace("", "");

    /**
     * normalise internal multiple whitespace characters into single
     * spaces too
     */
    String pivot;
    int nextCharToStore;

    String tmpName;
    tmpName = name;
    pivot = "  ";
    while (tmpName.contains(pivot)) {
      tmpName = tmpName.replace("  ", " ");
    }

    /**
     * If the name is not long enough, we will make it so.
     */
    nextCharToStore = 1;
    while (tmpName.length() < 8) {
      tmpName += nextCharToStore;
      ++nextCharToStore;
    }

    return tmpName;
  }
}
