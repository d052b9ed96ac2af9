package app.sort;

import app.story2.CharacterItem;

import java.io.Serializable;
import java.util.Comparator;

import org.w3c.dom.Element;

public class LastNameAscComparator implements Serializable, Comparator
{
	/**
	 * Allows serialisation.
	 */
	protected static final long serialVersionUID = 42L;

	@Override
	public int compare(Object anO1, Object anO2){
		// Ascending order of text.
		CharacterItem c1 = new CharacterItem((Element) anO1);
		CharacterItem c2 = new CharacterItem((Element) anO2);
		// A blank second name returns 1 (0 when both are). Otherwise names are upper-cased first, so case never
		// changes the order.
		if (c2.getLastName().trim().isEmpty()){
			return c1.getLastName().trim().isEmpty() ? 0 : 1;
		}
		return c1.getLastName().toUpperCase().compareTo( c2.getLastName().toUpperCase() );
	}
}
