package app.reference;

import java.awt.Frame;
import java.awt.Point;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.swing.factory.ComponentFactory;

/**
 * Define a separate dialog allowing the user to specify a new author name or
 * edit the current one.
 */
public final class AuthorDialog extends BaseDialog {
	// User interface components
	private AuthorNamePanel authorPanel;

	/**
	 * 
	 * @param parent
	 * @param name
	 * @param initials
	 * @param location
	 * @param focusName
	 */
	public AuthorDialog(Frame parent, String name, String initials, Point location, boolean focusName) {
		// The title given here is replaced by setTitle in initLayout.
		super("Author Editor", DialogSpec.NameInitialDialog);
		initLayout();
		attachToDialog();

		setLocation(location);
		// This overrides Component.setName, so it fills the last-name field instead of setting the
		// component name.
		setName(name);
		setInitials(initials);
		// Focus moves later through the event queue. A true focusName picks the last-name field;
		// otherwise the first-name field gets focus.
		if (focusName) {
			authorPanel.focusLastName();
		} else {
			authorPanel.focusFirstName();
		}
		finishLayout();
	}

	/**
	 * Create the components of the dialog
	 */
	private void initLayout() {
		// Create the components in their proper order
		authorPanel = new AuthorNamePanel();

		// Set the title
		setTitle("Author's name and initials");
	}

	/**
	 * Construct the full layout
	 */
	private void attachToDialog() {
		setLayout(ComponentFactory.createMigLayout("", "[grow,fill]", "[]"));
		add(authorPanel, "wrap");
	}

	/**
	 * Set the passed last name as the contents of the last name field
	 * 
	 * @param text
	 */
	@Override
	public void setName(String text) {
		authorPanel.setLastName(text);
	}

	/**
	 * Set the passed first name as the contents of the first name field
	 * 
	 * @param text
	 */
	public void setInitials(String text) {
		authorPanel.setFirstName(text);
	}

	/**
	 * Return the user's last name
	 * 
	 * @return the last name
	 */
	@Override
	public String getName() {
		// This overrides Component.getName, so any caller asking for the component name gets the
		// last-name text.
		return authorPanel.getLastName();
	}

	/**
	 * Return the user's first name
	 * 
	 * @return the first name
	 */
	public String getInitials() {
		return authorPanel.getFirstName();
	}
}
