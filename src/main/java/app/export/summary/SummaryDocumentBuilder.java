/*
 * Writes the summary of a chapter or scene into a styled document. setElement stores a checked
 * summary element, and each buildContent call wraps it in a fresh SummarySection that the private
 * writers share through summaryItem. A header naming the parent chapter or scene is written when
 * the summary has a title, a description or any linked items. Then one bulleted list each is
 * written for characters, events, locations and props. Empty groups are skipped, as are ids that
 * resolve to an element of another kind.
 */
package app.export.summary;

import org.w3c.dom.Element;

import app.document.StyledDocumentBuilder;
import app.export.ElementBuilder;
import app.model.ElementType;
import app.story.StoryXml;
import app.story2.Chapter;
import app.story2.CharacterItem;
import app.story2.EventItem;
import app.story2.LocationItem;
import app.story2.PropertyItem;
import app.story2.Scene2;
import app.story2.SummarySection;
import app.swing.factory.ComponentFactory;
import app.ui2.ColorSettings;

public class SummaryDocumentBuilder extends ElementBuilder {

	private SummarySection summaryItem;
	/**
	 * Set only by setElement; buildContent throws IllegalStateException while it is still null.
	 */
	private Element summaryElement;

	@Override
	public void buildContent(StyledDocumentBuilder b2d) {
		if (this.summaryElement == null) {
			throw new IllegalStateException("Summary data is null");
		}
		startNewSection(b2d);
		applyDefaultLayout(b2d);
		// Rebuilt on every call, so later edits to the element are picked up; hasContent and every
		// writer read this field, so it must be set before they run.
		summaryItem = new SummarySection(summaryElement);

		b2d.setLineSpacing(ColorSettings.getLineSpacing());
		if (hasText(summaryItem) || hasContent()) {
			writeHeader(b2d);
		}
		if (hasContent()) {
			writeCharacters(b2d);
			writeEvents(b2d);
			writeLocations(b2d);
			writeProps(b2d);
		}
	}

	/**
	 * True when at least one of the four item-id lists is non-empty; the chain stops at the first
	 * list that has ids.
	 */
	private boolean hasContent() {
		boolean result = false;
		if (summaryItem.getCharacters().getItemIds().size() > 0) {
			result = true;
		} else if( summaryItem.getEvents().getItemIds().size() > 0){
			result = true;
		} else if( summaryItem.getLocations().getItemIds().size() > 0){
			result = true;
		}else if( summaryItem.getProps().getItemIds().size() > 0){
			result = true;
		}
		return result;
	}

	@Override
	public void setElement(Element element) {
		if (!StoryXml.isSummary(element)) {
			throw new IllegalArgumentException("Cannot build Summary with supplied element.");
		}
		this.summaryElement = element;
	}

	private void writeCharacters(StyledDocumentBuilder b2d) {
		if (summaryItem.getCharacters().getItemIds().size() > 0) {
			writeLargeHeading(b2d, ElementType.characters.getSentenceCaseName());

			writeLine(b2d, "");
			ComponentFactory.applyListFormat(b2d);
			for (int i = 0; i < summaryItem.getCharacters().getItemIds().size(); i++) {
				// Each id is looked up across the whole story, and only elements that pass
				// isCharacter are listed, so stale or mismatched ids produce no line.
				Element element = StoryXml.findStoryItemById(summaryItem.getCharacters().getItemIds().get(i));
				if (StoryXml.isCharacter(element)) {
					CharacterItem character = new CharacterItem(element);
					writeLine(b2d, character.getFullName());
				}
			}
			// Clears the list format set by applyListFormat, so the trailing blank line and the
			// next heading are written outside the list.
			b2d.getListFormat().setList(null);
			writeLine(b2d, "");
		}
	}

