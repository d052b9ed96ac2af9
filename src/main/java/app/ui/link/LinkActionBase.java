/*
 * Base for the link popup actions: it holds the styled document they edit and a shared label
 * provider, and locates a link in that document. findComponentOffset walks root, paragraph and
 * leaf elements. For each leaf named component it scans the attributes for a LinkButton whose
 * element id equals the given XML element's id child. It returns that leaf's start offset, or -1
 * if none matches. Subclasses set document in their constructors before any lookup.
 */
package app.ui.link;

import java.awt.event.ActionEvent;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

import app.tree.StoryTreeLabelProvider;
import app.xml.NodeName;

public class LinkActionBase extends AbstractAction {

	/**
	 * Package-private and set by each subclass constructor; findComponentOffset asserts it is
	 * non-null.
	 */
	DefaultStyledDocument document = null;
	/**
	 * Static, so one label provider is shared by every action instance.
	 */
	static StoryTreeLabelProvider elementFormatter = new StoryTreeLabelProvider();
	
	public LinkActionBase(String title) {
		super(title);
	}

	int findComponentOffset(Element element) {
		assert document != null;
		assert element != null;
		// Holds the paragraphs for the styled text document
		javax.swing.text.Element root = document.getDefaultRootElement();
		// Loop over paragraphs in root 
		for (int para = 0; para < root.getElementCount(); para++) {
			// The cast relies on each child of the default root being a branch (paragraph)
			// element.
			AbstractDocument.BranchElement paragraph = (AbstractDocument.BranchElement) root.getElement(para);
			// Loop over paragraph contents
			for (int i = 0; i < paragraph.getElementCount(); i++) {
				// Paragraph element
				javax.swing.text.Element paragraphElement = paragraph.getElement(i);
				// Element's attributes
				AttributeSet attributeSet = paragraphElement.getAttributes();
				// Leaves created from a style holding a component are named component. The first
				// matching one wins, so if two buttons link the same element, the earlier offset
				// is returned.
				if (paragraphElement.getName().equals("component")) {
					// element attributes
					Enumeration<?> e = attributeSet.getAttributeNames();
					// Loop over element attributes 
					while (e.hasMoreElements()) {
						Object object = attributeSet.getAttribute(e.nextElement());
						if (matchesLinkButton(element, object))
							return paragraphElement.getStartOffset(); 
					}
				}
			}
		}
		return (-1);

	}

	
	public void actionPerformed(ActionEvent e) {
		// subclasses handle the action
	}
	
	
	
	private boolean matchesLinkButton(Element element, Object object) {
		if (object instanceof LinkButton) {
			LinkButton button = (LinkButton) object;
			// Compared by the numeric id stored in the button at construction, not by node
			// identity, so a different Element object with the same id child also matches.
			if (button.getElementId() == XmlUtils.getLong(element, NodeName.id.getNodeName()))
				return true;
		}
		return false;
	}

}
