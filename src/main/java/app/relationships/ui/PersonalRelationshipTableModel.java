/*
 * Table model that exposes the personalRelationship elements under a personalRelationships element
 * as rows, with three icon columns (delete, up, down) and five text columns. Rows are not cached:
 * each call runs getElementsByTagName on the root, so a row index is the element's position in
 * document order, and every DOM change shows at once. All edits go through the DOM. addRow,
 * delete, moveUp, moveDown and replaceRow change the root's children and then fire a data change.
 * Until load sets a root, the row count is zero and getValueAt returns null.
 */
package app.relationships.ui;

import dialogs.Dialogs;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

import app.lifespan.StoryDate;
import app.resources.ImageUtils;
import app.xml.NodeName;

import language.ResourceStrings;

import message.Messages;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import xmlutils.XmlUtils;

/**
 * <p>
 * This table model is for editing personal relationship items.
 * </p>
 * 
 */
public class PersonalRelationshipTableModel extends AbstractTableModel {
	/**
	 * These column indexes are shared with the panel and the dialog, and they must match the order
	 * of columnNames.
	 */
	public final static int COL_DELETE = 0;
	public final static int COL_UP = 1;
	public final static int COL_DOWN = 2;
	public static final int COL_RELATIONSHIP = 3;
	public final static int COL_WHO_WITH = 4;
	public final static int COL_START_DATE = 5;
	public final static int COL_END_DATE = 6;
	public static final int COL_VALUE = 7;
	private static final String ROOT_TAG = "personalRelationships";
	private static final String ITEM_TAG = "personalRelationship";
	private Element rootElement = null;
	private final String[] columnNames = {ResourceStrings.getString("DELETE"),
			ResourceStrings.getString("UP"),
			ResourceStrings.getString("DOWN"),
			ResourceStrings.getString("RELATIONSHIP"),
			ResourceStrings.getString("WHO WITH"),
			ResourceStrings.getString("START DATE"),
			ResourceStrings.getString("END DATE"),
			ResourceStrings.getString("VALUE") };
	private static final String NAME_TAG = "name";
	/**
	 * This is the strength given to a new row. isRowBlank also treats this value as unchanged.
	 */
	public static final int DEFAULT_VALUE = 50;
	
	/**
	 * Builds a row with empty description, name and dates and the default strength. It is not
	 * attached here; addRow attaches it. The element is created through rootElement, so load must
	 * have run.
	 */
	public Element createRelationshipElement() {
		final Element result = XmlUtils.createElement(rootElement, ITEM_TAG);
		XmlUtils.setText(result, NodeName.description.getNodeName(), "");
		XmlUtils.setText(result, NAME_TAG, "");
		XmlUtils.setInt(result, NodeName.value.getNodeName(), DEFAULT_VALUE);
		result.appendChild(XmlUtils.getDateElement(rootElement, NodeName.startDate.getNodeName(), ""));
		result.appendChild(XmlUtils.getDateElement(rootElement, NodeName.endDate.getNodeName(), ""));
		return result;
	}
	
	public void addRow() {
		final Element newPersonalRelationship = createRelationshipElement();
		rootElement.appendChild(newPersonalRelationship);
		fireTableDataChanged();
	}
	
	public void delete(final int row) {
		boolean delete = true;
		// A row that is still blank is removed without asking. JOptionPane's OK_OPTION and
		// YES_OPTION share the value 0, so a Yes answer counts as OK.
		if (isRowBlank(row) == false) {
			final int answer = Dialogs.yesNoDialog(
					ResourceStrings.getString("DELETE THIS RELATIONSHIP?"),
					ResourceStrings.getString("DELETE RELATIONSHIP"));
			if (answer != JOptionPane.OK_OPTION) {
				delete = false;
			}
		}
		
		if (delete == true) {
			final Element element = getRowElement(row);
			final Node parent = element.getParentNode();
			parent.removeChild(element);
			fireTableDataChanged();
		}
	}
	
