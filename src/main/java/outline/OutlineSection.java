/*
 * Writes the whole story outline as one section by converting the story's element to HTML and
 * inserting it into the builder. setElement accepts only the root element and must run before
 * buildContent.
 */
package outline;

import app.ui2.ColorSettings;
import app.document.StyledDocumentBuilder;
import app.export.ElementBuilder;

import html.OutlineHtmlBuilder;

import app.story2.Story;

import org.w3c.dom.Element;

import app.story.StoryXml;

public class OutlineSection extends ElementBuilder {
	
	private Story outline;

	@Override
	public void buildContent(StyledDocumentBuilder builder) {
		startNewSection(builder);
		applyDefaultLayout(builder);
		builder.setLineSpacing(ColorSettings.getLineSpacing());
		OutlineHtmlBuilder converter = new OutlineHtmlBuilder();
		converter.setElement(outline.getElement());
		// A new converter is made for each build, so no state carries over between exports.
		builder.insertHtml(converter.getHTMLText());
	}

	@Override
	public void setElement(Element element) {
		if (!StoryXml.isRoot(element)) {
			throw new IllegalArgumentException("Cannot build Story for outline with supplied element.");
		}
		outline = new Story(element);
	}
	
}
