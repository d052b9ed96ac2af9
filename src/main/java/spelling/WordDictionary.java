package spelling;

import file.FileUtils;
import file.UnicodeFileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashSet;
import java.util.List;

import message.Messages;

/**
 * Encapsulation of a collection of word strings as a dictionary.<br>
 * Provides methods for loading dictionary files and checking for words.
 */
public final class WordDictionary {
	/**
	 * A large initial capacity avoids rehashing while a big word file loads.
	 */
	private static final int INITIAL_CAPACITY = 1024 * 1024; // 1M initial capacity
	private HashSet<String> words = new HashSet<String>(INITIAL_CAPACITY);

	/**
	 * Create a new dictionary and add in words to it from the specified file.
	 * 
	 * @param aFileName
	 *            String containing the fully path-qualified file name/reference.
	 */
	public WordDictionary(String aFileName) throws FileNotFoundException, IOException {
		loadWords(aFileName);
	}

	/** Add the word to the user dictionary. */
	public void addWordToFile(String fileName, String word) {
		UnicodeFileUtils utils = new UnicodeFileUtils();
		try {
			utils.writeText(fileName, word + "\n", true);
		} catch (IOException ex) {
			Messages.showError("Problem adding word '" + word + "' to dictionary '" + fileName + "' " + ex);
		}
	}

	/** Remove all words from the dictionary. */
	void clear() {
		if (getWords() != null) {
			getWords().clear();
			// After clear the set is empty, so addWord and containsWord work on an empty
			// dictionary.
			setWords(new HashSet<String>());
		}
	}

	/** Create an empty user dictionary if it is missing. */
	void createFileIfMissing(String aFileName) {
		UnicodeFileUtils utils = new UnicodeFileUtils();
		try {
			if (!FileUtils.exists(aFileName))
				utils.writeText(aFileName, "", false);
		} catch (IOException ex) {
			Messages.showError("Unable to create user dictionary '" + aFileName + "' " + ex);
		}
	}

	/**
	 * Load all words from the dictionary
	 */
	protected void loadWords(String fileName) {
		UnicodeFileUtils utils = new UnicodeFileUtils();
		try {
			List<String> words = utils.getLines(fileName);
			for (String word : words) {
				// Stray line terminators are stripped so they do not become part of the stored
				// word.
				word = word.replace("\n", "");
				word = word.replace("\r", "");
				addWord(word);
			}
		} catch (IOException ex) {
			// Read errors are reported, not thrown, so a failed load leaves a dictionary with
			// fewer words.
			Messages.showError("Problem reading in dictionary '" + fileName + "' " + ex);
		}
	}

	/**
	 * Store word to main dictionary - word will be stored in lower case to aid in word lookup.
	 * 
	 * @param aWord
	 *            String word read from input dictionary file.
	 */
	public void addWord(String aWord) {
		// Words are stored in lower case and containsWord lowercases its query, so lookups ignore
		// case. A null query returns false.
		getWords().add(aWord.toLowerCase());
	}

	/**
	 * Indicates whether the dictionary contains the specified word or not.
	 * 
	 * @param word
	 *            String word to search for
	 * @return boolean true if the dictionary contains the word, false otherwise.
	 */
	public boolean containsWord(String word) {
		boolean result = false;
		if (word != null && getWords().contains(word.toLowerCase()))
			result = true;
		return result;
	}

	/**
	 * Searches through a text file (aFile) for the search phrase.
	 * 
	 * @param aFile File
	 * @param phrase String
	 * @return String line that contains the phrase (first time). May not be the correct line.
	 */
	public static String searchFile(File aFile, String phrase) {
		String information = "";
		// The file must be sorted by line in String.compareTo order. Spaces map to underscores,
		// e.g. "New York" becomes "new_york".
		String key = phrase.trim().toLowerCase();
		key = key.replace(' ', '_');
		try (
				RandomAccessFile reader = new RandomAccessFile(aFile, "r");) {
			long top = 0;
			long bottom = aFile.length();
			long middle = (bottom - top) / 2;
			long difference = 1024;
			int value;
			do {
				// Seeks into the middle of some line, skips the rest of it up to the newline, then
				// reads the next full line. read() returns -1 at end of file, which equals
				// 0xFFFFFFFF as an int.
				reader.seek(middle - 1);
				value = 0x00;
				if (middle != 1) {
					while (value != 0x0A && value != 0xFFFFFFFF) {
						value = reader.read();
					}
				}
				String text = "";
				while (value != 0x0A && value != 0xFFFFFFFF) {
					value = reader.read();
					// The collected line keeps its terminating character, so only its prefix is
					// compared.
					text += (char) value;
				}
				if (text.startsWith(key)) {
					information = text; // This line contains the key
					break;
				}

				// Compares only the first key-length characters, so any line with the key as
				// prefix counts as a match.
				String lineStart = text.substring(0, key.length() > text.length() ? text.length() : key.length());
				int comparison = lineStart.compareTo(key); // 0:equal; <0:less than; >0:greater than
				if (comparison < 0) {
					top = middle;
					difference = (bottom - top) / 2;
					middle = top + difference;
				} else if (comparison > 0) {
					bottom = middle;
					difference = (bottom - top) / 2;
					middle = top + difference;
				}
			} while (difference != 0);
		} catch (IOException ex) {
			Messages.showError("Problem checking word " + aFile + " " + ex);
		}
		return information;
	}

	/** Return suggested replacements for the word from the dictionary. */
	public List<String> getSuggestions(String word) {
		return new SpellSuggester().suggestWords(getWords(), word);
	}

	/**
	 * Return the container of words loaded into this dictionary
	 * 
	 * @return HashSet collection of words from the dictionary (used for speeding up lookup)
	 */
	public HashSet<String> getWords() {
		return words;
	}

	public void setWords(HashSet<String> mainDictionary) {
		words = mainDictionary;
	}
}
