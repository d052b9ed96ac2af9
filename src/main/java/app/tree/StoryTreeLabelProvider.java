package app.tree;

import app.story2.Scene2;
import app.story2.Chapter;
import app.story2.CharacterItem;
import app.model.ElementType;
import app.model.TabLabels;
import app.story.CharacterUtils;
import app.story.StoryXml;
import app.config.features.ProductInfo;
import ui.icon.CompositeIcon;
import app.resources.ImageUtils;
import app.html.HtmlText;
import app.xml.NodeName;
import ui.icon.DecorationIconFactory;
import character.Gender;
import app.settings2.Setting;
import app.settings2.FormatConstants;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/**
 * Provides familiarly formatted and computed labels based on {@link Element} contents and
 * takes into account current settings as needed.
 * <p>
 * Supplies the labels and icons for the story tree.
 */
public class StoryTreeLabelProvider implements TreeItemStyle {

  private static final String STORY_TAG = "story";

  /**
   * Returns the unique portion of the filename of an icon by ElementName
   *
   * @param element the associated element
   * @return unique portion of the name of the icon
   */
  private String getIconName(Element element) {
    // With icons turned off, every element uses "Blank16", which may still be tinted with the
    // element's identifying color.
    return showIcons() ? computeTypeName(element) : "Blank16";
  }

  /**
   * Returns whether to show icons on the tree
   *
   * @return <code>true</code> means show tree icons; else <code>false</code> for blank spaces
   */
  private boolean showIcons() {
    return Setting.TREE_SHOW_ICONS.getBoolean();
  }

  /**
   * Returns a label for a submission
   *
   * @param element the Element to project
   * @return label to project for the submission in the tree
   */
  private String getSubmissionLabel(Element element) {
    String name = XmlUtils.getChildText(element, "sentTo");
    if (name != null && !name.trim().isEmpty()) {
      name = HtmlText.stripAngleBrackets(name);
      // Order matters. The two-character pairs must be replaced before lone \n and \r, or one line
      // break would become two spaces. "A\r\nB" becomes "A B" and "A\n\rB" becomes "A, B".
      name = name.replace("\r\n", " ");
      name = name.replace("\n\r", ", ");
      name = name.replace("\n", " ");
      name = name.replace("\r", " ");
      name = HtmlText.toPlainTextChecked(name.trim());
      // Truncation happens after the plain-text conversion, so the 40-character limit applies to
      // the converted text.
      if (name.length() > 40) {
        name = name.substring(0, 40); // just truncate to 40 characters
      }
    } else {
      // A missing or blank recipient falls back to the title, or else the tag name.
      name = getDefaultLabel(element);
    }
    return name;
  }

  /**
   * Returns a name for an object in the tree; if appropriate, based on its user-entered title.
   *
   * @param element the {@link Element} to fetch the title from
   * @return for the title property of the supplied node if available; if the title is missing,
   * returns the node type
   */
  public static String getDefaultLabel(Element element) {
    String text = "";
    // A null element yields "", which getLabel then turns into "?".
    if (element != null) {
      // The fallback to the tag name happens only when no title is found. A title that is present
      // but blank ends up as "".
      text = XmlUtils.getText(element, NodeName.title.getNodeName(), null); // try as title
      if (text == null) {
        text = element.getNodeName(); // fallback to technical name
      }
      // The root tag is always labelled "Project", whatever its title.
      if (element.getTagName().equals(STORY_TAG)) {
        text = "Project";
      } else if (text.trim().isEmpty()) {
        text = "";
      }
    }
    return text;
  }

