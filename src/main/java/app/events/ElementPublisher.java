/*
 * Publishes an ElementAttachedEvent only for a non-null element with a parent node; detached
 * elements publish nothing.
 */
package app.events;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

public class ElementPublisher {
    public static void publishAttached(Element element) {
        if (element != null && element.getParentNode() != null) {
            EventBus.publish(new ElementAttachedEvent(element));
        }
    }
}
