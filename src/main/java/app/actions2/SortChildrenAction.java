/*
 * Reorders the item children of a story container element with a given comparator.
 * childElementName picks the child tag from the container kind, and childrenOf collects those
 * children. actionPerformed sorts them, re-appends them in sorted order and publishes events.
 */
package app.actions2;

import app.events.ElementAttachedEvent;

import app.story.StoryXml;

import app.tree.events.SortedEvent;

import app.xml.NodeName;

import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractAction;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

public class SortChildrenAction extends AbstractAction {
	private final Element element;
	/**
	 * Raw comparator applied to Element objects. Collections.sort is stable, so children it rates
	 * equal keep their document order.
	 */
	private final Comparator comparator;
	
	public SortChildrenAction(Comparator comparator, Element element) {
		assert(element != null);
		assert(comparator != null);
		this.element = element;
		this.comparator = comparator;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		List<Element> children = childrenOf(element);
		if(!children.isEmpty()) {
			Collections.sort(children, comparator);
			// Every sorted child is removed before any is re-appended. The sorted items therefore
			// end up after all other child nodes, such as text or elements with other tags.
			for(Element child : children) {
				element.removeChild(child);
			}
			for(Element child: children) {
				element.appendChild(child);
			}

			if(!children.isEmpty()) {
				// The first sorted child is the element named in the attach event.
				EventBus.publish(new ElementAttachedEvent(children.get(0)));
			}
			EventBus.publish(new SortedEvent());
		}
	}

	List<Element> childrenOf(final Element parent) {
		return XmlUtils.getChildren(parent, childElementName());
	}
	
	
	/**
	 * @return the node name of the children to sort, depending on the kind of element
	 */
	private String childElementName() {
		// An element of any other kind leaves result null, which the assertion below rejects.
		String result=null;
		if(StoryXml.isChapters(element)) {
			result = NodeName.chapter.getNodeName();
		} else if(StoryXml.isChapter(element)) {
			result = NodeName.scene.getNodeName();
		} else if(StoryXml.isCharacters(element)) {
			result = NodeName.character.getNodeName();
		} else if(StoryXml.isEvents(element)) {
			result = NodeName.event.getNodeName();
		} else if(StoryXml.isLocations(element)) {
			result = NodeName.location.getNodeName();
		} else if(StoryXml.isNotes(element)) {
			result = NodeName.note.getNodeName();
		} else if(StoryXml.isProps(element)) {
			result = NodeName.prop.getNodeName();
		} else if(StoryXml.isIdeas(element)) {
			result = NodeName.idea.getNodeName();
		} else if(StoryXml.isReferences(element)) {
			result = NodeName.reference.getNodeName();
		} else if(StoryXml.isSubmissions(element)) {
			result = NodeName.submission.getNodeName();
		}
		assert(result != null);
		return result;
	}
}
