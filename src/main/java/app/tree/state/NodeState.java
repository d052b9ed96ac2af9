/*
 * Wraps one element captured by NodeStateTracker; a null element is rejected at construction.
 */
package app.tree.state;

import org.w3c.dom.Element;

public class NodeState {
	private final Element node; 
	
	public NodeState(Element node) {
		if(node == null) {
			throw new IllegalArgumentException("Node is null");
		}
		this.node = node;
	}

	Element getElement(){
		return this.node;
	}
}
