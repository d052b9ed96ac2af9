package app.dialog;

import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * This class provides a dialog with a spinner to select a number in a range.
 */
public class NumberDialog extends BaseDialog {
    
    private JSpinner spinner;
    
    /**
     * Constructs a dialog with a default spinner model.
     */
    public NumberDialog() {
        // A default SpinnerNumberModel starts at 0 with no bounds and a step of 1. The inherited
        // BorderLayout puts the spinner in the center.
        super("Get Number", DialogSpec.GetIntDialog);
        initLayout();
        setSpinnerModel(new SpinnerNumberModel());
    }
    
    /**
     * Constructs a dialog with custom min, max, and default values.
     *
     * @param promptText text to describe what we want from the user
     * @param min minimum value allowed
     * @param max maximum value allowed
     * @param defaultValue initial value and default
     */
    public NumberDialog(final String promptText, final int min, final int max, final int defaultValue) {
        super(promptText, DialogSpec.GetIntDialog);
        // Replaces the inherited BorderLayout before initLayout adds the spinner.
        setLayout(new FlowLayout());
        // check values
        if (min > max) {
            throw new IllegalArgumentException("Min (" + min + "( is > max (" + max + ")");
        }
        if (defaultValue < min || defaultValue > max) {
            throw new IllegalArgumentException("Default value (" + defaultValue + ") is outside range " + min + " to " + max);
        }
        initLayout();
        final SpinnerNumberModel model = new SpinnerNumberModel();
        model.setMinimum(min);
        model.setMaximum(max);
        model.setValue(defaultValue);
        setSpinnerModel(model);
    }
    
    private void setSpinnerModel(final SpinnerNumberModel model) {
        spinner.setModel(model);
    }
    
    /**
     * Gets the number the user selected in the dialog.
     *
     * @return the selected value
     */
    public int getValue() {
        // The cast holds because the model is built only from int values, which are boxed as
        // Integer.
        return (Integer) spinner.getValue();
    }
    
    private void initLayout() {
        spinner = new JSpinner();
        spinner.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        add(spinner);
    }
}
