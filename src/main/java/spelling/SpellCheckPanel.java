package spelling;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import app.spellcheck.ui.SettingsAction;
import app.swing.factory.ComponentFactory;
import app.settings2.Setting;
import language.ResourceStrings;
import message.Messages;

import org.bushe.swing.event.EventBus;

import text.TextUtils;

/**
 * This class implements the spell checking form.
 */
public class SpellCheckPanel extends JPanel implements ListSelectionListener {
	private JEditorPane wordContextPane;
	private JButton addToDictionaryButton;
	private JButton changeButton;
	private JButton changeAllButton;
	private JButton ignoreButton;
	private JButton ignoreAllButton;
	private JButton settingsButton;
	private JPanel buttonPanel;
	private JPanel mainPanel;
	private JScrollPane wordContextScroll;
	private JScrollPane notFoundScroll;
	private JScrollPane suggestionsScroll;
	private JEditorPane notFoundPane;
	private JTextField replacementField;
	private JList suggestionList;

	private SpellEngine engine = null; // spell check engine
	private JTextComponent textComponent = null; // text comp to spell check
	private String currentWord = ""; // word being checked
	private String textContent = ""; // text in spell-check component
	private int end = 0; // end pos of selected text

	private boolean errorFound;

	private int position = 0; // current pos in doc being looked at
	private int wordEnd = 0; // 1 char after end of cur word in doc
	private java.util.List<String> ignoredWords; // words to always ignore

	/** Creates a new instance of SpellCheckPanel with text container component */
	public SpellCheckPanel(SpellEngine anEngine, JTextComponent aTextContainer) {
		// Both arguments are checked before any state is set, so a rejected call leaves no
		// half-built panel.
		if (anEngine == null)
			throw new IllegalArgumentException("Spell Check Engine is null");
		engine = anEngine;
		if (aTextContainer == null)
			throw new IllegalArgumentException("Spell Check Text Component is null");
		setErrorFound(false);
		ignoredWords = new ArrayList<String>();
		textComponent = aTextContainer;
		// Positions found later are offsets into this cached copy, so it must be refreshed after
		// every edit to the document.
		textContent = getTextContent();
		position = getSelectionStartOrZero(textComponent);
		end = getSelectionEndOrLength(aTextContainer);
		// A bare caret has equal start and end, so the whole text is checked instead of an empty
		// range.
		if (end == position) { // no text selected
			position = 0;
			end = textComponent.getText().length();
		}

		// Components must exist before init(), because the first search already updates the
		// buttons and panes.
		initComponents();
		layoutComponents();
		init();
	}

	/**
	 * Finds the first error right away; if there is none, checkCompletion publishes the done event
	 * before the panel is shown.
	 */
	private void init() {
		suggestionList.addListSelectionListener(this);
		findNextError();
		updateWordDisplay(getCurrentWord());
		checkCompletion(getCurrentWord());
	}

	/**
	 * Create all the Swing form components
	 */
	private void initComponents() {
		buttonPanel = ComponentFactory.getPanel();

		ignoreButton = ComponentFactory.createButtonWithTip(ResourceStrings.getString("IGNORE"), ResourceStrings.getString("IGNORE THIS WORD"));
		ignoreAllButton = ComponentFactory.createButtonWithTip(ResourceStrings.getString("IGNORE ALL"), ResourceStrings.getString("IGNORE ALL INSTANCES OF THIS WORD"));
		addToDictionaryButton = ComponentFactory.createButtonWithTip(ResourceStrings.getString("ADD TO DICTIONARY"),
				ResourceStrings.getString("ADD THIS WORD TO USER DICTIONARY"));
		changeButton = ComponentFactory.createButtonWithTip(ResourceStrings.getString("CHANGE"), ResourceStrings.getString("CHANGE WORD"));
		changeAllButton = ComponentFactory.createButtonWithTip(ResourceStrings.getString("CHANGE ALL"), ResourceStrings.getString("CHANGE INSTANCES OF THIS WORD"));
		settingsButton = ComponentFactory.createButton(ResourceStrings.getString("SETTINGS"), ResourceStrings.getString("ADJUST SPELL CHECKER SETTINGS"),
				new SettingsAction());

		mainPanel = ComponentFactory.getPanel();
		suggestionsScroll = ComponentFactory.getScrollPane();
		suggestionList = ComponentFactory.createBorderedList(ResourceStrings.getString("SUGGESTED REPLACEMENTS"));
		suggestionList.setModel(ComponentFactory.createListModel());
		suggestionsScroll.setViewportView(suggestionList);
		suggestionsScroll.setPreferredSize(new Dimension(100, 200));

		replacementField = ComponentFactory.createTextField(" ");
		wordContextScroll = ComponentFactory.createTitledScrollPane(ResourceStrings.getString("WORD IN CONTEXT"));
		wordContextPane = ComponentFactory.newEditorPane();
		wordContextPane.setContentType("text/html");
		wordContextPane.setEditable(false);
		wordContextScroll.setPreferredSize(new Dimension(100, 200));
		wordContextScroll.setViewportView(wordContextPane);
		notFoundScroll = ComponentFactory.createTitledScrollPane(ResourceStrings.getString("NOT IN DICTIONARY"));
		notFoundScroll.setPreferredSize(new Dimension(100, 100));
		notFoundPane = ComponentFactory.newEditorPane();
		notFoundPane.setContentType("text/html");
		notFoundPane.setEditable(false);
		notFoundScroll.setViewportView(notFoundPane);
		// Connect button components to capture inputs from users
		ButtonActionListener formListener = new ButtonActionListener();
		// Connect button components to their handlers
		ignoreButton.addActionListener(formListener);
		ignoreAllButton.addActionListener(formListener);
		addToDictionaryButton.addActionListener(formListener);
		changeButton.addActionListener(formListener);
		changeAllButton.addActionListener(formListener);
	}

