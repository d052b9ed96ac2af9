/*
 * Renders one idea as a document page. setElement checks that the XML element is an idea and wraps
 * it in an IdeaItem. buildContent then writes the title, a picture if its path is valid, and the
 * tidied description.
 */
package ideas;

import app.ui2.ColorSettings;
import app.document.StyledDocumentBuilder;
import app.export.ElementBuilder;

import app.story.StoryXml;
import app.story2.IdeaItem;

import file.FileUtils;

import org.w3c.dom.Element;

public class IdeaPage extends ElementBuilder {

    private IdeaItem idea;

    @Override
    public void buildContent(StyledDocumentBuilder builder) {
        startNewSection(builder);
        applyDefaultLayout(builder);
        // idea is set only by setElement, so calling buildContent first fails here on a null idea.
        writeLargeHeading(builder, idea.getTitle());
        builder.setLineSpacing(ColorSettings.getLineSpacing());
        String picture = idea.getFullPathIfEnabled();
        if (FileUtils.validFile(picture)) insertImage(builder, picture);
        writeLine(builder, tidyHtml(idea.getDescription()));
    }

    @Override
    public void setElement(Element element) {
        if(!StoryXml.isIdea(element)) throw new IllegalArgumentException("Cannot build Idea with supplied element.");
        this.idea = new IdeaItem(element);
    }
}
