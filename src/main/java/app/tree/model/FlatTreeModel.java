/*
 * Presents a DOM element as a Swing tree in which a node's children are its child elements that
 * nodeManager.hasIdentifyingColor accepts. Text and other unaccepted nodes are skipped in every
 * count and index. getChild, getChildCount and isLeaf read the DOM afresh on each call, so nothing
 * but root is kept. The move methods rearrange the DOM through detachChild, getIndexOfChild and
 * insertChildAt. Listener registration does nothing, so no TreeModelEvent is ever sent.
 */
package app.tree.model;

import app.tree.TreeItemStyle;

import app.model.TabLabels;

import app.xml.NodeName;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import xmlutils.XmlUtils;

public class FlatTreeModel implements ElementTreeModel {
	private static final String parentTag = "parent";
	/**
	 * Decides which child elements count as tree children; every count and index here is taken
	 * over accepted elements only.
	 */
	private final TreeItemStyle nodeManager;
	private Element root;
	
	public FlatTreeModel(Element root,  TreeItemStyle nodeManager){
		this.root = root;
		this.nodeManager = nodeManager;
	}
	
	/**
	 * Listeners are neither stored nor notified; removal and valueForPathChanged likewise do
	 * nothing.
	 */
	@Override
	public void addTreeModelListener(final TreeModelListener l) {
	}

	@Override
	public void removeTreeModelListener(TreeModelListener l) {
	}
	
	@Override
	public void valueForPathChanged(TreePath path, Object newValue) {
	}

	/**
	 * DOM appendChild first removes moved from any current parent, so this both detaches moved and
	 * makes it the last child of reference.
	 */
	@Override
	public void moveInto(final Element moved, final Element reference) {
		checkNotNull(moved, "moved");
		// The argument name for reference comes from TabLabels, so the exception message uses that
		// label.
		checkNotNull(reference, TabLabels.getCapitalizedReferenceLabel());
		if(!moved.equals(reference)) {
			reference.appendChild(moved);
		}
	}

	/**
	 * detachChild looks moved up by id among reference's siblings, and reference's index is read
	 * after that removal. insertChildAt then resolves the index through getChild and inserts moved
	 * before the child found there.
	 */
	@Override
	public void moveBefore(final Element moved, final Element reference) {
		checkNotNull(moved, "moved");
		checkNotNull(reference, TabLabels.getCapitalizedReferenceLabel());
		if(!moved.equals(reference)) {
			Element parent = (Element) reference.getParentNode();
			assert(parent != null);
			detachChild(parent, moved);
			int index = getIndexOfChild(parent,reference);
			assert(index >= 0);
			insertChildAt(parent, moved, index);
		}
	}
	
	@Override
	public void moveAfter(final Element moved, final Element reference) {
		checkNotNull(moved, "moved");
		checkNotNull(reference, TabLabels.getCapitalizedReferenceLabel());
		if(!moved.equals(reference)) {
			Element parent = (Element) reference.getParentNode();
			assert(parent != null);
			// Index is taken after the detach, and moved is inserted at the next index. Example:
			// A, B, C, moving A after B gives B, C, then 0, then B, A, C.
			detachChild(parent, moved);
			int index = getIndexOfChild(parent, reference);
			assert(index >= 0);
			// When reference is the last accepted child, index+1 equals the count and moved is
			// appended. Example: with B, C left after detaching A, moving A after C gives index 1;
			// 2 is not below 2, so A goes last.
			if(index+1 < countVisibleChildren(parent)) {
				insertChildAt(parent, moved, index+1);
			} else {
				parent.appendChild(moved);
			}
		}
	}

