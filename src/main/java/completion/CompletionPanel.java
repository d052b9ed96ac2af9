package completion;

import app.swing.factory.ComponentFactory;
import app.tree.events.ElementChangedEvent;
import app.ui.HelpButton;
import app.ui.HelpTopic;
import app.xml.NodeName;
import app.settings2.FormatConstants;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/**
 * Updates user-entered completion percentages in the <completion> section
 * of a text run.
 */
public class CompletionPanel extends JPanel {
  private Element element;
  private HelpButton helpLink;
  // Human-readable status names
  // MUST correspond to the display order of the radio buttons ...
  public static final String[] STATUS_NAMES = {"Not started",
    "In Outline", "Finished Outline",
    "In First Draft", "Completed First Draft",
    "In Second Draft", "Completed Second Draft",
    "In Final Revision", "Completed Final Revision",
    "Done, for now..."
  };
  /**
   * Button i belongs to STATUS_NAMES[i]. getSelectedPercent, getStatusName and selectStatus all
   * depend on this index order, so a new name must be handled in all three.
   */
  private JRadioButton[] radioButtons;
  /**
   * Completion panel containing radio buttons with status for the selected element
   * @param element - text run whose completion status is edited
   */
  public CompletionPanel(Element element) {
    // Only elements that FormatConstants.isTextRun accepts get a panel.
    if (!FormatConstants.isTextRun(element)) {
      throw new IllegalArgumentException("Cannot create completion panel for element");
    }
    this.element = element;
    init();
    layoutComponents();
  }
  /**
   * Builds and inits the components for the completion panel
   */
  private void init() {
    // The group keeps exactly one status selected at a time.
    ButtonGroup group = ComponentFactory.newButtonGroup();
    // Make one radio button for each name, and one help link
    setRadioButtons(new JRadioButton[STATUS_NAMES.length]);
    // Make one button for tyhe radio button group for each human-readable name
    for (int i = 0; i < STATUS_NAMES.length; i++) {
      getRadioButtons()[i] = new JRadioButton(STATUS_NAMES[i]);
      group.add(getRadioButtons()[i]);
    }
    // Select the button representing the current status of the value
    selectStatus(getStatus());

    // Attach actions to the radio buttons
    for (int i = 0; i < STATUS_NAMES.length; i++) {
      // Listeners are added after the initial selection, so opening the panel writes nothing and
      // publishes no event.
      getRadioButtons()[i].addItemListener(new ItemListener() {
        /**
         * When the user selects a completion status, update the corresponding contents
         * of the selected element.
         * @param e - item event from the radio button
         */
        public void itemStateChanged(ItemEvent e) {
          JRadioButton source = (JRadioButton) e.getSource();
          // The listener also fires on deselection; only the newly selected button writes.
          if (source.isSelected()) {
            // Update the associated value
            XmlUtils.setInt(element, NodeName.completion.getNodeName(), getSelectedPercent());
            // The element is updated before CompletionChangedEvent closes the editing dialog in
            // CompletionAction.
            EventBus.publish(new ElementChangedEvent(element));
            // to report status change
            EventBus.publish(new CompletionChangedEvent());
          }
        }
      }
      );
    }
    helpLink = new HelpButton(HelpTopic.CompletionStatus.getHelpFile(), "Help for Completion Status");
  }
  /**
   * Gets the current status from the selected element
   *
   * @return completion percentage, 0 if none is stored
   */
  private int getStatus() {
    // Get the value of the matching XML element
    int status = 0;
    if (element != null) {
      // A missing completion value counts as 0, "Not started".
      status = XmlUtils.getInt(element, NodeName.completion.getNodeName(), 0);
    }
    return status;
  }
  /**
   * Layout the completion panel's components
   */
  private void layoutComponents() {
    setLayout(ComponentFactory.createMigLayout("","20[grow,fill]20","15[]5[]5"));
    // Put each radio button on a new line
    for (int i = 0; i < STATUS_NAMES.length; i++) {
      add(getRadioButtons()[i], "wrap");
    }
    add(helpLink, "gapleft push,wrap");
  }
  /**
   * Determines which completion percentage to save
   */
  private int getSelectedPercent() {
    // Button index to percent: 0,5,10,20,40,60,80,90,99,100. The last index gives 100.
    int result;
    // Determines which completion percentage to save
    if (getRadioButtons()[0].isSelected()) {
      result = 0;
    } else if (getRadioButtons()[1].isSelected()) {
      result = 5;
    } else if (getRadioButtons()[2].isSelected()) {
      result = 10;
    } else if (getRadioButtons()[3].isSelected()) {
      result = 20;
    } else if (getRadioButtons()[4].isSelected()) {
      result = 40;
    } else if (getRadioButtons()[5].isSelected()) {
      result = 60;
    } else if (getRadioButtons()[6].isSelected()) {
      result = 80;
    } else if (getRadioButtons()[7].isSelected()) {
      result = 90;
    } else if (getRadioButtons()[8].isSelected()) {
      result = 99;
    } else {
      result = 100;
    }
    return result;
  }
  /**
   * Gets human-readable status for the percentage completed.
   *
   * @param status - completion percentage
   * @return matching status name
   */
  public static String getStatusName(int status) {
    String result;
    // A value maps to the first bucket whose upper bound it does not exceed: 15 gives "In First
    // Draft", 95 gives "Completed Final Revision". Negatives give the first name and anything
    // above 99 gives the last.
    if (status <= 0) {
      result = STATUS_NAMES[0];
    } else if (status <= 5) {
      result = STATUS_NAMES[1];
    } else if (status <= 10) {
      result = STATUS_NAMES[2];
    } else if (status <= 20) {
      result = STATUS_NAMES[3];
    } else if (status <= 40) {
      result = STATUS_NAMES[4];
    } else if (status <= 60) {
      result = STATUS_NAMES[5];
    } else if (status <= 80) {
      result = STATUS_NAMES[6];
    } else if (status <= 90) {
      result = STATUS_NAMES[7];
    } else if (status <= 99) {
      result = STATUS_NAMES[8];
    } else {
      result = STATUS_NAMES[9];
    }
    return result;
  }
  /**
   * Selects the radio button matching a completion status.
   */
  private void selectStatus(int status) {
    // Same thresholds as getStatusName, so every percent from getSelectedPercent selects its own
    // button again (e.g. 40 selects index 4).
    if (status <= 0) {
      getRadioButtons()[0].setSelected(true);
    } else if (status <= 5) {
      getRadioButtons()[1].setSelected(true);
    } else if (status <= 10) {
      getRadioButtons()[2].setSelected(true);
    } else if (status <= 20) {
      getRadioButtons()[3].setSelected(true);
    } else if (status <= 40) {
      getRadioButtons()[4].setSelected(true);
    } else if (status <= 60) {
      getRadioButtons()[5].setSelected(true);
    } else if (status <= 80) {
      getRadioButtons()[6].setSelected(true);
    } else if (status <= 90) {
      getRadioButtons()[7].setSelected(true);
    } else if (status <= 99) {
      getRadioButtons()[8].setSelected(true);
    } else {
      getRadioButtons()[9].setSelected(true);
    }
  }
  /**
   * @return the radioButtons
   */
  protected JRadioButton[] getRadioButtons() {
    return radioButtons;
  }
  /**
   * @param radioButtons the radioButtons to set
   */
  protected void setRadioButtons(JRadioButton[] radioButtons) {
    this.radioButtons = radioButtons;
  }
}
