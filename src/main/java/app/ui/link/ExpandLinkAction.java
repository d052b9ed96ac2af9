/*
 * A popup menu action that replaces a link's one-character component with bracketed plain text
 * built from the element's StoryTreeLabelProvider label. The component is removed at the offset
 * found by findComponentOffset, then the text is inserted at that same offset, so it takes the
 * button's place.
 */
package app.ui.link;

import java.awt.event.ActionEvent;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

import message.Messages;

import org.w3c.dom.Element;

import app.editor.menu.ElementMenuItem;

class ExpandLinkAction extends LinkActionBase {
	
	public ExpandLinkAction(DefaultStyledDocument styledDocument, String title) {
		super(title);
		document = styledDocument;
	}

	
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() instanceof ElementMenuItem) {
			ElementMenuItem menuItem = (ElementMenuItem) e.getSource();
			expandLink(menuItem.getElement());
		} else
			Messages.showError("Cannot handle link action"); 
	}
	
	
	private void expandLink(Element element) {
		assert document != null;
		assert element != null;
		int start = findComponentOffset(element);
		try {
			document.remove(start, 1);
			String text = elementFormatter.getLabel(element);
			// An empty label leaves the link simply removed, with nothing inserted in its place.
			if (text.length() > 0) {
				document.insertString(start, "[Text from link::" + text + "]", null);
			}
		} catch (BadLocationException ble) {
			Messages.showError("Cannot expand link " + ble);
		}
		
	}
}
