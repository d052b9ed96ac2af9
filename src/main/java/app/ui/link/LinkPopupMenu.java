/*
 * A popup menu shown when a link button is clicked. It has two items, each carrying the linked
 * element: one goes to the element, the other deletes the link from the given document. The labels
 * join localized strings with the element's StoryTreeLabelProvider label.
 */
package app.ui.link;

import javax.swing.JPopupMenu;
import javax.swing.text.DefaultStyledDocument;

import org.w3c.dom.Element;

import app.editor.menu.ElementMenuItem;
import app.tree.StoryTreeLabelProvider;
import language.ResourceStrings;

public class LinkPopupMenu extends JPopupMenu {

	private final StoryTreeLabelProvider elementFormatter = new StoryTreeLabelProvider();

	public LinkPopupMenu(DefaultStyledDocument styledDocument, Element element) {
		buildMenu(styledDocument, element);
	}
	
	private void buildMenu(DefaultStyledDocument styledDocument, Element element) {
		assert styledDocument != null;
		ElementMenuItem followLink = new ElementMenuItem(new FollowLinkAction(
				ResourceStrings.getString("GO TO") + " '" + elementFormatter.getLabel(element) + "'"), element);
		add(followLink);
		// The delete action gets the document so it can locate and remove the button, while the
		// follow action works from the element carried by its menu item.
		ElementMenuItem deleteLink = new ElementMenuItem(new DeleteLinkAction(styledDocument,
				ResourceStrings.getString("DELETE LINK TO") + "'" + elementFormatter.getLabel(element) + "'"), element);
		add(deleteLink);
	}
}
