package spelling;

import java.io.Serializable;
import java.util.Comparator;

/**
 * A proposed suggestion (word) and a prospective ranking.
 */
public class Suggestion implements Serializable, Comparator {
	/**
	 * Suggestions are ordered by score only, so two different words with equal scores compare as
	 * 0.
	 */
	protected static final long serialVersionUID = 42L;
	private String word;
	private int score;

	/**
	 * Blank constructor class. This is used by any object that wants to hold Suggestion objects, but where these will be created at some other point in
	 * processing.
	 */
	public Suggestion() {
	}

	/**
	 * Constructor class
	 * 
	 * @param word
	 *            String
	 */
	public Suggestion(String word) {
		this.word = word;
		score = 0;
	}

	/**
	 * Constructor class
	 */
	public Suggestion(String word, int score) {
		this.word = word;
		this.score = score;
	}

	/**
	 * Compares two Suggestion objects
	 * 
	 * @return int (-1) if first score is less than second
	 */
	@Override
	public int compare(Object o1, Object o2) {
		// Sorts ascending by score; the word plays no part in the ordering.
		if (((Suggestion) o1).getScore() < ((Suggestion) o2).getScore())
			return -1;
		return (((Suggestion) o1).getScore() == ((Suggestion) o2).getScore() ? 0 : 1);
	}

	/**
	 * Returns the word
	 * 
	 * @return String
	 */
	public String getWord() {
		return word;
	}

	/**
	 * Returns the score
	 * 
	 * @return int
	 */
	public int getScore() {
		return score;
	}

	/**
	 * toString
	 * 
	 * @return String (the word)
	 */
	@Override
	public String toString() {
		return word;
	}
}
