package app.export.action;

import app.document.StyledDocumentBuilder;
import app.export.ElementBuilder;
import app.frontmatter.FrontMatterSection;
import app.settings2.Setting;
import app.story2.Chapter;
import app.story2.DocumentModel;
import app.story2.Story;
import export.background.BackgroundDetailsWriter;
import export.backmatter.BackMatter;
import export.chapter.ChapterExporter;
import export.cover.CoverPageWriter;

import persistence.PersistentSettings;

import org.w3c.dom.Element;

/**
 * Writes the whole book, each part if chosen: the cover page, a first page with the book title
 * and author name, a contents list, the front matter, every chapter with its scenes, the back
 * matter and the background details. Each part is written by its own writer, which is told
 * whether it is the first or last of its kind.
 */
public class BookDocumentBuilder extends ElementBuilder {

	private final DocumentModel storyData;

	public BookDocumentBuilder(DocumentModel storyData) {
		this.storyData = storyData;
	}

	@Override
	public void buildContent(StyledDocumentBuilder builder) {
		Story story = storyData.getStory();

		// The cover page writer shows the export setup itself.
		if (isIncluded(Setting.OUTPUT_COVER_PAGE_WITH_BOOK)) {
			CoverPageWriter coverPage = new CoverPageWriter(storyData);
			coverPage.setDocumentFormat(getDocumentFormat());
			coverPage.buildContent(builder);
		} else {
			showExportSetup();
		}

		boolean title = Setting.BOOK_FIRST_PAGE_TITLE.getBoolean();
		boolean author = Setting.BOOK_FIRST_PAGE_AUTHOR.getBoolean();
		if (title || author) {
			addSection(builder);
			applyDefaultLayout(builder);
			if (title)
				writeLargeHeading(builder, story.getTitle());
			if (author)
				writeLine(builder, tidyHtml(story.getOverview().getAuthor()));
		}

		if (Setting.OUTPUT_TOC_INCLUDE.getBoolean() && !getDocumentFormat().isEpub()) {
			writeContents(builder, story);
		}

		if (Setting.OUTPUT_FRONT_MATTER_INCLUDE.getBoolean()) {
			int count = story.getFrontMatterCount();
			for (int i = 0; i < count; i++) {
				FrontMatterSection section = new FrontMatterSection();
				writePart(builder, section, story.getFrontMatterAt(i).getElement(), i, count);
			}
		}

		if (Setting.OUTPUT_CHAPTERS_SCENES_INCLUDE.getBoolean()) {
			int chapterCount = story.getChapterCount();
			for (int i = 0; i < chapterCount; i++) {
				ChapterExporter chapter = new ChapterExporter();
				chapter.setChapterCount(chapterCount);
				chapter.setChapterIndex(i);
				writePart(builder, chapter, story.getChapterAt(i).getElement(), i, chapterCount);
			}
		}

		if (Setting.OUTPUT_BACK_MATTER_INCLUDE.getBoolean()) {
			int count = story.getBackMatterCount();
			for (int i = 0; i < count; i++) {
				BackMatter section = new BackMatter();
				writePart(builder, section, story.getBackMatterAt(i).getElement(), i, count);
			}
		}

		if (isIncluded(Setting.OUTPUT_BACKGROUND_WITH_BOOK)) {
			BackgroundDetailsWriter background = new BackgroundDetailsWriter(storyData, false);
			background.setDocumentFormat(getDocumentFormat());
			background.buildContent(builder);
		}
	}

	private void writePart(StyledDocumentBuilder builder, ElementBuilder part, Element element, int index, int count) {
		part.setDocumentFormat(getDocumentFormat());
		part.setFirst(index == 0);
		part.setLast(index + 1 == count);
		part.setElement(element);
		part.buildContent(builder);
	}

	/**
	 * The contents: the heading from the TOC settings, then a line for each chapter.
	 */
	private void writeContents(StyledDocumentBuilder builder, Story story) {
		addSection(builder);
		applyDefaultLayout(builder);
		writeLargeHeading(builder, Setting.OUTPUT_TOC_TEXT.getString());
		for (int i = 0; i < story.getChapterCount(); i++) {
			Chapter chapter = story.getChapterAt(i);
			writeLine(builder, tidyHtml((1 + i) + ". " + chapter.getTitle()));
		}
	}

	/**
	 * The "with book" check boxes of the book settings are stored under the setting's key plus
	 * "/INCLUDE".
	 */
	private boolean isIncluded(Setting setting) {
		return PersistentSettings.getBoolean(setting.getRegistryKey() + "/INCLUDE", setting.getBooleanDefault());
	}
}
