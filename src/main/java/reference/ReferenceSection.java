/*
 * Writes one reference as a section holding a single line of the reference's toString text, after
 * the usual section start, default layout and configured spacing. setElement must be given a
 * reference element first.
 */
package reference;

import app.ui2.ColorSettings;
import app.document.StyledDocumentBuilder;
import app.export.ElementBuilder;

import app.story2.Reference;

import org.w3c.dom.Element;

import app.story.StoryXml;

public class ReferenceSection extends ElementBuilder {

	private Reference reference;

	@Override
	public void buildContent(StyledDocumentBuilder builder) {
		startNewSection(builder);
		applyDefaultLayout(builder);
		builder.setLineSpacing(ColorSettings.getLineSpacing());
		writeLine(builder, reference.toString());
	}
	
	@Override
	public void setElement(Element element) {
		if (!StoryXml.isReference(element)) {
			throw new IllegalArgumentException("Cannot build Reference with supplied element.");
		}
		reference = new Reference(element);
	}

}
