/*
 * A Swing action that asks the user to pick an element from the story model and inserts a link to
 * it into a text pane. The constructor fixes the model, the parent tag and the child tag.
 * actionPerformed may swap in the pane that fired the event. insertLink then finds the parent
 * element under the model's root, shows a LinkSelectorDialog of its child elements, and on OK
 * embeds a LinkButton as a component in the document at the selection start.
 */
package app.ui.link;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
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

public class AddLinkAction extends AbstractAction {
	/**
	 * Model whose root is searched for the first child named parentName.
	 */
	protected final DocumentModel storyData;
	
	protected String parentName = null;
	protected String childName = null;
	protected JTextPane textPane = null;
	
	public AddLinkAction(DocumentModel storyData, JTextPane textPane, String parentName, String childName, String actionName) {
		super(actionName);
		this.storyData = storyData;
		setTextPane(textPane);
		this.parentName = parentName;
		this.childName = childName;
		setEnabled(true);
	}

	protected JTextPane getTextPane() { return textPane; }
	/**
	 * Being final, no subclass can override this while the constructor calls it; a null pane is
	 * rejected here rather than later in insertLink.
	 */
	protected final void setTextPane(JTextPane textPane) {
		if (textPane == null)
			throw new IllegalArgumentException("Cannot create link action when textPane is null");
		else
			this.textPane = textPane; 
	}

	
	
	public void actionPerformed(ActionEvent e) {
		// A pane that fires the action replaces the one given at construction, so one action can
		// serve whichever pane triggered it.
		if (e.getSource() instanceof JTextPane) {
			textPane = (JTextPane) e.getSource();
		}
		if (textPane == null) {
			throw new IllegalArgumentException("TextPane for link is null");
		} else {
			insertLink();
		}
	}


	private Element findParentElement() {
		assert parentName != null;
		assert XmlUtils.getFirstChild(storyData.getRoot(), parentName) != null;
		return XmlUtils.getFirstChild(storyData.getRoot(), parentName);
	}


	/**
	 * Package-private, so SceneLinkAction in this package overrides it. Nothing is inserted when
	 * the dialog is cancelled or no row was selected.
	 */
	void insertLink() {
		LinkSelectorDialog selectLink = new LinkSelectorDialog(findParentElement(), childName, 
				"Add " + ElementType.getCapitalizedTagName(childName) + " link");
		selectLink.setVisible(true);
		if (selectLink.isOkPressed()) {
			if (selectLink.getSelectedElement() != null) {
				StyledDocument document = textPane.getStyledDocument();
				try {
					int selectionStart = textPane.getSelectionStart();
					if (selectionStart >= 0) {
						LinkButton linkButton = new LinkButton(selectLink.getSelectedElement(), 
								(DefaultStyledDocument) document);
						Style style = document.addStyle("Link", null);
						// The component attribute makes the single inserted space render as the
						// LinkButton, so each link occupies exactly one character of the document,
						// which the delete and expand actions rely on.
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

}
