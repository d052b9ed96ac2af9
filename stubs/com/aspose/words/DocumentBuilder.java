// Stand-in for the Word-processing library com.aspose.words, which no registry serves.
// Written from the calls the program makes (see ../shared/maps/D-export.md section 3).
package com.aspose.words;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/**
 * Writes into a document at a cursor: the end of the current paragraph, in a body or in a header
 * or footer. The builder font is the formatting of the text written next; the paragraph format
 * is that of the current paragraph, and a new paragraph starts with a copy of it.
 */
public class DocumentBuilder {
    private Document document;
    private Paragraph paragraph;
    private final Font font;
    private final ListFormat listFormat;

    public DocumentBuilder(Document document) {
        this.font = new Font(() -> paragraph == null ? null : paragraph.getParagraphFormat().styleFont());
        this.listFormat = new ListFormat(this);
        setDocument(document);
    }

    public Document getDocument() {
        return document;
    }

    public void setDocument(Document document) {
        this.document = document;
        this.paragraph = null;
        if (document != null) {
            moveToDocumentEnd();
        }
    }

    /** The current paragraph; when it is no longer in the document, the cursor goes to the document end. */
    Paragraph cursor() {
        if (paragraph == null || paragraph.root() != document) {
            moveToDocumentEnd();
        }
        return paragraph;
    }

    public Paragraph getCurrentParagraph() {
        return cursor();
    }

    public Section getCurrentSection() {
        return cursor().ancestor(Section.class);
    }

    public ParagraphFormat getParagraphFormat() {
        return cursor().getParagraphFormat();
    }

    public Font getFont() {
        return font;
    }

    public PageSetup getPageSetup() {
        return getCurrentSection().getPageSetup();
    }

    public ListFormat getListFormat() {
        return listFormat;
    }

    /** Moves to the end of the last paragraph of the last section (made when missing). */
    public void moveToDocumentEnd() {
        Section section = document.getLastSection();
        if (section == null) {
            section = new Section(document);
            document.appendChild(section);
        }
        paragraph = lastParagraph(section.ensureBody());
    }

    /** Moves into the body of the section with the index. */
    public void moveToSection(int index) {
        Section section = document.getSections().get(index);
        if (section == null) {
            throw new IndexOutOfBoundsException("No section " + index);
        }
        Body body = section.ensureBody();
        Paragraph first = null;
        for (Node n : body.nodes()) {
            if (n instanceof Paragraph) {
                first = (Paragraph) n;
                break;
            }
        }
        paragraph = first != null ? first : lastParagraph(body);
    }

    /**
     * Moves into the header or footer of the given type of the current section. The callers write
     * each header or footer whole, so one that already exists is started afresh.
     */
    public boolean moveToHeaderFooter(int headerFooterType) {
        Section section = getCurrentSection();
        HeaderFooter hf = section.headerFooter(headerFooterType);
        if (hf == null) {
            hf = new HeaderFooter(headerFooterType);
            section.insertAt(0, hf);
        }
        hf.removeAllChildren();
        paragraph = lastParagraph(hf);
        return true;
    }

    private Paragraph lastParagraph(Story story) {
        Paragraph p = story.getLastParagraph();
        if (p == null) {
            p = document.newParagraph();
            story.appendChild(p);
        }
        return p;
    }

    /** Writes text; "\r" or "\n" ends the paragraph, "\f" is a page break, "\u000B" a line break. */
    public void write(String text) {
        if (text == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch == '\r' || ch == '\n') {
                addRun(sb.toString());
                sb.setLength(0);
                if (ch == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n') {
                    i++;
                }
                newParagraph();
            } else if (ch == '\f') {
                addRun(sb.toString());
                sb.setLength(0);
                insertBreak(1);
            } else {
                sb.append(ch);
            }
        }
        addRun(sb.toString());
    }

    public void writeln(String text) {
        write(text);
        newParagraph();
    }

    public void writeln() {
        newParagraph();
    }

    /** Adds a run with the builder font to the current paragraph. */
    Run addRun(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        Run run = new Run(text);
        run.getFont().copyFrom(font);
        cursor().appendChild(run);
        return run;
    }

    /** Ends the current paragraph; the new one copies its format (not keep-with-next). */
    Paragraph newParagraph() {
        Paragraph current = cursor();
        Paragraph p = new Paragraph();
        p.getParagraphFormat().copyFrom(current.getParagraphFormat());
        current.parent.insertAfter(p, current);
        paragraph = p;
        return p;
    }

    /** 1 = page break; 3 = section break, the new section going on on the same page. */
    public void insertBreak(int breakType) {
        if (breakType == 1) {
            addRun("\f");
            newParagraph();
        } else if (breakType == 3 && cursor().parent instanceof Body) {
            Paragraph current = cursor();
            Section old = getCurrentSection();
            Section section = new Section(document);
            section.continuous = true;
            section.getPageSetup().copyLayoutFrom(old.getPageSetup());
            document.insertAfter(section, old);
            Body body = section.ensureBody();
            Body oldBody = old.getBody();
            // paragraphs after the cursor move to the new section
            int at = oldBody.indexOf(current);
            while (oldBody.children.size() > at + 1) {
                body.appendChild(oldBody.children.get(at + 1));
            }
            Paragraph p = new Paragraph();
            p.getParagraphFormat().copyFrom(current.getParagraphFormat());
            body.insertAt(0, p);
            paragraph = p;
        } else {
            newParagraph();
        }
    }

    /** Parses the HTML fragment and writes its paragraphs, text formatting and pictures. */
    public void insertHtml(String html) throws Exception {
        new HtmlReader(this).read(html);
    }

    /** Inserts the picture (a file name or URL) inline at the cursor. */
    public Shape insertImage(String fileName) throws Exception {
        byte[] bytes;
        File file = new File(fileName);
        if (file.exists()) {
            bytes = Files.readAllBytes(file.toPath());
        } else {
            try (InputStream in = new URL(fileName).openStream()) {
                bytes = in.readAllBytes();
            }
        }
        ImageData data = new ImageData(bytes);
        if (data.image() == null) {
            throw new IllegalArgumentException("Cannot read the picture " + fileName);
        }
        return insertImage(data);
    }

    Shape insertImage(ImageData data) {
        Shape shape = new Shape(data);
        cursor().appendChild(shape);
        return shape;
    }

    /**
     * Inserts a field with its code (e.g. "PAGE \\* roman", "NUMPAGES"); an empty value gets the
     * field's result as far as it is known here ("1" for page numbers).
     */
    public void insertField(String code, String value) throws Exception {
        Paragraph p = cursor();
        p.appendChild(new FieldStart());
        Run codeRun = new Run(" " + code.trim() + " ");
        codeRun.getFont().copyFrom(font);
        p.appendChild(codeRun);
        p.appendChild(new FieldSeparator());
        String result = value == null || value.isEmpty() ? Fields.result(code, 1, 1) : value;
        addRun(result);
        p.appendChild(new FieldEnd());
    }
}
