/*
 * Orders character elements by role rating, lowest first, reading each rating through a
 * CharacterItem.
 */
package app.sort;

import app.story2.CharacterItem;

import java.io.Serializable;
import java.util.Comparator;

import org.w3c.dom.Element;

public class RatingAscComparator implements Serializable, Comparator
{
	/**
	 * Allows serialisation.
	 */
	protected static final long serialVersionUID = 42L;

	@Override
	public int compare(Object anO1, Object anO2){
		int rating1 = new CharacterItem((Element) anO1).getRoleRating();
		int rating2 = new CharacterItem((Element) anO2).getRoleRating();
		// Equal ratings stay at 0, e.g. ratings 2 and 5 give -1, and 5 and 2 give 1.
		int result = 0;
		if (rating1 < rating2){
			result = -1;
		} else if (rating1 > rating2){
			result = 1;
		}
		return result;
	}
}
