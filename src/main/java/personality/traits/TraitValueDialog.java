package personality.traits;

import javax.swing.JSlider;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.swing.factory.ComponentFactory;

/**
 * Dialog for getting trait vector input from the user.
 *
 */
public class TraitValueDialog extends BaseDialog {
  private final int initialValue;
  private JSlider valueSlider = null;
  /**
   * Creates a new object
   *
   * @param traitName   name of trait to display value for
   * @param value       initial value to use for the trait
   */
  public TraitValueDialog(String traitName, int value) {
    // The title states the scale the slider uses.
    super("Trait Value for '" + traitName + "'  0=very low 100=very high", DialogSpec.TraitValueEditorDialog);
    initialValue = value;
    finishLayout();
    // The slider must exist before attachToDialog adds it.
    initLayout();
    attachToDialog();
  }
  /**
   * Gets the (intended to be) updated trait value(s)
   *
   * @return integer value from the slider
   */
  public int getValue() {
    // Always within 0 to 100, the slider's bounds.
    return valueSlider.getValue();
  }
  /**
   * Adds GUI components to dialog
   */
  private void attachToDialog() {
    setLayout(ComponentFactory.createMigLayout("","[grow,fill]","[grow,fill]"));
    add(valueSlider, "wrap");
  }
  /**
   * Initializes the user-input widget
   */
  private void initLayout() {
    // Build the slider ranging from 0 (very low) to 100 (very high)
    valueSlider = new JSlider(0, 100, initialValue);
    // JSlider throws IllegalArgumentException if initialValue lies outside 0 to 100.
    valueSlider.setToolTipText("Select a value from 0 (very low) to 100 (very high)");
    valueSlider.setPaintLabels(true);
    valueSlider.setPaintTicks(true);
    // Labels every 10 and ticks every 2.
    valueSlider.setMajorTickSpacing(10);
    valueSlider.setMinorTickSpacing(2);
    valueSlider.setPaintLabels(true);
  }
}
