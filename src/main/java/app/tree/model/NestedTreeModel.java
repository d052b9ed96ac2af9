/*
 * Presents a DOM element as a Swing tree whose children are the child elements that
 * nodeManager.hasIdentifyingColor accepts, computed afresh by visibleChildren on each call.
 * Registered listeners live in ListenerList, and valueForPathChanged sends nodesChanged to them.
 * moveInto reports its changes through EventBus, while moveBefore and moveAfter publish nothing.
 * Elements are detached by identity, and getChild throws for an index at or past the
 * accepted-child count, so insertChildAt and the move methods must keep indices below that count.
 */
package app.tree.model;

import app.tree.TreeItemStyle;

import app.events.ElementAttachedEvent;
import app.events.ElementRemovedEvent;

import app.model.TabLabels;

import app.story.StoryXml;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

import message.Messages;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import xmlutils.XmlUtils;

public class NestedTreeModel implements ElementTreeModel {
	private static final String parentTag = "parent";
	private final TreeItemStyle nodeManager;
	private Element root;
	/**
	 * Created once in the constructor; holds every TreeModelListener added through
	 * addTreeModelListener.
	 */
	private final ListenerList listenerList;

	/**
	 * Keeps listeners in registration order and calls them in that order; add and remove ignore
	 * null.
	 */
	private class ListenerList {
		private final List<TreeModelListener> listeners = new ArrayList<TreeModelListener>();

		public ListenerList() {
		}

		public void addTreeModelListener(final TreeModelListener listener) {
			// Don't add the same listener more than once.
			if (listener != null && !listeners.contains(listener)) {
				listeners.add(listener);
			}
		}

		public void removeTreeModelListener(TreeModelListener listener) {
			if (listener != null) {
				listeners.remove(listener);
			}
		}

		/**
		 * Passes the same event to each listener in turn, on the caller's thread.
		 */
		public void fireNodesChanged(TreeModelEvent e) {

			for (TreeModelListener listener : listeners) {
				listener.treeNodesChanged(e);
			}
		}

		public void fireNodesInserted(TreeModelEvent e) {
			for (TreeModelListener listener : listeners) {
				listener.treeNodesInserted(e);
			}
		}

		public void fireNodesRemoved(TreeModelEvent e) {
			for (TreeModelListener listener : listeners) {
				listener.treeNodesRemoved(e);
			}
		}

		public void fireStructureChanged(TreeModelEvent e) {
			for (TreeModelListener listener : listeners) {
				listener.treeStructureChanged(e);
			}
		}
	}

	public NestedTreeModel(Element root, TreeItemStyle nodeManager) {
		this.root = root;
		this.nodeManager = nodeManager;
		listenerList = new ListenerList();
	}

	@Override
	public void addTreeModelListener(final TreeModelListener l) {
		listenerList.addTreeModelListener(l);
	}

	@Override
	public void removeTreeModelListener(TreeModelListener l) {
		listenerList.removeTreeModelListener(l);
	}

	/**
	 * The DOM is not changed. Listeners only get a nodesChanged event whose source is newValue and
	 * whose path is the given path.
	 */
	@Override
	public void valueForPathChanged(TreePath path, Object newValue) {
		TreeModelEvent e = new TreeModelEvent(newValue, path);
		listenerList.fireNodesChanged(e);
	}

	/**
	 * moved must already have a parent, from which it is detached by identity before being
	 * appended to reference. Events follow in order: ElementRemovedEvent for the old parent, then
	 * ElementAttachedEvent for newParent, reference and moved. Because newParent is reference,
	 * that element is announced twice.
	 */
	@Override
	public void moveInto(final Element moved, final Element reference) {
		checkNotNull(moved, "moved");
		checkNotNull(reference, "reference");
		if(!moved.equals(reference)) {
			Element oldParent = (Element) moved.getParentNode();
			Element newParent = reference;
			assert(oldParent != null);
			assert(newParent != null);
			detachChild(oldParent, moved);
			reference.appendChild(moved);
			EventBus.publish(new ElementRemovedEvent(oldParent));
			EventBus.publish(new ElementAttachedEvent(newParent));
			EventBus.publish(new ElementAttachedEvent(reference));
			EventBus.publish(new ElementAttachedEvent(moved));
		}
	}

