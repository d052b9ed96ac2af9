// Stand-in for the Word-processing library com.aspose.words, which no registry serves.
// Written from the calls the program makes (see ../shared/maps/D-export.md section 3).
package com.aspose.words;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

/**
 * A document: sections of paragraphs, with styles, lists and properties. Saved by the file
 * extension (.docx, .doc, .rtf, .pdf, .html/.htm, .epub, .txt) or by HtmlSaveOptions (HTML, EPUB);
 * loaded from .docx, .doc, .rtf, .html/.htm and .txt files.
 */
public class Document extends DocumentBase {
    private final BuiltInDocumentProperties builtIn = new BuiltInDocumentProperties();
    private final CustomDocumentProperties custom = new CustomDocumentProperties();

    /** A new document with one empty section. */
    public Document() throws Exception {
        Section section = new Section(this);
        appendChild(section);
        section.ensureBody().appendChild(newParagraph());
    }

    /** Loads a document from a file (the format is found from the content and the extension). */
    public Document(String fileName) throws Exception {
        Loader.load(this, new File(fileName));
        if (getSections().getCount() == 0) {
            Section section = new Section(this);
            appendChild(section);
            section.ensureBody().appendChild(newParagraph());
        }
    }

    @Override
    int nodeType() {
        return DOCUMENT;
    }

    /** A paragraph in the "Normal" style. */
    Paragraph newParagraph() {
        Paragraph p = new Paragraph();
        p.getParagraphFormat().style = getStyles().getOrAdd("Normal");
        return p;
    }

    public SectionCollection getSections() {
        return new SectionCollection(this);
    }

    /** The last section, or null when there is none. */
    public Section getLastSection() {
        SectionCollection sections = getSections();
        return sections.get(sections.getCount() - 1);
    }

    public BuiltInDocumentProperties getBuiltInDocumentProperties() {
        return builtIn;
    }

    public CustomDocumentProperties getCustomDocumentProperties() {
        return custom;
    }

    /** The number of pages when the document is laid out as for PDF or printing. */
    public int getPageCount() throws Exception {
        return new Layout(this).pages.size();
    }

    /** Saves in the format that the extension names. */
    public void save(String fileName) throws Exception {
        String name = fileName.toLowerCase(Locale.ROOT);
        File file = new File(fileName);
        if (name.endsWith(".docx")) {
            new DocxWriter(this).write(file);
        } else if (name.endsWith(".doc") || name.endsWith(".rtf")) {
            // Apache POI cannot write a Word 97 (.doc) file from scratch, so .doc gets RTF content,
            // which Word and LibreOffice open under that name.
            RtfWriter.write(this, file);
        } else if (name.endsWith(".pdf")) {
            PdfWriter.write(this, file);
        } else if (name.endsWith(".html") || name.endsWith(".htm")) {
            HtmlSaveOptions options = new HtmlSaveOptions();
            options.setPrettyFormat(true);
            HtmlWriter.writeHtml(this, file, options);
        } else if (name.endsWith(".epub")) {
            HtmlSaveOptions options = new HtmlSaveOptions();
            options.setSaveFormat(SaveFormat.EPUB);
            HtmlWriter.writeEpub(this, file, options);
        } else if (name.endsWith(".txt")) {
            Files.write(file.toPath(), getText().getBytes(StandardCharsets.UTF_8));
        } else {
            throw new IllegalArgumentException("Unknown format for " + fileName);
        }
    }

    /** Saves as HTML or EPUB, as the options say. */
    public void save(String fileName, HtmlSaveOptions options) throws Exception {
        if (options.saveFormat == SaveFormat.EPUB) {
            HtmlWriter.writeEpub(this, new File(fileName), options);
        } else {
            HtmlWriter.writeHtml(this, new File(fileName), options);
        }
    }

    @Override
    public boolean accept(DocumentVisitor visitor) throws Exception {
        try {
            return acceptChildren(visitor);
        } catch (Stop stop) {
            return false;
        }
    }
}
