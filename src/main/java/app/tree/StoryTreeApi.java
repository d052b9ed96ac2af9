/*
 * Contract for the story tree: current and listed elements, drag moves, UI refresh, and event
 * delivery through EventSubscriber.
 */
package app.tree;

import java.util.List;

import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

public interface StoryTreeApi extends EventSubscriber {

	Element getCurrentElement();

	List<Element> getAllElements();

	void moveNode(Element movedNode, Element targetNode, boolean moveBefore);

	void onEvent(Object event);

	void updateUI();
}
