/*
 * A modal dialog that asks for the name a new project will be saved under. It shows a tip field
 * above read-only help text. The caller reads the trimmed name through getFileName after the
 * dialog closes.
 */
package app.project;

import java.awt.EventQueue;

import javax.swing.JComponent;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.swing.factory.ComponentFactory;
import language.ResourceStrings;
import widgets.field.LimitedTextField;
import widgets.textarea.MarginTextArea;

/**
 * Asks for a single name for a new project.
 */
public class NewProjectDialog extends BaseDialog {

	private LimitedTextField nameField;
	private MarginTextArea helpText;

	public NewProjectDialog() {
		super(ResourceStrings.getString("CREATE NEW PROJECT"), DialogSpec.NewProjectNameDialog);
		setModal(true);
		init();
		layoutComponents();
	}

	/**
	 * When isOkPressed() is false the typed name is blanked, so getFileName() then returns an empty
	 * string.
	 */
	@Override
	public boolean exit() {
		if (!isOkPressed()) {
			nameField.setText("");
		}
		return false;
	}

	private void init() {
		nameField = ComponentFactory.createTipField("", ResourceStrings.getString("TYPE NEW PROJECT NAME"));
		helpText = ComponentFactory.createWrappingTextArea();
		helpText.setEditable(false);
		helpText.setText(
				ResourceStrings.getString("TYPE PROJECT NAME IN THE SPACE ABOVE")
				+ "\n\n" + ResourceStrings.getString("EXAMPLE PROJECT NAME")
				+ "\n\n" + ResourceStrings.getString("THIS NAME WILL BE USED WHEN SAVING THE PROJECT")
				+ "\n\n" + ResourceStrings.getString("YOU CAN CHANGE THIS NAME AT ANY POINT")
		);

		// The focus request is queued on the event thread instead of being made during
		// construction, before the dialog is shown.
		requestFocusLater(nameField);
	}

	@Override
	public void requestFocusLater(final JComponent component) {
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				component.requestFocusInWindow();
			}
		});
	}

	private void layoutComponents() {

		// There are two columns: the label, then a column that fills and grows. The rows are the
		// name row, a growing help row and an empty bottom row.
		String columns = "[][fill,grow]";
		String rows = "[][fill,grow][]";
		this.setLayout(ComponentFactory.createMigLayout("", columns, rows));

		this.add(ComponentFactory.createLabelWithTip(ResourceStrings.getString("NEW PROJECT FILE NAME"),
				ResourceStrings.getString("TYPE THE NAME YOU WANT TO USE WHEN SAVING THIS PROJECT")));
		this.add(nameField, "wrap");
		// The help text spans both columns and takes extra space with a grow weight of 200.
		this.add(helpText, "span 2, grow 200, wrap");
		this.add(ComponentFactory.createLabel(""), "wrap");

	}

	public String getFileName() {
		// Because the text is trimmed, a name made only of spaces gives an empty string.
		return nameField.getText().trim();
	}

}
