package app.sort;

import app.story.CharacterUtils;

import java.io.Serializable;
import java.util.Comparator;

import org.w3c.dom.Element;

public class DisplayNameDescComparator implements Serializable, Comparator
{
	/**
	 * Allows serialisation.
	 */
	protected static final long serialVersionUID = 42L;

	@Override
	public int compare(Object anO1, Object anO2){
		// Descending order of the names shown for the characters, ignoring case.
		String c1 = CharacterUtils.getDisplayName((Element) anO1, "");
		String c2 = CharacterUtils.getDisplayName((Element) anO2, "");
		return c2.compareToIgnoreCase(c1);
	}
}
