package app.cards;

import java.util.List;

public interface CardCollection 
{

	/**
	 * Inserts at the given position; the void return gives no sign whether the card was accepted.
	 */
	void add(int position, Card card);

	boolean add(Card card);

	Card get(int currentIndex);

	List<Card> getCards();

	boolean removeCard(Card selectedItem);

	void remove(int position);

	void removeAll();

	/**
	 * Replaces the underlying list with the given list.
	 * @param data
	 */
	void setCards(List<Card> data);

	int size();

}
