/*
 * Combo box whose popup lists at most 25 rows before it scrolls; every constructor sets that limit
 * and then reinstalls the look and feel through updateUI.
 */
package widgets.combo;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class RowLimitedComboBox
        extends JComboBox {
    private static final int MAX_ROW_COUNT = 25;

    public RowLimitedComboBox() {
        init();
    }

    private void init() {
        setMaximumRowCount(MAX_ROW_COUNT);
        // Constructors that call init end up with this empty model. The model, array and Vector
        // constructors keep their items.
        setModel(new DefaultComboBoxModel<String>(new String[0]));
        // The UI is reinstalled after the model is replaced, in the same order as the other
        // constructors.
        updateUI();
    }

    public RowLimitedComboBox(ComboBoxModel aModel) {
        super(aModel);
        setMaximumRowCount(MAX_ROW_COUNT);
        updateUI();
    }

    public RowLimitedComboBox(final Object[] items) {
        super(items);
        setMaximumRowCount(MAX_ROW_COUNT);
        updateUI();
    }

    public RowLimitedComboBox(final Vector<?> items) {
        super(items);
        setMaximumRowCount(MAX_ROW_COUNT);
        updateUI();
    }
}
