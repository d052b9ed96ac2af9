/*
 * Searches a story XML tree for a target string and returns one FindResult for each match. The
 * root and target must be set before findMatches; the case and whole-word flags are optional.
 * findMatches collects every description descendant and keeps those that pass isSearchable. It
 * turns each parent's description into plain text through an editor component and steps a
 * RegexFinder forward through that text. Each hit records the parent element, the offset in the
 * plain text, the target and a short sample.
 */
package app.find;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import app.story.StoryXml;
import app.tree.StoryTreeLabelProvider;
import app.xml.NodeName;
import editor.EditorPanel;
import editor.TextEditorComponent;
import xmlutils.XmlUtils;

/**
 * Finds matches in the description texts of a story XML document.
 *
 */
public final class DefaultFindService implements FindService {

	private static final int MAX_SAMPLE_LENGTH = 60;
	private Element root;
	private String target = null;
	private boolean matchCase;
	private boolean wholeWord;
	private final StoryTreeLabelProvider elementFilter;

	public DefaultFindService() {
		setMatchCase(false);
		setWholeWord(false);
		elementFilter = new StoryTreeLabelProvider();
	}

	@Override
	public void setRoot(Element root) {
		if (root == null) {
			throw new IllegalArgumentException("root is null.");
		}
		this.root = root;
	}

	/**
	 * Parse root element, finding all matches.
	 */
	@Override
	public List<FindResult> findMatches() {
		if (root == null) {
			throw new IllegalStateException("Need to call setRoot() first.");
		}
		if (target == null) {
			throw new IllegalStateException("Need to call setRoot() first.");
		}

		List<FindResult> result = new ArrayList<>();

		// An empty target gives an empty list, not an error. It is checked before the finder is
		// built, because the finder's setTarget ignores empty strings.
		if (target.isEmpty()) {
			return result;
		}

		RegexFinder finder = new RegexFinder();
		finder.setMatchCase(matchCase);
		finder.setMatchWholeWords(wholeWord);
		finder.setTarget(target);

		List<Element> possibles = findDescriptionNodes(root);
		// One editor is reused for every element, and each setText replaces its content.
		TextEditorComponent editor = new EditorPanel();
		for (Element match : possibles) {
			if (isSearchable(match)) {
				Element parent = (Element) match.getParentNode();

				String oldText = XmlUtils.getChildText(parent, NodeName.description.getNodeName());
				// A description shorter than the target cannot contain it, so it is skipped.
				if (oldText != null && oldText.length() >= target.length()) {
					editor.setText(oldText);
					String text = editor.getPlainText();
					text = text.replace("\r", "");

					finder.setText(text);
					int location = 0;
					while (location >= 0) {
						// The finder starts at -1, so the first step searches from 0. Each later
						// step starts one past the previous hit, so overlapping hits are reported:
						// "aa" in "aaa" gives 0 and 1. Once no match remains, getReplacedCount
						// returns -1 and the loop ends.
						finder.setLocation(finder.getLocation() + 1);
						location = finder.getReplacedCount();
						if (location >= 0) {
							// sample of the text starting at the match
							String sampleText = sampleAround(text, location, MAX_SAMPLE_LENGTH);
							FindResult found = new FindResult(parent, location, target, sampleText);
							result.add(found);
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * An element is searchable if its parent is visible in the story tree,
	 * or if it is a summary.
	 * @param match
	 * @return
	 */
	private boolean isSearchable(Element match) {

		boolean result = elementFilter.isParentVisible(match);

		if (!result) {
			// summaries are parented to elements that are normally not
			// visible, so they are searched anyway.
			if (StoryXml.isSummary(match)) {
				result = true;
			}
		}

		return result;
	}

	@Override
	public void setTarget(String target) {
		this.target = target;
	}

	@Override
	public void setMatchCase(boolean match) {
		this.matchCase = match;
	}

	@Override
	public void setWholeWord(boolean match) {
		this.wholeWord = match;
	}

	private List<Element> findDescriptionNodes(Element root) {
		return XmlUtils.getAllDescendents(root, NodeName.description.getNodeName());
	}

	/**
	 * Takes up to max characters starting at location. With a text length of 100, location 50 and
	 * max 60, end is clamped to 100 and the sample holds 50 characters.
	 */
	private String sampleAround(String text, int location, int max) {

		String result = "";

		int start = location;
		if (text.length() > 0) {
			int end = (location + max < text.length()) ? location + max : text.length();
			result = text.substring(start, end);
		}

		return result;
	}

}
