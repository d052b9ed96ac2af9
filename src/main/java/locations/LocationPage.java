/*
 * Renders one location as a document page. setElement accepts only a location element and wraps it
 * in a LocationItem. buildContent then writes the title, a picture if its path is valid, and the
 * tidied description.
 */
package locations;

import app.ui2.ColorSettings;
import app.document.StyledDocumentBuilder;
import app.export.ElementBuilder;

import app.story.StoryXml;
import app.story2.LocationItem;

import file.FileUtils;

import org.w3c.dom.Element;

public class LocationPage extends ElementBuilder {

    private LocationItem location;

    @Override
    public void buildContent(StyledDocumentBuilder builder) {
        startNewSection(builder);
        applyDefaultLayout(builder);
        // location is set only by setElement, so calling buildContent before it fails here on a
        // null location.
        writeLargeHeading(builder, location.getTitle());
        builder.setLineSpacing(ColorSettings.getLineSpacing());
        String picture = location.getFullPathIfEnabled();
        if (FileUtils.validFile(picture)) insertImage(builder, picture);
        writeLine(builder, tidyHtml(location.getDescription()));
    }

    @Override
    public void setElement(Element element) {
        if(!StoryXml.isLocation(element)) throw new IllegalArgumentException("Cannot build Location with supplied element.");
        this.location = new LocationItem(element);
    }

}
