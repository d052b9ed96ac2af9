/*
 * Orders reference elements by ascending publication date, reading each date through a Reference
 * wrapper. References without a date come after dated ones, and two undated references tie.
 */
package app.sort;

import app.story2.Reference;

import java.io.Serializable;
import java.util.Comparator;

import org.w3c.dom.Element;

public class PublicationDateAscComparator implements Serializable, Comparator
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
		// A missing first publication date returns 1, or 0 when the second is missing too.
		if (e1.getPublicationDate() == null){
			return e2.getPublicationDate() == null ? 0 : 1;
		}
		if (e2.getPublicationDate() == null){
			return -1;
		}
		int result = 0;
		if (e1.getPublicationDate() != null){
			// A later first date gives 1 and an earlier one gives -1; equal dates keep 0.
			if (e1.getPublicationDate().isAfter(e2.getPublicationDate())){
				result = 1;
			} else if (e1.getPublicationDate().isBefore(e2.getPublicationDate())){
				result = -1;
			}
		}
		return result;
	}
}