	/**
	 * Layout all the Swing form components
	 */
	private void layoutComponents() {
		// Major container holding the main panel (left) and the button panel (right)
		this.setLayout(ComponentFactory.createMigLayout("", "[grow,fill][]", "[grow,fill]"));
		add(mainPanel, "grow 100");

		// Add in components: labels, list, etc.
		mainPanel.setLayout(ComponentFactory.createMigLayout(ComponentFactory.noInsetsConstraints(), "[grow,fill]", "[][grow,fill][][grow,fill]"));
		mainPanel.add(notFoundScroll, "wrap");
		mainPanel.add(wordContextScroll, "h 150,wrap");
		mainPanel.add(ComponentFactory.createLabel(ResourceStrings.getString("REPLACEMENT")), "growx 30, split 2, align right");
		mainPanel.add(replacementField, "growx 100, wrap");
		mainPanel.add(suggestionsScroll, "growy 100,wrap");

		buttonPanel.setLayout(ComponentFactory.createMigLayout("", "[grow,fill]", "[][][][][]"));
		buttonPanel.add(addToDictionaryButton, "wrap");
		buttonPanel.add(ignoreButton, "wrap");
		buttonPanel.add(ignoreAllButton, "wrap");
		buttonPanel.add(changeButton, "wrap");
		buttonPanel.add(changeAllButton, "wrap");
		buttonPanel.add(settingsButton, "wrap");
		add(buttonPanel, "growx 50,wrap");
	}

	/**
	 * Helper method to return text selection start or zero.
	 * @param aComponent the text-based component
	 * @return start position of text selection or zero.
	 */
	private int getSelectionStartOrZero(JTextComponent aComponent) {
		// A negative selection start is treated as the start of the text.
		return aComponent.getSelectionStart() >= 0 ? aComponent.getSelectionStart() : 0;
	}

	/**
	 * Helper method to return text selection end or text length.
	 * @param aComponent the text-based component
	 * @return end position of text selection or length of text.
	 */
	private int getSelectionEndOrLength(JTextComponent aComponent) {
		return aComponent.getSelectionEnd() >= 0 ? aComponent.getSelectionEnd() : aComponent.getText().length();
	}

	/**
	 * Return true if there is no current word left to check.
	 * 
	 * @return true if the current word is empty.
	 */
	boolean finished() {
		return getCurrentWord().isEmpty();
	}

	/**
	 * Answer the ending character position as an integer for the text that is being checked.
	 * 
	 * @return int
	 */
	private int getEndPosition() {
		return end;
	}

	/** Return the text component's text, with normalized quotes, for checking spelling */
	private String getTextContent() {
		String text = textComponent.getText().replace("\r", "");
		text = normalizeQuotes(text);
		return text;
	}

