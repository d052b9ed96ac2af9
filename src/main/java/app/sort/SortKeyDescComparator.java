package app.sort;

import app.story2.CharacterItem;

import java.io.Serializable;
import java.util.Comparator;

import org.w3c.dom.Element;

/**
 * SortKeyDescComparator sorts characters by birth date
 * in descending order.
 */
public class SortKeyDescComparator implements Serializable, Comparator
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
		// A missing date sorts after a present one. Two missing dates
		// compare as equal.
		if (c1.getBirthDate() == null){
			return c2.getBirthDate() == null ? 0 : 1;
		}
		int result = 0;
		if (c2.getBirthDate() != null){
			if (c2.getBirthDate().isAfter(c1.getBirthDate())){
				result = 1;
			} else if (c2.getBirthDate().isBefore(c1.getBirthDate())){
				result = -1;
			}
		} else {
			result = -1;
		}
		return result;
	}
}
