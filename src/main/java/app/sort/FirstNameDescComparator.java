package app.sort;

import app.story2.CharacterItem;

import java.io.Serializable;
import java.util.Comparator;

import org.w3c.dom.Element;

public class FirstNameDescComparator implements Serializable, Comparator
{
	/**
	 * Allows serialisation.
	 */
	protected static final long serialVersionUID = 42L;

	@Override
	public int compare(Object anO1, Object anO2){
		CharacterItem c1 = new CharacterItem((Element) anO1);
		CharacterItem c2 = new CharacterItem((Element) anO2);
		// A blank first first name returns 1 (0 when both are). Otherwise the arguments are swapped for descending,
		// case-insensitive order.
		if (c1.getFirstName().trim().isEmpty()){
			return c2.getFirstName().trim().isEmpty() ? 0 : 1;
		}
		return c2.getFirstName().toUpperCase().compareTo( c1.getFirstName().toUpperCase() );
	}
}