	/**
	 * Finish the spell check if there is no (other) word to check
	 * 
	 * @param aWord
	 *            the word to check
	 */
	private void checkCompletion(String aWord) {
		// An empty word means the search ran out. The message only appears if at least one error
		// was found this session, but the done event is always published.
		if (!isValidWord(aWord)) {
			wordContextPane.setText("");
			if (errorFound)
				Messages.showInformation(ResourceStrings.getString("SPELL CHECK COMPLETE"), ResourceStrings.getString("NO MORE MISSPELLED WORDS"));
			exit(); // announce that spell check is done
		}
	}

	/**
	 * Move to next word and assign it to current word
	 */
	private void findNextError() {
		// A non-empty current word has already been reported, so the search resumes after it;
		// otherwise the same error would be found again.
		boolean done = false;
		if (getCurrentWord().length() > 0)
			moveToWordEnd();
		while (!done) { // loop while not done
			String word = getNextWord(); // get next word
			word = normalizeQuotes(word);
			wordEnd = getNextWordEnd();
			if (!word.isEmpty()) // see if any word is left to process
				position = textContent.indexOf(word, position); // resync position in doc
			// setCurrentWord trims quotes and so also moves position and wordEnd; it must run
			// after both are set.
			setCurrentWord(word); // set this word as the current one

			if (isValidWord(getCurrentWord()) && engine.isMisspelled(getCurrentWord())) {
				setErrorFound(true);
				done = true;
			} else if (getCurrentWord().isEmpty()) { // no more words left
				done = true;
			} else // still more words left
				position = wordEnd; // move to the next word

			// A word starting at or past the end of the selection is dropped, so errors outside
			// the selected range are never reported.
			if (position >= getEndPosition()) {
				setCurrentWord("");
				done = true;
			}
		}
	}

	/** Remove any leading or trailing ' from a word */
	private String trimQuotes(String aWord) {
		String word = aWord;
		// Length must stay above 1, so a lone apostrophe is kept; isValidWord then rejects it.
		// Each leading quote moves position by one so the highlight still starts on the word, e.g.
		// "'tis'" gives "tis" with position +1 and wordEnd -1.
		while (word.length() > 1 && word.charAt(0) == '\'') {
			word = word.substring(1);
			position++; // move the position so the highlighting works ok
		}
		while (word.length() > 1 && word.endsWith("'")) {
			word = word.substring(0, word.length() - 1);
			wordEnd--;
		}
		return word;
	}

	/**
	 * Return the next word from the text area's text.
	 * 
	 * @return String the next word in the text area
	 */
	private String getNextWord() {
		String word = "";
		// Returns "" at or past the end position, which ends the search loops.
		if (position < getEndPosition())
			word = TextUtils.getNextWord(textContent, position);
		return word;
	}

	/**
	 * Return one position past the last char in curWord.
	 * 
	 * @return int the position after the last char of curWord
	 */
	private int getNextWordEnd() {
		int wordEnd = 0;
		if (position < getEndPosition()) {
			String word = TextUtils.getNextWord(textContent, position);
			// One past the separator after the word, e.g. "cat" starting at 4 gives 4 + 3 + 1 = 8.
			// Past the end the result is 0.
			wordEnd = TextUtils.getNextWordStart(textContent, position) + word.length() + 1;
		}
		return wordEnd;
	}

	/**
	 * Set position to beginning of wordEnd.
	 */
	private void moveToWordEnd() {
		position = wordEnd;
	}

	/**
	 * Update the word components with a new word
	 * 
	 * @param aWord
	 *            the new word being spell-checked
	 */
	private void updateWordDisplay(String aWord) {
		notFoundPane.setText(aWord);
		// Disable change and changeAll buttons if the word is blank
		if (aWord.isEmpty()) {
			changeButton.setEnabled(false);
			changeAllButton.setEnabled(false);
		} else {
			changeButton.setEnabled(true);
			changeAllButton.setEnabled(true);
		}
		addToDictionaryButton.setEnabled(!aWord.isEmpty());
		ignoreButton.setEnabled(!aWord.isEmpty());
		ignoreAllButton.setEnabled(!aWord.isEmpty());
		// Suggestions and context are only loaded for words that are neither empty nor ignored.
		if (isValidWord(aWord)) { // if we have a valid word
			updateSuggestions(aWord);
			showContext(textContent, aWord, position);
		}
	}

	/**
	 * Return the word in the replacement text field
	 * 
	 * @return the replacement word
	 */
	private String getReplacement() {
		return replacementField.getText().trim();
	}

