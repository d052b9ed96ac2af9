/*
 * Package-private contract for the searched text, target, match options, current location and the
 * found, replaced and skipped counters.
 */
package app.find;

interface TextSettings {

    String normalizeTarget(String target);

    void setText(String text);

    void setTarget(String target);

    int getFoundCount();

    int getReplacedCount();

    int getSkippedCount();

    void setMatchCase(boolean state);

    void setMatchWholeWords(boolean state);

    boolean isMatchCase();

    boolean isMatchWholeWords();

    int getLocation();

    void setLocation(int location);

    String getText();
    
}
