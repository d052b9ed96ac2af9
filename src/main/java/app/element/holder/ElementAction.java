/*
 * Swing action that, when fired, publishes an ElementHolder for its current element on the
 * EventBus; the element is read at fire time, so setElement changes what later clicks publish.
 */
package app.element.holder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

public final class ElementAction extends AbstractAction
{
    private Element element;
    
    public ElementAction(Element element)
    {	
        setElement(element);
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        EventBus.publish(new ElementHolder(element));
    }
    public Element getElement() {
        return element;
    }
    public void setElement(Element element) {
        this.element = element;
    }

}
