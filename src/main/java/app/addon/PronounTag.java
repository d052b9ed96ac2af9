package app.addon;

import java.util.Locale;

/**
 * Recognised list of pronoun tags for use in adjunct files.
 */
public enum PronounTag {

	multiple("multiple"),
	hisHerIts("hisHerIts"),
	hisHersIts("hisHersIts"),
	heSheIt("heSheIt"),
	himHerIt("himHerIt"),
	pronoun("pronoun"),
	comparative("comparative"),
	associate("associate"),
	unknown("unknown"), 
	invalid("invalid");

	private String name = null;

	private PronounTag(String name) {
		this.name = name;
	}
	
	@Override
	public String toString() {
		return name;
	}
	
	/**
	 * Finds the tag type of the given string.
	 * @param value string to parse
	 * @return tag type
	 */
	public static PronounTag parse(String value) {
		
		PronounTag result = unknown;

		// The tag syntax must start and end with angle brackets.
		if (value == null || value.length() < 3 || 
				value.charAt(0) != '<' || !value.endsWith(">")) {
			
			result = invalid;
		} else {
			// Matching ignores case, so "<hesheit>" is heSheIt. A well-formed but unlisted tag
			// stays unknown.
			final String text = value.toUpperCase(Locale.ENGLISH);
			// A bar with no options is invalid. Any other tag containing '|' counts as a choice
			// list, and this check runs before the named tags.
			if (text.equals("<|>")) {
				result = invalid;
			} else if (text.contains("|")) {
				result = multiple;
			} else if (text.equals("<HESHEIT>")) {
				result = heSheIt;
			} else if (text.equals("<HIMHERIT>")) {
				result = himHerIt;
			} else if (text.equals("<HISHERITS>")) {
				result = hisHerIts;
			} else if (text.equals("<HISHERSITS>")) {
				result = hisHersIts;
			} else if (text.equals("<PRONOUN>")) {
				result = pronoun;
			} else if (text.equals("<ASSOCIATE>")) {
				result = associate;
			} else if (text.equals("<COMPARATIVE>")) {
				result = comparative;
			}
		}

		return result;
	}
}
