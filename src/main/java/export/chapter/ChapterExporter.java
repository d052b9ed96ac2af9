/*
 * Writes one chapter into a styled document: an optional heading and description, header and
 * footer setup, a chapter break and section change, then each of its scenes through SceneSection.
 * setElement must be called first, because every step reads the Chapter it creates. The chapter
 * count and index should also be set, because they are passed to every scene and decide which
 * scene is marked last. The ColorSettings show options decide whether anything besides the scenes
 * is written; when none applies, only the scenes appear.
 */
package export.chapter;

import app.ui2.ColorSettings;
import app.export.ElementBuilder;
import app.document.StyledDocumentBuilder;
import app.format.PageNumberStyleModel;
import scene.SceneSection;
import app.model.TabLabels;
import app.story2.Chapter;
import app.story2.Scene2;
import app.story.StoryXml;

import com.aspose.words.DocumentBuilder;

import org.w3c.dom.Element;

public class ChapterExporter extends ElementBuilder {

	private Chapter chapter;
	/**
	 * Defaults describe a one-chapter export: with count 1 and index 0, this chapter's final scene
	 * is marked last.
	 */
	private int chapterCount = 1;
	private int chapterIndex = 0;

	@Override
	public void buildContent(StyledDocumentBuilder builder) {
		builder.applyStyles();
		// A null chapter means setElement was never called; every later step depends on it.
		if (getChapter() == null)
			throw new IllegalStateException("Cannot export null Chapter. Make sure setElement() is called before exporting.");
		if (hasContent()) {
			// Only the first chapter opens a section. For formats with page layout, it also sets
			// up headers and footers and starts page numbering at 1, so later chapters continue
			// the count.
			if (isFirst()) {
				addSection(builder);
				if (getDocumentFormat().hasPageLayout()) {
					// The cast requires that the builder passed for paged formats is an Aspose
					// DocumentBuilder; any other type throws ClassCastException here.
					DocumentBuilder b = (DocumentBuilder) builder;
					setupHeaderFooter(b);
					setPageNumberStart(builder.getCurrentSection(), 1);
				}
			}
			if (!isFirst())
				disablePageNumberRestart(builder.getCurrentSection());
			applyDefaultLayout(builder);
			// A heading is written only when the title or the number is shown. A label on its own
			// produces no heading, even though getTitle would include it.
			if (ColorSettings.isShowChapterTitle() || ColorSettings.isShowChapterNumber()) {
				if (!getTitle().trim().isEmpty())
					writeLargeHeading(builder, getTitle());
			}
			builder.setLineSpacing(ColorSettings.getChapterLineSpacing());
			if (ColorSettings.isShowChapterDescription()) {
				builder.setLineSpacing(ColorSettings.getChapterLineSpacing());
				writeLine(builder, tidyHtml(getChapter().getDescription()));
			}

			// The number style is read from the settings path for chapter and scene output each
			// time a chapter is built.
			String chapterNumberStyle = (new PageNumberStyleModel("OUTPUT/CHAPTERS_SCENES/NUMBER_STYLE/")).getStyleName();
			addHeadersAndFooters(builder, chapter.getTitle(), chapterNumberStyle);
		}
		// The break and section change happen only for chapters that showed something. A chapter
		// with no visible heading or description runs straight into its scenes.
		if (hasContent()) {
			// No break text is written after the last chapter.
			if (!isLast())
				writeChapterBreak(builder);
			if (usesPageBreaks())
				addSection(builder);
			else
				startNewSection(builder);
		}
		// Scenes are written whether or not the chapter itself had content.
		writeScenes(builder);
	}

	/**
	 * write the children scenes
	 */
	private void writeScenes(StyledDocumentBuilder builder) {
		// Each scene gets a fresh SceneSection that knows its position in the chapter and the
		// chapter's position in the export. A scene is marked last only when it ends the chapter
		// and the chapter is the final one. For example, with 3 scenes, chapterIndex 1 and
		// chapterCount 2, only scene index 2 gets true.
		for (int index = 0; index < getChapter().getScenes().size(); index++) {
			Scene2 scene = getChapter().getScenes().get(index);
			SceneSection itemBuilder = new SceneSection();
			itemBuilder.setSceneCount(getChapter().getScenes().size());
			itemBuilder.setSceneIndex(index);
			itemBuilder.setDocumentFormat(getDocumentFormat());
			itemBuilder.setChapterCount(chapterCount);
			itemBuilder.setChapterIndex(chapterIndex);
			itemBuilder.setElement(scene.getElement());

			boolean isLast = index + 1 == getChapter().getScenes().size();
			itemBuilder.setLast(isLast && chapterIndex + 1 == chapterCount);
			// Spacing is reset before every scene, so each one starts at the chapter line spacing.
			builder.setLineSpacing(ColorSettings.getChapterLineSpacing());
			itemBuilder.buildContent(builder);
		}
	}

	private void writeChapterBreak(StyledDocumentBuilder builder) {
		// The break text is written centred between blank lines, and blank or whitespace-only text
		// writes nothing. It is inserted as HTML, so any markup in it is rendered, not shown.
		if (ColorSettings.isChapterBreakEnabled()) {
			String breakText = ColorSettings.getChapterBreakText();
			if (breakText.trim().length() > 0) {
				builder.applyNormalStyle();
				builder.writeln("");
				builder.insertHtml("<DIV ALIGN=CENTER>" + breakText + "</DIV>");
				builder.writeln("");
			}
		}
	}

	private String getTitle() {
		// Appends the label, then the one-based number, then the chapter title, each only when its
		// setting is on. For example, index 2 with number and title on and title "Dawn" gives "3
		// Dawn"; with only the number on it gives "3 ", which callers trim.
		String title = "";

		if (ColorSettings.isShowChapterLabel()) {
			String chapterTitle = TabLabels.getCapitalizedChapterLabel();
			title += chapterTitle + " ";
		}

		if (ColorSettings.isShowChapterNumber())
			title += (1 + getChapter().getIndex()) + " ";

		if (ColorSettings.isShowChapterTitle())
			title += getChapter().getTitle();

		return title;
	}

	/**
	 * @return whether to write page breaks rather than new sections
	 */
	private boolean usesPageBreaks() {
		return ColorSettings.isUsePageBreaks();
	}

	private Chapter getChapter() {
		return chapter;
	}

	private void setChapter(Chapter item) {
		this.chapter = item;
	}

	/**
	 * True when any show option would put text on the page. Number and label count on their own;
	 * title and description count only when they are not blank.
	 */
	private boolean hasContent() {
		boolean result = false;
		if (ColorSettings.isShowChapterNumber())
			result = true;
		if (ColorSettings.isShowChapterLabel())
			result = true;
		if (ColorSettings.isShowChapterTitle() && getTitle().trim().length() > 0)
			result = true;

		if (ColorSettings.isShowChapterDescription() && chapter.getDescription().trim().length() > 0)
			result = true;
		return result;
	}

	@Override
	public void setElement(Element element) {
		// The element is rejected before anything is stored, so a failed call leaves the previous
		// chapter in place.
		if (!StoryXml.isChapter(element))
			throw new IllegalArgumentException("Cannot build Chapter with supplied element.");
		super.setElement(element);
		setChapter(new Chapter(element));
	}

	public void setChapterCount(int chapterCount) {
		this.chapterCount = chapterCount;
	}

	public void setChapterIndex(int chapterIndex) {
		this.chapterIndex = chapterIndex;
	}
}