	/**
	 * Counts accepted element children of parent; this is the same number getChildCount returns.
	 */
	private int countVisibleChildren(final Element parent) {
		checkNotNull(parent, "parent");
		int result = 0;
		NodeList list = parent.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			if(list.item(i) instanceof Element) {
				Element el = (Element) list.item(i);
				if (nodeManager.hasIdentifyingColor(el)) {
					result++;
				}
			}
		}
		return result;
	}

	/**
	 * Matches by the id value read with XmlUtils.getLong, not by identity. It removes only the
	 * first accepted child with that id and returns silently if none matches.
	 */
	@Override
	public void detachChild(final Element parent, final Element child) {
		checkNotNull(parent, "parent");
		checkNotNull(child, "child");
		Element element = parent;
		long childId = XmlUtils.getLong(child, NodeName.id.getNodeName()); 
		NodeList list = element.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			if(list.item(i) instanceof Element) {
				Element el = (Element) list.item(i);
				if (nodeManager.hasIdentifyingColor(el)) {
					long id = XmlUtils.getLong((Element) list.item(i), NodeName.id.getNodeName()); 
					if (id == childId) {
						parent.removeChild(list.item(i));
						return;
					}
				}
			}
		}
	}

	/**
	 * With no accepted children, the new child is appended. Otherwise it is placed directly before
	 * the accepted child at index, after any unaccepted nodes that precede that child, so index
	 * should stay below getChildCount(parent).
	 */
	public void insertChildAt(final Element parent, final Element newChild, int index) {
		checkNotNull(parent, "parent");
		checkNotNull(newChild, "newChild");
		if (countVisibleChildren(parent) > 0) {
			Element refChild = (Element) getChild(parent, index);
			assert (refChild!=null);
			parent.insertBefore(newChild, refChild);
		} else {
			parent.appendChild(newChild);
		}
	}

	/**
	 * Appends without checking acceptance; a child that nodeManager rejects stays out of every
	 * count and index.
	 */
	@Override
	public void addChild(Element parent, Element newChild) {
		checkNotNull(parent, "parent");
		checkNotNull(newChild, "newChild");
		parent.appendChild(newChild);
	}

	/**
	 * Walks child nodes in order, counting accepted elements only. Example: children text, A
	 * (accepted), B (rejected), C (accepted) with index 1 give C. An index outside the range gives
	 * null.
	 */
	@Override
	public Object getChild(Object parent, int index) {
		checkNotNull(parent, "parent");
		Element element = (Element) parent;
		Element child = null;
		int count = 0;
		NodeList list = element.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			if(list.item(i) instanceof Element) {
				Element el = (Element) list.item(i);
				if (nodeManager.hasIdentifyingColor(el)) {
					if (count == index) {
						child = el;
						return child;
					}
					count++;
				}
			}
		}
		return child;
	}

	/**
	 * Counts element children that nodeManager accepts; text and comment nodes never count.
	 */
	@Override
	public int getChildCount(Object parent) {
		checkNotNull(parent, "parent");
		int childCount = 0;
		Element element = (Element) parent; 
		NodeList list = element.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			if(list.item(i) instanceof Element && nodeManager.hasIdentifyingColor((Element) list.item(i))) {
				childCount++;
			}
		}
		return childCount++;
	}

	/**
	 * Siblings are matched by id value, not identity. The result is -1 when no accepted sibling
	 * with child's node name carries child's id.
	 */
	@Override
	public int getIndexOfChild(final Object parent, final Object child) {
		checkNotNull(parent, "parent");
		checkNotNull(child, "child");
		int index = -1;
		Element element = (Element) parent;
		long childId = XmlUtils.getLong((Element)child, NodeName.id.getNodeName());
		NodeList list = element.getChildNodes();
		int count = 0;
		for (int i = 0; i < list.getLength(); i++) {
			// Only siblings with child's node name are counted. Acceptance is tested on each
			// sibling, so only accepted siblings are counted.
			if(list.item(i) instanceof Element && list.item(i).getNodeName().equals(((Element) child).getNodeName())) {
				if( nodeManager.hasIdentifyingColor((Element) list.item(i))) {
					long id = XmlUtils.getLong((Element) list.item(i), NodeName.id.getNodeName()); 
					if (id == childId) {
						index = count;
						return index;
					}
					count++;
				}
			}
		}
		return index;
	}

	@Override
	public Object getRoot() {
		return root;
	}

	/**
	 * A node is a branch only if it is an Element, is itself accepted and has at least one
	 * accepted child; anything else is a leaf.
	 */
	@Override
	public boolean isLeaf(final Object node) {
		boolean isLeaf = true; 
		if (node instanceof Element && nodeManager.hasIdentifyingColor((Element)node) && countVisibleChildren((Element) node) > 0) {
			isLeaf = false;
		}
		return isLeaf;
	}
	
	/**
	 * @throws IllegalArgumentException if object is null
	 */
	private void checkNotNull(Object object, String name) throws NullPointerException {
		if(object == null) {
			throw new IllegalArgumentException("In WinTreeModel " + name + " is null");
		}
	}

	/**
	 * Only swaps the field; no event fires for the new root.
	 */
	@Override
	public void setRoot(Element root) {
		this.root = root;
	}


}
