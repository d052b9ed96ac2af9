package app.lookup.antonym;

import app.lookup.WordNetLookup;

import app.lookup.base.LookupBase;

import java.util.List;

public class AntonymLookup extends LookupBase {

	/**
	 * Looks up antonyms for a word. If no antonyms are found, check for an
	 * alternative word form and then look up that word. For example, "rabbiting" would
	 * have no antonyms but "rabbited" or "rabbit" would.
	 */
	public List<String> getAntonyms(String aWord) {
		// The target is set before the lookup, so it stays the given word when no form yields
		// antonyms.
		setTargetWord(aWord);
		String[] symbols = { "!" };
		int[] wordTypes = { 0, 1, 2, 3 };
		List<String> result = WordNetLookup.getRelatedWords(aWord, wordTypes, symbols);
		List<String> alternatives = getAlternativeWords(aWord);
		// Alternatives are tried in list order only while nothing is found; the first form with
		// antonyms becomes the target and later forms are skipped.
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
