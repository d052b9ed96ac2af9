/*
 * Declares a card that wraps an XML element and exposes a summary, tags, numeric id, label and a
 * settable list of child cards.
 */
package app.cards;

import java.util.List;

import org.w3c.dom.Element;

/**
 * 
 * A card backed by an XML element
 * 
 *
 */
public interface Card 
{
	String getSummary();
	
	List<String> getTags();
	
	long getId();
	
	String getLabel();

	public abstract List<Card> getChildren2();

	public abstract void setChildren(List<Card> children);

	public abstract void setElement(Element element);

	public abstract Element getElement();
}
