package app.lookup.synonym;

import app.lookup.WordNetLookup;

import app.lookup.base.LookupBase;

import java.util.List;

public class SynonymLookup extends LookupBase {

	/**
	 * Looks up synonyms for a word. If no synonyms are found, check for an
	 * alternative word form and then look up that word. For example, "rabbiting" would
	 * have no synonyms but "rabbited" or "rabbit" would.
	 */
	public List<String> getSynonyms(String aWord) {
		String[] symbols = { "@", "\\", "&" };
		int[] wordTypes = { 0, 1, 2, 3 };
		// Set first so the target stays the given word when no form yields synonyms.
		setTargetWord(aWord);
		List<String> result = WordNetLookup.getRelatedWords(aWord, wordTypes, symbols);
		List<String> alternatives = getAlternativeWords(aWord);
		// Alternatives are tried in order only until one returns results; that form then becomes
		// the target word.
		for (String alternative : alternatives) {
			if (result.isEmpty()) {
				result = WordNetLookup.getRelatedWords(alternative, wordTypes, symbols);
				if (!result.isEmpty()) {
					setTargetWord(alternative);
				}
			}
		}
		return result;
	}
}
