package app.sort;

import app.story2.EventItem;

import java.io.Serializable;
import java.util.Comparator;

import org.w3c.dom.Element;

public class EndDateAscComparator implements Serializable, Comparator
{
	/**
	 * Allows serialisation.
	 */
	protected static final long serialVersionUID = 42L;

	@Override
	public int compare(Object anO1, Object anO2)
	{
		EventItem e1 = new EventItem((Element) anO1);
		EventItem e2 = new EventItem((Element) anO2);
		// A missing end date sorts before a present one. Two missing end dates
		// compare as equal.
		if (e2.getEndDate() == null){
			return e1.getEndDate() == null ? 0 : 1;
		}
		int result = 0;
		if (e1.getEndDate() != null){
			if (e1.getEndDate().isAfter(e2.getEndDate())){
				result = 1;
			} else if (e1.getEndDate().isBefore(e2.getEndDate())){
				result = -1;
			}
		} else {
			result = -1;
		}
		return result;
	}
}