	/**
	 * Stop spell-checking
	 */
	private void exit() {
		EventBus.publish(new SpellCheckDoneEvent());
	}

	/**
	 * Load the suggestions for the word
	 * 
	 * @param aWord Any misspelled word.
	 */
	private void updateSuggestions(String aWord) {
		java.util.List<String> alternatives = engine.getSuggestions(aWord);
		// The cast requires the list model set in initComponents to be a DefaultListModel.
		DefaultListModel model = (DefaultListModel) suggestionList.getModel();
		model.removeAllElements();
		for (int i = 0; i < alternatives.size(); i++) {
			model.add(i, alternatives.get(i));
			if (i == 0) {
				Suggestion word = new Suggestion(alternatives.get(i));
				replacementField.setText(word.getWord()); // if there are replacements, use the first
			}
		}
		// The replacement field ends up holding the first suggestion, or is cleared when there are
		// none.
		if (alternatives.size() > 0) {
			Suggestion word = new Suggestion(alternatives.get(0));
			replacementField.setText(word.getWord());
		} else {
			replacementField.setText("");
		}
	}

	/**
	 * Display the word context.
	 * 
	 * @param aText
	 *            the text being spell-checked
	 * @param aWord
	 *            the misspelled word
	 * @param wordPosition
	 *            the position of the word in the text
	 */
	private void showContext(String aText, String aWord, int wordPosition) {
		wordContextPane.setText(getContext(aText, wordPosition, aWord));
	}

	/**
	 * Answer whether the word is valid and should undergo spell-check.
	 * 
	 * @param word
	 *            String the word to check
	 * @return boolean
	 */
	private boolean isValidWord(String word) {
		boolean valid = true;
		// Ignored words are matched case-sensitively, since List.contains uses equals.
		if (word.isEmpty() || word.equals("'")) {
			valid = false;
		} else if (ignoreWord(word)) {
			valid = false;
		}
		return valid;
	}

	private boolean ignoreWord(String word) {
		boolean ignore = false;
		if (ignoredWords.contains(word)) {
			ignore = true;
		}
		return ignore;
	}

	/**
	 * Answer the context of a misspelled word from the work itself, its location and supporting text. Send the misspelled word, in red, to the word
	 * pane also.
	 * 
	 * @param aText
	 *            the text being spell-checked
	 * @param aStart
	 *            the start position of the word in the text
	 * @param aWord
	 *            the misspelled word
	 * @return the misspelled word in the required html context to highlight the misspelling
	 */
	public String getContext(String aText, int aStart, String aWord) {
		String context = "";
		// Returns "" when the word would run past the end of the text; in that case the not-found
		// pane is left unchanged.
		if (aStart < 0 || aStart + aWord.length() > aText.length())
			return "";

		// Side effect: the not-found pane is rewritten here as well. The div opened by
		// getFontStyle is closed by the literal tag after the word.
		notFoundPane.setText("<HTML>" + getFontStyle() + "<FONT color=#FF0000>" + aWord + "</FONT></DIV>" + "</HTML>");
		if (aText.length() < aStart + aWord.length()) // Are we at the end of the text to check word?
			context = "";
		else {
			// Takes up to 80 characters on each side of the word start. With aStart 200 in a
			// 1000-character text the window is 120..280; with aStart 50 it is 0..130.
			int contextLength = 160; // length of desired context string
			int start = 0; // assume that start is 0
			if (aStart > contextLength / 2)
				start = aStart - contextLength / 2;
			int endPosition;
			if (aStart + contextLength / 2 < aText.length()) // get half on each side
				endPosition = aStart + contextLength / 2;
			else
				endPosition = aText.length();
			assert start <= endPosition;
			context = escapeHtml(aText.substring(start, endPosition));

			// now find the misspelling in this context and highlight it with a yellow background
			String shownWord = escapeHtml(aWord);
			context = context.replace(shownWord, "<FONT bgcolor=#FFFF00>" + shownWord + "</FONT>");
			context = "<HTML>" + getFontStyle() + context + "</div>" + "</HTML>";
		}
		return context;
	}

