/*
 * Combo box that lists the text of each LabelPosition in declaration order, so item index N shows
 * the position whose value is N.
 */
package app.appearance;

import javax.swing.DefaultComboBoxModel;

import widgets.combo.RowLimitedComboBox;

/**
 * Combo box for selecting a label position.
 */
public class LabelPositionComboBox extends RowLimitedComboBox
{
    /**
     * Instantiates a new label position combo box.
     */
    public LabelPositionComboBox()
    {
        super();
        init();
    }

    private void init()
    {
        removeAllItems();
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        for (LabelPosition value : LabelPosition.values())
        {
            model.addElement(value.getText());
        }
        setModel(model);

    }

    /**
     * Selects by index only when the value belongs to a declared position; an unknown value such
     * as 7 leaves the selection unchanged.
     */
    void selectValue(int selectedValue)
    {
        for (LabelPosition value : LabelPosition.values())
        {
            if (value.getValue() == selectedValue)
            {
                setSelectedIndex(selectedValue);
                break;
            }
        }
    }
}
