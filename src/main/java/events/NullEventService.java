package events;

import org.bushe.swing.event.EventSubscriber;

/** 
 * Use when required to run a module without communicating with the EventBus.
 */
public class NullEventService implements EventService {

    @Override
    public void publish(Object event) {
        // Does nothing.
    }

    @Override
    public boolean subscribe(Class event, EventSubscriber subscriber) {
        // Reports success so callers behave as if the subscription had been registered.
        return true;
    }
    
}
