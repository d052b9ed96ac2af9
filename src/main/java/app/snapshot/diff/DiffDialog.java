/*
 * Wraps a DiffPanel in a modal dialog. Both texts are set and the difference is rendered before
 * the panel is added, so the dialog opens already showing the result.
 */
package app.snapshot.diff;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;

/**
 * Show differences between two areas of text.
 */
public class DiffDialog extends BaseDialog
{
    private DiffPanel diffPanel;

    public DiffDialog(String leftText, String rightText, DialogSpec screenInfo, String title)
    {
        super(title, screenInfo);
        init(leftText, rightText);
        add(diffPanel, "Center");
        setModal(true);
        finishLayout();
    }

    private void init(String leftText, String rightText)
    {
        diffPanel = new DiffPanel();
        diffPanel.setLeftText(leftText);
        diffPanel.setRightText(rightText);
        diffPanel.showDiff();
    }
}
