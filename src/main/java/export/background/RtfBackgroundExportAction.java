/*
 * Exports background details as RTF. Each time the action fires, it fixes the format to RTF and
 * then runs the base export. The assert only checks that a project was supplied when assertions
 * are enabled.
 */
package export.background;

import app.document.ExportFormat;
import app.story2.DocumentModel;

import java.awt.event.ActionEvent;

public class RtfBackgroundExportAction extends BackgroundExportBaseAction {
    
    private final DocumentModel storyData;
    
    public RtfBackgroundExportAction(DocumentModel storyData) {
        super(storyData);
        this.storyData = storyData;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        assert storyData != null;
        // The format is set before super.actionPerformed, which throws IllegalStateException if no
        // format has been set.
        setDocumentFormat(ExportFormat.RTF);
        super.actionPerformed(e);      
    }
    
}
