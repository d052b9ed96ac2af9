package app.sort;

import java.io.Serializable;
import java.util.Comparator;

/**
 * NoOpComparator is a comparator that sorts in xml file order.
 * i.e. it leaves the xml as it found it.
 *
 */
public class NoOpComparator implements Serializable, Comparator
{
	/**
	 * Allows serialisation.
	 */
	protected static final long serialVersionUID = 42L;

	@Override
	public int compare(Object anO1, Object anO2)
	{
		// Every pair compares equal, so a stable sort leaves the elements in document order.
		return 0;
	}
}
