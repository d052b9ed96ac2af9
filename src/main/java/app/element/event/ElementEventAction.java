/*
 * Swing action that, when fired, publishes an ElementEvent for its current element on the
 * EventBus; the element is read at fire time, so setElement changes what later clicks publish.
 */
package app.element.event;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

public final class ElementEventAction extends AbstractAction
{
    private Element element;
    
    public ElementEventAction(Element parent)
    {	
        setElement(parent);
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        EventBus.publish(new ElementEvent(element));
    }
    public Element getElement() {
        return element;
    }
    public void setElement(Element parent) {
        this.element = parent;
    }

}
