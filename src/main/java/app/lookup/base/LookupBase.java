package app.lookup.base;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class LookupBase {

	private Element element;
	/**
	 * Empty until a lookup sets it.
	 */
	private String targetWord = "";

	/**
	 * Creates a list of other forms of a word to look up, made by removing or
	 * replacing common word endings.
	 */
	public List<String> getAlternativeWords(String aWord) {
		List<String> result = new ArrayList<String>();
		// each pair is an ending and its replacement
		String[][] endings = { { "s", "" }, { "'s", "" }, { "d", "" }, { "ed", "" }, { "er", "" }, { "tter", "t" },
		    { "tted", "t" }, { "tting", "t" }, { "hes", "h" }, { "est", "" }, { "gest", "" }, { "test", "" },
		    { "ating", "ate" }, { "ing", "" }, { "ly", "" } };
		String word;
		// Every matching ending adds a form, in table order: "wishes" gives "wishe" via "s" and
		// "wish" via "hes". A word that is only an ending, such as "ing", gives "".
		for (int i = 0; i < endings.length; i++) {
			String ending = endings[i][0];
			if (aWord.endsWith(ending)) {
				word = aWord.substring(0, aWord.length() - ending.length()) + endings[i][1];
				result.add(word);
			}
		}
		return result;
	}

	public String getTargetWord() {
		return targetWord;
	}

	public void setTargetWord(String targetWord) {
		this.targetWord = targetWord;
	}

	public void setElement(Element element) {
		this.element = element;
	}

	public Element getElement() {
		return element;
	}

}
