package app.stats;

import app.settings2.Setting;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.story.StoryXml;
import app.story2.CharacterItem;
import app.swing.factory.ComponentFactory;
import app.xml.NodeName;

import language.ResourceStrings;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.text.JTextComponent;

import org.w3c.dom.Element;

import text.TextUtils;

import xmlutils.XmlUtils;

/**
 * Displays a detailed word count to the user.
 * 
 */
@SuppressWarnings("serial")
public class WordCountSelectionDialog extends BaseDialog
{
  private JLabel selectedCaptionLabel;
  private JLabel totalCaptionLabel;
  private JLabel selectedCountLabel;
  private JLabel totalCountLabel;

  /**
   * Initializes state.
   * 
   * @param textComponent is the component to display contents of
   * @param element is the XML node with the item text and title
   */
  public WordCountSelectionDialog(JTextComponent textComponent, Element element)
  {
    // getItemTitle must be static because it runs inside the super(...) arguments, before the
    // instance exists.
    super(ResourceStrings.getString("WORD COUNT") //$NON-NLS-1$
        + ": '" + getItemTitle(element) + "'", //$NON-NLS-1$ //$NON-NLS-2$
        DialogSpec.WordCountDialog);

    initLayout();

    finishLayout();

    // Show counts in text.
    updateCounts(textComponent, element);
    selectedCaptionLabel.requestFocusInWindow();
  }

  /**
   * Returns a standard label to display statistics.
   * 
   * @param text identifies the statistics to display
   * @return the new label
   */
  private JLabel createLabel(String text)
  {
    JLabel jLabel = ComponentFactory.getLabel();
    jLabel.setHorizontalAlignment(SwingConstants.TRAILING);
    jLabel.setText(text);

    return jLabel;
  }

  /**
   * Displays the number of words selected in the specified text.
   * 
   * @param textComponent contains the text of interest
   */
  private void showSelectionCount(JTextComponent textComponent)
  {
    int selectionStart = textComponent.getSelectionStart();
    int selectionEnd = textComponent.getSelectionEnd();

    // If no characters are selected.
    if (selectionStart == selectionEnd)
    {
      // With no selection, both the selected caption and its count are hidden. Nothing shows them
      // again, because counts are computed only once, in the constructor.
      selectedCaptionLabel.setVisible(false);
      selectedCountLabel.setVisible(false);
    } else
    {
      int count = TextUtils.getWordCount(textComponent.getSelectedText());
      selectedCountLabel.setText(TextUtils.formatNumberString(count));
    }
  }

  /**
   * Displays the total number of words in the specified text.
   * 
   * @param textComponent contains the text of interest
   * @param element is the XML node with the item title
   */
  private void showTotalCount(JTextComponent textComponent, Element element)
  {
    // The space keeps the text's last word apart from the title's first word. When titles are off,
    // the appended title is empty.
    int count = TextUtils.getWordCount(textComponent.getText() + " " + getTitleForCount(element)); //$NON-NLS-1$
    totalCountLabel.setText(TextUtils.formatNumberString(count));
  }

  /**
   * Returns the title of a story-structure item.
   * 
   * @param element is the XML node with the title
   * @return the title
   */
  private static String getItemTitle(Element element)
  {
    String result;
    // Characters use their name. Every other item reads its title child node.
    if (StoryXml.isCharacter(element))
    {
      result = new CharacterItem(element).getName();
    } else
    {
      result = XmlUtils.getText(element, NodeName.title.getNodeName());
    }
    return result;
  }

  /**
   * Returns the title of the specified element.
   * 
   * @param element is the XML element to get the title of
   * @return the item's title if word-count titles is selected, else blank
   */
  private String getTitleForCount(Element element)
  {
    // Item title
    String result = ""; //$NON-NLS-1$
    // Titles count only when WORD_COUNT_INCLUDE_TITLES is on. This is the same setting the project
    // word count reads.
    if (Setting.WORD_COUNT_INCLUDE_TITLES.getBoolean())
    {
      result = getItemTitle(element);
    }

    return result;
  }

  /**
   * Initializes window layout.
   */
  private void initLayout()
  {
    selectedCaptionLabel = createLabel(ResourceStrings.getString("SELECTED WORD COUNT")); //$NON-NLS-1$
    selectedCountLabel = createLabel(""); //$NON-NLS-1$
    totalCaptionLabel = createLabel(ResourceStrings.getString("TOTAL WORD COUNT")); //$NON-NLS-1$
    totalCountLabel = createLabel(""); //$NON-NLS-1$

    // The caption column and the count column are both right-aligned. The count column grows to
    // fill the width.
    setLayout(ComponentFactory.createMigLayout("", //$NON-NLS-1$
        "[align right][align right,grow,fill]", //$NON-NLS-1$
        "[]")); //$NON-NLS-1$

    add(selectedCaptionLabel, ""); //$NON-NLS-1$
    add(selectedCountLabel, "wrap"); //$NON-NLS-1$
    add(totalCaptionLabel, ""); //$NON-NLS-1$
    add(totalCountLabel, "wrap"); //$NON-NLS-1$

    // Make 'OK' the default button.
    getRootPane().setDefaultButton(getOKButton());
  }

  /**
   * Updates labels with word counts of the specified text.
   * 
   * @param textComponent contains the text of interest
   * @param element is the XML node with the item title
   * @throws IllegalArgumentException if textComponent is null
   */
  private void updateCounts(JTextComponent textComponent, Element element)
  {
    // The check comes before either label is touched, so a null component leaves both counts
    // unset.
    if (textComponent == null)
    {
      throw new IllegalArgumentException("TextComponent is null"); //$NON-NLS-1$
    }

    showSelectionCount(textComponent);
    showTotalCount(textComponent, element);
  }
}
