package app.conflict;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.swing.factory.ComponentFactory;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;

import language.ResourceStrings;

import org.w3c.dom.Element;

/**
 * Dialog to show story conflict scenes, listing them in order.
 * @see ConflictAction
 * @see ChapterListPanel
 * @see ConflictModel
 * @see ConflictScenePanel
 */
public class SetConflictDialog extends BaseDialog
{
    private ChapterListPanel panel = null;

    /**
     * Create dialog for specified element.
     * @param root story root.
     */
    public SetConflictDialog(Element root)
    {
        super(ResourceStrings.getString("SET CONFLICT"), DialogSpec.SetConflictDialog);
        // The panel has to exist before the scroll pane takes it as its viewport view.
        createPanel(root);
        // The dialog is modal, so the setVisible call that shows it blocks until it closes.
        setModal(true);
        JScrollPane scroll = ComponentFactory.getScrollPane();
        scroll.setViewportView(panel);
        add(scroll, BorderLayout.CENTER);
        // Packing after the scroll pane is added sizes the dialog to the loaded scene panels.
        hideCancelButton();
    }
    
    /**
     * Create panel to show conflicts over whole story.
     */
    private void createPanel(Element root) 
    {
        panel = new ChapterListPanel();
        panel.setRoot(root);
    }
}
