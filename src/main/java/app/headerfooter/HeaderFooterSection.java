/*
 * Fills the six header and footer slots of the current section: first, odd and even pages for both
 * the header and the footer. For each slot, addHeaderFooter moves the builder into that slot,
 * applies the alignment from the settings, and writes text made from the story title, the section
 * title and custom text. It then adds the page number fields and moves back to the document end.
 * Setting keys are the slot prefix plus a suffix, for example "HEADER/FIRST_PAGE/STORY_TITLE", and
 * most of them default to true. setTitle and setPageNumberFormat must be called before
 * buildContent for their values to appear.
 */
package app.headerfooter;

import app.story.StoryXml;

import app.story2.StoryInfo;

import com.aspose.words.HeaderFooterType;
import com.aspose.words.ParagraphAlignment;

import language.ResourceStrings;

import logging.Logger;

import message.Messages;

import org.w3c.dom.Element;

import persistence.PersistentSettings;

import app.document.StyledDocumentBuilder;
import app.export.ElementBuilder;
import app.export.ui.PageNumberStyle;
import app.textcase.TextCase;

/**
 * Builds the headers and footers of a document from persistent settings.
 */
public final class HeaderFooterSection extends ElementBuilder {

    private String title;
    private String pageNumberFormat;

    public HeaderFooterSection() {
        setTitle("");
        // The default is the arabic style's format text, which addPageNumbering appends to the
        // PAGE and NUMPAGES field codes.
        pageNumberFormat = PageNumberStyle.ARABIC.getFormatText();
    }

    @Override
    public void buildContent(StyledDocumentBuilder builder) {
        addHeaderFooter(builder, "HEADER/FIRST_PAGE/", HeaderFooterType.HEADER_FIRST);
        addHeaderFooter(builder, "HEADER/ODD_PAGES/", HeaderFooterType.HEADER_PRIMARY);
        addHeaderFooter(builder, "HEADER/EVEN_PAGES/", HeaderFooterType.HEADER_EVEN);
        addHeaderFooter(builder, "FOOTER/FIRST_PAGE/", HeaderFooterType.FOOTER_FIRST);
        addHeaderFooter(builder, "FOOTER/ODD_PAGES/", HeaderFooterType.FOOTER_PRIMARY);
        addHeaderFooter(builder, "FOOTER/EVEN_PAGES/", HeaderFooterType.FOOTER_EVEN);
    }

    public void setTitle(String text) {
        this.title = text;
    }

    private void addHeaderFooter(StyledDocumentBuilder builder, String section,
            int type) {

        // Both flags are turned on so that Word layout uses the FIRST and EVEN slots; without them
        // only the primary header and footer would show.
        builder.getPageSetup().setDifferentFirstPageHeaderFooter(Boolean.TRUE);
        builder.getPageSetup().setOddAndEvenPagesHeaderFooter(Boolean.TRUE);

        builder.moveToHeaderFooter(type);
        applyAlignment(builder, type);
        addSectionText(builder, section, type);
        addPageNumbering(builder, section);
        // Moving back to the document end makes later writing go into the body rather than the
        // header or footer just filled.
        builder.moveToDocumentEnd();
    }

    private void addSectionText(StyledDocumentBuilder builder, String section, int type) {
        String text = "";
        if (PersistentSettings.getBoolean(section + "STORY_TITLE", Boolean.TRUE)) {
            // The story title is read again from the story XML root for each slot and converted to
            // title case.
            StoryInfo overview = new StoryInfo(StoryXml.findOverview(StoryXml.getRoot()));
            text += changeCase(TextCase.TitleCase.getValue(), overview.getTitle());
        }

        if (PersistentSettings.getBoolean(section + "SECTION_TITLE", Boolean.TRUE)) {
            text = text.trim();
            // Joins the story title and the section title: "Dawn" and "Prologue" give "Dawn:
            // Prologue", and with the story title turned off the text is just "Prologue".
            if (title.trim().length() > 0) {
                if (text.length() > 0) {
                    text += ": " + title.trim();
                } else {
                    text = title.trim();
                }
            }
        }

        // Custom text is appended after a space, so "Dawn: Prologue" with "Draft" becomes "Dawn:
        // Prologue Draft".
        String specificText = PersistentSettings.get(section + "TEXT", "").trim();
        if (specificText.length() > 0) {
            text = text.trim();
            text += " " + specificText;
        }

        // Header slots use the title style and footer slots use the subtitle style; an unknown
        // type is only logged and writes no text.
        switch (type) {
            case HeaderFooterType.HEADER_FIRST:
            case HeaderFooterType.HEADER_PRIMARY:
            case HeaderFooterType.HEADER_EVEN:
                writeTitle(builder, text);
                break;
            case HeaderFooterType.FOOTER_FIRST:
            case HeaderFooterType.FOOTER_PRIMARY:
            case HeaderFooterType.FOOTER_EVEN:
                writeSubtitle(builder, text);
                break;
            default:
                Logger.logMessage("Problem getting header/footer type", 0);
        }
    }

