package app.screen;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import app.story.StoryXml;

import utils.Args;

import xmlutils.XmlUtils;

/**
 * Holds the selection state for the ItemSelectorPanel
 *
 */
public final class ElementSelection
{
	/**
	 * The index is stored as given; setIndex does not clamp it. getElementAt and
	 * getSelectedElement fall back to the first element when it is out of range.
	 */
	private String tagName = "";
	private Element parentElement;
	private Element element;
	private int index;
	private List<Element> children = new ArrayList<>();

	public ElementSelection() {
		setIndex(0);
	}
	public Element getParentElement() {
		return parentElement;
	}
	public void setParentElement(Element parent) {
		parentElement = parent;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	/**
	 * Check if the list contains the Element
	 * @param element The Element to find
	 * @return True if it is found
	 */
	boolean containsElement(Element element) {
		return element == null? false: getList().contains(element);
	}
	/**
	 * Returns the Element at the index, or the first Element if the
	 * index is out of range.
	 * @param index The index
	 * @return The Element, or null if the list is empty
	 */
	Element getElementAt(int index)
	{
		// A blank tag name throws before any lookup. An out-of-range index returns the first
		// element rather than null; null comes only from an empty list.
		checkTagName();
		if(getList() != null && getChildCount() != 0)
		{
			if(index < 0 || index > getChildCount() - 1)
			{
				if(getChildCount() > 0) {
					return getList().get(0);
				}
				return null;
			}
			return getList().get(index);
		}
		return null;
	}
	int getChildCount() {
		return getList() == null? 0: getList().size();
	}
	/**
	 * Returns the currently selected object
	 * @return The Element
	 */
	Element getSelectedElement() {
		int i = getIndex();
		// An index past the end falls back to 0, so index 4 with 3 elements returns the first. An
		// empty list throws.
		if(i + 1 > getList().size())
		{
			if(getList().size() > 0) {
				i = 0;
			}
			else {
				throw new IllegalStateException("Index " +i+ " out of range (0," + (getList().size() -1) + ")");
			}
		}
		return getList().get(i);
	}
	void incrementIndex() {
		// Stays on the last element. decrementIndex likewise stays at 0.
		if(index + 1 < getChildCount()) {
			index++;
		}
	}
	void decrementIndex() {
		if(index > 0) {
			index --;
		}
	}

	public List<Element> getList() {
		return children;
	}

	/**
	 * Stores the given list itself. Later changes through add, insertAt or getList().remove show
	 * in both.
	 */
	public void setList(List<Element> list) {
		children = list;
	}
	/**
	 * Loads the list of child elements
	 * @param aParent the parent Element
	 */
	void loadChildren(Element aParent) {
		Args.checkForNull(aParent);
		checkTagName();
		// The children are collected from the story item that contains the parent
		List<Element> localList = XmlUtils.getAllDescendents(StoryXml.getContainingStoryItem(aParent), getTagName());
		this.setList(localList);
	}

	public String getTagName() {
		return tagName;
	}
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
	/**
	 * @return boolean - True if the list is set
	 */
	boolean hasList() {
		return children != null;
	}
	void checkTagName() {
		if(getTagName() == null || getTagName().trim().length() == 0) {
			throw new IllegalArgumentException("TagName is null. Call setTagName() first.");
		}
	}
	void insertAt(int index, Element newChild) {
		this.getList().add(index, newChild);
	}
	void add(Element newChild) {
		this.getList().add(newChild);
	}
	public int indexOf(Element child) {
		// Matching uses equals and returns the first hit. A null child returns the current index
		// instead of -1.
		if(child != null){
			int count = 0;
			for(Element aChild:children)
			{
				if(aChild.equals(child))
				{
					return count;
				}
				count++;
			}
			return -1;
		}
		else {
			// A null child gives the current index
			return this.index;
		}
	}
	protected boolean isElementChanged(Element subject) {
		boolean result = false;
		if(subject != null && !subject.equals(this.element)) {
			result = true;
		}
		return result;
	}
	protected void setElement(Element subject) {
		this.element = subject;
	}
	protected Element getElement() {
		return this.element;
	}
}
