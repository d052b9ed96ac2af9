/*
 * A popup menu action that replaces a link's one-character component with the linked element's
 * description text. The button is removed at the offset found by findComponentOffset, and the
 * description child, converted by HtmlText.toDisplayText, is inserted there in brackets.
 */
package app.ui.link;

import java.awt.event.ActionEvent;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

import message.Messages;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

import app.editor.menu.ElementMenuItem;
import app.html.HtmlText;
import app.xml.NodeName;

class ExpandLinkDetailAction extends LinkActionBase {

	public ExpandLinkDetailAction(DefaultStyledDocument styledDocument, String title) {
		super(title);
		document = styledDocument;
	}

	
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() instanceof ElementMenuItem) {
			ElementMenuItem menuItem = (ElementMenuItem) e.getSource();
			expandLinkDetail(menuItem.getElement());
		} else
			Messages.showError("Cannot handle expand detail action"); 
	}
	
	
	private void expandLinkDetail(Element element) {
		assert document != null;
		assert element != null;
		int start = findComponentOffset(element);
		try {
			document.remove(start, 1);
			String text = XmlUtils.getText(element, NodeName.description.getNodeName());
			// An empty description means the link is removed and no text replaces it; the HTML
			// conversion runs only for non-empty text.
			if (text.length() > 0) {
				text = HtmlText.toDisplayText(text);
				document.insertString(start, "[Text from link::" + text + "]", null);
			}
		} catch (BadLocationException ble) {
			Messages.showError("Cannot expand link " + ble);
		}
		
	}
}
