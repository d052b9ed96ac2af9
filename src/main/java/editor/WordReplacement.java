/*
 * Holds an element together with an old word and a new word. The element is fixed at construction,
 * while both words can be changed later through setters.
 */
package editor;

import org.w3c.dom.Element;

public final class WordReplacement {

    private String oldWord;
    private String newWord;
    private final Element element;

    public WordReplacement(Element element, String oldWord, String newWord) {
        this.element = element;
        setOldWord(oldWord);
        setNewWord(newWord);
    }

    public String getOldWord() {
        return oldWord;
    }

    public void setOldWord(String oldWord) {
        this.oldWord = oldWord;
    }

    public String getNewWord() {
        return newWord;
    }

    public void setNewWord(String newWord) {
        this.newWord = newWord;
    }

    public Element getElement() {
        return element;
    }
}
