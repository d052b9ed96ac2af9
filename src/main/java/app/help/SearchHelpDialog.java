package app.help;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;

import java.awt.BorderLayout;

/**
 * Dialog that hosts a SearchPanel, makes the panel's search button the Enter-key default and, by
 * default, has the panel open chosen topics itself rather than publish events.
 */
public final class SearchHelpDialog extends BaseDialog {

    private SearchPanel searchPanel;

    public SearchHelpDialog() {
        super("Search Help", DialogSpec.SearchHelpDialog);
        // Must run before add, because init is what creates searchPanel.
        init();
        add(searchPanel, BorderLayout.CENTER);
        finishLayout();
        setPublishMode(false);
        setPrompt("Exit");
    }

    private void init() {
        searchPanel = new SearchPanel();
        getRootPane().setDefaultButton(searchPanel.getSearchButton());
    }

    @Override
    public boolean exit() {
        return false;
    }

    public void setPublishMode(boolean b) {
        this.searchPanel.setPublishMode(b);
    }
}
