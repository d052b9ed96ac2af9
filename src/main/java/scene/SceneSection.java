/*
 * Writes one scene into the document. From the ColorSettings options and the chapter and scene
 * positions set by the caller, it decides whether to write anything, where to start new sections,
 * and whether a scene break or page break follows. The caller must call setElement and the four
 * position setters before buildContent. isFirst and isLast combine the base class's answer with
 * those positions.
 */
package scene;

import app.ui2.ColorSettings;
import app.document.StyledDocumentBuilder;
import app.export.ElementBuilder;
import app.format.PageNumberStyleModel;

import com.aspose.words.DocumentBuilder;

import app.story2.Scene2;

import app.model.TabLabels;

import org.w3c.dom.Element;

import app.story.StoryXml;

public class SceneSection extends ElementBuilder {

	private Scene2 scene;
	/**
	 * The position fields default to zero. While chapterCount is zero, isFirst and isLast simply
	 * return the base class's answer.
	 */
	private int chapterCount;
	private int chapterIndex;
	
	private int sceneIndex;
	private int sceneCount;
	
	public SceneSection() {
		chapterCount = 0;
		chapterIndex = 0;
		sceneIndex = 0;
		sceneCount = 0;
	}
	
	@Override
	public void buildContent(StyledDocumentBuilder builder) {
		if (scene == null) {
			throw new IllegalStateException(
					"Cannot export null Scene. Make sure setElement() is called before exporting.");
		}
		
		builder.setLineSpacing(ColorSettings.getSceneLineSpacing());
		
		// A scene with nothing to show writes nothing at all, not even a section break.
		if (hasContent()) {
			if (isFirst()) {
				// Only the first scene opens a new section and, for Word output, sets up its
				// header and footer. The cast requires the builder to be an Aspose DocumentBuilder
				// whenever the format is a Word document.
				addSection(builder);
				if (getDocumentFormat().isWordDocument()) {
					setupHeaderFooter((DocumentBuilder) builder);
				}
			}			
			
			if (!isFirst()) {
				// Later scenes carry the page numbering on from the previous section.
				disablePageNumberRestart(builder.getCurrentSection());
			}
			
			applyDefaultLayout(builder);			
			// A heading is written only when title or number display is on and the built title is
			// not blank.
			if ((ColorSettings.isSceneTitleIncluded() || ColorSettings.isSceneNumberIncluded())
					&& !getTitle().trim().isEmpty()) {
				writeLargeHeading(builder, getTitle());
			}
			builder.setLineSpacing(ColorSettings.getSceneLineSpacing());
			if (ColorSettings.isSceneTextIncluded()) {
				String text = tidyHtml(scene.getDescription());
				writeLine(builder, text);
			}
			
			// Headers and footers
			addHeadersAndFooters(builder, scene.getTitle(),
					new PageNumberStyleModel("OUTPUT/CHAPTERS_SCENES/NUMBER_STYLE/").getStyleName());
			
			// A scene break separates scenes inside a chapter; a chapter's last scene gets none.
			if (!isLastSceneInChapter()) {
				insertSceneBreak(builder);
				builder.setLineSpacing(ColorSettings.getSceneLineSpacing());
			}
			
			if (!isLast()) {
				// Between scenes, a page break choice opens a new section through addSection;
				// otherwise startNewSection is used. The last scene overall adds neither.
				if (hasPageBreakAfter()) {
					addSection(builder);
					builder.setLineSpacing(ColorSettings.getSceneLineSpacing());
				} else {
					startNewSection(builder);
					builder.setLineSpacing(ColorSettings.getSceneLineSpacing());
				}
			}
		}
	}
	
	@Override
	public boolean isFirst() {
		boolean result = super.isFirst();
		// Any positive chapter count forces false, so the first-scene setup never runs once counts
		// are set.
		if (chapterCount > 0) {
			result = false;
		}
		return result;
	}
	
	@Override
	public boolean isLast() {
		boolean result = super.isLast();
		// For example, with chapterCount 3, chapterIndex 1 gives 2 < 3, so the scene is not last;
		// chapterIndex 2 returns the base class's answer.
		if (chapterIndex + 1 < chapterCount) {
			result = false;
		}
		return result;
	}
	
	private boolean isLastSceneInChapter() {
		// With both counts at their default of zero this is never true, so every scene counts as
		// mid-chapter.
		return sceneIndex + 1 == sceneCount;
	}

	private void insertSceneBreak(StyledDocumentBuilder builder) {
		if (ColorSettings.isSceneBreakEnabled() && !isLast()) {
			String breakText = ColorSettings.getSceneBreakText();
			if (breakText.trim().length() > 0) {
				builder.applyNormalStyle();
				builder.writeln("");
				builder.insertHtml("<DIV ALIGN=CENTER>" + breakText + "</DIV>");
				builder.writeln("");
			}
		}		
	}

	private String getTitle() {
		String title = "";
		
		if (ColorSettings.isSceneLabelIncluded()) {
			title += TabLabels.getCapitalizedSceneLabel() + " ";
		}		
		if (ColorSettings.isSceneNumberIncluded()) {
			// getIndex is zero-based, so the scene at index 2 is numbered 3. With label, number
			// and title on, the result is the label, then "3 ", then the title.
			title += (1 + scene.getIndex()) + " ";
		}		
		if (ColorSettings.isSceneTitleIncluded()) {
			title += scene.getTitle();
		}		
		
		return title;
	}
	
	private boolean hasPageBreakAfter() {		
		// True for every scene when new page after each scene is on. When new page after last
		// scene is on instead, it is true only for a chapter's last scene.
		return ColorSettings.isNewPageAfterEachScene()
				|| (ColorSettings.isNewPageAfterLastScene() && isLastSceneInChapter());
	}
	
	private boolean hasContent() {
		boolean result = false;
		
		if (ColorSettings.isSceneLabelIncluded()) {
			result = true;
		}
		
		if (ColorSettings.isSceneNumberIncluded()) {
			result = true;
		}
		
		// getTitle also includes the label and number, but those cases have already set result
		// above, so this check matters only when the title is the only part shown.
		if (ColorSettings.isSceneTitleIncluded() && getTitle().trim().length() > 0) {
			result = true;
		}
		
		if (ColorSettings.isSceneTextIncluded()
				&& scene.getDescription().trim().length() > 0) {
			result = true;
		}
		
		return result;
	}
	
	@Override
	public void setElement(Element element) {
		if (!StoryXml.isScene(element)) {
			throw new IllegalArgumentException("Cannot build Scene with supplied element.");
		}
		super.setElement(element);
		scene = new Scene2(element);
	}
	
	public void setChapterCount(int number) {
		chapterCount = number;
	}
	
	public void setChapterIndex(int index) {
		chapterIndex = index;
	}
	
	public void setSceneCount(int number) {
		sceneCount = number;
	}
	
	public void setSceneIndex(int index) {
		sceneIndex = index;
	}

}
