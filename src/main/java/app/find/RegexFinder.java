package app.find;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.JTextComponent;

import text.TextUtils;

import utils.Args;

/**
 * Finds a target within a text using regular expressions,
 * searching forwards or backwards.
 *
 */
public class RegexFinder implements TextSettings {

	private static final String WORD_BOUNDARY = "\\b";

	private Pattern forwardPattern = null;
	private Pattern backwardPattern = null;

	/**
	 * The text to search.
	 */
	protected String text = null;
	/**
	 * Backward search runs forwards over the reversed text with the reversed target. The reversed
	 * copies must be rebuilt whenever text or target changes.
	 */
	private String reversedText = null;
	/**
	 * The String/text to search for
	 */
	private String target = null;
	private String reversedTarget = null;
	/*
	 * The location the search was up to in the document.
	 */
	private int location = 0;
	// options
	private boolean matchCase;
	private boolean wholeWord;
	// inner objects
	private final TextSelectionHelper wordHelper = new TextSelectionHelper();

	public RegexFinder() {
		// Starts at -1, so a caller that advances by one before each forward search begins at
		// offset 0.
		setLocation(-1);
		setMatchCase(false);
		setMatchWholeWords(false);
	}

	public RegexFinder(String text) {
		setLocation(0);
		setMatchCase(false);
		setMatchWholeWords(false);
		setText(text);
	}

	public RegexFinder(String text, String target) {
		setLocation(0);
		setMatchCase(false);
		setMatchWholeWords(false);
		setTarget(target);
		setText(text);
	}

	/**
	 * @param text The text to search
	 */
	@Override
	public final void setText(String text) {
		Args.checkForNull(text, "Find text is null");
		// Carriage returns are dropped so offsets count "\n" line ends only. The reversed copy is
		// built from the stripped text.
		this.text = text.replace("\r", "");
		reversedText = reverse(this.text);
	}

	public String getCursorWord(String text, int location) {
		return wordHelper.getCursorWord(text, location);
	}

	public String getSelectionText(JTextComponent textComponent) {
		return wordHelper.getSelectionText(textComponent);
	}

	@Override
	public final void setTarget(String target) {
		// A null or empty target is ignored, and the previous target and patterns stay in force.
		if (target == null || target.length() == 0) {
			return;
		}
		this.target = target;
		reversedTarget = reverse(this.target);
		compilePatterns();
	}

	/**
	 * Inserts word boundary markers between word and non word
	 * characters of the given text.
	 */
	@Override
	public String normalizeTarget(String text) {

		// Word characters here are letters, digits, spaces, '_' and '-'. A boundary goes at the
		// start, at each change between word and other characters, and at the end after a word
		// character. For example, "a.b" becomes "\ba\b.\bb\b".
		StringBuilder result = new StringBuilder("");
		boolean wordCharacter = true;
		boolean endsWithSeparator = false;

		if (text.length() > 0) {
			result.append(WORD_BOUNDARY);
			endsWithSeparator = true;
		}

		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);

