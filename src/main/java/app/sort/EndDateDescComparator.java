package app.sort;

import app.story2.EventItem;

import java.io.Serializable;
import java.util.Comparator;

import org.w3c.dom.Element;

/**
 * EndDateDescComparator sorts events by end date
 * in descending order.
 */
public class EndDateDescComparator implements Serializable, Comparator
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
		// A missing end date sorts after a present one. Two missing end dates
		// compare as equal.
		if (e1.getEndDate() == null){
			return e2.getEndDate() == null ? 0 : 1;
		}
		if (e2.getEndDate() == null){
			return -1;
		}
		int result = 0;
		if (e2.getEndDate() != null){
			if (e2.getEndDate().isAfter(e1.getEndDate())){
				result = 1;
			} else if (e2.getEndDate().isBefore(e1.getEndDate())){
				result = -1;
			}
		}
		return result;
	}
}
