/*
 * Contract for publishing events and for subscribing handlers keyed by event class.
 */
package events;

import org.bushe.swing.event.EventSubscriber;

public interface EventService {
    
    public void publish(Object event);
    
    public boolean subscribe(Class event, EventSubscriber subscriber);
    
}