  /**
   * Returns the label for the supplied Element
   *
   * @param element to get label for
   * @return label
   */
  @Override
  public String getLabel(Element element) {
    String nodeName = element.getNodeName();
    String text;

    if (nodeName.equals(NodeName.character.getNodeName())) {
      text = CharacterUtils.getDisplayName(element, getDefaultLabel(element));
    } else if (element.getNodeName().equals(NodeName.submission.getNodeName())) {
      text = getSubmissionLabel(element);
    } else if (element.getNodeName().equals(NodeName.characters.getNodeName())) {
      text = TabLabels.getCapitalizedCharactersLabel();
    } else if (element.getNodeName().equals(NodeName.chapters.getNodeName())) {
      text = TabLabels.getCapitalizedChaptersLabel();
    } else if (element.getNodeName().equals(NodeName.events.getNodeName())) {
      text = TabLabels.getCapitalizedEventsLabel();
    } else if (element.getNodeName().equals(NodeName.scenes.getNodeName())) {
      text = TabLabels.getCapitalizedScenesLabel();
    } else if (element.getNodeName().equals(NodeName.frontMatter.getNodeName())) {
      text = TabLabels.getCapitalizedFrontMatterLabel();
    } else if (element.getNodeName().equals(NodeName.backMatter.getNodeName())) {
      text = TabLabels.getCapitalizedBackMatterLabel();
    } else if (element.getNodeName().equals(NodeName.scene.getNodeName())) {
      text = XmlUtils.getText(element, NodeName.title.getNodeName());
      if (text.trim().isEmpty()) {
        text = "";
      }
      if (Setting.TREE_SHOW_SCENE_NUMBERS.getBoolean()) {
        // The index is zero-based. getIndex() + 1 is added as numbers before the string is joined,
        // so index 2 gives "3: Title", not "21: Title". With numbering on, a blank title shows as
        // "3: " rather than "?".
        text = (new Scene2(element)).getIndex() + 1 + ": " + text;
      }
    } else if (element.getNodeName().equals(NodeName.chapter.getNodeName())) {
      text = XmlUtils.getText(element, NodeName.title.getNodeName());
      if (text.trim().isEmpty()) {
        text = "";
      }
      if (Setting.TREE_SHOW_CHAPTER_NUMBERS.getBoolean()) {
        text = (new Chapter(element)).getIndex() + 1 + ": " + text;
      }
    } else if (element.getNodeName().equals(NodeName.locations.getNodeName())) {
      text = TabLabels.getCapitalizedLocationsLabel();
    } else if (element.getNodeName().equals(NodeName.notes.getNodeName())) {
      text = TabLabels.getCapitalizedNotesLabel();
    } else if (element.getNodeName().equals(NodeName.props.getNodeName())) {
      text = TabLabels.getCapitalizedPropsLabel();
    } else if (element.getNodeName().equals(NodeName.ideas.getNodeName())) {
      text = TabLabels.getCapitalizedIdeasLabel();
    } else if (element.getNodeName().equals(NodeName.references.getNodeName())) {
      text = TabLabels.getCapitalizedReferencesLabel();
    } else if (element.getNodeName().equals(NodeName.submissions.getNodeName())) {
      text = TabLabels.getCapitalizedSubmissionsLabel();
    } else if (element.getNodeName().equals(NodeName.summary.getNodeName())) {
      // The label is built recursively from the parent's label, e.g. the summary label followed by
      // the chapter's title.
      text = TabLabels.getCapitalizedSummaryLabel() + " " + getLabel((Element) element.getParentNode());
    } else {
      text = getDefaultLabel(element);
    }
    // Any label that is blank at this point is shown as "?".
    if (text.trim().isEmpty()) {
      text = "?";
    }
    return text;
  }

  /**
   * Returns the text for the hint pop-up for the Element type
   *
   * @param element Element to describe
   * @return the text
   */
  @Override
  public String getToolTipText(final Element element) {
    // The tooltip is the type name of the element.
    return computeTypeName(element);
  }

