package app.find;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Needs a root to search
 * Needs a target to search for
 * 	Need flags for matching stuff
 * produces list of matches
 */
public interface FindService {

	/**
	 * The root can change, that's fine.
	 * All descendents of the root are searched.
	 * @param root
	 */
	public void setRoot(Element root);

	/**
	 * Searches the descendants of the root with the current target and flags, and returns one
	 * result per match.
	 */
	public List<FindResult> findMatches();

	/**
	 * The text to find.
	 * @param text
	 */
	public void setTarget(String text);

	/**
	 * A stipulation.
	 * @param match
	 */
	public void setMatchCase(boolean match);

	/**
	 * A stipulation.
	 * @param match
	 */
	public void setWholeWord(boolean match);

}
