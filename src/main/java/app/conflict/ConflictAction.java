package app.conflict;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.w3c.dom.Element;

import utils.Args;

/**
 * Action to set conflict pressure for all scenes in a story.
 * @see ChapterListPanel
 * @see SetConflictDialog
 */
public class ConflictAction extends AbstractAction
{
    /** Story root element. */
	Element root = null;
	
	/**
	 * Set story root element.
	 * @param element story root element.
	 */
	public void setRoot(Element element)
	{
	    this.root = element;
	}
	/* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e)
    {
    	// setRoot must have been called with a non-null root before this action runs.
    	Args.checkForNull(root, "Call setRoot() first");
        SetConflictDialog dialog = new SetConflictDialog(root);
        // The dialog is modal, so this call returns only after it closes.
        dialog.setVisible(true);
    }
}
