/*
 * Hosts a ReplacePanel in a dialog whose title follows every status string the panel sends: the
 * find text, the replacing message and the replacement count.
 */
package app.find;

import java.awt.BorderLayout;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.story2.DocumentModel;
import language.ResourceStrings;
import observer.Observer;

public class ReplaceDialog extends BaseDialog implements Observer {
    private final ReplacePanel replacePanel;

    public ReplaceDialog(DocumentModel storyData) {
        super(ResourceStrings.getString("REPLACE ALL"), DialogSpec.GlobalReplaceDialog);
        initLayout();
        replacePanel = new ReplacePanel(storyData);
        add(replacePanel, BorderLayout.CENTER);
        linkReplacePanel();
        requestFocusLater(getOKButton());
        // Pressing Enter activates Replace All through the root pane's default button, while
        // initial focus goes to OK.
        getRootPane().setDefaultButton(replacePanel.getReplaceAllButton());
        finishLayout();
    }

    private void linkReplacePanel() {
        replacePanel.addObserver(this);
    }

    @Override
    public void update(Object object) {
        setTitle((String) object);
    }

    @Override
    public boolean exit() {
        // Check box settings are saved only when the dialog closes through OK.
        if (isOkPressed()) {
            replacePanel.saveSettings();
        }
        return false;
    }

    private void initLayout() {
        setLayout(new BorderLayout());
    }
}
