package app.sort;

import app.story2.EventItem;

import java.io.Serializable;
import java.util.Comparator;

import org.w3c.dom.Element;

public class StartDateDescComparator implements Serializable, Comparator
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
		// Events without a start date sort after those with one. Two missing dates
		// compare as equal.
		if (e1.getStartDate() == null){
			return e2.getStartDate() == null ? 0 : 1;
		}
		if (e2.getStartDate() == null){
			return -1;
		}
		int result = 0;
		if (e2.getStartDate() != null){
			if (e2.getStartDate().isAfter(e1.getStartDate())){
				result = 1;
			} else if (e2.getStartDate().isBefore(e1.getStartDate())){
				result = -1;
			}
		}
		return result;
	}
}
