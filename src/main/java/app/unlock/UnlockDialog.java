package app.unlock;

import java.awt.BorderLayout;

import message.Messages;

import persistence.PersistentSettings;

import app.dialog.BaseDialog;

import app.dialog.DialogSpec;

import app.strings.XorStrings;

/**
 * This class handles the displaying of the unlock dialog where
 * the users unlock codes can be validated by the system.
 *
 */
public class UnlockDialog extends BaseDialog {

  // the subpanel containing form components
  private final UnlockPanel panel;

  private boolean unlocked = false;

  // counts the failed unlock attempts
  private static final Object lock = new Object();
  private static int failedAttempts = 0;

  /**
   * Builds the unlock dialog containing the required panels and fields.
   */
  public UnlockDialog() {
    super("Enter " + XorStrings.UNLOCK_TITLE + " Codes", DialogSpec.UnlockDATDialog);

    initLayout();

    resetFailedAttempts();

    // sub-panel used for storing the bulk of the form components
    this.panel = new UnlockPanel();

    add(this.panel, BorderLayout.CENTER);

    hideOkButton();

    // header config
    setExtraButtonText(XorStrings.UNLOCK_TITLE);

    // add the settings to the fields
    loadSavedDetails();
  }

  private void resetFailedAttempts() {
    synchronized (lock) {
      failedAttempts = 0;
    }
  }

  /**
   * Handles the customised exit processing for this dialog.
   *
   * @return false if all is ok to exit, true is the dialog is to allow editing (if the codes were incorrect)
   */
  @Override
  @SuppressWarnings("static-access")
  public boolean exit() {
    boolean visible = false;

    if (!isEnabledOk()) {
      // - There are a number of validation checks done against the user input
      // -
      // - first checks to see that name is filled out
      // - then checks that the unlock code fields are filled in
      // -
      // - if all is ok, then it goes through the normal "checkAllCodes" step

      if (this.panel.getEnteredName().trim().isEmpty()) {
        Messages.showError("Name cannot be blank");

        return false;
      }

      if (this.panel.getFirstCode().trim().isEmpty() || this.panel.getSecondCode().trim().isEmpty()) {
        Messages.showError(XorStrings.UNLOCK_TITLE + " codes cannot be blank");

        return false;
      }

      // now check the validity of the codes
      final Unlocker unlock = new Unlocker();

      if (unlock.checkAllCodes(panel.getEnteredName(), panel.getFirstCode(), panel.getSecondCode())) {
        this.unlocked = true;

        Messages.showInformation("Now " + XorStrings.UNLOCK_TITLE + "");
        // if the codes were correct we store the name, password and secondPassword details
        PersistentSettings.put(app.unlock.Unlocker.getNameKey(), unlock.normaliseName(panel.getEnteredName()));
        PersistentSettings.put(app.unlock.Unlocker.getPasswordKey(), panel.getFirstCode());
        PersistentSettings.put(app.unlock.Unlocker.getSecondPasswordKey(), panel.getSecondCode());
      }
      else {
        this.failedAttempts++;

        // too many failed attempts
        if (this.failedAttempts >= 3) {
          final String brief = "Too Many Incorrect Values";
          final String detailed = "There has been a problem with these details.\n\nContact us via the feedback form on our web-site.";

          Messages.showError(brief, detailed);
        }
        else {
          final String brief = "Incorrect Details";
          final String detailed = "Please make sure you type the name and " + XorStrings.UNLOCK_TERM
                  + " codes exactly.\n\nCase is important.";

          Messages.showError(brief, detailed);

          visible = true;
        }
      }
    }

    return visible;
  }

  /**
   * Sets the details for the name.
   *
   * @param name the name to set into the gui
   */
  void setEnteredName(final String name) {
    this.panel.setEnteredName(name);
  }

  /**
   * Sets the details for the first code.
   *
   * @param firstCode the code to set into the gui
   */
  void setFirstCode(final String firstCode) {
    this.panel.setFirstCode(firstCode);
  }

  /**
   * Sets the details for the second code.
   *
   * @param secondCode the code to set into the gui
   */
  void setSecondCode(final String secondCode) {
    this.panel.setSecondCode(secondCode);
  }

  /**
   * Loads up the settings from persistent storage to
   * populate the corresponding gui fields.
   */
  private void loadSavedDetails() {
    this.panel.setEnteredName(PersistentSettings.get(Unlocker.getNameKey(), ""));

    this.panel.setFirstCode(PersistentSettings.get(Unlocker.getPasswordKey(), ""));
    this.panel.setSecondCode(PersistentSettings.get(Unlocker.getSecondPasswordKey(), ""));
  }

  /**
   * Gets the current unlocked status of the dialog.
   *
   * @return true if the unlocked codes were correct, false otherwise (default)
   */
  public boolean isUnlocked() {
    return this.unlocked;
  }

  /**
   * Sets the current unlock status of the dialog.
   *
   * @param isUnlocked true if the unlock codes are considered correct, false otherwise
   */
  public void setUnlocked(boolean isUnlocked) {
    this.unlocked = isUnlocked;
  }

  /**
   * Sets up the layout manager.
   */
  private void initLayout() {
    setLayout(new BorderLayout());
  }
}
