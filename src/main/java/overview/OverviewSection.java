/*
 * Writes the story overview section: a heading in the configured heading case, an optional
 * captioned cover picture, the story title, an author line, a blank line and the tidied
 * description. setElement must receive the overview element before buildContent runs.
 */
package overview;

import app.ui2.ColorSettings;
import app.document.StyledDocumentBuilder;
import app.export.ElementBuilder;

import app.settings2.Setting;

import file.FileUtils;

import app.story2.StoryInfo;

import language.ResourceStrings;

import app.model.ElementType;

import org.w3c.dom.Element;

import app.story.StoryXml;

public class OverviewSection extends ElementBuilder {
	
	private StoryInfo overview;

	@Override
	public void buildContent(StyledDocumentBuilder builder) {
		startNewSection(builder);
		applyDefaultLayout(builder);
		builder.setLineSpacing(ColorSettings.getLineSpacing());
		
		builder.applyHeading1Style();
		builder.writeln(changeCase(ColorSettings.getHeadingCase(), 
				ElementType.overview.getSentenceCaseName()));
		builder.writeln();
		// The path joins the project folder path directly to the stored file name with no
		// separator added between them.
		String picture = Setting.getProjectFolderPath() + overview.getFileName();
		if (FileUtils.validFile(picture)) {
			builder.applyNormalStyle();
			// Write cover image caption
			builder.writeln("Cover Picture");
			insertImage(builder, picture);
		}
		
		// Line spacing is set again before the title and before the author line, so both use the
		// configured spacing whatever the picture and heading steps left in effect.
		builder.setLineSpacing(ColorSettings.getLineSpacing());
		
		writeLargeHeading(builder, overview.getTitle());
		
		builder.setLineSpacing(ColorSettings.getLineSpacing());
		writeLine(builder, ResourceStrings.getString("AUTHOR") + ": " + overview.getAuthor());
		writeEmptyLine(builder);
		
		writeLine(builder, tidyHtml(overview.getDescription()));
	}
	
	@Override
	public void setElement(Element element) {
		if (!StoryXml.isOverview(element)) {
			throw new IllegalArgumentException("Cannot build Overview with supplied element.");
		}
		overview = new StoryInfo(element);
		
	}
	
}
