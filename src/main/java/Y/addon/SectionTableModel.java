/*
 * Table model for the section table. Column 0 is an editable tick per section; column 1 is the
 * section, displayed through its toString name. Ticks are kept in a Boolean list parallel to the
 * sections list, and setSections replaces both and resets every tick to false. The dialog reads
 * the ticks by row to decide which sections' items to show.
 */
package Y.addon;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import language.ResourceStrings;

final class SectionTableModel extends DefaultTableModel {

    private final static String[] columnTitles = {
        ResourceStrings.getString("VIEW") + " ?",
        ResourceStrings.getString("SECTION NAME")
    };
    private List<Boolean> selectedFlags = null;
    private List<Section2> sections = null;

    public SectionTableModel() {
        setSections(new ArrayList<Section2>());
    }

    @Override
    public String getColumnName(int column) {
        return columnTitles[column];
    }

    @Override
    public int getColumnCount() {
        return columnTitles.length;
    }

    @Override
    public int getRowCount() {
        // The guard covers calls made from the DefaultTableModel constructor before sections is
        // assigned.
        return sections == null ? 0 : sections.size();
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return col == 0;
    }

    @Override
    public Class getColumnClass(int column) {
        if (column == 0) {
            return Boolean.class;
        } else if (column == 1) {
            return String.class;
        }
        assert false;
        return null;
    }

    @Override
    public void setValueAt(Object obj, int row, int column) {
        switch (column) {
            case 0:
                // A tick is stored by row in selectedFlags; the section element itself is not
                // changed.
                getSelectedFlags().set(row, (Boolean) obj);
                break;
            case 1:
                Section2 section = sections.get(row);
                section.setName((String) obj);
                break;
            default:
                assert false;
        }
    }

    @Override
    public Object getValueAt(int row, int column) {
        Object result = null;
        // A row outside the flag list gives null instead of an exception.
        if (row >= 0 && row < getSelectedFlags().size()) {
            switch (column) {
                case 0:
                    result = getSelectedFlags().get(row);
                    break;
                case 1:
                    // Returns the Section2 itself; its toString supplies the displayed name.
                    result = sections.get(row);
                    break;
                default:
                    assert false;
            }
        }
        return result;
    }

    public void selectAll() {
        fireTableDataChanged();
    }

    public void setSections(List<Section2> sections) {
        // The list is kept, not copied, so the dialog's sections field and this model index the
        // same list.
        this.sections = sections;
        selectedFlags = new ArrayList<Boolean>();
        for (int i = 0; i < this.sections.size(); i++) {
            getSelectedFlags().add(Boolean.FALSE);
        }
        fireTableDataChanged();
    }

    public List<Boolean> getSelectedFlags() {
        return selectedFlags;
    }

}
