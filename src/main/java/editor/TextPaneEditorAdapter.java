/*
 * Inserts HTML into a JTextPane, at the caret or over the selection, through HtmlTextPaneWriter,
 * and reads HTML back through TextPaneExtractor. The caret position reported by the writer after
 * the last insert is kept and returned by getCaretPosition.
 */
package editor;

import javax.swing.JTextPane;

import utils.Args;

import app.ui.html.HtmlTextPaneWriter;
import app.ui.html.TextPaneExtractor;

/**
 * Insert HTML into a JTextPane<br>
 */
public class TextPaneEditorAdapter implements DocumentHandler {

	private final JTextPane textPane;
	private final HtmlTextPaneWriter textInserter;
	private final TextPaneExtractor htmlExporter;
	/**
	 * Stays 0 until a non-blank insert, and does not follow the pane's own caret.
	 */
	private int caretPosition = 0;

	public TextPaneEditorAdapter(JTextPane aTextPane) {
		Args.checkArgument(aTextPane, "TextPane cannot be null");
		textPane = aTextPane;
		textInserter = new HtmlTextPaneWriter(aTextPane);
		htmlExporter = new TextPaneExtractor(aTextPane);
	}

	@Override
	public void setHTMLText(String aText) {
		Args.checkArgument(aText, "aText cannot be null");
		// Blank text replaces the whole content instead of being inserted.
		if (aText.trim().length() == 0) {
			textPane.setText(aText);
			return;
		}

		// Work out what we're replacing, if anything
		String text = aText;

		int start;
		int selStart = textPane.getSelectionStart();
		int selEnd = textPane.getSelectionEnd();
		// A selection is deleted first and the insert goes at its start: with 4..9 selected, those
		// characters are removed and the HTML goes in at 4.
		if (selEnd > selStart) {
			textPane.replaceSelection("");
			start = selStart;
		} else {
			start = textPane.getCaretPosition();
		}
		if (start < 0) {
			start = 0;
		}

		textInserter.insertText(text, start);
		caretPosition = textInserter.getCaretPosition();
		textPane.updateUI();

	}

	/**
	 * Get the full HTML of the text pane
	 *
	 * @return the HTML text
	 */
	@Override
	public String getHTMLText() {
		return htmlExporter.getFullHtml();
	}

	@Override
	public String getTextRange(int aStart, int anEnd) {
		Args.checkForPositive(aStart, "Start must be > 0");
		Args.checkForPositive(anEnd, "End must be > 0");
		// The end must not be less than the start.
		Args.checkInRange(anEnd, aStart, Integer.MAX_VALUE, "End must be > start");

		return htmlExporter.getHtmlRange(aStart, anEnd);
	}

	@Override
	public int getCaretPosition() {
		return caretPosition;
	}
}
