/*
 * Publishes a text component, wrapped in an EditorComponentHolder, on the EventBus whenever the
 * action fires.
 */
package app.find;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

import org.bushe.swing.event.EventBus;

import app.model.events.charts.EditorComponentHolder;

public class TextComponentAction extends AbstractAction {

    private JTextComponent textComponent = null;

    public TextComponentAction(JTextComponent textComponent) {
        this.textComponent = textComponent;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A text component that fires the action replaces the stored one, so events from other
        // sources publish the last one seen, or the constructor's component.
        if (e.getSource() instanceof JTextComponent) {
            textComponent = (JTextComponent) e.getSource();
        }
        EventBus.publish(new EditorComponentHolder(textComponent));
    }
}
