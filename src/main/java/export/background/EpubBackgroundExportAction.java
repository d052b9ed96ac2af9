/*
 * Exports background details as EPUB. Each time the action fires, it fixes the format to EPUB and
 * then runs the base export. That export also writes title and file-name metadata once the file is
 * created.
 */
package export.background;

import app.document.ExportFormat;
import app.story2.DocumentModel;

import java.awt.event.ActionEvent;

public class EpubBackgroundExportAction extends BackgroundExportBaseAction {

    private final DocumentModel storyData;
    
    public EpubBackgroundExportAction(DocumentModel storyData) {
        super(storyData);
        this.storyData = storyData;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        assert storyData != null;
        // Setting EPUB here is what makes the base action add book metadata after the file is
        // created.
        setDocumentFormat(ExportFormat.EPUB);
        super.actionPerformed(e);
    }
    
}
