/*
 * Implements EventService by passing each publish and subscribe call straight to the static
 * EventBus, so every instance shares one global bus.
 */
package events;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

public class BusEventService implements EventService {

    @Override
    public void publish(Object event) {
        EventBus.publish(event);
    }

    @Override
    public boolean subscribe(Class event, EventSubscriber subscriber) {
        return EventBus.subscribe(event, subscriber);
    }
 
}
