/*
 * Builds a modal dialog around a SnapshotComparePanel for one story element, with the panel in the
 * center region and the confirm button labelled "Update Text"; the caller reads the edited current
 * text back through getText once the dialog closes.
 */
package app.snapshot;

import org.w3c.dom.Element;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;

import utils.Args;

/**
 * Dialog to select a snapshot and edit the current text.
 */
public class CompareDialog extends BaseDialog
{
    private SnapshotComparePanel comparePanel;

    public CompareDialog(Element element, DialogSpec screenInfo, String title)
    {
        super(title, screenInfo);
        Args.checkArgument(element, "Cannot create compare dialog");
        setDialogIcon("CompareSnapshots");
        createPanel(element);
        add(comparePanel, "Center");
        setModal(true);
        setPrompt("Update Text");
    }

    private void createPanel(Element element)
    {
        comparePanel = new SnapshotComparePanel(element);
    }

    public String getText()
    {
        return comparePanel.getText();
    }
}