    /**
     * The caller must make sure row + 1 exists. Example: with A, B, C and row 0, replaceChild
     * moves A into B's slot, leaving A, C with B detached, and insertBefore then puts B in front,
     * giving B, A, C.
     */
    public void moveDown(final int row) {
        final NodeList list = rootElement.getElementsByTagName(ITEM_TAG);
        final Node newChild = list.item(row);
        final Node refChild = list.item(row + 1);
        rootElement.replaceChild(newChild, refChild);
        rootElement.insertBefore(refChild, newChild);
        fireTableDataChanged();
    }
    
    /**
     * The same swap in the other direction. Example: with A, B, C and row 1, replaceChild puts A
     * in B's slot, giving A, C, and inserting B before A gives B, A, C. If either index yields a
     * null node, an error is shown and nothing changes.
     */
    public void moveUp(final int row) {
        final NodeList list = rootElement.getElementsByTagName(ITEM_TAG);
        final Node newChild = list.item(row);
        final Node refChild = list.item(row - 1);
        
    	if (newChild == null) {
            Messages.showError("Cannot get value at row " + row);
    	} else if (refChild == null) {
    		Messages.showError("Cannot get value at row " + (row - 1));
    	} else {
    		rootElement.replaceChild(refChild, newChild);
    		rootElement.insertBefore(newChild, refChild);
    		fireTableDataChanged();
    	}
    }
	
    /**
     * Returns null when there is no root. NodeList.item also returns null for an index out of
     * range.
     */
    protected Element getRowElement(final int row) {
    	Element result = null;
    	
    	if (rootElement != null) {
	        final NodeList list = rootElement.getElementsByTagName(ITEM_TAG);
	        result = (Element)list.item(row);
    	}
        return result;
    }
    
	/**
	 * Icon.class makes JTable render the three action columns as icons. Unknown columns also get
	 * Icon.
	 */
	@Override
	public Class getColumnClass(int col) {
        switch (col) {
            case COL_DELETE:
            case COL_UP:
            case COL_DOWN:
            	return Icon.class;
            case COL_RELATIONSHIP:
            case COL_WHO_WITH:
            case COL_START_DATE:
            case COL_END_DATE:
            case COL_VALUE:
            	return String.class;
            default: return Icon.class;
        }
	}
	
	@Override
	public int getColumnCount() {
		return columnNames.length;
	}
	
	@Override
	public String getColumnName(int col) {
		return columnNames[col];
	}
	
	protected Element getRootElement() {
		return this.rootElement;
	}
	
	/**
	 * Gives the same count as getRowCount. The panel uses this method for its bounds checks.
	 */
	public int getDataSize() {
		int result = 0;
    	
    	if (rootElement != null) {
    		result = rootElement.getElementsByTagName(ITEM_TAG).getLength();
    	}
    	
    	return result;
    }
	
	@Override
	public int getRowCount() {
		int result = 0;
		
		if (rootElement != null) {
			result = rootElement.getElementsByTagName(ITEM_TAG).getLength();
		}
		
		return result;
	}
	
	/**
	 * Dates are shown through StoryDate's display format, and the strength is shown as a word
	 * rather than the stored number.
	 */
	@Override
	public Object getValueAt(int row, int col) {
        Object obj = null;

        if (rootElement != null) {
            final Element personalRelationship = getRowElement(row);            
            
            switch(col) {
                case COL_DELETE:
                    obj = ImageUtils.getResourceIcon("Delete24");
                    break;
                case COL_UP:
                    obj = ImageUtils.getResourceIcon("Up24");
                    break;
                case COL_DOWN:
                    obj = ImageUtils.getResourceIcon("Down24");
                    break;
                case COL_RELATIONSHIP:
                	obj = XmlUtils.getText(personalRelationship, NodeName.description.getNodeName());
                	break;
                case COL_WHO_WITH:
                	obj = XmlUtils.getText(personalRelationship, NAME_TAG);
                	break;
                case COL_START_DATE:
                	final Element start = XmlUtils.getFirstChild(personalRelationship,
                			NodeName.startDate.getNodeName());
                	final StoryDate startDate = new StoryDate(start);
                	obj = startDate.formatForDisplay();
                	break;
                case COL_END_DATE:
                	final Element end = XmlUtils.getFirstChild(personalRelationship,
                			NodeName.endDate.getNodeName());
                	final StoryDate endDate = new StoryDate(end);
                	obj = endDate.formatForDisplay();
                	break;
				case COL_VALUE:
					obj = strengthLabel(personalRelationship);
					break;
            }
        }

        return obj;
    }
	
