/*
 * Holds one move: the moved element, the target element and a moveBefore flag. All three are set
 * once in the constructor, with no setters and no null checks.
 */
package app.tree.events;

import org.w3c.dom.Element;

public class NodeMoveInfo {
	private Element movedNode, targetNode;
	private boolean moveBefore;

	public NodeMoveInfo(Element movedNode, Element targetNode, boolean moveBefore) {
		super();
		this.movedNode = movedNode;
		this.targetNode = targetNode;
		this.moveBefore = moveBefore;
	}
	public Element getMovedNode() {
		return movedNode;
	}
	public Element getTargetNode() {
		return targetNode;
	}
	public boolean isMoveBefore() {
		return moveBefore;
	}
}
