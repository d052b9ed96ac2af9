// Stand-in for the Word-processing library com.aspose.words, which no registry serves.
// Written from the calls the program makes (see ../shared/maps/D-export.md section 3).
package com.aspose.words;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.JPEGFactory;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

/** Saves the laid-out pages as PDF with PDFBox and the standard fonts. */
final class PdfWriter {
    /**
     * Builds a Layout of the document and turns each of its pages into a PDF page of that page's
     * setup size, copying a non-empty title and author and any creation time into the document
     * information. Item coordinates count down from the page top, so y is flipped against the page
     * height. Each ImageData is converted once and reused; one that cannot be decoded is left out.
     */
    private PdfWriter() {
    }

    static void write(Document document, File file) throws Exception {
        Layout layout = new Layout(document);
        try (PDDocument pdf = new PDDocument()) {
            BuiltInDocumentProperties props = document.getBuiltInDocumentProperties();
            PDDocumentInformation info = pdf.getDocumentInformation();
            if (!props.title.isEmpty()) {
                info.setTitle(props.title);
            }
            if (!props.author.isEmpty()) {
                info.setAuthor(props.author);
            }
            if (props.createdTime != null) {
                Calendar c = Calendar.getInstance();
                c.setTime(props.createdTime);
                info.setCreationDate(c);
            }
            Map<ImageData, PDImageXObject> images = new HashMap<>();
            for (Layout.Page p : layout.pages) {
                double h = p.setup.pageHeight;
                PDPage page = new PDPage(new PDRectangle((float) p.setup.pageWidth, (float) h));
                pdf.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(pdf, page)) {
                    for (Layout.Item it : p.items) {
                        if (it.image != null) {
                            PDImageXObject img = images.get(it.image);
                            if (img == null) {
                                img = image(pdf, it.image);
                                images.put(it.image, img);
                            }
                            if (img != null) {
                                cs.drawImage(img, (float) it.x, (float) (h - it.y - it.h), (float) it.w, (float) it.h);
                            }
                        } else if (!it.text.isEmpty()) {
                            text(cs, it, h);
                        }
                    }
                }
            }
            pdf.save(file);
        }
    }

    private static void text(PDPageContentStream cs, Layout.Item it, double pageHeight) throws Exception {
        Metrics.Spec s = it.spec;
        float baseline = (float) (pageHeight - it.y);
        if (s.highlight != null) {
            cs.setNonStrokingColor(s.highlight);
            cs.addRect((float) it.x, baseline - (float) (s.size * 0.25), (float) it.w, (float) (s.size * 1.15));
            cs.fill();
        }
        Color color = s.color != null ? s.color : Color.BLACK;
        cs.setNonStrokingColor(color);
        String text = Metrics.clean(s, it.text);
        if (!text.isBlank()) {
            cs.beginText();
            cs.setFont(Metrics.font(s), (float) s.size);
            cs.newLineAtOffset((float) it.x, baseline);
            cs.showText(text);
            cs.endText();
        }
        if (s.underline || s.strike) {
            cs.setStrokingColor(color);
            cs.setLineWidth((float) Math.max(0.5, s.size / 18));
            if (s.underline) {
                float uy = baseline - (float) (s.size * 0.12);
                cs.moveTo((float) it.x, uy);
                cs.lineTo((float) (it.x + it.w), uy);
                cs.stroke();
            }
            if (s.strike) {
                float sy = baseline + (float) (s.size * 0.3);
                cs.moveTo((float) it.x, sy);
                cs.lineTo((float) (it.x + it.w), sy);
                cs.stroke();
            }
        }
    }

    private static PDImageXObject image(PDDocument pdf, ImageData data) throws Exception {
        if ("jpeg".equals(data.format())) {
            return JPEGFactory.createFromByteArray(pdf, data.bytes);
        }
        BufferedImage img = data.image();
        return img == null ? null : LosslessFactory.createFromImage(pdf, img);
    }
}