  /**
   * Computes the technical name for the type of the supplied Element, used for map keys and
   * icon names
   *
   * @param element the Element to find the technical name for
   * @return equivalent name
   */
  public static String computeTypeName(Element element) {
    // The returned names double as icon resource names and subtitles, so renaming one changes
    // which icon is looked up.
    String name;
    if (element.getNodeName().equals(STORY_TAG)) {
      name = "Story";
    } else if (element.getNodeName().equals(ElementType.overview.getTagName())) {
      name = "Overview";
    } else if (element.getNodeName().equals(ElementType.frontMatter.getTagName())) {
      name = "FrontMatters";
    } else if (element.getNodeName().equals(ElementType.matterItem.getTagName())) {
      // A matter item is named by its container. Under any other parent, or when detached, it is
      // "Unknown".
      if (element.getParentNode() != null) {
        if (element.getParentNode().getNodeName().equals(ElementType.frontMatter.getTagName())) {
          name = "FrontMatter";
        } else if (element.getParentNode().getNodeName().equals(ElementType.backMatter.getTagName())) {
          name = "BackMatter";
        } else {
          name = "Unknown";
        }
      } else {
        name = "Unknown";
      }
    } else if (element.getNodeName().equals(ElementType.chapters.getTagName())) {
      name = "Chapters";
    } else if (element.getNodeName().equals(ElementType.backMatter.getTagName())) {
      name = "BackMatters";
    } else if (element.getNodeName().equals(ElementType.chapter.getTagName())) {
      name = "Chapter";
    } else if (element.getNodeName().equals(ElementType.scenes.getTagName())) {
      name = "Scenes";
    } else if (element.getNodeName().equals(ElementType.scene.getTagName())) {
      name = "Scene";
    } else if (element.getNodeName().equals(ElementType.events.getTagName())) {
      name = "Events";
    } else if (element.getNodeName().equals(ElementType.event.getTagName())) {
      name = "Event";
    } else if (element.getNodeName().equals(ElementType.characters.getTagName())) {
      name = "Characters";
    } else if (element.getNodeName().equals(ElementType.character.getTagName())) {
      // Only the three known gender values choose a specific icon. Any other stored value gives
      // "CharacterUnknown".
      int gender = XmlUtils.getInt(element, NodeName.gender.getNodeName());
      if (gender == Gender.Male.getInt()) {
        name = "CharacterMale";
      } else if (gender == Gender.Female.getInt()) {
        name = "CharacterFemale";
      } else if (gender == Gender.Neuter.getInt()) {
        name = "CharacterNeuter";
      } else {
        name = "CharacterUnknown";
      }
    } else if (element.getNodeName().equals(ElementType.ideas.getTagName())) {
      name = "Ideas";
    } else if (element.getNodeName().equals(ElementType.idea.getTagName())) {
      name = "Idea";
    } else if (element.getNodeName().equals(ElementType.locations.getTagName())) {
      name = "Locations";
    } else if (element.getNodeName().equals(ElementType.location.getTagName())) {
      name = "Location";
    } else if (element.getNodeName().equals(ElementType.notes.getTagName())) {
      name = "Notes";
    } else if (element.getNodeName().equals(ElementType.note.getTagName())) {
      name = "Note";
    } else if (element.getNodeName().equals(ElementType.props.getTagName())) {
      name = "Props";
    } else if (element.getNodeName().equals(ElementType.prop.getTagName())) {
      name = "Prop";
    } else if (element.getNodeName().equals(ElementType.references.getTagName())) {
      name = "References";
    } else if (element.getNodeName().equals(ElementType.reference.getTagName())) {
      name = "Reference";
    } else if (element.getNodeName().equals(ElementType.submissions.getTagName())) {
      name = "Submissions";
    } else if (element.getNodeName().equals(ElementType.submission.getTagName())) {
      name = "Submission";
    } else {
      // Tags not listed here all share the "StoryElement" name and icon.
      name = "StoryElement";
    }
    return name;
  }

  /**
   * Returns the tree icon for the supplied element.
   *
   * @param element Element node for to get icon for
   * @return icon for object
   */
  @Override
  public Icon getIcon(Element element) {
    Icon icon;
    if (element.getNodeName().equals(ElementType.character.getTagName())) {
      icon = getCharacterIcon(element);
    } else if (FormatConstants.isFormattable(element)) {
      icon = getIconWithProgress(element);
    } else {
      icon = getDefaultIcon(element);
    }
    return icon;
  }

  private Icon getDefaultIcon(Element element) {
    Icon icon;
    icon = ImageUtils.getIcon(getIconName(element)); // falls back to Unknown when the art is missing
    return icon;
  }