	private void writeEvents(StyledDocumentBuilder b2d) {
		if (summaryItem.getEvents().getItemIds().size() > 0) {
			writeLargeHeading(b2d, ElementType.events.getSentenceCaseName());

			writeLine(b2d, "");
			ComponentFactory.applyListFormat(b2d);
			for (int i = 0; i < summaryItem.getEvents().getItemIds().size(); i++) {
				Element element = StoryXml.findStoryItemById(summaryItem.getEvents().getItemIds().get(i));
				if (StoryXml.isEvent(element)) {
					EventItem event = new EventItem(element);
					// A non-blank title gets a full stop if it lacks one, plus a space: "Battle"
					// becomes "Battle. " before the date summary, and a blank title leaves the
					// date summary alone.
					String t = event.getTitle().trim();
					if (t.trim().length() > 0) {
						if (!t.endsWith(".")) {
							t += ".";
						}
						t += " ";
					}
					writeLine(b2d, t + event.getDateSummary());
				}
			}

			b2d.getListFormat().setList(null);
			writeLine(b2d, "");
		}
	}

	private void writeLocations(StyledDocumentBuilder b2d) {
		if (summaryItem.getLocations().getItemIds().size() > 0) {
			writeLargeHeading(b2d, ElementType.locations.getSentenceCaseName());

			writeLine(b2d, "");
			ComponentFactory.applyListFormat(b2d);
			for (int i = 0; i < summaryItem.getLocations().getItemIds().size(); i++) {
				Element element = StoryXml.findStoryItemById(summaryItem.getLocations().getItemIds().get(i));
				if (StoryXml.isLocation(element)) {
					LocationItem location = new LocationItem(element);

					writeLine(b2d, location.getTitle());
				}
			}

			b2d.getListFormat().setList(null);
			writeLine(b2d, "");
		}
	}

	private void writeProps(StyledDocumentBuilder b2d) {
		if (summaryItem.getProps().getItemIds().size() > 0) {
			writeLargeHeading(b2d, ElementType.props.getSentenceCaseName());

			writeLine(b2d, "");
			ComponentFactory.applyListFormat(b2d);
			for (int i = 0; i < summaryItem.getProps().getItemIds().size(); i++) {
				Element element = StoryXml.findStoryItemById(summaryItem.getProps().getItemIds().get(i));
				if (StoryXml.isProp(element)) {
					PropertyItem theme = new PropertyItem(element);

					writeLine(b2d, theme.getTitle());
				}
			}

			b2d.getListFormat().setList(null);
			writeLine(b2d, "");
		}
	}

	private void writeHeader(StyledDocumentBuilder b2d) {
		// For a chapter at index 0 titled "Arrival", the heading reads "Summary For " + chapter
		// label + " #1 Arrival".
		writeLargeHeading(b2d, "Summary For " + summaryTitle());
		writeLine(b2d, "");
		if (hasText(summaryItem)) {
			writeLine(b2d, tidyHtml(summaryItem.getDescription()));
			writeLine(b2d, "");
		}
	}

	/**
	 * Indexes are zero-based, hence the +1. A parent that is not a chapter is treated as a scene
	 * whose own parent is the chapter, so chapter index 1 and scene index 2 give "<chapter label>
	 * #2 <scene label> #3 <scene title>".
	 */
	private String summaryTitle() {
		String titleIndex;
		if (StoryXml.isChapter((Element) summaryElement.getParentNode())) {
			Chapter chapter = new Chapter((Element) summaryElement.getParentNode());
			titleIndex = ElementType.getCapitalizedLabel((Element) summaryElement.getParentNode()) + " #"
					+ (chapter.getIndex() + 1) + " " + chapter.getTitle();
		} else {
			Scene2 scene = new Scene2((Element) summaryElement.getParentNode());
			Chapter chapter = new Chapter((Element) summaryElement.getParentNode().getParentNode());
			titleIndex = ElementType.getCapitalizedLabel((Element) summaryElement.getParentNode().getParentNode())
					+ " #" + (chapter.getIndex() + 1) + " "
					+ ElementType.getCapitalizedLabel((Element) summaryElement.getParentNode()) + " #"
					+ (scene.getIndex() + 1) + " " + scene.getTitle();
		}
		return titleIndex;
	}

	/**
	 * True if the title or the description has non-whitespace text, although writeHeader prints
	 * only the description.
	 */
	private boolean hasText(SummarySection item) {
		boolean result = false;
		if (item.getTitle().trim().length() > 0) {
			result = true;
		} else if (item.getDescription().trim().length() > 0) {
			result = true;
		}
		return result;
	}
}
