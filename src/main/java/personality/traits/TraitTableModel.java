package personality.traits;

import dialogs.Dialogs;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;

import message.Messages;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import app.resources.ImageUtils;
import app.xml.NodeName;
import language.ResourceStrings;
import xmlutils.XmlUtils;

/**
 * Defines a data model for the personality traits table.
 *
 */
public class TraitTableModel extends AbstractTableModel {
  /**
   * Column indices 0 to 4; columnNames and getColumnClass must follow the same order.
   */
  public static final int COLUMN_DELETE = 0;
  public static final int COLUMN_UP = 1;
  public static final int COLUMN_DOWN = 2;
  public static final int COLUMN_NAME = 3;
  public static final int COLUMN_VALUE = 4;
  private static final String TRAIT_TAG = "trait";
  // Element that represents the traits part of the character, figure, whatchamacallit
  private Element traitsElement = null;
  // Element that represents the personlality part of the character, figure, whatchamacallit
  private Element personalityElement = null;
  /**
   * Header order must match the COLUMN_* indices above.
   */
  private final String[] columnNames = new String[]{
      ResourceStrings.getString("DELETE"),
      ResourceStrings.getString("UP"),
      ResourceStrings.getString("DOWN"),
      ResourceStrings.getString("NAME"),
      ResourceStrings.getString("VALUE")
  };
  /**
   * Creates a new object
   */
  public TraitTableModel() {
  }
  /**
   * Adds a new trait to the repertoire
   */
  public void addTrait() {
    TraitSelectorDialog tlsd = new TraitSelectorDialog(personalityElement);
    tlsd.setVisible(true);
    if (tlsd.isOkPressed()) {
      String name = tlsd.getSelectedText();
      // A null or whitespace-only name adds nothing.
      if (name != null && name.trim().length() > 0) {
        Element newTrait = XmlUtils.createElement(traitsElement,TRAIT_TAG);
        // A new trait starts at 50, the middle of the 0 to 100 scale used by TraitValueDialog.
        XmlUtils.setText(newTrait, NodeName.value.getNodeName(),"50");
        XmlUtils.setText(newTrait, NodeName.name.getNodeName(),name);
        traitsElement.appendChild(newTrait);
        fireTableDataChanged();
      }
    }
  }
  /**
   * Deletes the matching trait
   *
   * @param row - zero-based value of the matching trait
   */

  public void delete(int row) {
    boolean delete = true;
    // Question deleting NON-BLANK traits
    if (!isRowBlank(row)) {
      // The trait is deleted only when the dialog returns 0; blank rows are deleted without
      // asking.
      delete = 0 == Dialogs.yesNoDialog(ResourceStrings.getString("DELETE THIS NON-BLANK ROW?"),
          ResourceStrings.getString("DELETE TRAIT"));
    }
    // If we're still ready to delete
    if (delete) {
      // The row must name an existing trait, because getTraitElement returns null otherwise.
      Element element = getTraitElement(row);
      // Removes the trait from its own parent, since getElementsByTagName also finds nested trait
      // elements.
      element.getParentNode().removeChild(element);
      fireTableDataChanged();
    }
  }
  /**
   * Exchanges the values at the specified row and the next row down
   *
   * @param row - Row to use for the exchange
   */

  public void moveTraitDown(int row) {
    // The list holds every descendant trait in document order, matching the row numbers.
    NodeList list = traitsElement.getElementsByTagName(TRAIT_TAG);
    Node t1 = list.item(row);
    Node t2 = list.item(row + 1);
    // The last row has no following trait, so item(row + 1) is null and only an error is shown.
    if (t1 == null) {
      Messages.showError("Cannot get value at row " + row);
    } else if (t2 == null) {
      Messages.showError("Cannot get value at row " + (row + 1));
    } else {
      // Both nodes must be direct children of traitsElement. For [A,B,C]
      // with row 0: A replaces B, giving [A,C] with B detached.
      traitsElement.replaceChild(t1, t2);
      // B is then put back ahead of A, giving [B,A,C].
      traitsElement.insertBefore(t2, t1);
      fireTableDataChanged();
    }
  }
  /**
   * Exchanges the values at the specified row and the previous row
   * @param row - Row to use for the exchange
   */
  public void moveTraitUp(int row) {
    NodeList list = traitsElement.getElementsByTagName(TRAIT_TAG);
    Node t1 = list.item(row);
    Node t2 = list.item(row - 1);
    // Row 0 has no previous trait, so item(-1) is null and only an error is shown.
    if (t1 == null) {
      Messages.showError("Cannot get value at row " + row);
    } else if (t2 == null) {
      Messages.showError("Cannot get value at row " + (row - 1));
    } else {
      // For [A,B,C] with row 1: A replaces B, giving [A,C] with B detached.
      traitsElement.replaceChild(t2, t1);
      // B is then put back ahead of A, giving [B,A,C].
      traitsElement.insertBefore(t1, t2);
      fireTableDataChanged();
    }
  }
  /**
   * Gets the trait element at the specified row
   *
   * @param row - zero-based row number indicating the trait
   * @return matching trait, null if not found or if there is some internal screwup
   */
  private Element getTraitElement(int row) {
    Element element = null;
    if (traitsElement != null) {
      NodeList list = traitsElement.getElementsByTagName(TRAIT_TAG);
      // NodeList.item returns null for an index outside the list.
      element = (Element) list.item(row);
    }
    return element;
  }

