/*
 * Adds replacement to the regular-expression finder and applies it in three ways. resetReplacement
 * swaps the one match at the current location in the finder's own text, then moves the location
 * past it. countMatches counts the target's matches and replaces all of them in that text.
 * replaceInComponent edits a styled Swing component's document in place. The first two need
 * setText, setTarget and setReplacement to have been called first.
 */
package app.find;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import message.Messages;

import text.TextUtils;

public class TextReplacer extends RegexFinder implements ReplaceSettings {
    
    /**
     * Stays null until setReplacement runs; countMatches and resetReplacement refuse to work while
     * it is null.
     */
    private String replacement = null;
    
    private static final String wordBoundary = "\\b";
    
    @Override
    public void setReplacement(String replacement) {
        if (replacement == null) {
            throw new IllegalArgumentException("Replacement is null");
        }
        this.replacement = replacement;
    }
    
    @Override
    public void resetReplacement() {
        if (getText() == null) {
            throw new IllegalArgumentException("text is null. Call setText() first.");
        }
        if (getReplacement() == null) {
            throw new IllegalArgumentException("Replacement is null. Call setReplacement() first.");
        }
        if (getTarget() == null) {
            throw new IllegalArgumentException("Target is null. Call setTarget() first.");
        }
        if (getLocation() < 0) {
            throw new IllegalStateException("Location is invalid");
        }
        // Exactly target-length characters at the location are cut, whatever they are, and the
        // replacement is spliced in. A location closer to the end than the target's length makes
        // substring throw StringIndexOutOfBoundsException.
        String aText = getText();
        aText = aText.substring(0, getLocation()) + getReplacement() +
        aText.substring(getLocation() + getTarget().length());
        int oldLocation = getLocation();
        setText(aText);
        // The location moves past the inserted text so the next search does not land inside it.
        // For "a cat" with the match at 2 and replacement "dog", the new text "a dog" has length 5
        // and 2 + 3 = 5, so the location becomes -1, which this method itself rejects on the next
        // call.
        int newLocation = oldLocation + getReplacement().length();
        if (newLocation >= aText.length()) {
            newLocation = -1;
        }
        setLocation(newLocation);
    }
    
    public String getReplacement() {
        return replacement;
    }
    
    @Override
    public int countMatches() {
        int result = 0;
        if (getText() == null) {
            throw new IllegalArgumentException("text is null. Call setText() first.");
        }
        if (getReplacement() == null) {
            throw new IllegalArgumentException("Replacement is null. Call setReplacement() first.");
        }
        if (getTarget() == null) {
            throw new IllegalArgumentException("Target is null. Call setTarget() first.");
        }
        String aPattern;
        // Both branches pass the target through makeTextOkForRegexp; whole-word mode also runs it
        // through normalizeTarget.
        if (isMatchWholeWords()) {
            aPattern = TextUtils.makeTextOkForRegexp(getTarget());
            aPattern = normalizeTarget(aPattern);
        } else {
            aPattern = TextUtils.makeTextOkForRegexp(getTarget());
        }
        // MULTILINE is always set; CASE_INSENSITIVE is added only when match case is off.
        Pattern pattern = Pattern.compile(aPattern,
                isMatchCase() ? Pattern.MULTILINE : Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
        Matcher aMatcher = pattern.matcher(getText());
        int start = 0;
        // Restarting one character after each match start counts overlapping matches: "aa" in
        // "aaa" is found at 0 and 1, giving 2.
        while (aMatcher.find(start)) {
            start = aMatcher.start() + 1;
            result++;
        }
        // replaceAll scans again from the start and replaces only non-overlapping matches, so
        // "aaa" with replacement "b" becomes "ba" while 2 is returned. quoteReplacement makes $
        // and \ in the replacement literal.
        setText(aMatcher.replaceAll(Matcher.quoteReplacement(getReplacement())));
        return result;
    }
    
    /**
     * Returns how many replacements were made; on BadLocationException it shows an error and
     * returns the count reached so far.
     */
    public int replaceInComponent(JTextComponent tc) {
        int result = 0;
        int location = 0;
        String aText = getTarget();
        String replacement = getReplacement();
        try {
            // Swing documents store a line end as a single \n, so removing \r keeps string indexes
            // equal to document offsets.
            setText(tc.getText().replace("\r", ""));
            setLocation(0);
            while (location >= 0) {
                // The component text is read again on each pass because every replacement changes
                // it.
                location = findFrom(tc.getText().replace("\r", ""), location);
                if (location >= 0) {
                    // The replacement keeps the match's character attributes (bold, colour ...),
                    // read before the removal; an embedded link is not copied.
                    SimpleAttributeSet attributes = new SimpleAttributeSet(
                            ((StyledDocument) tc.getDocument()).getCharacterElement(location).getAttributes());
                    attributes.removeAttribute(StyleConstants.ComponentAttribute);
                    tc.getDocument().remove(location, aText.length());
                    tc.getDocument().insertString(location, replacement, attributes);
                    // Skipping past the inserted text keeps a replacement that contains the
                    // target, such as "a" to "aa", from being matched again without end.
                    location += replacement.length();
                    result++;
                }
            }
        } catch (BadLocationException ex) {
            Messages.showError("Failed to replace word at " + location + " " + ex);
        }
        return result;
    }
}
