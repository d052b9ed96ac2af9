/*
 * Lets the user choose one prompt set file from those in the loader's directory whose names end
 * with a template plus the prompts file suffix. setFileTemplate asks the loader for matching
 * names, refreshList shows each one as a display name, and the renderer adds an icon taken from a
 * segment of the file name. The files list and the list rows share indices, so a selection or a
 * double-click that closes the dialog maps back to a full file name, which getSelectedFileName
 * returns.
 */
package app.prompts;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JScrollPane;

import text.TextUtils;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.resources.ImageUtils;
import app.swing.factory.ComponentFactory;
import language.ResourceStrings;

/**
 * Allows user to pick a prompt set from the prompt set files matching a file template.
 * A double click on an entry selects it and closes the dialog.
 *
 */
public class PromptSetPicker extends BaseDialog {

	private JList promptList;
	private JScrollPane listScrollPane;
	/**
	 * Full file names kept parallel to the display names in promptList; both rendering and
	 * selection index into it by row.
	 */
	private List<String> files = null;
	private final PromptSetLoader loader;
	private String fileTemplate = null;
	private String selectedFileName = null;

	public PromptSetPicker() {
		super(ResourceStrings.getString("PROMPT SET PICKER"), DialogSpec.PromptSetPickerDialog);
		loader = new PromptSetLoader();
		initLayout();
		attachToDialog();
		finishLayout();
		// A double-click runs the same exit path as closing the dialog, so the clicked row is
		// captured as the selection.
		promptList.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() >= 2) {
					exit();
				}
			}
		});
	}

	private void initLayout() {

		this.listScrollPane = ComponentFactory.getScrollPane();

		this.promptList = ComponentFactory.createList();
		promptList.setCellRenderer(new PromptSetCellRenderer());
		setTitle(ResourceStrings.getString("SELECT PROMPT SET"));

		this.listScrollPane.setViewportView(promptList);
	}

	private void attachToDialog() {

		setLayout(ComponentFactory.createMigLayout("", "[grow,fill]", "[grow,fill][]"));
		add(listScrollPane, "wrap");
	}

	public void setFiles(List<String>files) {
		this.files = files;
		refreshList();
	}

	private void refreshList() {

		String[] names = new String[files.size()];
		for(int i = 0 ; i < names.length ; i++) {
			// resolveFile strips the path and everything from the third-last dot, then turns
			// underscores into spaces; e.g. My_Set.fantasy.prompts.xml becomes My Set.
			names[i] = this.loader.resolveFile(files.get(i));
		}

		promptList.setListData(names);

	}

	public class PromptSetCellRenderer extends DefaultListCellRenderer {

		@Override
		public Component getListCellRendererComponent(JList list,
				Object value,
				int index,
				boolean isSelected,
				boolean cellHasFocus) {

			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			// The icon name is the segment between the third-last and second-last dots, e.g.
			// x.fantasy.prompts.xml gives fantasy, passed through upperCaseStart.
			ImageIcon icon = ImageUtils.getIcon(TextUtils.upperCaseStart(loader.extractSegmentName(files.get(index))));
			Image image = icon.getImage();

			Dimension dimension = getPreferredSize();
			double height = dimension.getHeight();
			// Scales the icon to the row height and keeps its aspect ratio; e.g. a row 20 high and
			// a 16x32 icon give 20/16*32 = 40 wide.
			double width = height/icon.getIconHeight() * icon.getIconWidth();

			image = image.getScaledInstance((int) width, (int) height, Image.SCALE_SMOOTH);
			ImageIcon finalIcon = new ImageIcon(image);
			setIcon(finalIcon);

			return this;
		}
	}

	public void setFileTemplate(String nameTemplate) {
		this.fileTemplate = nameTemplate;
		// listFiles also stores the template and directory in the loader; an unusable directory is
		// reported there and the previous one is kept.
		this.files = loader.listFiles(this.fileTemplate);
		setFiles(this.files);
	}

	@Override
	public boolean exit() {

		saveSettings();
		captureSelection();

		setVisible(false);

		return false;
	}

	public String getSelectedFileName() {
		return this.selectedFileName;
	}

	private void captureSelection() {

		int index = this.promptList.getSelectedIndex();
		// A selected index of -1 means no row is selected, and the earlier choice is then cleared
		// to null.
		if (index >= 0) {
			this.selectedFileName = this.files.get(index);
		}
		else {
			this.selectedFileName = null;
		}
	}

	public void setSubjectName(String name) {
		// Null or blank names leave the existing title unchanged.
		if (name != null && name.trim().length() > 0) {
			setTitle(ResourceStrings.getString("SELECT PROMPTS TO USE FOR {0}", name));
		}
	}

}
