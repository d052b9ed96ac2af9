/*
 * Writes one front-matter item into the document. The first item opens a section and, for paged
 * formats, sets up headers and footers with page numbers starting at 1. Later items turn off the
 * numbering restart so their numbering continues. The heading and body are each written only when
 * their setting is on and their text is non-blank. A new section follows the item unless it is the
 * last one or nothing was written. setElement must come before buildContent, because frontMatter
 * is read there.
 */
package app.frontmatter;

import app.story.StoryXml;

import app.story2.FrontMatterItem;

import com.aspose.words.DocumentBuilder;

import org.w3c.dom.Element;

import app.document.StyledDocumentBuilder;
import app.format.PageNumberStyleModel;

import app.export.ElementBuilder;

import app.ui2.ColorSettings;

import app.settings2.Setting;

public class FrontMatterSection extends ElementBuilder {

    private FrontMatterItem frontMatter;

    @Override
    public void buildContent(StyledDocumentBuilder builder) {
        boolean addedSomething = false;

        if (isFirst()) {
            addSection(builder);
            if (getDocumentFormat().hasPageLayout()) {
                // For header and footer setup the builder is used as a DocumentBuilder, so this
                // branch relies on the StyledDocumentBuilder being one.
                setupHeaderFooter((DocumentBuilder) builder);
                setPageNumberStart(builder.getCurrentSection(), 1);
            }
        }

        if (!isFirst()) {
            // Without this, each later section would restart its page count and break continuous
            // numbering through the front matter.
            disablePageNumberRestart(builder.getCurrentSection());
        }

        applyDefaultLayout(builder);
        builder.setLineSpacing(ColorSettings.getLineSpacing());
        addHeadersAndFooters(builder, frontMatter.getTitle(), new PageNumberStyleModel("OUTPUT/FRONT_MATTER/NUMBER_STYLE/").getStyleName());
        if (Setting.OUTPUT_FRONT_MATTER_INCLUDE_HEADING_TEXT.getBoolean() && frontMatter.getTitle().trim().length() > 0) {
            writeSmallHeading(builder, frontMatter.getTitle());
            addedSomething = true;
        }

        if (Setting.OUTPUT_FRONT_MATTER_INCLUDE_BODY_TEXT.getBoolean() && frontMatter.getDescription().trim().length() > 0) {
            builder.setLineSpacing(ColorSettings.getLineSpacing());
            writeLine(builder, tidyHtml(frontMatter.getDescription()));
            addedSomething = true;
        }

        // A section is only added after an item that wrote something, so empty items do not leave
        // blank sections behind.
        if (!isLast() && addedSomething) {
            addSection(builder);
        }
    }

    @Override
    public void setElement(Element element) {
        // Accepts only matter items.
        if (!StoryXml.isMatterItem(element)) {
            // A non-matter element is rejected here, and frontMatter keeps its previous value or
            // stays null.
            throw new IllegalArgumentException("Cannot build FrontMatter with supplied element.");
        }

        this.frontMatter = new FrontMatterItem(element);
    }

}
