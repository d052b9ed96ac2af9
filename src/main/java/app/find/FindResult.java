/*
 * Holds one find hit and formats it for a list: the matched element, the offset in its plain text,
 * the target and a sample. toString builds a bracketed label from the element's position among
 * same-named siblings and puts the parent's label in front for scenes. For summaries it uses the
 * owning scene's title instead. The sample and an ellipsis follow the label.
 */
package app.find;

import java.util.List;

import org.w3c.dom.Element;

import app.model.ElementType;
import app.story.StoryXml;
import app.story2.Scene2;
import text.TextUtils;
import xmlutils.XmlUtils;

public class FindResult {

	private Element element = null;
	/**
	 * -1 means no location and is kept by the no-argument constructor.
	 */
	private int location = -1;
	private String text;
	private String target = null;

	public FindResult() {
	}

	public FindResult(Element element, int location, String target, String text) {
		this.element = element;
		this.location = location;
		this.target = target;
		this.text = text;
	}

	public Element getElement() {
		return element;
	}

	public void setElement(Element element) {
		this.element = element;
	}

	public int getLocation() {
		return location;
	}

	public void setLocation(int location) {
		this.location = location;
	}

	public String getText() {
		return text;
	}

	@Override
	public String toString() {
		String prefix = getPrefix(element);

		return prefix + " " + getText() + "...";
	}

	private String getPrefix(Element element) {

		// default result.
		String result = describeElement(element);

		if (StoryXml.isScene(element)) {
			Element chapter = (Element) element.getParentNode();
			// The parent's label is placed before the scene's own label.
			result = describeElement(chapter) + " " + result;
		} else if (StoryXml.isSummary(element)) {
			Scene2 scene = new Scene2((Element) element.getParentNode());
			result = "[Summary For " + ElementType.scene.getSentenceCaseName() + " '" + scene.getTitle() + "' ]";
		}

		return result;
	}

	private String describeElement(Element element) {
		String name = TextUtils.upperCaseStart(element.getNodeName());

		// Children of front or back matter are labelled by section instead of node name, and an
		// overview gets no index.
		if (StoryXml.isFrontMatter((Element) element.getParentNode())) {
			name = "[Front Matter " + getSiblingIndex(element) + "]";
		} else if (StoryXml.isBackMatter((Element) element.getParentNode())) {
			name = "[Back Matter " + getSiblingIndex(element) + "]";
		} else if (!StoryXml.isOverview(element)) {
			name = "[" + name + " " + getSiblingIndex(element) + "]";
		} else {
			name = "[" + name + "]";
		}

		return name;
	}

	public void setText(String text) {
		this.text = text;
	}

	private int getSiblingIndex(Element element) {
		assert element != null;
		Element parent = (Element) element.getParentNode();
		assert parent != null;
		List<Element> children = XmlUtils.getChildren(parent, element.getNodeName());
		// Counts for children of the same type only.
		int index = 1;
		for (Element child : children) {
			if (child.equals(element)) {
				return index;
			}
			index++;
		}
		return 0;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

}
