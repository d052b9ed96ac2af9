/*
 * Table model over an ordered list of sections: the first column shows the same include icon on
 * every row, the second the section's display text. Each add, delete, replace and actual move ends
 * with fireTableDataChanged, so an attached JTable redraws the whole table.
 */
package app.export.panels;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;

import app.resources.ImageUtils;

public class SectionTableModel extends AbstractTableModel
{
  public static final int INCLUDE_COLUMN = 0;
  public static final int SECTION_COLUMN = 1;

  private List<SectionItem2> sections = new ArrayList<>();
  private final String[] columnNames =
  {
      "Move To Included Sections",
      "Section"
  };

  public void addSection(SectionItem2 section)
  {
    sections.add(section);
    fireTableDataChanged();
  }

  public void delete(int row)
  {
    // List.remove throws IndexOutOfBoundsException for a row outside the list.
    sections.remove(row);
    fireTableDataChanged();
  }

  public void moveRowDown(int row)
  {
    // The last row cannot move down: with three rows, row 2 is left alone, while row 0 is removed
    // and reinserted at index 1.
    if (row < sections.size() - 1)
    {
      SectionItem2 section = sections.get(row);
      sections.remove(row);
      sections.add(row + 1, section);
      fireTableDataChanged();
    }
  }

  public void moveRowUp(int row)
  {
    // Row 0 stays put; any other row is removed and reinserted one index earlier.
    if (row > 0)
    {
      SectionItem2 section = sections.get(row);
      sections.remove(row);
      sections.add(row - 1, section);
      fireTableDataChanged();
    }
  }

  @Override
  public Class getColumnClass(int col)
  {
    switch (col)
    {
      case SECTION_COLUMN:
        return String.class;
        
      default:
        // Every column other than the section column reports Icon, so the table renders its value
        // as an icon.
        return Icon.class;
    }
  }

  @Override
  public int getColumnCount()
  {
    return columnNames.length;
  }
  
  @Override
  public String getColumnName(int column)
  {
    return columnNames[column];
  }

  /**
   * @return the List of Sections in the current order
   */
  protected List<SectionItem2> getSections()
  {
    return Collections.unmodifiableList(sections);
  }

  public int getDataSize()
  {
    return sections.size();
  }

  @Override
  public int getRowCount()
  {
    return sections.size();
  }

  @Override
  public Object getValueAt(int row, int column)
  {
    Object obj = null;

    switch (column)
    {
      case INCLUDE_COLUMN:
        obj = ImageUtils.getResourceIcon("Include");
        break;
        
      case SECTION_COLUMN:
        SectionItem2 section = sections.get(row);
        obj = section.getDisplayText();
        break;
    }

    // Returns null for a column number that matches neither case.
    return obj;
  }

  @Override
  public boolean isCellEditable(int row, int column)
  {
    return column == INCLUDE_COLUMN;
  }

  public void replaceSections(List<SectionItem2> newData)
  {
    // Adopts the given list itself, without copying.
    sections = newData;
    fireTableDataChanged();
  }
  
  @Override
  public void setValueAt(Object value, int row, int column)
  {
    fireTableCellUpdated(row, column);
  }


}
