package app.element2;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

import logging.Logger;

/**
 * Custom highlight painter.
 * Renders a yellow rectangle over the highlighted text.
 * 
 * Determines the text box height independently of the font 
 * height, using a fixed height.
 * 
 */
public class SearchHighlightPainter implements Highlighter.HighlightPainter {
	private static final int HIGHLIGHT_HEIGHT = 15;

	@Override
	public void paint(Graphics g, int start, int end, Shape bounds,
			JTextComponent component) {
		TextUI ui = component.getUI();
		try {
			Rectangle rStart = ui.modelToView(component, start);
			Rectangle rEnd = ui.modelToView(component, end);
			g.setColor(Color.YELLOW);
			// Only one rectangle is painted, on the start line. For a range spanning lines, the
			// width is the x distance between the two ends.
			g.fillRect(rStart.x, rStart.y,
					Math.abs(rEnd.x - rStart.x), HIGHLIGHT_HEIGHT);
		} catch (BadLocationException ex) {
			// Bad offsets are logged, and nothing is painted.
			Logger.logMessage("Wrong highlight location\n" + ex);
		}
	}
}
