package app.screen;

import org.w3c.dom.Element;

/**
 * For use in ItemSelectorPanel.
 */
public interface ItemSelectorListener {
	/**
	 * ItemSelectorPanel calls onSelect from showItem with the element shown, and onDeleteIndex
	 * when Delete is clicked.
	 */
	void onParentChanged();
	void onSelect(Element element);
	void onDeleteIndex(int index);
	String getNodeName();
}
