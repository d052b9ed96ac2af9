/*
 * A small icon label that stands for a link inside a styled document. The constructor reads the
 * element's numeric id child and builds an id tag such as <SCENE>42</SCENE> from the upper-cased
 * node name. It then sets a type-specific icon, attaches a balloon tooltip summarising the element
 * when the setting allows, and installs a click listener. A click opens a LinkPopupMenu beside the
 * button. The stored id is what LinkActionBase matches to find the button's position in the
 * document.
 */
package app.ui.link;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.text.DefaultStyledDocument;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.ToolTipBalloonStyle;
import net.java.balloontip.utils.ToolTipUtils;

import org.w3c.dom.Element;

import utils.RandomUtils;

import xmlutils.XmlUtils;

import app.model.ElementType;
import app.settings2.Setting;
import app.resources.ImageUtils;
import app.story2.Chapter;
import app.story2.CharacterItem;
import app.story2.EventItem;
import app.story2.IdeaItem;
import app.story2.LocationItem;
import app.story2.NoteItem;
import app.story2.PropertyItem;
import app.story2.Reference;
import app.story2.Scene2;
import app.tree.StoryTreeLabelProvider;
import app.xml.NodeName;

/**
 * A label placed inside a styled document that links to an XML element.
 * 
 * The button remembers:
 * 	a) The element
 * 	b) the document containing the element
 * 	c) the id of the element and an id tag of the form <TAG>id</TAG>
 * 	d) a random id generated for the button
 */
public class LinkButton extends JLabel {
	
	/**
	 * One shared pale-yellow balloon style with black text, used for every button's tooltip.
	 */
	private static final ToolTipBalloonStyle tooltipStyle = new ToolTipBalloonStyle(new Color(255,255,220), Color.BLACK);
	
	private DefaultStyledDocument document = null;
	private Element linkElement = null;

	/**
	 * Drawn independently for each button, even for two buttons linking the same element, unlike
	 * elementId.
	 */
	private final long randomId;
	
	/**
	 * @return the random positive number generated for this object
	 */
	long getRandomId() { return randomId; }	
	
	/**
	 * 
	 * @return the id of the linked element
	 */
	long getElementId() { return elementId; }
	
	/**
	 * 
	 * @return the linked element
	 */
	Element getLinkedElement() { return getLinkElement(); }
	
	/**
	 * @return the upper case node name of the linked element, e.g. CHAPTER
	 */
	private String getTagName() {
		// Locale.ENGLISH keeps the upper-casing independent of the default locale, so an i in a
		// tag name always becomes I.
		return getLinkElement().getNodeName().toUpperCase(Locale.ENGLISH);
	}
	
	/**
	 * Read once from the element's id child at construction; setLinkElement or later edits to that
	 * child do not update it.
	 */
	private final long elementId;
	private final String idTag;

	/**
	 * 
	 * @return Returns the xml for the tag
	 * <tag>id</tag>
	 * to identify an element
	 */
	public String getIdTag() {
		return idTag;
	}


