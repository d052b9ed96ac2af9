package app.reference;

import app.main.MainWindow;
import app.story.AppUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import observer.Observable;
import observer.Observer;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.swing.factory.ComponentFactory;
import xmlutils.XmlUtils;

/**
 * Set or change the authors of the source in question.
 */
public class AuthorsPanel extends JPanel {

	// User interface components
	private JButton addButton;
	private JScrollPane scrollPane;
	private JTable authorTable;

	// Data model to support the view
	private AuthorTableModel authorModel = null;

	// Column indices
	private static final int COL_DELETE = 0;
	private static final int COL_UP = 1;
	private static final int COL_DOWN = 2;
	private static final int COL_LAST_NAME = 3;
	private static final int COL_FIRST_NAME = 4;

	// For convenience, store the author(s) element
	private Element authorsElement = null;

	// Access to the parent frame for location and size
	private MainWindow parentFrame = null;

	// The change dispatcher of this class
	private Observable changeDispatcher = null;

	// Optional reference to the editor that allows the preview to be updated
	private ReferencePanel editor = null;

	/**
	 * Default constructor.
	 */
	public AuthorsPanel() {
		// Without a frame or editor, dialogs get a null parent and no preview is updated.
		this(null, null);
	}

	/**
	 * Construct the panel, operating on the specified main frame
	 */
	public AuthorsPanel(MainWindow frame, ReferencePanel editor) {
		super();

		// Initialize the dispatcher
		changeDispatcher = new Observable();
		this.editor = editor;

		parentFrame = frame;
		createComponents();
		layoutComponents();

		// AuthorTable support
		authorModel = new AuthorTableModel();
		// The real model is set only here, replacing the placeholder from createComponents. The
		// width settings in configureTable need its five columns to exist.
		configureTable();
	}

