/*
 * Writes one prop as its own section: a large title heading, the prop's picture when it names a
 * valid file, then the tidied description. setElement must be given a prop element before
 * buildContent runs.
 */
package prop;

import app.ui2.ColorSettings;
import app.document.StyledDocumentBuilder;
import app.export.ElementBuilder;

import file.FileUtils;

import app.story2.PropertyItem;

import org.w3c.dom.Element;

import app.story.StoryXml;

public class PropSection extends ElementBuilder {
	
	private PropertyItem prop;
	
	@Override
	public void buildContent(StyledDocumentBuilder builder) {
		startNewSection(builder);
		applyDefaultLayout(builder);
		writeLargeHeading(builder, prop.getTitle());
		builder.setLineSpacing(ColorSettings.getLineSpacing());
		String picture = prop.getFullPathIfEnabled();
		if (FileUtils.validFile(picture)) {
			insertImage(builder, picture);
		}
		writeLine(builder, tidyHtml(prop.getDescription()));
	}
	
	@Override
	public void setElement(Element element) {
		if (!StoryXml.isProp(element)) {
			throw new IllegalArgumentException("Cannot build Prop with supplied element.");
		}
		prop = new PropertyItem(element);
	}

}
