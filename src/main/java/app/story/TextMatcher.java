/*
 * Contract for testing text against a pattern and listing every match.
 */
package app.story;

import java.util.List;

public interface TextMatcher {
    boolean matches(String text, String pattern);
    List<String> findAll(String text, String pattern);
}