	/**
	 * A moved element with no parent is inserted without any detach. The index comes from
	 * indexOfVisibleChild, which counts accepted children named by
	 * StoryXml.getChildItemName(newParent). insertChildAt resolves it through getChild over all
	 * accepted children, and no events are published.
	 */
	@Override
	public void moveBefore(final Element moved, final Element reference) {
		checkNotNull(moved, "moved");
		checkNotNull(reference, TabLabels.getCapitalizedReferenceLabel());
		if(!moved.equals(reference)) {
			Element oldParent = (Element) moved.getParentNode();
			Element newParent = (Element) reference.getParentNode();
			assert(newParent != null);
			if(oldParent != null) {
				if(containsChild(oldParent,moved)) {
					detachChild(oldParent, moved);
				}
			}
			int index = indexOfVisibleChild(newParent, reference);
			assert(index >= 0);
			insertChildAt(newParent, moved, index);
		}
	}
	
	/**
	 * The index is reference's position among accepted children plus one, and moved goes before
	 * the child now at that index or at the end.
	 */
	@Override
	public void moveAfter(final Element moved, final Element reference) {
		checkNotNull(moved, "moved");
		checkNotNull(reference, TabLabels.getCapitalizedReferenceLabel());
		if(!moved.equals(reference)) {
			Element oldParent = (Element) moved.getParentNode();
			Element newParent = (Element) reference.getParentNode();
			Element itemAncestor = findOuterParent(moved);
			assert(oldParent != null);
			assert(newParent != null);
			assert(itemAncestor != null);
			int index;
			// Under one parent, moved is detached first so the index is read without it. Example:
			// A, B, C with A moved after B gives B, C; B is at 0, so index 1 and the result is B,
			// A, C. Under different parents, detaching from the old parent does not shift
			// newParent's list, so the index can be read first.
			if(oldParent.equals(newParent)) {
				detachChild(oldParent, moved);
				index = indexOfVisibleChild(newParent, reference);
				assert(index >= 0);
				index++;
			} else {
				index = indexOfVisibleChild(newParent, reference);
				detachChild(oldParent, moved);
				assert(index >= 0);
				index++;
			}
			// An index equal to the count means reference was last, so moved is appended;
			// insertChildAt would throw there because getChild rejects that index.
			if(index < countVisibleChildren(newParent)) {
				insertChildAt(newParent, moved, index);
			} else {
				newParent.appendChild(moved);
			}
		}
	}

	// walks up past ancestors that have the same node name as element
	private Element findOuterParent(final Element element) {
		assert(element != null);
		// Example: for an element x whose parent is also an x inside a y, the loop steps past that
		// x parent and returns y.
		Element result = (Element)element.getParentNode();
		while(element.getNodeName().equals(result.getNodeName())) {
			result  = (Element) result.getParentNode();
		}
		return result;
		
	}

	/**
	 * Number of accepted children, taken from a freshly built visibleChildren list.
	 */
	private int countVisibleChildren(final Element parent) {
		checkNotNull(parent, "parent");
		List<Element> children = visibleChildren(parent);
		return children == null ? 0 : children.size();
	}

	/**
	 * Removes by identity. A DOMException, such as when child is not a child of parent, is shown
	 * through Messages.showError instead of propagating, so callers continue as if the removal
	 * succeeded.
	 */
	@Override
	public void detachChild(final Element parent, final Element child) {
		checkNotNull(parent, "parent");
		checkNotNull(child, "child");
		try {
			parent.removeChild(child);
		} catch (DOMException de) {
			Messages.showError("Cannot remove " + de);
		}
	}

	/**
	 * With no accepted children, the new child is appended. Otherwise it goes before the accepted
	 * child at index, and getChild throws IllegalStateException when index is not below the
	 * accepted-child count.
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
	 * Appends without checking acceptance and publishes nothing; a rejected child stays out of
	 * every count and index.
	 */
	@Override
	public void addChild(Element parent, Element newChild) {
		checkNotNull(parent, "parent");
		checkNotNull(newChild, "newChild");
		parent.appendChild(newChild);
	}

