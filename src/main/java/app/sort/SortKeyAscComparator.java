package app.sort;

import app.story2.CharacterItem;

import java.io.Serializable;
import java.util.Comparator;

import org.w3c.dom.Element;

/**
 * SortKeyAscComparator sorts characters by birth date
 * in ascending order.
 */
public class SortKeyAscComparator implements Serializable, Comparator
{
	/**
	 * Allows serialisation.
	 */
	protected static final long serialVersionUID = 42L;

	@Override
	public int compare(Object anO1, Object anO2)
	{
		CharacterItem c1 = new CharacterItem((Element) anO1);
		CharacterItem c2 = new CharacterItem((Element) anO2);
		// A missing date sorts before a present one. Two missing dates compare as equal.
		if (c2.getBirthDate() == null){
			return c1.getBirthDate() == null ? 0 : 1;
		}
		if (c1.getBirthDate() == null){
			return -1;
		}
		int result = 0;
		if (c1.getBirthDate() != null){
			if (c1.getBirthDate().isAfter(c2.getBirthDate())){
				result = 1;
			} else if (c1.getBirthDate().isBefore(c2.getBirthDate())){
				result = -1;
			}
		}
		return result;
	}
}
