/*
 * Exports background details as plain text. Each time the action fires, it fixes the format to TXT
 * and then runs the base export. The assert only checks that a project was supplied when
 * assertions are enabled.
 */
package export.background;

import app.document.ExportFormat;
import app.story2.DocumentModel;

import java.awt.event.ActionEvent;

public class TxtBackgroundExportAction extends BackgroundExportBaseAction {
    
    private final DocumentModel storyData;
    
    public TxtBackgroundExportAction(DocumentModel storyData) {
        super(storyData);
        this.storyData = storyData;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        assert storyData != null;
        // The format is set before super.actionPerformed, which throws IllegalStateException if no
        // format has been set.
        setDocumentFormat(ExportFormat.TXT);
        super.actionPerformed(e);     
    }
    
}
