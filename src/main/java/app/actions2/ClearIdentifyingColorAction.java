/*
 * Removes the identifying-color child from one element. If one was removed, it publishes attach
 * events for the element's parent and the element itself, plus an ElementHolder wrapping the
 * element.
 */
package app.actions2;

import app.events.ElementAttachedEvent;

import app.resources.ElementHolder;

import app.xml.NodeName;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

public class ClearIdentifyingColorAction extends AbstractAction {
	private final Element element;
	public ClearIdentifyingColorAction(Element element) {
		assert(element != null);
		this.element = element;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Element child = XmlUtils.getFirstChild(element, NodeName.identifyingColor.getNodeName());
		// With no identifying-color child, nothing changes and no event is published. Only the
		// first such child is removed.
		if(child != null) {
			element.removeChild(child);
			EventBus.publish(new ElementAttachedEvent((Element) element.getParentNode()));
			EventBus.publish(new ElementAttachedEvent(element));
			EventBus.publish(new ElementHolder(element));
		}
	}

}