    private void addPageNumbering(StyledDocumentBuilder builder, String section) {
        // Errors from insertField are shown to the user instead of being thrown, so the remaining
        // slots still get built.
        if (PersistentSettings.getBoolean(section + "PAGE_NUMBER", Boolean.TRUE)) {
            try {
                builder.write(" ");
                builder.insertField("PAGE " + pageNumberFormat, "");
            } catch (Exception ex) {
                Messages.showError("Problem inserting page number\n\n" + ex);
            }
        }
        // The localized "of" is written only when both fields are on, giving text like "Dawn 3 of
        // 12".
        if (PersistentSettings.getBoolean(section + "PAGE_NUMBER", Boolean.TRUE)
                && PersistentSettings.getBoolean(section + "PAGES", Boolean.TRUE)) {
            builder.write(" " + ResourceStrings.getString("OF") + " ");
        }
        // With PAGE_NUMBER off and PAGES on, only the total is written, as in "Dawn12".
        if (PersistentSettings.getBoolean(section + "PAGES", Boolean.TRUE)) {
            try {
                builder.insertField("NUMPAGES " + pageNumberFormat, "");
            } catch (Exception ex) {
                Messages.showError("Problem inserting number of pages\n\n" + ex);
            }
        }
    }

    private void applyAlignment(StyledDocumentBuilder builder, int type) {
        // CENTER stays in place for an unknown type after the type is logged.
        int alignment = ParagraphAlignment.CENTER;
        switch (type) {
            case HeaderFooterType.HEADER_FIRST:
                // These prefixes have no trailing slash because getAlignment adds "/LEFT" or
                // "/RIGHT" itself.
                alignment = getAlignment("HEADER/FIRST_PAGE");
                break;
            case HeaderFooterType.HEADER_PRIMARY:
                alignment = getAlignment("HEADER/ODD_PAGES");
                break;
            case HeaderFooterType.HEADER_EVEN:
                alignment = getAlignment("HEADER/EVEN_PAGES");
                break;
            case HeaderFooterType.FOOTER_FIRST:
                alignment = getAlignment("FOOTER/FIRST_PAGE");
                break;
            case HeaderFooterType.FOOTER_PRIMARY:
                alignment = getAlignment("FOOTER/ODD_PAGES");
                break;
            case HeaderFooterType.FOOTER_EVEN:
                alignment = getAlignment("FOOTER/EVEN_PAGES");
                break;
            default:
                Logger.logMessage("Problem getting header/footer alignment for type: " + type, 0);
        }
        builder.getCurrentParagraph().getParagraphFormat().setAlignment(alignment);
    }

    private int getAlignment(String section) {
        int result;
        // LEFT is checked first, so if both LEFT and RIGHT are set the text is left-aligned, and
        // if neither is set it is centred.
        if (PersistentSettings.getBoolean(section + "/LEFT", Boolean.FALSE)) {
            result = ParagraphAlignment.LEFT;
        } else if (PersistentSettings.getBoolean(section + "/RIGHT", Boolean.FALSE)) {
            result = ParagraphAlignment.RIGHT;
        } else {
            result = ParagraphAlignment.CENTER;
        }
        return result;
    }

    @Override
    public void setElement(Element element) {
    }

    public void setPageNumberFormat(String pageNumberFormat) {
        // The value is appended unchanged after the field name in both the PAGE and NUMPAGES field
        // codes.
        this.pageNumberFormat = pageNumberFormat;
    }

}