  /**
   * Returns the identifying color stored on the element, used for outlines and also background
   * color, sometimes.
   *
   * @param element element to evaluate
   * @return color for item for display, or <code>null</code> if none is set
   */
  @Override
  public Color getIdentifyingColor(Element element) {
    return XmlUtils.getColor(element, NodeName.identifyingColor.getNodeName());
  }

  /**
   * Returns the completion status (as a percent, with nothing after the decimal) for the item; a
   * number between 0-100, inclusive, or 0 if undefined
   *
   * @param element is any Element that has a completion node
   * @return the completion status
   */
  private int getCompletion(Element element) {
    int result;
    result = XmlUtils.getInt(element, NodeName.completion.getNodeName(), 0);
    return result;
  }

  /**
   * Despite the name, this returns whether the node should be shown. The root is always shown, and
   * null is never shown. References and their container are hidden while feature 9 is off.
   * Everything else follows the cached visibility settings.
   */
  @Override
  public boolean hasIdentifyingColor(Element element) {
    if (element == null) {
      return false;
    }
    boolean visible;
    String nodeName = element.getNodeName();
    if (nodeName.equals(STORY_TAG)) {
      visible = true;
    } else if (!ProductInfo.isFeature9Enabled()
        && (StoryXml.isReference(element) || StoryXml.isReferences(element))) {
      visible = false;
    } else {
      // if not a separate exception, simply hide the node based on settings
      visible = isTagVisible(nodeName);
    }
    return visible;
  }

  /**
   * This cache is static and shared by all instances. It is built on first use from the current
   * settings and keeps those values until resetCache is called, so it must be reset after any
   * visibility setting changes.
   */
  private static Map visibilityByTag = null;

  public static void resetCache() {
    visibilityByTag = null; // reset show/hide caching for user visibility settings of tabs
  }

  /**
   * Whether the supplied node tag is visible
   *
   * @param nodeName the name of the node
   * @return <code>true</code> item is to be visible otherwise <code>false</code> for hidden
   */
  private boolean isTagVisible(String nodeName) {
    // catch when uninitialized
    if (visibilityByTag == null) {
      initVisibility();
    }
    // if has a record, return it, undefined nodes are hidden
    boolean result = false;
    // Tags with no entry in the map are hidden.
    if (visibilityByTag.containsKey(nodeName)) {
      result = (Boolean) visibilityByTag.get(nodeName);
    }
    return result;
  }

