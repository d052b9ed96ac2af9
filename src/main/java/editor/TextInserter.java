/*
 * A single-method callback that inserts a given string of text.
 */
package editor;

public interface TextInserter {
    void insertText(String selectedText);
}
