/*
 * Declares an empty public class with no fields or methods.
 */
package app.summary;

public class SummaryPlaceholderTwo {
}
