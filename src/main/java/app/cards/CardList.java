/*
 * Keeps cards in an ArrayList that rejects duplicates on add, as judged by contains and so by
 * equals, and checks the index before get and before removal by position. getCards hands out the
 * live backing list, and setCards adopts the given list itself, so changes made through either
 * bypass the duplicate check.
 */
package app.cards;

import java.util.ArrayList;
import java.util.List;

import utils.Args;

/**
 * 
 * This class wraps the list functionality of the story card system
 * 
 *
 */
public class CardList implements CardCollection
{

	private List<Card> cards;

	public CardList()
	{
		cards = new ArrayList<Card>();
	}

	@Override
	public int size() 
	{
		return cards.size();
	}

	@Override 
	public void add(int position, Card card) 
	{
		if (!cards.contains(card)) // make sure we don't add the card a second time
			cards.add(position, card);
	}

	@Override
	public boolean add(Card card)
	{
		boolean result; 
		if (cards.contains(card)) 
			result = false;
		else 
			result = cards.add(card);
		return result;
	}

	@Override
	public boolean removeCard(Card card)
	{
		return cards.remove(card);
	}

	@Override
	public void remove(int index)
	{
		checkIndex(index);
		cards.remove(index);
	}
	
	@Override
	public Card get(int index)
	{
		checkIndex(index);
		return cards.get(index);
	}
	
	@Override
	public void removeAll()
	{
		// The count is read once up front because each remove shrinks the list, and removing index
		// 0 that many times empties it.
		int count = cards.size();
		for (int i=0;i<count;i++)
			cards.remove(0);
	}
	
	private void checkIndex(int index)
	{
		Args.checkForNull(cards, "Cannot check index with null data");
		if (!Args.isInRange(index, 0, cards.size()-1))
		{
			throw new IllegalArgumentException("Index ("+index+") is outside range (0-"+cards.size()+")");
		}
	}

	@Override
	public List<Card> getCards() 
	{
		return cards;
	}

	@Override
	public void setCards(List<Card> data)
	{
		Args.checkForNull(data, "Cannot set null data");
		this.cards = data;		
	}

}