	/**
	 * Create a label button to be used inside a document
	 */
	public LinkButton(Element element, DefaultStyledDocument styledDocument) {
		assert styledDocument != null;
		randomId = RandomUtils.nextPositiveLong();
		document = styledDocument;
		String linkTo = "Link To";
		linkElement = element;
		// Example: an element named scene whose id child holds 42 gives elementId 42 and idTag
		// <SCENE>42</SCENE>.
		elementId = XmlUtils.getLong(linkElement, NodeName.id.getNodeName());
		idTag = "<" + getTagName() + ">" + elementId + "</" + getTagName() + ">";
		// The icon resource name is the computed type name followed by 16; the preferred size
		// below is copied from this icon, so the label takes exactly the icon's space in the text.
		setIcon(ImageUtils.getResourceIcon(StoryTreeLabelProvider.computeTypeName(element) + "16"));
		buildTooltip(element, linkTo);
		setText(" ");
		setPreferredSize(new Dimension(getIcon().getIconWidth(), getIcon().getIconHeight()));
		setHorizontalAlignment(CENTER);
		setVerticalAlignment(CENTER);
		setAlignmentY(+3.0f);
		setCursor(new Cursor(Cursor.HAND_CURSOR));
		
		addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				// The source is the button itself; the menu opens to the right of the click point,
				// offset by the button's width.
				LinkButton button = (LinkButton) e.getSource();
				// This uses the constructor's styledDocument, not the document field, so a later
				// setDocument does not change which document the menu's actions edit.
				LinkPopupMenu buttonLinkMenu = new LinkPopupMenu(styledDocument, button.getLinkedElement());
				buttonLinkMenu.show(button, e.getX() + button.getWidth(), e.getY());
			}
			
		});
		
	}


	/**
	 * Chooses the title and body by the lower-cased node name. Each known type is wrapped in its
	 * model class to read its title (name for characters) and escaped description. Events put
	 * their date summary on a line before the description, and references use their summary. Any
	 * other type gets Link To? with an empty body.
	 */
	private void buildTooltip(Element element, String linkTo) {
		String title;
		String text;
		
		String nodeName = element.getNodeName().toLowerCase(Locale.ENGLISH);
		
		if (nodeName.equals(ElementType.chapter.getTagName())) {
			Chapter chapter = new Chapter(element);
			title = linkTo + " '" + chapter.getTitle() + "'";
			text = chapter.getEscapedDescription(); 
		} else if (nodeName.equals(ElementType.scene.getTagName())) {
			Scene2 scene = new Scene2(element);
			title = linkTo + " '" + scene.getTitle() + "'";
			text = scene.getEscapedDescription(); 
		} else if (nodeName.equals(ElementType.character.getTagName())) {
			CharacterItem character = new CharacterItem(element);
			title = linkTo + " '" + character.getNameOrDefault("") + "'";
			text = character.getEscapedDescription(); 
		} else if (nodeName.equals(ElementType.event.getTagName())) {
			EventItem event = new EventItem(element);
			title = linkTo + " '" + event.getTitle() + "'";
			text = event.getDateSummary() + "\n" + event.getEscapedDescription(); 
		} else if (nodeName.equals(ElementType.location.getTagName())) {
			LocationItem item = new LocationItem(element);
			title = linkTo + " '" + item.getTitle() + "'";
			text = item.getEscapedDescription(); 
		} else if (nodeName.equals(ElementType.idea.getTagName())) {
			IdeaItem item = new IdeaItem(element);
			title = linkTo + " '" + item.getTitle() + "'";
			text = item.getEscapedDescription(); 
		} else if (nodeName.equals(ElementType.note.getTagName())) {
			NoteItem item = new NoteItem(element);
			title = linkTo + " '" + item.getTitle() + "'";
			text = item.getEscapedDescription(); 
		} else if (nodeName.equals(ElementType.prop.getTagName())) {
			PropertyItem item = new PropertyItem(element);
			title = linkTo + " '" + item.getTitle() + "'";
			text = item.getEscapedDescription(); 
		} else if (nodeName.equals(ElementType.reference.getTagName())) {
			Reference item = new Reference(element);
			title = linkTo + " '" + item.getTitle() + "'";
			text = item.getSummary(); 
		} else {
			title = linkTo + "?";
			text = "";
		}
		showTooltip(this, title, text);
	}
	
	private void showTooltip(JComponent component, String title, String body) {
		// Does nothing unless the TOOLTIP_POPUPS setting is on. The body is wrapped first, then
		// its newlines become <br /> tags in the HTML label, after the title and a blank line.
		if (Setting.TOOLTIP_POPUPS.getBoolean()) {
			String text = wrapTooltipText(body);
			BalloonTip tip = new BalloonTip(component, new JLabel(
					"<HTML><img src=\"file:Application16.png\">" + 
					title + "<br />" + "<br />" + text.replace("\n", "<br />") + "</HTML>"), tooltipStyle, false);
			ToolTipUtils.balloonToToolTip(tip, 700, Integer.MAX_VALUE);
			
			
			tip.setLocation(component.getLocation());
		}
	}	
	
	private static final int maxTooltipTokens = 120;
	private static final int maxTooltipLineLength = 40;
	
	/**
	 * Starts a new line once a line grows past 40 characters and
	 * keeps at most 120 words, ending with "..." when text was cut.
	 * @param text
	 * @return a bounded text string
	 */
	private String wrapTooltipText(String text) {
		StringBuilder sb = new StringBuilder("");
		// Hyphens also count as separators, so they vanish from the output and hyphenated words
		// become separate tokens.
		StringTokenizer st = new StringTokenizer(text, "\n \t-");
		int count = 0;
		StringBuilder line = new StringBuilder("");
		// Each token gets a trailing space, and a line is flushed once its length exceeds 40, so
		// lines end at 41 or more characters rather than being cut. Example: 4-letter words add 5
		// characters each, giving 40 after eight words (kept) and 45 after the ninth (flushed).
		while (st.hasMoreTokens() && count < maxTooltipTokens) {
			line.append(st.nextToken()).append(" ");
			if (line.toString().length() > maxTooltipLineLength) {
				sb.append(line).append("\n");
				line = new StringBuilder("");
			}
			count++;
		}
		if (line.length() > 0){
			sb.append(line);
		}
		// The ellipsis appears only when tokens remain after 120 were taken; text of exactly 120
		// tokens gets none.
		if (st.hasMoreTokens()) {
			sb.append("\n...");
		}
		return sb.toString();
	}
	
	//
	// Accessors
	//


	protected Element getLinkElement() {
		return linkElement;
	}

	/**
	 * Changes only the element reference; elementId, idTag, icon and tooltip keep the values built
	 * from the original element.
	 */
	protected void setLinkElement(Element linkElement) {
		this.linkElement = linkElement;
	}

	protected DefaultStyledDocument getDocument() {
		return document;
	}

	protected void setDocument(DefaultStyledDocument styledDocument) {
		this.document = styledDocument;
	}
	
}
