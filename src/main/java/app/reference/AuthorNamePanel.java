package app.reference;

import java.awt.EventQueue;

import javax.swing.JPanel;
import javax.swing.JTextField;

import app.swing.factory.ComponentFactory;
import language.ResourceStrings;

/*****
 * A container of controls to collect author data.
 *****/
public final class AuthorNamePanel extends JPanel {

	// Determine whether OK has been pressed
	private boolean okPressed;

	// Layout components
	private JTextField firstNameField;
	private JTextField lastNameField;

	/**
	 * Construct the panel
	 */
	public AuthorNamePanel() {
		// Initialize UI components
		createFields();
		layoutFields();

		// Default setting
		setOkPressed(false);
	}

	/**
	 * Allocate the text fields
	 */
	private void createFields() {
		lastNameField = ComponentFactory.createBlankField();
		lastNameField.setToolTipText(ResourceStrings.getString("SET AUTHORS LAST"));

		firstNameField = ComponentFactory.createBlankField();
		firstNameField.setToolTipText(ResourceStrings.getString("SET AUTHORS FIRST NAME"));
	}

	/**
	 * Setup the field layout
	 */
	private void layoutFields() {
		setLayout(ComponentFactory.createMigLayout("nogrid", "[][grow,fill][][grow,fill]", "[]"));
		add(ComponentFactory.createLabel(ResourceStrings.getString("LAST NAME")), "align right");
		// Grow weights of 200 against 150 give the last-name field the larger share of extra
		// width.
		add(lastNameField, "grow 200");
		add(ComponentFactory.createLabel(ResourceStrings.getString("FIRST NAME")), "align right");
		add(firstNameField, "grow 150, wrap");
	}

	/**
	 * Set the focus to the last name
	 */
	void focusLastName() {
		// Deferred to the event queue, so focus is requested after pending work such as showing
		// the dialog has run.
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				AuthorNamePanel.this.lastNameField.requestFocus(true);
				int position = AuthorNamePanel.this.lastNameField.getText().length();
				// Setting and then moving the caret to the same end position leaves no selection,
				// so typing appends.
				AuthorNamePanel.this.lastNameField.setCaretPosition(position);
				AuthorNamePanel.this.lastNameField.moveCaretPosition(position);
			}
		});
	}

	/**
	 * Set the focus to the first name
	 */
	void focusFirstName() {
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				AuthorNamePanel.this.firstNameField.requestFocus(true);
				int position = AuthorNamePanel.this.firstNameField.getText().length();
				AuthorNamePanel.this.firstNameField.setCaretPosition(position);
				AuthorNamePanel.this.firstNameField.moveCaretPosition(position);
			}
		});
	}

	/**
	 * @return Returns the okPressed.
	 */
	public boolean isOkPressed() {
		// Nothing in this panel sets okPressed to true; it starts false in the constructor.
		return this.okPressed;
	}

	/**
	 * @param okPressed
	 *            The okPressed to set.
	 */
	public void setOkPressed(boolean okPressed) {
		this.okPressed = okPressed;
	}

	/**
	 * @param text
	 */
	public void setLastName(String text) {
		lastNameField.setText(text);
	}

	/**
	 * @param text
	 */
	public void setFirstName(String text) {
		// AuthorDialog passes initials here, so this field holds whatever initials the author
		// element carries.
		firstNameField.setText(text);
	}

	/**
	 * @return the contents of the last name field
	 */
	public String getLastName() {
		return lastNameField.getText();
	}

	/**
	 * @return the contents of the first name field
	 */
	public String getFirstName() {
		return firstNameField.getText();
	}

}
