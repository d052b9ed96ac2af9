/*
 * Declares an empty public class with no fields or methods.
 */
package language;

public class LanguageBase {
}
