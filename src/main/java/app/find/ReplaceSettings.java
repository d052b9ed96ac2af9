/*
 * Adds a replacement string, its reset and a match count to the basic text settings.
 */
package app.find;

public interface ReplaceSettings extends TextSettings {
    
    void setReplacement(String replacement);

    void resetReplacement();

    int countMatches();
}
