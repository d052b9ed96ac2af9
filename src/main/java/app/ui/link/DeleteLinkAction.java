/*
 * A popup menu action that removes the one-character component holding the LinkButton for the menu
 * item's element from the document given at construction. The offset comes from
 * findComponentOffset in LinkActionBase.
 */
package app.ui.link;

import java.awt.event.ActionEvent;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

import message.Messages;

import org.w3c.dom.Element;

import app.editor.menu.ElementMenuItem;

class DeleteLinkAction extends LinkActionBase {
	
	public DeleteLinkAction(DefaultStyledDocument styledDocument, String title) {
		super(title);
		document = styledDocument;
	}

	
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() instanceof ElementMenuItem) {
			ElementMenuItem menuItem = (ElementMenuItem) e.getSource();
			deleteLink(menuItem.getElement());
		} else
			Messages.showError("Cannot handle link action"); 
	}
	
	
	private void deleteLink(Element element) {
		// When no matching button is found the offset is -1, and the remove call then raises
		// BadLocationException, which is reported as an error.
		int start = findComponentOffset(element);
		try {
			document.remove(start, 1);
		} catch (BadLocationException ble) {
			Messages.showError("Cannot delete link " + ble);
		}
	}
}
