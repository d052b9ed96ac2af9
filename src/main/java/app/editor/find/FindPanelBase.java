/*
 * Shared base for the find and replace bars. It holds the bound text component, the find field,
 * the highlighter and the two option boxes, and offers caret, text and highlight helpers over
 * them. The find and replacement fields call the subclass's updateButtonStates on every document
 * event, and on insertions and attribute changes they store their text in the FIND_TEXT and
 * FIND_REPLACEMENT settings. A text component must be bound with setTextComponent before any
 * caret, text or highlight helper is used.
 */
package app.editor.find;

import app.swing.factory.ComponentFactory;
import app.text.PersistentCheckBox;
import app.settings2.Setting;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import utils.Args;

public abstract class FindPanelBase extends JPanel {
	private JTextComponent textComponent;
	private JTextField findField;
	private TextHighlighter highlighter;
	private PersistentCheckBox caseSensitiveBox;
	private PersistentCheckBox wholeWordsBox;

	public FindPanelBase() {
		setBorder(ComponentFactory.createLineBorder(1));
	}
	
	/**
	 * The panel is asked for focus first and then the field, so the caret lands in the field.
	 */
	protected void focusFindField() {
		requestFocus();
		getFindField().requestFocus();
	}

	public void setFindText(String text) {
		getFindField().setText(text);
	}

	protected String getFindText() {
		return getFindField().getText();
	}

	/**
	 * Needs a bound component; unlike getTextContent, this helper has no null check.
	 */
	protected void setCaretPosition(int position) {
		textComponent.setCaretPosition(position);
	}

	/**
	 * Carriage returns are dropped so each line break counts as one character. For example,
	 * "a\r\nb" becomes "a\nb" and b sits at offset 2, as it does in the document.
	 */
	protected String getTextContent() {
		Args.checkForNull(textComponent, "Need to set text pane to a valid value first.");
		return textComponent.getText().replace("\r", "");
	}

	protected int getCaretPosition() {
		return textComponent.getCaretPosition();
	}

	public JTextComponent getTextComponent() {
		return textComponent;
	}

	public void setTextComponent(JTextComponent component) {
		this.textComponent = component;
	}

	protected JLabel createLabel(String text) {
		JLabel result = ComponentFactory.createTrailingLabel(" " + text + "  ");
		result.setOpaque(true);
		result.setBorder(null);
		result.setVerticalTextPosition(SwingConstants.TOP);

		return result;
	}

	protected JTextField createFindField() {
		final JTextField textField = ComponentFactory.createNamedTipField("", "Enter text to find here",
				"FIND_TEXT");
		textField.setMargin(ComponentFactory.createInsets(3, 5, 2, 5));

		// Every edit refreshes the buttons; insertions and attribute changes also store the text
		// as the FIND_TEXT setting.
		textField.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void changedUpdate(DocumentEvent e) {
				updateButtonStates();
				updateFindText(textField);
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				updateButtonStates();
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				updateButtonStates();
				updateFindText(textField);
			}
		});

		return textField;
	}

	protected JTextField createReplaceField() {
		final JTextField textField = ComponentFactory.createNamedTipField("", "Enter replacement text here",
				"REPLACE_TEXT");
		textField.setMargin(ComponentFactory.createInsets(3, 5, 2, 5));

		// Works the same way as the find field's listener, but stores the text in
		// FIND_REPLACEMENT.
		textField.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void changedUpdate(DocumentEvent e) {
				updateButtonStates();
				updateReplaceText(textField);
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				updateButtonStates();
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				updateButtonStates();
				updateReplaceText(textField);
			}
		});

		return textField;
	}

	private void updateFindText(final JTextField textField) {
		Setting.FIND_TEXT.set(textField.getText());
	}

	private void updateReplaceText(final JTextField textField) {
		Setting.FIND_REPLACEMENT.set(textField.getText());
	}

	/**
	 * Each subclass enables or disables its own controls from the current find text.
	 */
	abstract void updateButtonStates();

	/**
	 * Previous search marks are removed first, so only one match is marked at a time. A 3-letter
	 * target at 10 is marked from 10 to 13, and then focus returns to the text.
	 */
	protected void highlightMatch(String target, int location) {
		getHighlighter().removeHighlights();

		setCaretPosition(location);

		getHighlighter().highlight(location, target.length());

		getTextComponent().requestFocus();
	}

	public JTextField getFindField() {
		return findField;
	}

	public void setFindField(JTextField findTextField) {
		this.findField = findTextField;
	}

	public TextHighlighter getHighlighter() {
		return highlighter;
	}

	public void setHighlighter(TextHighlighter highlighter) {
		this.highlighter = highlighter;
	}

	public PersistentCheckBox getCaseSensitiveBox() {
		return caseSensitiveBox;
	}

	/**
	 * The option boxes do not take focus, so clicking one leaves keyboard focus where it was.
	 */
	public void setCaseSensitiveBox(PersistentCheckBox caseSensitive) {
		this.caseSensitiveBox = caseSensitive;
		this.caseSensitiveBox.setFocusable(false);
	}

	public PersistentCheckBox getWholeWordsBox() {
		return wholeWordsBox;
	}

	public void setWholeWordsBox(PersistentCheckBox wholeWords) {
		this.wholeWordsBox = wholeWords;
		this.wholeWordsBox.setFocusable(false);
	}
}
