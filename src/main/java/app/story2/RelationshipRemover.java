package app.story2;

import org.w3c.dom.Element;

import app.relationships.Relationship;

/**
 * Removes a relationship element from its parent node.
 */
public class RelationshipRemover {

	public void removeRelationship(Relationship relationship) {
		Element element = relationship.getElement();
		// The relationship element must have a parent node; otherwise getParentNode returns null
		// and this call throws.
		element.getParentNode().removeChild(element);
	}
}