	/**
	 * Create and initialize the components
	 */
	private void createComponents() {
		this.scrollPane = ComponentFactory.getScrollPane();
		this.authorTable = ComponentFactory.createGridTable();
		this.addButton = ComponentFactory.createButtonWithTip("Add Author", "Click to add another reference author");

		this.setBorder(ComponentFactory.createTitledBorder("Authors"));
		this.setAutoscrolls(true);

		this.scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		this.scrollPane.setOpaque(false);

		this.authorTable.setModel(ComponentFactory.createTableModel());
		this.authorTable.setAutoscrolls(false);
		this.authorTable.setToolTipText("Authors of this reference");

		this.scrollPane.setViewportView(authorTable);

		this.addButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				onAddClicked(evt);
			}
		});
	}

	/**
	 * Lay out the components in the panel
	 */
	private void layoutComponents() {
		setLayout(ComponentFactory.createMigLayout("", "[][grow,fill]", "[][grow,fill]"));
		add(addButton, "wrap");
		add(scrollPane, "span 2, grow 100,wrap");
	}

	/**
	 * Add the passed observer
	 * 
	 * @param listener
	 */
	public void addChangeListener(Observer listener) {
		changeDispatcher.addObserver(listener);
	}

	/**
	 * Set the XML element corresponding to the this panel's functionality.
	 * 
	 * @param e
	 */
	public void setAuthorsElement(Element e) {
		authorsElement = e;
		authorModel.setAuthorsElement(authorsElement);
		authorModel.fireTableDataChanged();
	}

	/**
	 * Configure the display settings of the table, and use a selection listener to
	 * detect interactions
	 */
	private void configureTable() {
		authorTable.setModel(authorModel);
		// Reordering is disabled so a view column index always equals the model index that the
		// listener switches on.
		authorTable.getTableHeader().setReorderingAllowed(false);

		TableColumn col = authorTable.getColumnModel().getColumn(COL_UP);
		col.setPreferredWidth(50);
		col.setMaxWidth(60);
		col = authorTable.getColumnModel().getColumn(COL_DOWN);
		col.setPreferredWidth(50);
		col.setMaxWidth(60);
		col = authorTable.getColumnModel().getColumn(COL_DELETE);
		col.setPreferredWidth(80);
		col.setMaxWidth(90);
		col = authorTable.getColumnModel().getColumn(COL_LAST_NAME);
		col.setPreferredWidth(240);
		col = authorTable.getColumnModel().getColumn(COL_FIRST_NAME);
		col.setPreferredWidth(200);

		authorTable.setRowHeight(AppUtils.getRowHeight());

		// Add listeners
		AuthorSelectionListener listener = new AuthorSelectionListener(authorTable, authorModel);
		authorTable.getSelectionModel().addListSelectionListener(listener);
		// Listening on the column selection too means a click on another column in the same row
		// still fires an event.
		authorTable.getColumnModel().getSelectionModel().addListSelectionListener(listener);
	}

	/**
	 * Add to the authors
	 * 
	 * @param evt
	 */
	private void onAddClicked(ActionEvent evt) {
		authorModel.addAuthor();
	}

	/**
	 * Return the formatted authors segment of a reference. At most six authors
	 * are listed, followed by "et al." if there are more.
	 * 
	 * @return the formatted authors
	 */
	public String getText() {
		// The buffer
		String text = "";

		// Exit quickly if no data
		if (authorsElement == null) {
			return text;
		}

		StringBuilder buffer = new StringBuilder(1024);

		// Collect the authors that have a name or initials
		NodeList nodes = authorsElement.getElementsByTagName("author");
		List<Element> list = new ArrayList<Element>();
		for (int i = 0; i < nodes.getLength(); i++) {
			Element author = (Element) nodes.item(i);
			String name = capitalizeName(XmlUtils.getText(author, "name"));
			String initials = normalizeInitials(XmlUtils.getText(author, "initials"));
			if ((name.length() > 0) || (initials.length() > 0)) {
				list.add(author);
			}
		}
		// For example, "smith"/"J.", "Doe"/"", "Lee"/"K." gives "Smith, J. & Doe & Lee, K. ",
		// ending in a space.
		int maxAuthors = 6;
		for (int i = 0; i < list.size(); i++) {
			if (i >= maxAuthors) {
				break;
			}
			Element author = list.get(i);
			String name = capitalizeName(XmlUtils.getText(author, "name"));
			String initials = normalizeInitials(XmlUtils.getText(author, "initials"));
			buffer.append(name);
			if (initials.length() > 0) {
				buffer.append(", ");
				buffer.append(initials);
			}
			// " &" joins authors up to the sixth. When a seventh exists, the sixth is followed by
			// " et al." and the rest are dropped.
			if (((i + 1) < list.size()) && (i + 1) < maxAuthors) {
				buffer.append(" &");
			} else if ((i + 1) < list.size() && (i + 1) == maxAuthors) {
				buffer.append(" et al.");
			}
			buffer.append(' ');
		}
		text = buffer.toString();
		return text;
	}

	/**
	 * @param name
	 * @return the trimmed name with an upper case first letter
	 */
	private String capitalizeName(String name) {
		String newName = name;

		if (newName == null) {
			newName = "";
		}
		newName = newName.trim();
		if (newName.length() > 0) {
			if (!Character.isUpperCase(newName.charAt(0))) {
				String temp = "" + newName.charAt(0);
				// Locale.ENGLISH keeps the uppercase mapping independent of the default locale,
				// which could otherwise map 'i' differently. Only the first character changes.
				temp = temp.toUpperCase(Locale.ENGLISH);
				if (newName.length() > 1) {
					newName = temp + newName.substring(1);
				} else {
					newName = temp;
				}
			}
		}
		return newName;
	}

	/**
	 * @param initials
	 * @return the initials unchanged
	 */
	private String normalizeInitials(String initials) {
		String newInitials = initials;

		return newInitials;
	}

	/**
	 * Refresh the table row height along with the look and feel
	 */
	@Override
	public void updateUI() {
		// JPanel's constructor calls updateUI before authorTable is assigned, hence the null
		// check.
		if (authorTable != null) {
			authorTable.setRowHeight(AppUtils.getRowHeight());
			authorTable.updateUI();
		}
		super.updateUI();
	}

	/**
	 * Provide an inner class to listen for table events
	 */
	public class AuthorSelectionListener implements ListSelectionListener {
		JTable table = null;
		AuthorTableModel model = null;

		/**
		 * Create a shared model and reference to the table
		 * 
		 * @param table
		 * @param model
		 */
		AuthorSelectionListener(JTable table, AuthorTableModel model) {
			super();
			this.table = table;
			this.model = model;
		}

		/**
		 * Respond to a user event
		 */
		@Override
		public void valueChanged(ListSelectionEvent e) {

			// An amalgamated event
			if (e.getValueIsAdjusting() == false) {

				// The selected column picks the action.
				int col = table.getSelectedColumn();
				int row = table.getSelectedRow();

				switch (col) {
				case COL_DELETE:
					if (isValidRow(row)) {
						model.delete(row);
						// Clearing the selection lets a later click on the same cell count as a
						// new selection change.
						table.clearSelection();
					}
					break;
				case COL_UP:
					// The first row cannot move up, and the last row (row + 1 == size) cannot move
					// down.
					if (isValidRow(row) && row > 0) {
						model.moveUp(row);
						table.setRowSelectionInterval(row - 1, row - 1);
					}
					break;
				case COL_DOWN:
					if (isValidRow(row) && ((row + 1) < model.getDataSize())) {
						model.moveDown(row);
						table.setRowSelectionInterval(row + 1, row + 1);
					}
					break;
				case COL_LAST_NAME:
				case COL_FIRST_NAME:
					if (isValidRow(row)) {
						editRow(row, col);
					}
					break;
				default:
					break;
				}

				// Signal that this panel is dirty. Observers are notified on every settled event,
				// whether or not the click changed anything, after the change is made.
				changeDispatcher.notifyObservers(null);

				// The preview refreshes after any settled selection event, but only when an editor
				// was supplied.
				if (editor != null) {
					editor.updatePreview();
				}
			}
		}

		/**
		 * Call up the dialog for editing
		 * 
		 * @param row
		 * @param col
		 */
		private void editRow(int row, int col) {
			// Gather prerequisite information
			String name = (String) model.getValueAt(row, COL_LAST_NAME);
			String initials = (String) model.getValueAt(row, COL_FIRST_NAME);

			// Collect the name and initial data using a separate dialog
			AuthorDialog dialog = new AuthorDialog(parentFrame, name, initials, table.getLocationOnScreen(),
					col == COL_LAST_NAME);
			// Values are read back as soon as setVisible returns and are written to the model even
			// if unchanged.
			dialog.setVisible(true);

			// Preserve the data
			model.setValueAt(dialog.getName(), row, COL_LAST_NAME);
			model.setValueAt(dialog.getInitials(), row, COL_FIRST_NAME);
			table.clearSelection();
		}
	}

	/**
	 * Do a minimal row validity test
	 * 
	 * @param row
	 * @return true if the row is within range
	 */
	private boolean isValidRow(int row) {
		boolean valid = true;
		// Rejects -1, which JTable reports when nothing is selected, and rows past the last author.
		if (row < 0 || row >= authorModel.getDataSize()) {
			valid = false;
		}
		return valid;
	}
}
