/*
 * Marks search matches in a text component with SearchHighlightPainter highlights and clears them
 * again, leaving highlights from other painters in place.
 */
package app.editor.find;

import app.element2.SearchHighlightPainter;

import javax.swing.text.BadLocationException;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

import logging.Logger;

public class TextHighlighter {
	private final JTextComponent textComponent;
	
	public TextHighlighter(JTextComponent component) {
		this.textComponent = component;
	}
	
	/**
	 * Removes only the search marks; other highlights, such as spelling marks, stay.
	 */
	protected void removeHighlights() {
		Highlighter highlighter = textComponent.getHighlighter();
		for (Highlighter.Highlight h : highlighter.getHighlights()) {
			if (h.getPainter() instanceof SearchHighlightPainter) {
				highlighter.removeHighlight(h);
			}
		}
	}

	/**
	 * Negative locations, the no-match value, are ignored. Otherwise the caret moves to the match
	 * and the range from location to location plus length is marked; a bad range is only logged.
	 */
	protected void highlight(int location, int length) {
		if (location >= 0) {
			textComponent.setCaretPosition(location);
	
			try {
				textComponent.getHighlighter().addHighlight(location, location + length, new SearchHighlightPainter());
			} catch (BadLocationException ex) {
				Logger.logMessage("Bad highlight location\n" + ex);
			}
		}
	}
}
