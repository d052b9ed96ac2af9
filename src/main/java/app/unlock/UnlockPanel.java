package app.unlock;

import javax.swing.JPanel;

import app.swing.factory.ComponentFactory;

import app.strings.XorStrings;

import widgets.field.LimitedTextField;

/**
 * Makes a panel for the unlocker containing the fields for the name
 * and the unlock codes entered by the user.
 *
 */
public class UnlockPanel extends JPanel {

  /** The field that holds the first unlock code. */
  private LimitedTextField code1Field;

  /** The field that holds the second unlock code. */
  private LimitedTextField code2Field;

  /** The field that holds the name. */
  private LimitedTextField nameField;

  /**
   * Main constructor that must setup the layout correctly.
   */
  public UnlockPanel() {
    initComponents();
    layoutComponents();
    initTooltips();
  }

  /** Creates the components needed for the panel. */
  private void initComponents() {
    this.nameField = ComponentFactory.createBlankField();
    this.code1Field = ComponentFactory.createBlankField();
    this.code2Field = ComponentFactory.createBlankField();

    nameField.setToolTipText("Enter Name");
  }

  /** Builds the layout for the panel. */
  private void layoutComponents() {
    setLayout(ComponentFactory.createMigLayout("", "[][grow,fill]", "[]20[]5[]"));

    add(ComponentFactory.createLabel(XorStrings.NAME_LABEL + ""), "align right");
    add(this.nameField, "wrap");

    add(ComponentFactory.createLabel(XorStrings.UNLOCK_TITLE + " Code 1:"), "align right");
    add(this.code1Field, "wrap");

    add(ComponentFactory.createLabel(XorStrings.UNLOCK_TITLE + " Code 2:"), "align right");
    add(this.code2Field, "wrap");
  }

  /**
   * Gets the name from the name field.
   *
   * @return the user supplied name, after the 'tidy' has finished with it.
   */
  protected String getEnteredName() {
    return tidyText(this.nameField.getText());
  }

  /**
   * Cleans up the given text.
   *
   * @param text the text to clean up
   *
   * @return the cleaned string, never null.
   */
  private String tidyText(final String text) {
    String result = text.replace("\"", "");
    result = result.replace("'", "");
    result = result.trim();
    result = result.toUpperCase();

    return result;
  }

  /**
   * Gets the first unlock code.
   *
   * @return the user supplied first unlock code, after the 'tidy' has finished with it.
   */
  protected String getFirstCode() {
    return tidyText(this.code1Field.getText());
  }

  /**
   * Gets the second unlock code.
   *
   * @return the user supplied second unlock code, after the 'tidy' has finished with it.
   */
  protected String getSecondCode() {
    return tidyText(this.code2Field.getText());
  }

  /**
   * Sets the details for the name.
   *
   * @param name the name to set into the gui
   */
  void setEnteredName(final String name) {
    this.nameField.setText(name);
  }

  /**
   * Sets the details for the first code.
   *
   * @param password the code to set into the gui
   */
  void setFirstCode(final String password) {
    this.code1Field.setText(password);
  }

  /**
   * Sets the details for the second code.
   *
   * @param password the code to set into the gui
   */
  void setSecondCode(final String password) {
    this.code2Field.setText(password);
  }

  /**
   * Initialises the tool tips for the interactive elements of this panel.
   */
  private void initTooltips() {
    nameField.setToolTipText("Type in your " + XorStrings.NAME_QUALIFIER + " name here");
    code1Field.setToolTipText("Type in your 1st " + XorStrings.UNLOCK_TITLE + " code here.");
    code2Field.setToolTipText("Type in your 2nd " + XorStrings.UNLOCK_TITLE + " code here");
  }
}