  /**
   * Initializes and caches the results of the visibility setting
   */
  private void initVisibility() {
    visibilityByTag = new HashMap();
    // Each container tag and its item tag read the same setting, so a tab and its entries show or
    // hide together.
    visibilityByTag.put(NodeName.overviews.getNodeName(), Setting.VISIBLE_OVERVIEW.getBoolean());
    visibilityByTag.put(NodeName.overview.getNodeName(), Setting.VISIBLE_OVERVIEW.getBoolean());
    visibilityByTag.put(NodeName.backMatter.getNodeName(), Setting.VISIBLE_BACK_MATTER.getBoolean());
    visibilityByTag.put(NodeName.frontMatter.getNodeName(), Setting.VISIBLE_FRONT_MATTER.getBoolean());
    visibilityByTag.put(NodeName.matterItem.getNodeName(), Setting.VISIBLE_MATTER_ITEM.getBoolean());
    visibilityByTag.put(NodeName.chapters.getNodeName(), Setting.VISIBLE_CHAPTERS.getBoolean());
    visibilityByTag.put(NodeName.chapter.getNodeName(), Setting.VISIBLE_CHAPTERS.getBoolean());
    visibilityByTag.put(NodeName.scenes.getNodeName(), Setting.VISIBLE_SCENES.getBoolean());
    visibilityByTag.put(NodeName.scene.getNodeName(), Setting.VISIBLE_SCENES.getBoolean());
    visibilityByTag.put(NodeName.characters.getNodeName(), Setting.VISIBLE_CHARACTERS.getBoolean());
    visibilityByTag.put(NodeName.character.getNodeName(), Setting.VISIBLE_CHARACTERS.getBoolean());
    visibilityByTag.put(NodeName.events.getNodeName(), Setting.VISIBLE_EVENTS.getBoolean());
    visibilityByTag.put(NodeName.event.getNodeName(), Setting.VISIBLE_EVENTS.getBoolean());
    visibilityByTag.put(NodeName.notes.getNodeName(), Setting.VISIBLE_NOTES.getBoolean());
    visibilityByTag.put(NodeName.note.getNodeName(), Setting.VISIBLE_NOTES.getBoolean());
    visibilityByTag.put(NodeName.props.getNodeName(), Setting.VISIBLE_PROPS.getBoolean());
    visibilityByTag.put(NodeName.prop.getNodeName(), Setting.VISIBLE_PROPS.getBoolean());
    visibilityByTag.put(NodeName.ideas.getNodeName(), Setting.VISIBLE_IDEAS.getBoolean());
    visibilityByTag.put(NodeName.idea.getNodeName(), Setting.VISIBLE_IDEAS.getBoolean());
    visibilityByTag.put(NodeName.locations.getNodeName(), Setting.VISIBLE_LOCATIONS.getBoolean());
    visibilityByTag.put(NodeName.location.getNodeName(), Setting.VISIBLE_LOCATIONS.getBoolean());
    visibilityByTag.put(NodeName.references.getNodeName(), Setting.VISIBLE_REFERENCES.getBoolean());
    visibilityByTag.put(NodeName.reference.getNodeName(), Setting.VISIBLE_REFERENCES.getBoolean());
    visibilityByTag.put(NodeName.submissions.getNodeName(), Setting.VISIBLE_SUBMISSIONS.getBoolean());
    visibilityByTag.put(NodeName.submission.getNodeName(), Setting.VISIBLE_SUBMISSIONS.getBoolean());
  }

  /**
   * Returns the Icon for a Character element
   *
   * @param element element to build an icon for
   * @return Icon for display in tree
   */
  private Icon getCharacterIcon(Element element) {
    Icon result;
    // With no identifying color, the character's own icon (or a blank one) is used. With a color
    // set, the icon is either requested at the configured size or, when icons are hidden, replaced
    // by the tinted blank icon.
    CharacterItem character = new CharacterItem(element);
    Color color = getIdentifyingColor(element);
    if (color == null) {
      if (showIcons()) {
        result = (ImageIcon) character.getIcon();
      } else {
        result = ImageUtils.getIcon("Blank16");
      }
    } else if (showIcons()) {
      // The icon size setting is passed as a string, e.g. "24".
      result = character.getIcon("" + Setting.ICON_SIZE.getInteger());
    } else {
      // icons are hidden, so show the blank icon tinted with the identifying color
      result = loadColoredIcon(getIconName(element), color);
    }
    return result;
  }

  /**
   * Returns an icon with percent complete label
   *
   * @param element Element to fetch
   * @return Icon
   */
  private Icon getIconWithProgress(Element element) {
    Icon result;
    if (getIdentifyingColor(element) != null) {
      // A colored element gets a decorated icon loaded through loadColoredIcon. Others get the
      // plain resource icon.
      result = loadColoredIcon(getIconName(element), getIdentifyingColor(element));
    } else {
      result = getDefaultIcon(element);
    }
    // A progress image is added only for text runs, at icon sizes of at least 24, when icons are
    // shown. A completion of 0 (also the default when unset) adds no image.
    if (FormatConstants.isTextRun(element) && Setting.ICON_SIZE.getInteger() >= 24) {
      if (getCompletion(element) > 0 && Setting.TREE_SHOW_ICONS.getBoolean()) {
        result = withProgressBar(result, getCompletion(element));
      }
    }
    return result;
  }

  /**
   * This is the font for the percentage text drawn above the bar.
   */
  private static final Font TEXT_FONT = new Font("Arial", Font.PLAIN, 12);


