// Stand-in for the Word-processing library com.aspose.words, which no registry serves.
// Written from the calls the program makes (see ../shared/maps/D-export.md section 3).
package com.aspose.words;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Saves a document as HTML (one page; CSS embedded or in its own file; pictures as files beside
 * it) or as EPUB 2 (a zip: mimetype, META-INF/container.xml, OEBPS/&lt;name&gt;.opf and .ncx,
 * the CSS file, one XHTML part per heading when the options split at headings, the pictures).
 * The OPF and NCX are written one element a line, as the program's post-editing reads them.
 */
final class HtmlWriter {
    private final Document document;
    private final HtmlSaveOptions options;
    /** Pictures and the file names they are saved under. */
    private final Map<ImageData, String> images = new IdentityHashMap<>();
    private final String imagePrefix;

    private HtmlWriter(Document document, HtmlSaveOptions options, String imagePrefix) {
        this.document = document;
        this.options = options;
        this.imagePrefix = imagePrefix;
    }

    private static String baseName(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private String cssName(File file) {
        String css = options.cssStyleSheetFileName;
        return css == null || css.isBlank() ? baseName(file) + ".css" : css;
    }

    static void writeHtml(Document document, File file, HtmlSaveOptions options) throws Exception {
        HtmlWriter w = new HtmlWriter(document, options, baseName(file));
        boolean external = options.cssStyleSheetType == CssStyleSheetType.EXTERNAL;
        String css = w.css();
        File dir = file.getAbsoluteFile().getParentFile();
        if (external) {
            Files.write(new File(dir, w.cssName(file)).toPath(), css.getBytes(options.encoding));
        }
        String html = w.page(w.paragraphs(), document.getBuiltInDocumentProperties().title,
                external ? w.cssName(file) : null, css, false);
        Files.write(file.toPath(), html.getBytes(options.encoding));
        for (Map.Entry<ImageData, String> e : w.images.entrySet()) {
            Files.write(new File(dir, e.getValue()).toPath(), e.getKey().bytes);
        }
    }

    static void writeEpub(Document document, File file, HtmlSaveOptions options) throws Exception {
        String base = baseName(file);
        String safe = base.replaceAll("[^A-Za-z0-9_-]", "_");
        HtmlWriter w = new HtmlWriter(document, options, safe);
        String cssName = w.cssName(file);
        BuiltInDocumentProperties props = document.getBuiltInDocumentProperties();
        String title = props.title.isEmpty() ? base : props.title;

        // the parts: a new one at each heading when the options say so
        java.util.List<java.util.List<Paragraph>> parts = new ArrayList<>();
        java.util.List<Paragraph> current = new ArrayList<>();
        for (Paragraph p : w.bodyParagraphs()) {
            if ((options.documentSplitCriteria & DocumentSplitCriteria.HEADING_PARAGRAPH) != 0
                    && p.getParagraphFormat().isHeading() && !current.isEmpty()) {
                parts.add(current);
                current = new ArrayList<>();
            }
            current.add(p);
        }
        parts.add(current);

        String uid = "urn:uuid:" + UUID.randomUUID();
        String now = new SimpleDateFormat("yyyy-MM-dd").format(props.createdTime != null ? props.createdTime : new Date());
        StringBuilder manifest = new StringBuilder();
        StringBuilder spine = new StringBuilder();
        StringBuilder nav = new StringBuilder();
        Charset cs = StandardCharsets.UTF_8;
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            byte[] mimetype = "application/epub+zip".getBytes(StandardCharsets.US_ASCII);
            ZipEntry m = new ZipEntry("mimetype");
            m.setMethod(ZipEntry.STORED);
            m.setSize(mimetype.length);
            CRC32 crc = new CRC32();
            crc.update(mimetype);
            m.setCrc(crc.getValue());
            zip.putNextEntry(m);
            zip.write(mimetype);
            zip.closeEntry();
            put(zip, "META-INF/container.xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">\n"
                    + "<rootfiles>\n"
                    + "<rootfile full-path=\"OEBPS/" + Css.esc(base) + ".opf\" media-type=\"application/oebps-package+xml\"/>\n"
                    + "</rootfiles>\n"
                    + "</container>\n").getBytes(cs));
            put(zip, "OEBPS/" + cssName, w.css().getBytes(cs));
            manifest.append("<item id=\"css\" href=\"").append(href(cssName)).append("\" media-type=\"text/css\"/>\n");
            for (int i = 0; i < parts.size(); i++) {
                java.util.List<Paragraph> part = parts.get(i);
                String partName = String.format("%s_%03d.xhtml", safe, i);
                String partTitle = part.isEmpty() || !part.get(0).getParagraphFormat().isHeading()
                        ? "untitled" : part.get(0).visibleText().replace('\u000B', ' ').trim();
                byte[] bytes = w.page(w.paragraphs(part), title, cssName, null, true).getBytes(cs);
                if (options.documentPartSavingCallback != null) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    options.documentPartSavingCallback.documentPartSaving(new DocumentPartSavingArgs(partName, out));
                    if (out.size() > 0) {
                        bytes = out.toByteArray();
                    }
                }
                put(zip, "OEBPS/" + partName, bytes);
                manifest.append("<item id=\"part").append(i).append("\" href=\"").append(href(partName))
                        .append("\" media-type=\"application/xhtml+xml\"/>\n");
                spine.append("<itemref idref=\"part").append(i).append("\"/>\n");
                nav.append("<navPoint id=\"navPoint-").append(i + 1).append("\" playOrder=\"").append(i + 1).append("\">\n")
                        .append("<navLabel>\n")
                        .append("<text>").append(Css.esc(partTitle.isEmpty() ? "untitled" : partTitle)).append("</text>\n")
                        .append("</navLabel>\n")
                        .append("<content src=\"").append(href(partName)).append("\"/>\n")
                        .append("</navPoint>\n");
            }
            int n = 0;
            for (Map.Entry<ImageData, String> e : w.images.entrySet()) {
                put(zip, "OEBPS/" + e.getValue(), e.getKey().bytes);
                manifest.append("<item id=\"image").append(++n).append("\" href=\"").append(href(e.getValue()))
                        .append("\" media-type=\"image/").append(e.getKey().format()).append("\"/>\n");
            }
            manifest.append("<item id=\"ncx\" href=\"").append(href(base + ".ncx"))
                    .append("\" media-type=\"application/x-dtbncx+xml\"/>\n");
            StringBuilder opf = new StringBuilder();
            opf.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n")
                    .append("<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\" unique-identifier=\"BookId\">\n")
                    .append("<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:opf=\"http://www.idpf.org/2007/opf\">\n")
                    // title and author on one line: the post-editing replaces both together
                    .append("<dc:title>").append(Css.esc(title)).append("</dc:title>");
            if (!props.author.isEmpty()) {
                opf.append("<dc:creator opf:role=\"aut\">").append(Css.esc(props.author)).append("</dc:creator>");
            }
            opf.append("\n")
                    .append("<dc:language>en</dc:language>\n")
                    .append("<dc:identifier id=\"BookId\" opf:scheme=\"UUID\">").append(uid).append("</dc:identifier>\n")
                    .append("<dc:date opf:event=\"creation\">").append(now).append("</dc:date>\n")
                    .append("<dc:date opf:event=\"modification\">")
                    .append(new SimpleDateFormat("yyyy-MM-dd").format(new Date())).append("</dc:date>\n")
                    .append("</metadata>\n")
                    .append("<manifest>\n").append(manifest).append("</manifest>\n")
                    .append("<spine toc=\"ncx\">\n").append(spine).append("</spine>\n")
                    .append("</package>\n");
            put(zip, "OEBPS/" + base + ".opf", opf.toString().getBytes(cs));
            String ncx = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                    + "<ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\">\n"
                    + "<head>\n"
                    + "<meta name=\"dtb:uid\" content=\"" + uid + "\"/>\n"
                    + "<meta name=\"dtb:depth\" content=\"1\"/>\n"
                    + "<meta name=\"dtb:totalPageCount\" content=\"0\"/>\n"
                    + "<meta name=\"dtb:maxPageNumber\" content=\"0\"/>\n"
                    + "</head>\n"
                    + "<docTitle>\n"
                    + "<text>" + Css.esc(title) + "</text>\n"
                    + "</docTitle>\n"
                    + "<navMap>\n" + nav + "</navMap>\n"
                    + "</ncx>\n";
            put(zip, "OEBPS/" + base + ".ncx", ncx.getBytes(cs));
        }
    }

    private static String href(String name) {
        return Css.esc(name.replace("%", "%25").replace(" ", "%20"));
    }

    private static void put(ZipOutputStream zip, String name, byte[] bytes) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(bytes);
        zip.closeEntry();
    }

    private java.util.List<Paragraph> bodyParagraphs() {
        java.util.List<Paragraph> out = new ArrayList<>();
        for (Section s : document.getSections()) {
            Body body = s.getBody();
            if (body != null) {
                for (Node n : body.nodes()) {
                    if (n instanceof Paragraph) {
                        out.add((Paragraph) n);
                    }
                }
            }
        }
        return out;
    }

    private String paragraphs() {
        return paragraphs(bodyParagraphs());
    }

    /** The markup of the paragraphs; paragraphs of one list go in one ul. */
    private String paragraphs(java.util.List<Paragraph> paragraphs) {
        StringBuilder sb = new StringBuilder();
        List open = null;
        for (Paragraph p : paragraphs) {
            ParagraphFormat pf = p.getParagraphFormat();
            if (pf.list != open) {
                if (open != null) {
                    sb.append("</ul>\n");
                }
                if (pf.list != null) {
                    sb.append("<ul>\n");
                }
                open = pf.list;
            }
            int level = pf.headingLevel();
            String tag = pf.list != null ? "li" : level > 0 ? "h" + Math.min(level, 6) : "p";
            sb.append('<').append(tag);
            Style style = pf.getStyle();
            if (style != null) {
                sb.append(" class=\"").append(DocxWriter.styleId(style.name)).append('"');
            }
            StringBuilder css = new StringBuilder();
            if (pf.getAlignment() != ParagraphAlignment.LEFT) {
                css.append("text-align:").append(Css.alignmentName(pf.getAlignment())).append(';');
            }
            if (pf.spaceBefore != null) {
                css.append("margin-top:").append(pt(pf.spaceBefore())).append(';');
            }
            if (pf.spaceAfter != null) {
                css.append("margin-bottom:").append(pt(pf.spaceAfter())).append(';');
            }
            if (pf.lineSpacing != null) {
                css.append("line-height:").append(pt(pf.lineHeight(new Metrics.Spec(firstFont(p)).lineSize() * 1.15)))
                        .append(';');
            }
            if (css.length() > 0) {
                sb.append(" style=\"").append(css).append('"');
            }
            sb.append('>');
            int len = sb.length();
            for (Object piece : Fields.pieces(p)) {
                if (piece instanceof Run) {
                    run(sb, (Run) piece, ((Run) piece).getText());
                } else if (piece instanceof Shape) {
                    image(sb, (Shape) piece);
                } else {
                    Fields.Field f = (Fields.Field) piece;
                    for (Run r : f.result) {
                        run(sb, r, r.getText());
                    }
                }
            }
            if (sb.length() == len) {
                sb.append("&#160;"); // an empty paragraph keeps its line
            }
            sb.append("</").append(tag).append(">\n");
        }
        if (open != null) {
            sb.append("</ul>\n");
        }
        return sb.toString();
    }

    private static Font firstFont(Paragraph p) {
        for (Node n : p.nodes()) {
            if (n instanceof Run) {
                return ((Run) n).getFont();
            }
        }
        Font f = p.getParagraphFormat().styleFont();
        return f != null ? f : new Font(null);
    }

    private static String pt(double v) {
        return (v == Math.rint(v) ? String.valueOf((long) v) : String.format(java.util.Locale.ROOT, "%.1f", v)) + "pt";
    }

    /** A run: its text in a span that carries the formatting set directly on the run. */
    private void run(StringBuilder sb, Run run, String text) {
        Font f = run.getFont();
        StringBuilder css = new StringBuilder();
        if (f.name != null) {
            css.append("font-family:'").append(f.name.replace("'", "")).append("';");
        }
        if (f.size != null) {
            css.append("font-size:").append(pt(f.size)).append(';');
        }
        if (f.bold != null) {
            css.append("font-weight:").append(f.bold ? "bold" : "normal").append(';');
        }
        if (f.italic != null) {
            css.append("font-style:").append(f.italic ? "italic" : "normal").append(';');
        }
        boolean u = f.underline != null && f.underline != Underline.NONE;
        boolean s = Boolean.TRUE.equals(f.strikeThrough);
        if (u || s) {
            css.append("text-decoration:").append(u ? "underline" : "").append(u && s ? " " : "").append(s ? "line-through" : "").append(';');
        }
        if (f.color != null && f.color.getAlpha() != 0) {
            css.append("color:").append(Css.hex(f.color)).append(';');
        }
        if (f.highlightColor != null && f.highlightColor.getAlpha() != 0) {
            css.append("background-color:").append(Css.hex(f.highlightColor)).append(';');
        }
        if (Boolean.TRUE.equals(f.superscript)) {
            css.append("vertical-align:super;font-size:smaller;");
        } else if (Boolean.TRUE.equals(f.subscript)) {
            css.append("vertical-align:sub;font-size:smaller;");
        }
        if (css.length() > 0) {
            sb.append("<span style=\"").append(css).append("\">");
        }
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            switch (ch) {
                case '\u000B': case '\n': case '\r': sb.append("<br />"); break;
                case '\f': sb.append("<br style=\"page-break-before:always\" />"); break;
                case '\t': sb.append("&#160;&#160;&#160;&#160;"); break;
                case '\u00A0': sb.append("&#160;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                default:
                    if (ch >= 0x20) {
                        sb.append(ch);
                    }
            }
        }
        if (css.length() > 0) {
            sb.append("</span>");
        }
    }

    private void image(StringBuilder sb, Shape shape) {
        if (!shape.hasImage()) {
            return;
        }
        ImageData d = shape.getImageData();
        String name = images.get(d);
        if (name == null) {
            name = String.format("%s.%03d.%s", imagePrefix, images.size() + 1, d.format().equals("jpeg") ? "jpg" : d.format());
            images.put(d, name);
        }
        sb.append("<img src=\"").append(href(name)).append("\" width=\"").append(Math.round(shape.width / 0.75))
                .append("\" height=\"").append(Math.round(shape.height / 0.75)).append("\" alt=\"\" />");
    }

    /** The style sheet: the page font from "Normal", a rule per style. */
    private String css() {
        StringBuilder sb = new StringBuilder();
        sb.append("body { margin: 1em; }\n");
        sb.append("p, li, h1, h2, h3, h4, h5, h6 { margin-top: 0; margin-bottom: 0; }\n");
        for (Style s : document.getStyles().styles) {
            Font f = s.getFont();
            ParagraphFormat pf = s.getParagraphFormat();
            sb.append('.').append(DocxWriter.styleId(s.name)).append(" { ");
            sb.append("font-family: '").append(f.getName().replace("'", "")).append("'");
            int family = Metrics.family(f.getName());
            sb.append(family == 2 ? ", monospace" : family == 1 ? ", sans-serif" : ", serif").append("; ");
            sb.append("font-size: ").append(pt(f.getSize())).append("; ");
            sb.append("font-weight: ").append(f.getBold() ? "bold" : "normal").append("; ");
            sb.append("font-style: ").append(f.getItalic() ? "italic" : "normal").append("; ");
            if (f.getUnderline() != Underline.NONE) {
                sb.append("text-decoration: underline; ");
            }
            if (f.hasColor()) {
                sb.append("color: ").append(Css.hex(f.getColor())).append("; ");
            }
            if (pf.getAlignment() != ParagraphAlignment.LEFT) {
                sb.append("text-align: ").append(Css.alignmentName(pf.getAlignment())).append("; ");
            }
            if (pf.spaceBefore() > 0) {
                sb.append("margin-top: ").append(pt(pf.spaceBefore())).append("; ");
            }
            if (pf.spaceAfter() > 0) {
                sb.append("margin-bottom: ").append(pt(pf.spaceAfter())).append("; ");
            }
            if (pf.lineSpacingRule() == LineSpacingRule.AT_LEAST) {
                sb.append("line-height: ").append(pt(pf.lineHeight(f.getSize() * 1.15))).append("; ");
            }
            sb.append("}\n");
        }
        return sb.toString();
    }

    /** A whole page (XHTML, so that it serves for EPUB too). */
    private String page(String body, String title, String cssLink, String cssEmbedded, boolean epub) {
        String nl = options.prettyFormat ? "\n" : "";
        StringBuilder sb = new StringBuilder();
        String charset = epub ? "utf-8" : options.encoding.name().toLowerCase();
        if (epub) {
            sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>").append(nl)
                    .append("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.1//EN\" \"http://www.w3.org/TR/xhtml11/DTD/xhtml11.dtd\">").append(nl)
                    .append("<html xmlns=\"http://www.w3.org/1999/xhtml\">").append(nl);
        } else {
            sb.append("<!DOCTYPE html>").append(nl).append("<html>").append(nl);
        }
        sb.append("<head>").append(nl);
        sb.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=").append(charset).append("\" />").append(nl);
        BuiltInDocumentProperties props = document.getBuiltInDocumentProperties();
        if (options.exportDocumentProperties && !props.author.isEmpty()) {
            sb.append("<meta name=\"author\" content=\"").append(Css.esc(props.author)).append("\" />").append(nl);
        }
        sb.append("<title>").append(Css.esc(title == null ? "" : title)).append("</title>").append(nl);
        if (cssLink != null) {
            sb.append("<link href=\"").append(href(cssLink)).append("\" type=\"text/css\" rel=\"stylesheet\" />").append(nl);
        }
        if (cssEmbedded != null) {
            sb.append("<style type=\"text/css\">").append(nl).append(cssEmbedded).append("</style>").append(nl);
        }
        sb.append("</head>").append(nl).append("<body>").append(nl);
        sb.append(options.prettyFormat ? body : body.replace("\n", ""));
        sb.append("</body>").append(nl).append("</html>").append(nl);
        return sb.toString();
    }
}
