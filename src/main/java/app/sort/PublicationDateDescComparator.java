package app.sort;

import app.story2.Reference;

import java.io.Serializable;
import java.util.Comparator;

import org.w3c.dom.Element;

/**
 * PublicationDateDescComparator sorts references by publication date
 * in descending order.
 */
public class PublicationDateDescComparator implements Serializable, Comparator
{
	/**
	 * Allows serialisation.
	 */
	protected static final long serialVersionUID = 42L;

	@Override
	public int compare(Object anO1, Object anO2)
	{
		Reference e1 = new Reference((Element) anO1);
		Reference e2 = new Reference((Element) anO2);
		// A missing first publication date returns 1 unless the second is missing too, which gives 0.
		// A missing second date alone returns -1. A later second date gives 1.
		if (e1.getPublicationDate() == null){
			return e2.getPublicationDate() == null ? 0 : 1;
		}
		if (e2.getPublicationDate() == null){
			return -1;
		}
		int result = 0;
		if (e2.getPublicationDate() != null){
			if (e2.getPublicationDate().isAfter(e1.getPublicationDate())){
				result = 1;
			} else if (e2.getPublicationDate().isBefore(e1.getPublicationDate())){
				result = -1;
			}
		}
		return result;
	}
}