	/** Escape characters that HTML would treat as markup */
	private String escapeHtml(String aText) {
		return aText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Returns an opening div tag only; every caller must append the closing tag.
	 */
	private String getFontStyle() {
		int pointSize = Setting.SCREEN_FONT_CONTROL_TEXT_SIZE.getInteger();
		String fontName = Setting.SCREEN_FONT_CONTROL_TEXT_NAME.getString();
		return "<div style='font-family: " + fontName + "; " + "font-size: " + pointSize + ".0pt;" + "'>";
	}

	/** Add the word to the dictionary */
	private void addWordToDictionary(String aWord) {
		engine.addWord(aWord);
		// The document is scanned again, so the added word is no longer reported.
		findNextError();
		updateWordDisplay(getCurrentWord());
		checkCompletion(getCurrentWord());
	}

	/** Check if replacements contain the word. */
	protected boolean containsSuggestion(String word, ListModel model) {
		assert word != null;
		boolean result = false;
		// A blank word is never found. Both sides are trimmed before comparing, and null elements
		// are skipped.
		if (word.trim().length() > 0) {
			for (int i = 0; i < model.getSize(); i++) {
				Suggestion value = (Suggestion) model.getElementAt(i);
				if (value != null) {
					String checkWord = value.getWord();
					if (word.trim().equals(checkWord.trim())) {
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}

	/** Replace a word in the text */
	private void replaceAllOccurrences(String aNewWord, String aOldWord, int aPosition) {
		boolean done = false;
		int oldPosition = aPosition;
		// The scan always starts at the start of the document, not at the selection start.
		position = 0; // reset position for document
		while (!done) {
			String word = getNextWord();
			if (word.isEmpty()) {
				done = true;
				continue; // while loop
			}
			position = textContent.indexOf(word, position); // next instance of viable token
			wordEnd = position + word.length();
			// Matching ignores case; replaceWord restores a leading capital from each old
			// occurrence.
			if (word.equalsIgnoreCase(aOldWord)) // change all occurrences
			{
				replaceWord(aNewWord, aOldWord, position); // alter document WITHOUT doc searching up to next word!
				// rebuild document since we have made a change
				textContent = getTextContent();
				wordEnd = position + aNewWord.length(); // end of the replacement in the changed text
				if (position < oldPosition)
					oldPosition = oldPosition + aNewWord.length() - aOldWord.length(); // this is position of next after changed!
				// The end bound moves by the length difference per replacement, e.g. "colour" to
				// "color" moves it back by 1 each time.
				end = end + aNewWord.length() - aOldWord.length(); // this is *new* end (length) position of doc
			}
			position = wordEnd; // move to next word
		}
		currentWord = aNewWord;
		// The current word becomes the new word at its own position, so the following
		// findNextError resumes after it.
		position = oldPosition; // reset doc search
		wordEnd = oldPosition + aNewWord.length();
	}

	/** Replace a word in the text at aPosition with aNewWord */
	public void replaceWord(String aNewWord, String aOldWord, int aPosition) {
		try {
			assert aPosition >= 0 && aPosition < getEndPosition();
			Document doc = textComponent.getDocument();
			// Remove comes before insert at the same offset, so aPosition must point at the start
			// of the old word in the document.
			doc.remove(aPosition, aOldWord.length());
			String newWord = aNewWord;
			if (TextUtils.startsUpperCase(aOldWord))
				newWord = TextUtils.upperCaseStart(newWord);
			doc.insertString(aPosition, newWord, null);
		} catch (BadLocationException ex) {
			// Errors are shown to the user, not thrown.
			Messages.showError("Problem replacing word " + ex);
		}
	}

	private void addIgnoredWord(String aWord) {
		// Duplicates are not stored; the search then moves on past the current word.
		if (!ignoredWords.contains(aWord))
			ignoredWords.add(aWord);
		findNextError();
		updateWordDisplay(getCurrentWord());
		checkCompletion(getCurrentWord());
	}

	/**
	 * Ignore the word
	 * 
	 * @param evt
	 *            ActionEvent
	 */
	private void ignoreCurrent(ActionEvent evt) {
		// The word is not remembered, so its later occurrences are reported again.
		findNextError();
		updateWordDisplay(getCurrentWord());
		checkCompletion(getCurrentWord());
	}

	/**
	 * Copy the selected suggestion into the replacement field
	 * 
	 * @param e
	 *            ListSelectionEvent
	 */
	@Override
	public void valueChanged(final ListSelectionEvent e) {
		// Only the final, non-adjusting event copies the selection. The selected value is cast to
		// String; a cleared list (the next word's suggestions loading) leaves the field alone.
		if (!e.getValueIsAdjusting() && suggestionList.getSelectedValue() != null)
			replacementField.setText((String) suggestionList.getSelectedValue());
	}

	/** Return the current word being checked */
	public String getCurrentWord() {
		return currentWord;
	}

	/** Set a new current word BUT ALSO removes any leading/trailing quotes */
	public void setCurrentWord(String word) {
		// Order matters for callers, because trimming also changes position and wordEnd.
		currentWord = trimQuotes(word);
	}

	private void setErrorFound(boolean errorFound) {
		this.errorFound = errorFound;
	}

	public boolean isErrorFound() {
		return errorFound;
	}

	/**
	 * Send back boolean indicating if text has a mispelled word or not.
	 * 
	 * @param text
	 *            String
	 * @return boolean true if there is one or more misspelled words, false otherwise.
	 */
	public boolean hasMisspelledWord(String text) {
		// Uses its own offset and leaves the panel's position untouched. It still honours the
		// ignore-all list.
		boolean result = false;
		int start = 0;

		while (true) // want to leave through break conditions
		{
			String word = TextUtils.getNextWord(text, start);
			if (word == null || word.length() == 0)
				break;
			if (isValidWord(word) && engine.isMisspelled(word)) {
				result = true;
				break;
			}
			start = TextUtils.getNextWordStart(text, start) + word.length();
		}
		return result;
	}

	// Replace typographic quotes with plain ones
	private String normalizeQuotes(String aText) {
		// Each replacement is a single character, so the length and all offsets stay the same as
		// in the component text.
		String result = aText.replace('\u2018', '\'');
		result = result.replace('\u2019', '\'');
		result = result.replace('\u201c', '\"');
		result = result.replace('\u201d', '\"');
		return result;
	}

	/**
	 * This class is used as a button listener to all buttons on the form
	 */
	private class ButtonActionListener implements ActionListener {
		ButtonActionListener() {
			super();
		}

		/**
		 * Handle all button click events in one method
		 * 
		 * @param evt
		 *            java.awt.event.ActionEvent
		 */
		@Override
		public void actionPerformed(java.awt.event.ActionEvent evt) {
			// The settings button is not routed here; it runs its own SettingsAction.
			if (evt.getSource() == ignoreButton)
				ignore(evt);
			else if (evt.getSource() == ignoreAllButton)
				ignoreAll(evt);
			else if (evt.getSource() == addToDictionaryButton)
				addToDictionary(evt);
			else if (evt.getSource() == changeButton)
				change(evt);
			else if (evt.getSource() == changeAllButton)
				changeAll(evt);
		}
	}

	/**
	 * Ignore all occurrences of the current word
	 * 
	 * @param evt
	 *            ActionEvent
	 */
	private void ignoreAll(ActionEvent evt) {
		addIgnoredWord(getCurrentWord());
	}

	/**
	 * Ignore the current word
	 * 
	 * @param evt
	 *            ActionEvent
	 */
	private void ignore(ActionEvent evt) {
		ignoreCurrent(evt);
	}

	/**
	 * Add the current word to the dictionary
	 * 
	 * @param evt
	 *            ActionEvent
	 */
	private void addToDictionary(ActionEvent evt) {
		addWordToDictionary(getCurrentWord());
	}

	/**
	 * Change the current (selected) word
	 * 
	 * @param evt
	 *            ActionEvent
	 */
	private void change(ActionEvent evt) {
		// Change this word - keep the length of the word ok
		String newWord = getReplacement();
		String oldWord = getCurrentWord();
		replaceWord(newWord, oldWord, position);
		// Keeps wordEnd on the same text after the edit, e.g. "recieveing" (10) to "receiving" (9)
		// shifts it by -1.
		wordEnd = wordEnd + newWord.length() - oldWord.length(); // resize next word's end pos
		end = end + newWord.length() - oldWord.length(); // this is *new* end (length) position of doc
		position = position + newWord.length();
		setCurrentWord(newWord);
		// Must be refreshed before findNextError, or offsets would point into the text as it was
		// before the change.
		textContent = getTextContent(); // reset text content
		findNextError();
		updateWordDisplay(getCurrentWord());
		checkCompletion(getCurrentWord());
	}

	/** Change all instances of the word */
	private void changeAll(ActionEvent evt) {
		// Reads the field directly; getReplacement trims it the same way.
		replaceAllOccurrences(replacementField.getText().trim(), getCurrentWord(), position);
		findNextError();
		updateWordDisplay(getCurrentWord());
		checkCompletion(getCurrentWord());
	}
}