  /**
   * Returns a compound icon for the supplied icon with a percentage complete label
   *
   * @param currentIcon the icon to base this one on
   * @param percentage  to display in label in icon field
   * @return the earlier icon wrapped with the label
   */
  private Icon withProgressBar(Icon currentIcon, int percentage) {
    // Callers must pass 0..100. The assert only fires when assertions are enabled, so nothing else
    // limits the bar width.
    assert percentage >= 0 && percentage <= 100;

    // create a temporary canvas to draw the new image on
    BufferedImage img = new BufferedImage(24, 24, BufferedImage.TYPE_INT_ARGB);

    // get a graphics context to use to draw on the buffered image
    Graphics2D g2d = img.createGraphics();

    g2d.setPaint(Setting.SCREEN_TEXT_COLOR.getColor());
    g2d.setFont(TEXT_FONT);
    // 100 is drawn as "100" with no percent sign; every other value gets one, e.g. 45 is drawn as
    // "45%".
    g2d.drawString(percentage + (percentage == 100 ? "" : "%"), 0, 10);

    g2d.setPaint(Color.WHITE);
    // The white fill goes first so the blue outline drawn next stays visible on top of it. The
    // outline spans x 1..22 and y 13..20.
    g2d.fillRect(1, 13, 21, 7);
    g2d.setPaint(Color.BLUE);
    g2d.drawRect(1, 13, 21, 7);
    g2d.setPaint(Color.GREEN);
    // The bar is percentage / 5 pixels wide, so it runs 0 to 20 pixels. 45 gives 9, 100 gives 20,
    // filling x 2..21 inside the outline. Integer division means 1 to 4 percent draws no bar.
    g2d.fillRect(2, 14, percentage / 5, 6);

    // graphics context no longer needed so dispose it
    g2d.dispose();

    // The progress image comes first along the X axis, followed by the element's own icon, with a
    // gap of 3.
    CompositeIcon compoundIcon = new CompositeIcon(CompositeIcon.Axis.X_AXIS, 3, 1.0f, 1.0f,
        new Icon[]{
            new ImageIcon(img), currentIcon
        });

    return compoundIcon;
  }

  /**
   * Returns a colored Icon of the supplied name
   *
   * @param iconName image filename without path or extension
   * @param newColor to add to icon as background
   * @return ImageIcon with icon as specified
   */
  private Icon loadColoredIcon(String iconName, Color newColor) {
    // The icon is looked up through the system class loader. If the name does not resolve,
    // "Unknown16" is used instead.
    URL imageURL = ClassLoader.getSystemResource(ImageUtils.resolveIconPath(iconName));
    if (imageURL == null) {
      imageURL = ClassLoader.getSystemResource(ImageUtils.resolveIconPath("Unknown16"));
    }

    ImageIcon imageIcon = new ImageIcon(imageURL);
    return new DecorationIconFactory().decorate(imageIcon, newColor);
  }

  /**
   * Returns the same image colored differently
   *
   * @param icon     to set
   * @param newColor to change to
   * @return new Icon object with the same icon but colored new
   */
  public static Icon recolor(Icon icon, Color newColor) {
    return new DecorationIconFactory().decorate(icon, newColor);
  }

  /**
   * Returns a subtitle string derived from the Element type
   *
   * @param element to label
   * @return the label, such as "Note" for an element of type 'note'
   */
  @Override
  public String getSubtitle(Element element) {
    return computeTypeName(element);
  }

  /**
   * Returns whether there is a visible parent that the supplied Element can be found under
   *
   * @param element the Element to evaluate
   * @return <code>true</code> means the node has a parent in the tree that is visible, else <code>false</code>
   */
  public boolean isParentVisible(Element element) {
    boolean result;
    Element parent = (Element) element.getParentNode();
    // The comparison ignores case. An element under a summary is treated as visible when chapters
    // are visible. For anything else, the parent's own tag decides.
    if (parent.getNodeName().equalsIgnoreCase(NodeName.summary.getNodeName())) {
      result = isTagVisible(NodeName.chapters.getNodeName());
    } else {
      result = isTagVisible(parent.getNodeName());
    }
    return result;
  }
}
