package app.events2;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.bushe.swing.event.EventBus;

/**
 * Action that publishes an empty item on the event bus.
 */
public class EventPublishAction extends AbstractAction {
	@Override
	public void actionPerformed(ActionEvent e) {
		// Each activation publishes a new EmptyItem to all bus subscribers.
		EventBus.publish(new EmptyItem());
	}
}
