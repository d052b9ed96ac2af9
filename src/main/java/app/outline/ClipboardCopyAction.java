/*
 * Joins the lines it was last given with TextUtils.NEW_LINE and puts that text on the system
 * clipboard each time the action fires.
 */
package app.outline;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

import text.TextUtils;

/**
 * Copies the outline lines to the system clipboard as plain text.
 */
public class ClipboardCopyAction extends AbstractAction {

    private List<String> lines = new ArrayList<>();

    public ClipboardCopyAction() {
    }

    public void setLines(List<String> lines) {
	// The list is kept by reference, so changes the caller makes to it later show in the next
	// copy.
	this.lines = lines;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
	StringSelection selection = new StringSelection(String.join(TextUtils.NEW_LINE, lines));
	// The selection is also passed as the clipboard owner.
	Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
    }
}
