/*
 * Wraps one JTextPane, fixed at construction, and returns it unchanged on request.
 */
package app.model.events.charts;

import javax.swing.JTextPane;

public class TextPaneHolder {

	private final JTextPane textPane;

	public TextPaneHolder (JTextPane textPane) {
		this.textPane = textPane;
	}
	public JTextPane getTextPane() { return textPane; }
}
