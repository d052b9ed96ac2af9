/*
 * Records which story-item elements a StoryTree holds and which element was current. restore can
 * then publish a RemoveNodeEvent for each captured element and a MoveNodeEvent back to the old
 * current element. The constructor starts with an empty list, so restore before any capture
 * publishes no removals. Each capture replaces the list and does not merge with it.
 */
package app.tree.state;

import app.tree.StoryTree;

import app.story.StoryXml;

import app.tree.events.MoveNodeEvent;
import app.tree.events.RemoveNodeEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

public class NodeStateTracker {
	/**
	 * Replaced by resetStates on construction and on each capture, and never null after
	 * construction.
	 */
	private List<NodeState> states=null;
	private final StoryTree tree;
	/**
	 * Element that was current at the last capture; restore clears it once it has published the
	 * move.
	 */
	private Element currentElement=null;

	public NodeStateTracker(StoryTree tree) {
		if(tree == null) {
			throw new IllegalArgumentException("Tree is null");
		}
		this.tree = tree;
		resetStates();
	}
	
	public void capture() {
		currentElement = tree.getCurrentElement();
		resetStates();
		List<Element> nodes = tree.getAllElements();
		for(Element element : nodes ) {
			// Only item elements of the listed kinds are captured; container elements and any
			// other nodes returned by getAllElements are skipped.
			if(    StoryXml.isChapter(element) 
					|| StoryXml.isScene(element)
					|| StoryXml.isCharacter(element) 
					|| StoryXml.isEvent(element) 
					|| StoryXml.isLocation(element) 
					|| StoryXml.isNote(element)
					|| StoryXml.isProp(element)
					|| StoryXml.isIdea(element)
					|| StoryXml.isReference(element)
					|| StoryXml.isSubmission(element)) {
				states.add(new NodeState(element));
			}
		}
	}
	/**
	 * Publishes a RemoveNodeEvent for each captured element that is still attached,
	 * then moves back to the element that was current at capture time.
	 */
	public void restore() {
		for(NodeState state : states) {
			Element element = state.getElement();
			// An element with no parent has been detached since capture and is skipped. restore
			// does not clear states, so a second call publishes again for elements still attached.
			if(element.getParentNode() != null) {
				EventBus.publish(new RemoveNodeEvent(element));
			}
		}
		// move to previous selected
		if(currentElement != null && currentElement.getParentNode() != null) {
			// currentElement is cleared only when the move is published. A detached current
			// element is kept and checked again by the next restore.
			EventBus.publish(new MoveNodeEvent(currentElement));
			currentElement = null;
		}
	}
	
	public List<NodeState> getStates()
	{
		// The view wraps the list that is current now. A later capture installs a new list, so a
		// view taken earlier keeps showing the old states.
		return Collections.unmodifiableList(states) ;
	}


	private void resetStates() {
		states = new ArrayList<NodeState>();
	}
}