  /**
   * Columns 0 to 2 report Icon so the table draws the action icons.
   */
  @Override
  public Class getColumnClass(int column) {
    Class clazz;   // Wanna return type of object in this column
    switch (column) {
      case COLUMN_NAME:
        clazz = String.class;
        break;
      case COLUMN_VALUE:
        clazz = Integer.class;
        break;
      default:
        clazz = Icon.class;
        break;
    }
    return clazz;
  }

  @Override
  public int getColumnCount() {
    return columnNames.length;
  }

  @Override
  public String getColumnName(int column) {
    return columnNames[column];
  }
  /**
   * Determines how many traits are defined
   * @return number of traits defined
   */
  public int getDataSize() {
    return traitsElement == null ? 0 : traitsElement.getElementsByTagName(TRAIT_TAG).getLength();
  }

  @Override
  public int getRowCount() {
    // Counts every descendant trait, the same as getDataSize.
    return traitsElement != null ? traitsElement.getElementsByTagName(TRAIT_TAG).getLength() : 0;
  }
  /**
   * Gets the value at the specified coordinates
   *
   * @param row
   * @param column
   * @return the value at the matching coordinates, null if no value found
   */
  public Object getValueAt(int row, int column) {
    Object obj = null;
    if (traitsElement != null) {
      if (isValidRow(row) && isValidColumn(column)) {
        NodeList list = traitsElement.getElementsByTagName(TRAIT_TAG);
        Element trait = (Element) list.item(row);
        switch (column) {
          case COLUMN_DELETE:
            // The action columns show the same icon on every row.
            obj = ImageUtils.getResourceIcon("Delete24");
            break;
          case COLUMN_UP:
            obj = ImageUtils.getResourceIcon("Up24");
            break;
          case COLUMN_DOWN:
            obj = ImageUtils.getResourceIcon("Down24");
            break;
          case COLUMN_NAME:
            obj = XmlUtils.getText(trait,NodeName.name.getNodeName());
            break;
          case COLUMN_VALUE:
            String text = XmlUtils.getText(trait, NodeName.value.getNodeName());
            // The stored text must parse as an integer, e.g. "50"; anything else throws
            // NumberFormatException.
            obj = Integer.valueOf(text);
            break;
          default:
        }
      }
    }
    return obj;
  }
  /**
   * Tests whether the does not contain any text.
   * @param row - target row to test
   * @return true if the row is blank, false if it is not blank
   */
  private boolean isRowBlank(int row) {
    // A row is blank only when both its name and its "initials" text are blank.
    boolean blank = true;
    // Very lazy way of testing for blank-ness
    Element trait = getTraitElement(row);
    if (!isBlank(XmlUtils.getText(trait,NodeName.name.getNodeName()))) {
      blank = false;
    }
    if (blank && !isBlank(XmlUtils.getText(trait,"initials"))) {
      blank = false;
    }
    return blank;
  }
  /**
   * Tests whether a string is blank
   *
   * @param text
   * @return true if text t is null or has length == 0
   */
  private boolean isBlank(String text) {
    boolean blank = true;
    // Whitespace-only text counts as blank, e.g. "  ".
    if (text != null && text.trim().length() > 0) {
      blank = false;
    }
    return blank;
  }
  /**
   * Tests whether a cell is editable
   *
   * @param row - target row
   * @param column - target column
   * @return false (cells are not editable)
   */
  @Override
  public boolean isCellEditable(int row, int column) {
    // The table never starts an editor, so setValueAt only runs when called directly.
    return false;
  }
  /**
   * Sets the personality associated with the data model
   *
   * @param element - non-null XML element describing the personality
   */
  public void setPersonality(Element element) {
    personalityElement =
        XmlUtils.getFirstChild(element, NodeName.personality.getNodeName());
    if (personalityElement != null) {
      traitsElement =
          XmlUtils.getFirstChild(personalityElement, NodeName.traits.getNodeName());
      fireTableDataChanged();
    }
  }
  /**
   * @return personality element used for this object
   */
  public Element getPersonality() {
    return personalityElement;
  }

  /**
   * Sets the value at the specified indices
   *
   * @param value - value to set, typically a String or an integer
   * @param row - row indicator
   * @param column - column indicator
   */
  @Override
  public void setValueAt(Object value, int row, int column) {
    //  only the fields 'Name' and 'Value' are handled
    switch (column) {
      case COLUMN_NAME:
        // The name column expects a String value.
        XmlUtils.setText(getTraitElement(row), NodeName.name.getNodeName(), (String) value);
        break;
      case COLUMN_VALUE:
        // Stored as text, e.g. Integer 75 becomes "75".
        XmlUtils.setText(getTraitElement(row), NodeName.value.getNodeName(),"" + value);
        break;
      default: {
      }
    }
    // An update event fires even for columns that were not written.
    fireTableCellUpdated(row, column);
  }
  /**
   * Tests whether a row number is valid, i.e., points to a screenable row within the data model
   *
   * @param row - target row
   * @return true if the row number is valid, false if it is not
   */
  private boolean isValidRow(int row) {
    // Bounds come from the current trait count.
    return row >= 0 && row < getDataSize();
  }
  /**
   * Tests whether a column number is valid, i.e., points to a screenable column within the data model
   *
   * @param column - target column
   * @return true if the column number is valid, false if it is not
   */
  private boolean isValidColumn(int column) {
    return column >= 0 && column < getColumnCount();
  }
}