			// if its a word character before
			if (Character.isLetter(ch) || Character.isDigit(ch) || Character.isSpaceChar(ch)
					|| ch == '_' || ch == '-') {
				if (!wordCharacter) {
					result.append(WORD_BOUNDARY);
				}
				wordCharacter = true;
			} else {
				// word character after
				if (wordCharacter) {
					result.append(WORD_BOUNDARY);
				}
				wordCharacter = false;
			}
			result.append(ch);
			endsWithSeparator = false;
		}
		if (text.length() > 0) {
			if (wordCharacter && !endsWithSeparator) {
				result.append(WORD_BOUNDARY);
			}
		}
		return result.toString();
	}

	private void compilePatterns() {
		// Returns quietly until a target is set, so setMatchCase and setMatchWholeWords may run
		// first, as the constructors do.
		if (getTarget() == null) {
			return;
		}
		if (getTarget().length() == 0) {
			throw new IllegalArgumentException("Cannot create find pattern with blank target.");
		}
		String forwardPattern, backwardPattern;

		// If need whole words...
		if (isMatchWholeWords()) {
			forwardPattern = TextUtils.makeTextOkForRegexp(getTarget());
			forwardPattern = WORD_BOUNDARY + forwardPattern + WORD_BOUNDARY;

			backwardPattern = TextUtils.makeTextOkForRegexp(this.reversedTarget);
			// "\b" reads the same in either direction, so wrapping the reversed target gives the
			// same whole-word rule when searching backwards.
			backwardPattern = WORD_BOUNDARY + backwardPattern + WORD_BOUNDARY;
		} else {
			forwardPattern = TextUtils.makeTextOkForRegexp(getTarget());
			backwardPattern = TextUtils.makeTextOkForRegexp(this.reversedTarget);
		}

		// Without UNICODE_CASE, CASE_INSENSITIVE folds US-ASCII letters only.
		this.forwardPattern = Pattern.compile(forwardPattern,
				isMatchCase() ? Pattern.MULTILINE : Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
		this.backwardPattern = Pattern.compile(backwardPattern,
				isMatchCase() ? Pattern.MULTILINE : Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
	}

	private String reverse(String s) {
		return new StringBuffer(s).reverse().toString();
	}

	/**
	 * Checks for a match at the current search location.
	 *
	 * @return -1 if there is no match at the current search location,
	 * else the current search location.
	 * @throws IllegalStateException if any mandatory fields are not set
	 */
	@Override
	public int getFoundCount() {
		if (forwardPattern == null || getText() == null || getTarget() == null || getTarget().isEmpty()) {
			throw new IllegalStateException("Find not properly initialised.");
		}

		// Get current search location
		int result = getLocation();
		// if there is still some document remaining
		if (result <= getText().length() - getTarget().length()) {
			// some text to search still remaining...
			Matcher matcher = forwardPattern.matcher(getText());
			// Only a match starting exactly at the current location counts; a later match still
			// gives -1.
			if (matcher.find(result)) {
				if (matcher.start() != result) {
					// no matches at current search position
					result = -1;
				}
			} else {
				// nothing matches this
				result = -1;
			}
		} else {
			// no text to search
			result = -1;
		}
		return result;
	}

	/**
	 * Finds the next match in the given text, starting at the given location.
	 * @return absolute position of the match, or -1 if there is none
	 */
	public int findFrom(String text, int location) {

		if (forwardPattern == null
				|| text == null
				|| getTarget() == null || getTarget().isEmpty()) {
			throw new IllegalStateException("Find not properly initialised.");
		}
		int result = location;
		// A tail shorter than the target cannot match.
		if (location <= text.length() - getTarget().length()) {
			Matcher matcher = forwardPattern.matcher(text);
			if (matcher.find(location)) {
				result = matcher.start();
			} else {
				result = -1;
			}
		} else {
			result = -1;
		}
		return result;
	}

	/**
	 * Searches forwards from the current location and moves the
	 * location to the next match.
	 * @return absolute position of next match
	 * @return -1 if no next match
	 */
	@Override
	public int getReplacedCount() {
		if (forwardPattern == null || getText() == null || getTarget() == null || getTarget().isEmpty()) {
			throw new IllegalStateException("Find not properly initialised.");
		}

		// Get current search location
		// if there is still some document remaining
		if (getLocation() <= getText().length() - getTarget().length()) {
			// some text to search still remaining...
			Matcher matcher = forwardPattern.matcher(getText());

			//start() returns index into text where match begins
			//end() returns index into that text where match ends
			if (matcher.find(getLocation())) {
				// found something that matches!
				setLocation(matcher.start());
			} else {
				// nothing matches this
				setLocation(-1);
			}
		} else {
			// no text to search
			setLocation(-1);
		}
		// The location stays on the match start, so the caller must advance it before the next
		// call or the same match is found again. When there is no match it is left at -1.
		return getLocation();
	}

	/**
	 * Searches backwards in document from the current location and
	 * moves the location to the start of the previous match.
	 * @return absolute position of the previous match, or -1 if there is none
	 */
	@Override
	public int getSkippedCount() {
		if (backwardPattern == null || reversedText == null || reversedTarget == null
				|| reversedTarget.isEmpty()) {
			throw new IllegalStateException("Find not properly initialised.");
		}

		int start = 0;
		int len = reversedText.length();

		// The reversed text from index len - location is the original text before location,
		// reversed, so only matches ending at or before location are found. E.g. for text "abcab",
		// target "ab" and location 3: "bacba" from 2 is "cba", "ba" is at 1, so start = 3 and the
		// new location is 5 - 3 - 2 = 0.
		if (getLocation() <= len && getLocation() >= 0) {
			// some preceding text still remaining...
			Matcher matcher = backwardPattern.matcher(reversedText);
			if (matcher.find(len - getLocation())) {
				start = matcher.start();

				// found something that matches!!...
				setLocation(len - start - reversedTarget.length());
			} else {
				// nothing matches this
				setLocation(-1);
			}
		} else {
			// location is past start of document
			setLocation(-1);
		}
		return getLocation();
	}

	@Override
	public final void setMatchCase(boolean match) {
		this.matchCase = match;
		compilePatterns();
	}

	@Override
	public final void setMatchWholeWords(boolean match) {
		this.wholeWord = match;
		compilePatterns();
	}

	@Override
	public boolean isMatchCase() {
		return matchCase;
	}

	@Override
	public boolean isMatchWholeWords() {
		return wholeWord;
	}

	@Override
	public int getLocation() {
		return location;
	}

	@Override
	public final void setLocation(int location) {
		this.location = location;
	}

	@Override
	public String getText() {
		return text;
	}

	public String getTarget() {
		return target;
	}

}
