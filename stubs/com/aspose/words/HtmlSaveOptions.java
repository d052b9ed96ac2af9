// Stand-in for the Word-processing library com.aspose.words, which no registry serves.
// Written from the calls the program makes (see ../shared/maps/D-export.md section 3).
package com.aspose.words;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Options for saving as HTML (SaveFormat.HTML) or EPUB (SaveFormat.EPUB). */
public class HtmlSaveOptions {
    boolean useHighQualityRendering;
    Charset encoding = StandardCharsets.UTF_8;
    boolean exportDocumentProperties;
    boolean prettyFormat;
    String cssStyleSheetFileName;
    int cssStyleSheetType = CssStyleSheetType.EMBEDDED;
    int saveFormat = SaveFormat.HTML;
    int documentSplitCriteria;
    IDocumentPartSavingCallback documentPartSavingCallback;

    public HtmlSaveOptions() {
    }

    public void setUseHighQualityRendering(boolean value) {
        useHighQualityRendering = value;
    }

    public void setEncoding(Charset value) {
        encoding = value == null ? StandardCharsets.UTF_8 : value;
    }

    public void setExportDocumentProperties(boolean value) {
        exportDocumentProperties = value;
    }

    public void setPrettyFormat(boolean value) {
        prettyFormat = value;
    }

    public void setCssStyleSheetFileName(String value) {
        cssStyleSheetFileName = value;
    }

    public void setCssStyleSheetType(int value) {
        cssStyleSheetType = value;
    }

    public void setSaveFormat(int value) {
        saveFormat = value;
    }

    /** 0 for one part; DocumentSplitCriteria.HEADING_PARAGRAPH starts a part at each heading. */
    public void setDocumentSplitCriteria(int value) {
        documentSplitCriteria = value;
    }

    /** Called for each part when the document is split into parts. */
    public void setDocumentPartSavingCallback(IDocumentPartSavingCallback value) {
        documentPartSavingCallback = value;
    }
}