	/**
	 * Indexes the accepted-children list. Example: with 3 accepted children, index 3 throws
	 * IllegalStateException with "Index 3 invalid. Range=(0 to 2)". A negative index passes the
	 * check and fails in List.get.
	 */
	@Override
	public Object getChild(Object parent, int index) {
		checkNotNull(parent, "parent");
		List<Element> children = visibleChildren((Element) parent);
		if(index >= children.size()) {
			throw  new IllegalStateException("Index " + index + " invalid. Range=(0 to " + (children.size()-1) + ")");
		}
		return children.get(index);
	}

	// child elements accepted by the node manager
	private List<Element> visibleChildren(final Element parent) {
		// A new list is built per call, in document order; text, comments and other non-element
		// nodes are skipped, and a childless parent gives an empty list.
		List<Element> result = new ArrayList<Element>();
		NodeList list = parent.getChildNodes();
		if (list != null) {
			if (list.getLength() > 0) {
				for (int i = 0; i < list.getLength(); i++) {
					if(null != list.item(i) )	{
						Object item = list.item(i);
						if(item != null && item instanceof Element) {
							Element el = (Element) item;
							if (nodeManager.hasIdentifyingColor(el)) {
								result.add(el);
							}
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Same accepted-child count that getChild and isLeaf rely on.
	 */
	@Override
	public int getChildCount(Object parent) {
		return countVisibleChildren((Element) parent);
	}

	/**
	 * Unlike getIndexOfChild, only children whose name is StoryXml.getChildItemName(parent) are
	 * considered, and among them only accepted ones are counted. Matching uses equals, and the
	 * result is -1 when child is not found.
	 */
	int indexOfVisibleChild(final Element parent, final Element child) {
		checkNotNull(parent, "parent");
		checkNotNull(child, "child");
		int index = -1;
		List<Element> children = XmlUtils.getChildren(parent, StoryXml.getChildItemName(parent));
		int count = 0;
		for(Element aChild : children) {
				if(!nodeManager.hasIdentifyingColor(aChild)) {
					continue;	// children not accepted by the node manager are not counted
				}
				if (aChild.equals(child)) {
					index = count;
					break;
				}
				count++;
		}
		return index;
	}
	
	/**
	 * The result is the position at which getChild(parent, result) returns child, or -1 when child
	 * is not an accepted direct child of parent.
	 */
	@Override
	public int getIndexOfChild(final Object parent, final Object child) {
		checkNotNull(parent, "parent");
		checkNotNull(child, "child");
		int index = -1;
		// Counts over the same visible direct children that getChild returns.
		List<Element> children = visibleChildren((Element) parent);
		int count = 0;
		for(Element aChild : children) {
				if(! nodeManager.hasIdentifyingColor(aChild)) {
					continue;	// children not accepted by the node manager are not counted
				}
				if (aChild.equals(child)) {
					index = count;
					break;
				}
				count++;
		}
		return index;
	}

	@Override
	public Object getRoot() {
		return root;
	}

	/**
	 * A node is a branch only if it is an Element, is itself accepted and has at least one
	 * accepted child.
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
			throw new IllegalArgumentException("In NestedTreeModel " + name + " is null");
		}
	}

	/**
	 * Only swaps the field; listeners are not told of the new root.
	 */
	@Override
	public void setRoot(Element root) {
		this.root = root;
	}
	
	/**
	 * @precondition: parent !=null && child != null
	 * @postcondition: parent contains child or not
	 * @param parent
	 * @param child
	 * @return true iff parent contains child
	 */
	public boolean containsChild(final Element parent, final Element child) {
		boolean result = false;
		NodeList nodes = parent.getChildNodes();
		// Compares every direct child node, of any type, with equals; grandchildren are not
		// searched, and a parent with no children gives false.
		for(int i = 0; i < nodes.getLength(); i++) {
			if(nodes.item(i).equals(child)) {
				result = true;
				break;
			}
		}
		return result;
	}
}
