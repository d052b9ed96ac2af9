/*
 * Dialog hosting an EntryListPanel for one list file. setFileName must be called before the dialog
 * is shown, and on OK exit writes the edited entries back to that file and publishes a
 * FileChangedEvent.
 */
package ui.listeditor;

import file.FileUtils;

import java.awt.BorderLayout;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import message.Messages;

import org.bushe.swing.event.EventBus;

import app.dialog.BaseDialog;

import app.dialog.DialogSpec;

import app.swing.factory.ComponentFactory;

public class ListEditorDialog  extends BaseDialog
{
    private EntryListPanel  entryPanel;
    private String          fileName;    

    public ListEditorDialog() {
        super("Edit Items Shown In List", 
                DialogSpec.FileListEditorDialog);
        initLayout();
        attachToDialog();
    }

    private void initLayout() {
        entryPanel = new EntryListPanel();
        requestFocusLater(getOKButton());
        getRootPane().setDefaultButton(getOKButton());
    }
    private void attachToDialog() {
        setLayout(ComponentFactory.newBorderLayout());
        add(entryPanel, BorderLayout.CENTER);        
    }
    void setFileName(String fileName) {
        this.fileName = fileName;
        entryPanel.setFileName(fileName);
    }

    @Override
    public boolean exit() {
        if (isOkPressed()) {
            try {
                List<String> entries = entryPanel.getEntries();
                List<String> noBlanks = new ArrayList<String>();
                // The file is reread at save time. Its '#' comment lines are kept and written
                // first, followed by every non-blank entry, so the leading blank row is dropped.
                // For example, file lines "#a", "X", "#b" and entries " ", "X", "Y" are written as
                // "#a", "#b", "X", "Y".
                List<String> fileLines = FileUtils.getLines(fileName);
                for (String entry : fileLines) {
                    if (entry.length() > 0 && entry.startsWith("#")) {
                        noBlanks.add(entry);
                    }
                }
                for (String entry : entries) {
                    if (entry.trim().length() > 0) {
                        noBlanks.add(entry);
                    }
                }
                FileUtils.write(fileName, noBlanks);
                // Published only after a successful write; TypeComboPanel instances for the same
                // file reload on it.
                EventBus.publish(new FileChangedEvent(fileName));
            } catch (IOException ex) {
                Messages.showError("Problem writing entries to file '" + fileName + "'\n" + ex);
            }
        }
        return false;
    }
}
