package app.sort;

import app.story2.CharacterItem;

import java.io.Serializable;
import java.util.Comparator;

import org.w3c.dom.Element;

public class NicknameAscComparator implements Serializable, Comparator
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
		// A blank second nickname returns 1 (0 when both are). Otherwise nicknames are upper-cased first, so case
		// never changes the order.
		if (c2.getUsualName().trim().isEmpty()){
			return c1.getUsualName().trim().isEmpty() ? 0 : 1;
		}
		return c1.getUsualName().toUpperCase().compareTo( c2.getUsualName().toUpperCase() );
	}
}
