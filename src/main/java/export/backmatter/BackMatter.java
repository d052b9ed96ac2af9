/*
 * Writes one back-matter item into the styled document, adding headers, footers and page numbering
 * along with its heading and body text. The heading and the body are each written only when their
 * setting is on and the text is not blank. setElement must be called with a matter item before
 * buildContent, because buildContent reads the content that setElement creates.
 */
package export.backmatter;

import app.ui2.ColorSettings;
import app.document.StyledDocumentBuilder;
import app.export.ElementBuilder;
import app.format.PageNumberStyleModel;

import com.aspose.words.DocumentBuilder;

import app.settings2.Setting;

import org.w3c.dom.Element;

import app.story.StoryXml;

public class BackMatter extends ElementBuilder
{

    private app.story2.BackMatter content;


    @Override
    public void buildContent(StyledDocumentBuilder builder)
    {
        boolean addedSomething = false;
        builder.applyStyles();
        // The first item opens a new section and, for page-layout formats, sets up the header and
        // footer and starts page numbers at 1. Later items turn off the restart so numbering
        // continues from the previous item.
        if (isFirst())
        {
            addSection(builder);
            if (getDocumentFormat().hasPageLayout())
            {
                setupHeaderFooter(((DocumentBuilder) builder));
                setPageNumberStart(builder.getCurrentSection(), 1);
            }
        }

        if (!isFirst())
        {
            disablePageNumberRestart(builder.getCurrentSection());
        }
        applyDefaultLayout(builder);

        builder.setLineSpacing(ColorSettings.getLineSpacing());
        addHeadersAndFooters(builder, content.getTitle(), new PageNumberStyleModel("OUTPUT/BACK_MATTER/NUMBER_STYLE/").getStyleName());
        if (Setting.OUTPUT_BACK_MATTER_INCLUDE_HEADING_TEXT.getBoolean()
                && content.getTitle().trim().length() > 0)
        {
            writeSmallHeading(builder, content.getTitle());
            addedSomething = true;
        }
        if (Setting.OUTPUT_BACK_MATTER_INCLUDE_BODY_TEXT.getBoolean()
                && content.getDescription().trim().length() > 0)
        {
            builder.setLineSpacing(ColorSettings.getLineSpacing());
            writeLine(builder, tidyHtml(content.getDescription()));
            addedSomething = true;
        }
        // A section is added after an item only when the item wrote something and is not the last,
        // so an empty item and the last item add no section.
        if (!isLast() && addedSomething)
        {
            addSection(builder);
        }
    }


    @Override
    public void setElement(Element element)
    {
        if (!StoryXml.isMatterItem(element))
        {
            throw new IllegalArgumentException("Cannot build BackMatter with supplied element.");
        }
        content = new app.story2.BackMatter(element);
    }
}