	/**
	 * Maps a stored strength of 0 to 100 to a word: below 25 is Very Weak, 25 to 39 Weak, 40 to 59
	 * Average, 60 to 79 Strong, and 80 or above Very Strong. Example: 70 gives Strong. Text that
	 * is not an integer, and missing text, both fall back to Average, because Integer.valueOf
	 * throws NumberFormatException for either.
	 */
	private String strengthLabel(final Element personalRelationship) {
    	String result;
    	final String text = XmlUtils.getText(personalRelationship, NodeName.value.getNodeName());
    	
    	try {
    		int i = Integer.valueOf(text).intValue();
    		
    		if (i < 25) {
    			result = ResourceStrings.getString("VERY WEAK");
    		} else if (i < 40) {
    			result = ResourceStrings.getString("WEAK");
    		} else if (i < 60) {
    			result = ResourceStrings.getString("AVERAGE");
    		} else if (i < 80) {
    			result = ResourceStrings.getString("STRONG");
    		} else {
    			result = ResourceStrings.getString("VERY STRONG");
    		}
    	} catch (NumberFormatException ex) {
    		result = ResourceStrings.getString("AVERAGE");
    	}
    	
    	return result;
    }
	
	/**
	 * A row counts as blank only if its name and description are empty or whitespace and its
	 * strength equals DEFAULT_VALUE. Dates are not checked, so a row with only dates set is
	 * deleted without asking.
	 */
	private boolean isRowBlank(final int row) {
        boolean blank = true;
        final Element personalRelationship = getRowElement(row);

        if (isBlank(XmlUtils.getText(personalRelationship, NAME_TAG)) == false) {
            blank = false;
        }
        
        if (blank == true && isBlank(XmlUtils.getText(personalRelationship,
        		NodeName.description.getNodeName())) == false) {
            blank = false;
        }
        
        if (blank == true && XmlUtils.getInt(personalRelationship, NodeName.value.getNodeName()) != DEFAULT_VALUE) {
        	blank = false;
        }
        
        return blank;
    }

    private boolean isBlank(final String text) {
        boolean blank = true;

        if (text != null && text.trim().length() > 0) {
            blank = false;
        }

        return blank;
    }

	/**
	 * No cell is editable, so JTable never edits in place, and changes arrive through the dialog.
	 */
	@Override
	public boolean isCellEditable(int row, int col) {
		return false;
	}
	
	/**
	 * Takes the first personalRelationships child of the given element as the root, and every row
	 * method works on that root.
	 */
	public void load(final Element element) {
		this.rootElement = XmlUtils.getFirstChild(element, ROOT_TAG);
		fireTableDataChanged();
	}
	
	@Override
	public void setValueAt(Object value, int row, int col) {
        // The relationship column turns any value into text with "" + value, while the other
        // columns cast the value to String. The cell-update event fires for every column,
        // including columns this switch ignores.
        switch(col) {
        	case COL_RELATIONSHIP:
        		XmlUtils.setText(getRowElement(row),NodeName.description.getNodeName(), "" + value);
        		break;
        	case COL_WHO_WITH:
        		XmlUtils.setText(getRowElement(row), NAME_TAG, (String)value); 
        		break;
        	case COL_START_DATE:
        		XmlUtils.setText(getRowElement(row), NodeName.startDate.getNodeName(), (String)value); 
        		break;
        	case COL_END_DATE:
        		XmlUtils.setText(getRowElement(row), NodeName.endDate.getNodeName(), (String)value); 
        		break;
			case COL_VALUE:
				XmlUtils.setText(getRowElement(row), NodeName.value.getNodeName(), (String)value); 
				break;
    		default:
        }
        
		fireTableCellUpdated(row, col);
	}
    
    /**
     * Puts the given element at the position of the node currently at this row, then refreshes the
     * whole table.
     */
    void replaceRow(final int row, final Element element) {
        final NodeList list = rootElement.getElementsByTagName(ITEM_TAG);
        final Node refChild = list.item(row);
        rootElement.replaceChild(element, refChild);
        fireTableDataChanged();
    }
}
