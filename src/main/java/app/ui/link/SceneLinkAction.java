/*
 * A link action fixed to scenes. Its own insertLink and findParentElement always look under the
 * chapters element, whatever parentName holds. After the user picks a scene, any selected text is
 * deleted and the link button is inserted where the selection began.
 */
package app.ui.link;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import message.Messages;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

import app.model.ElementType;
import app.story2.DocumentModel;

public class SceneLinkAction extends AddLinkAction {

	public SceneLinkAction(DocumentModel storyData, JTextPane textPane, String parentName, String title) {
		// childName gets the sentence-case scene name, but the overriding insertLink passes the
		// scene tag name to the dialog instead.
		super(storyData, textPane, parentName, ElementType.scene.getSentenceCaseName(), title);
	}

	/**
	 * Like the inherited method, but lists the scenes found under the
	 * chapters element and replaces any selected text with the link.
	 */
	void insertLink() {
		LinkSelectorDialog selectLink = new LinkSelectorDialog(
				findParentElement(), ElementType.scene.getTagName(), "Add " + ElementType.scene.getSentenceCaseName() + " link");
		selectLink.setVisible(true);
		if (selectLink.isOkPressed()) {
			if (selectLink.getSelectedElement() != null) {
				StyledDocument document = textPane.getStyledDocument();
				try {
					int selectionStart = textPane.getSelectionStart();
					int selectionEnd = textPane.getSelectionEnd();
					// Example: selecting offsets 5 to 12 removes 7 characters, and the button then
					// goes in at 5. With no selection, start equals end and nothing is removed.
					if (selectionEnd > selectionStart) {
						document.remove(selectionStart, selectionEnd - selectionStart);
					}
					// Checked after the removal, which leaves selectionStart valid because the
					// removed text begins there.
					if (selectionStart >= 0) {
						LinkButton linkButton = new LinkButton(selectLink.getSelectedElement(), 
								(DefaultStyledDocument) document);
						Style style = document.addStyle("Link", null);
						StyleConstants.setComponent(style, linkButton);
						document.insertString(selectionStart, " ", style);
						textPane.requestFocusInWindow();
					}
				} catch (BadLocationException ble) {
					Messages.showError("Cannot insert link " + ble);
				}
			}
		}
	}

	/**
	 * A separate private method, not an override of the one in AddLinkAction; parentName is only
	 * asserted, and the first chapters child of the root is always returned.
	 */
	private Element findParentElement() {
		assert parentName != null;
		assert XmlUtils.getFirstChild(storyData.getRoot(), ElementType.chapters.getTagName()) != null;
		return XmlUtils.getFirstChild(storyData.getRoot(), ElementType.chapters.getTagName());
	}	

}
