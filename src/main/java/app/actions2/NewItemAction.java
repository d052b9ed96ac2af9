/*
 * Publishes a NewItemEvent on the EventBus when triggered; the action holds no state of its own.
 */
package app.actions2;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.bushe.swing.event.EventBus;

import app.tree.events.NewItemEvent;

public class NewItemAction extends AbstractAction {
	@Override
	public void actionPerformed(ActionEvent e) {
		EventBus.publish(new NewItemEvent());
	}
}
