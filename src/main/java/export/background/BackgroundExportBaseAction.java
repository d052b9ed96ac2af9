/*
 * Runs a background-details export for one project in a chosen format. It builds a director around
 * a new document writer, names it, builds content with a BackgroundDetailsWriter, then creates the
 * file. Subclasses set the format before delegating to actionPerformed here. If the file is
 * created, EPUB output also gets metadata titled with the prefix and the overview title, and then
 * the file is opened.
 */
package export.background;

import app.book.BookDetails;
import app.export.DocumentExporter;
import app.document.ExportFormat;
import app.document.FileExportAction;
import app.swing.factory.ComponentFactory;
import app.story2.DocumentModel;
import app.story2.StoryInfo;

import file.FileUtils;

import java.awt.event.ActionEvent;

import text.TextUtils;

public class BackgroundExportBaseAction extends FileExportAction {
    
    /**
     * Shared prefix for the director's file name and the EPUB metadata title.
     */
    public static final String TITLE_PREFIX = "Background Details For ";

    private final DocumentModel storyData;
    
    /**
     * Stays null until setDocumentFormat is called.
     */
    private ExportFormat documentFormat;

    public BackgroundExportBaseAction(DocumentModel storyData) {
        this.storyData = storyData;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // setDocumentFormat must be called before this runs, otherwise nothing is exported.
        if (getDocumentFormat() == null) {
            throw new IllegalStateException("Call setDocumentFormat() first");
        }

        DocumentExporter director = new BackgroundDetailsDirector(ComponentFactory.createDocumentWriter());
        applyFileName(director);
        director.setFormat(getDocumentFormat());
        // The writer is built with the one-argument constructor, so its setup dialog is shown
        // during the build.
        director.buildDocument(new BackgroundDetailsWriter(storyData));

        // The name is computed after the build and reused for the EPUB metadata, so both refer to
        // the same file.
        String defaultName = buildFileName(director);
        // The EPUB metadata and openFile run only when createFile reports success; otherwise the
        // action ends without further steps.
        if (director.createFile(defaultName)) {
            if (documentFormat.equals(ExportFormat.EPUB)) {
                BookDetails metaData = new BookDetails(storyData.getStory().getOverview());
                metaData.setDocumentFormat(ExportFormat.EPUB);
                metaData.setTitle(TITLE_PREFIX + storyData.getStory().getOverview().getTitle());
                metaData.setFileName(defaultName);
                director.updateMetaData(metaData);
            }
            director.openFile();
        }
    }
    
    private ExportFormat getDocumentFormat() {
        return documentFormat;
    }

    public void setDocumentFormat(ExportFormat documentFormat) {
        this.documentFormat = documentFormat;
    }  
    
    private void applyFileName(DocumentExporter director) { 
        director.setFileName(TITLE_PREFIX + storyData.getStory().getTitle());
    }
    
    /**
     * The director's default name is joined to the title from the overview element. Apostrophes
     * are removed before case conversion and file-name cleanup; for example, a title of Tom's Tale
     * contributes Toms Tale.
     */
    private String buildFileName(DocumentExporter director) {
        String result = director.getDefaultName()
                + new StoryInfo(storyData.getOverviewElement()).getTitle();

        result = result.replace("'", "");
        result = TextUtils.getSentenceCase(result);
        result = FileUtils.getValidFileName(result);

        return result;
    }    
    
}
