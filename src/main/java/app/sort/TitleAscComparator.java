package app.sort;

import app.story.StoryXml;
import app.story2.IdeaItem;
import app.story2.LocationItem;
import app.story2.NoteItem;
import app.story2.PropertyItem;
import app.story2.Reference;
import app.story2.EventItem;

import java.io.Serializable;
import java.util.Comparator;

import org.w3c.dom.Element;

/**
 * TitleAscComparator sorts items by their titles in ascending order.
 */
public class TitleAscComparator implements Serializable, Comparator
{
	/**
	 * Allows serialisation.
	 */
	protected static final long serialVersionUID = 42L;

	@Override
	public int compare(Object anO1, Object anO2)
	{
		String t1 = "";	// t1 is the first title.
		String t2 = "";	// t2 is the second title.
		// The item kind is taken from the first element only. The second element is read with the
		// same item class, so both elements must be of one kind.
		if (StoryXml.isLocation((Element) anO1)){
			t1 = new LocationItem((Element) anO1).getTitle().trim().toUpperCase();
			t2 = new LocationItem((Element) anO2).getTitle().trim().toUpperCase();
		} else if (StoryXml.isNote((Element) anO1)){
			t1 = new NoteItem((Element) anO1).getTitle().trim().toUpperCase();
			t2 = new NoteItem((Element) anO2).getTitle().trim().toUpperCase();
		} else if (StoryXml.isIdea((Element) anO1)){
			t1 = new IdeaItem((Element) anO1).getTitle().trim().toUpperCase();
			t2 = new IdeaItem((Element) anO2).getTitle().trim().toUpperCase();
		} else if (StoryXml.isProp((Element) anO1)){
			t1 = new PropertyItem((Element) anO1).getTitle().trim().toUpperCase();
			t2 = new PropertyItem((Element) anO2).getTitle().trim().toUpperCase();
		} else if (StoryXml.isEvent((Element) anO1)){
			t1 = new EventItem((Element) anO1).getTitle().trim().toUpperCase();
			t2 = new EventItem((Element) anO2).getTitle().trim().toUpperCase();
		} else if (StoryXml.isReference((Element) anO1)){
			t1 = new Reference((Element) anO1).getTitle().trim().toUpperCase();
			t2 = new Reference((Element) anO2).getTitle().trim().toUpperCase();
		} else {
			// An element of any other kind throws instead of comparing. The message shows the
			// element itself.
			throw new IllegalArgumentException("Cannot sort items of type " + anO1);
		}
		// A blank second title returns 1, or 0 when the first is blank too. Titles are trimmed and
		// upper-cased, so surrounding spaces and case never change the order.
		if (t2.isEmpty()){
			return t1.isEmpty() ? 0 : 1;
		}
		return t1.compareTo(t2);
	}
}
