package outline;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.context.AppPaths;
import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.outline.OutlineViewer;
import language.ResourceStrings;

/**
 * Opens the book outline of the current project, ready to print, export or copy.
 */
public class BookOutlineAction extends AbstractAction {

    public BookOutlineAction() {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
	OutlineViewer viewer = new OutlineViewer();
	BaseDialog dialog = new BaseDialog(ResourceStrings.getString("BOOK OUTLINE"), DialogSpec.OutlineViewerDialog);
	dialog.setLayout(new BorderLayout());
	dialog.add(viewer.getPanel(), BorderLayout.CENTER);
	dialog.finishLayout();
	viewer.setElement(AppPaths.getProjectData().getRoot());
	viewer.printOutline();
	dialog.setVisible(true);
	// The dialog is modal, so it is finished with once setVisible returns
	dialog.getDialog().dispose();
    }
}
