/*
 * Builds a book outline as a list of plain text lines from a story's root element. collect clears
 * the list and walks the chapters in order, numbering chapters and scenes from 1. Each chapter's
 * lines come first, then the lines of each of its scenes indented by four spaces, then one blank
 * line. Every kind of line is added only when the matching OutlineViewer option is on. setElement
 * must be called before collect, and getLines returns the same list that the next collect clears
 * and fills again.
 */
package app.outline;

import app.html.HtmlText;
import app.model.ElementType;
import app.model.TabLabels;
import app.story.StoryXml;
import app.story2.Chapter;
import app.story2.CharacterItem;
import app.story2.Scene2;
import app.story2.Story;
import app.story2.StoryItem;
import app.story2.SummarySection;
import app.storyline.model.ItemIdList;
import app.xml.NodeName;
import completion.CompletionPanel;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/**
 * Gathers the lines of the book outline of a story: the book title, then for each chapter and
 * each of its scenes the title, completion, summary and the characters, events, locations and
 * props its summary names. What is shown follows the stored outline options of OutlineViewer.
 */
public class OutlineDataCollector {

    private static final String SCENE_INDENT = "    ";
    /**
     * Used both to build the Story and to find summary items by id in addItems.
     */
    private Element rootElement;
    private final List<String> lines = new ArrayList<>();

    public OutlineDataCollector() {
    }

    public void setElement(Element root) {
	rootElement = root;
    }

    public void collect() {
	// Clearing first lets collect run again without the old outline lines staying at the front.
	lines.clear();
	Story story = new Story(rootElement);
	if (OutlineViewer.isStoryTitleShown()) {
	    lines.add(story.getTitle());
	    lines.add("");
	}
	List<StoryItem> chapters = story.getChapterList();
	for (int i = 0; i < chapters.size(); i++) {
	    // The cast assumes every item from getChapterList is a Chapter.
	    Chapter chapter = (Chapter) chapters.get(i);
	    collectChapter(chapter, i + 1);
	    for (int j = 0; j < chapter.getSceneCount(); j++) {
		collectScene(chapter.getScene(j), j + 1);
	    }
	    // This blank line is added after each chapter even when every option is off and nothing
	    // else was added for it.
	    lines.add("");
	}
    }

    public List<String> getLines() {
	return lines;
    }

    private void collectChapter(Chapter chapter, int number) {
	if (OutlineViewer.isChapterTitlesShown()) {
	    lines.add(TabLabels.getCapitalizedChapterLabel() + " " + number + ": " + chapter.getTitle());
	}
	if (OutlineViewer.isChapterPercentShown()) {
	    addCompletion(chapter.getElement(), "");
	}
	if (OutlineViewer.isChapterSummariesShown()) {
	    addText(HtmlText.toPlainTextChecked(chapter.getSummaryText()), "");
	}
	SummarySection summary = chapter.getSummarySection();
	addItems(ElementType.characters, summary.getCharacters(), OutlineViewer.isChapterCharacterListsShown(), "");
	addItems(ElementType.events, summary.getEvents(), OutlineViewer.isChapterEventListsShown(), "");
	addItems(ElementType.locations, summary.getLocations(), OutlineViewer.isChapterLocationListsShown(), "");
	addItems(ElementType.props, summary.getProps(), OutlineViewer.isChapterPropListsShown(), "");
    }

    private void collectScene(Scene2 scene, int number) {
	if (OutlineViewer.isSceneTitlesShown()) {
	    lines.add(SCENE_INDENT + TabLabels.getCapitalizedSceneLabel() + " " + number + ": " + scene.getTitle());
	}
	if (OutlineViewer.isScenePercentShown()) {
	    addCompletion(scene.getElement(), SCENE_INDENT);
	}
	if (OutlineViewer.isSceneSummariesShown()) {
	    addText(HtmlText.toPlainTextChecked(scene.getSummaryText()), SCENE_INDENT);
	}
	SummarySection summary = scene.getSummaryItem();
	addItems(ElementType.characters, summary.getCharacters(), OutlineViewer.isSceneCharacterListsShown(), SCENE_INDENT);
	addItems(ElementType.events, summary.getEvents(), OutlineViewer.isSceneEventListsShown(), SCENE_INDENT);
	addItems(ElementType.locations, summary.getLocations(), OutlineViewer.isSceneLocationListsShown(), SCENE_INDENT);
	addItems(ElementType.props, summary.getProps(), OutlineViewer.isScenePropListsShown(), SCENE_INDENT);
    }

    private void addCompletion(Element element, String indent) {
	// Only a positive percentage gives a line, so 0 adds nothing; for example, 40 gives the status
	// name for 40 followed by " (40%)".
	int percent = XmlUtils.getInt(element, NodeName.completion.getNodeName());
	if (percent > 0) {
	    lines.add(indent + CompletionPanel.getStatusName(percent) + " (" + percent + "%)");
	}
    }

    private void addText(String text, String indent) {
	// Null or blank summaries add no line, and the text that is kept is trimmed at both ends.
	if (text != null && !text.trim().isEmpty()) {
	    lines.add(indent + text.trim());
	}
    }

    /**
     * One line naming the items of a summary list, e.g. "Characters: Ann, Bob".
     */
    private void addItems(ElementType type, ItemIdList list, boolean shown, String indent) {
	// Returning early skips the id look-ups when this list is not shown.
	if (!shown) {
	    return;
	}
	List<String> names = new ArrayList<>();
	for (Long id : list.getItemIds()) {
	    Element item = StoryXml.selectById(rootElement, id);
	    // Ids with no matching element are skipped; if none match, no line is added at all.
	    // Character items are named through CharacterItem, and every other item by its title text.
	    if (item != null) {
		names.add(StoryXml.isCharacter(item) ? new CharacterItem(item).getName()
			: XmlUtils.getText(item, NodeName.title.getNodeName()));
	    }
	}
	if (!names.isEmpty()) {
	    lines.add(indent + type.getSentenceCaseName() + ": " + String.join(", ", names));
	}
    }
}
