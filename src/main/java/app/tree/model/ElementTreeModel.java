/*
 * Extends the Swing TreeModel with operations that move, attach and detach DOM elements;
 * FlatTreeModel and NestedTreeModel implement it.
 */
package app.tree.model;

import javax.swing.tree.TreeModel;

import org.w3c.dom.Element;

public
interface ElementTreeModel extends TreeModel {
	void moveAfter(Element moved, Element reference);
	
	void moveBefore(Element moved, Element reference);

	void moveInto(Element moved, Element reference);
	
	void setRoot(Element root);
	
	void detachChild(Element parent, Element child);

	void addChild(Element parent, Element newChild);
}
