/*
 * Publishes a ComponentHolder on the event bus that carries the text component to search. An event
 * whose source is a text component replaces the stored component, and later events without such a
 * source reuse it.
 */
package app.find;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

import app.model.events.charts.ComponentHolder;
import org.bushe.swing.event.EventBus;

/**
 * Publishes an event carrying the text component to search in.
 *
 */
public class FindTextAction extends AbstractAction {

	private JTextComponent textComponent = null;

	public FindTextAction(JTextComponent textComponent) {
		this.textComponent = textComponent;
		setEnabled(true);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() instanceof JTextComponent) {
			textComponent = (JTextComponent) e.getSource();
		}
		EventBus.publish(new ComponentHolder(textComponent));
	}
}
