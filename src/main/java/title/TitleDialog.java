/*
 * Dialog that holds a TitlePanel for the given document model in the center of a BorderLayout. The
 * layout is set before the panel is built, and the panel is added only after BaseDialog's
 * finishLayout runs.
 */
package title;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.story2.DocumentModel;

import java.awt.BorderLayout;

public class TitleDialog extends BaseDialog {

    private final TitlePanel titlePanel;

    public TitleDialog(DocumentModel storyData) {
        super("Create New Title", DialogSpec.TitleGeneratorDialog);
        initLayout();
        titlePanel = new TitlePanel(storyData);
        finishLayout();
        add(titlePanel, BorderLayout.CENTER);
    }


    private void initLayout() {
        setLayout(new BorderLayout());
    }
}
