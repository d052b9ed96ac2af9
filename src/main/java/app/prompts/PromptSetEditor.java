package app.prompts;

import dialogs.Dialogs;

import file.FileUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import message.Messages;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.jdesktop.beansbinding.AutoBinding.UpdateStrategy;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.w3c.dom.Element;

import text.TextUtils;

import xmlutils.XmlBean;
import xmlutils.XmlUtils;

import app.swing.factory.ComponentFactory;
import app.xml.NodeName;
import app.context.AppPaths;
import app.resources.ImageUtils;
import app.settings2.Setting;
import actions.MenuAction;
import language.ResourceStrings;

import static app.swing.factory.ComponentFactory.createBlankField;
import static app.swing.factory.ComponentFactory.createBorderedPanel;
import static app.swing.factory.ComponentFactory.createGridTable;
import static app.swing.factory.ComponentFactory.createLabel;
import static app.swing.factory.ComponentFactory.createMigLayout;
import static app.swing.factory.ComponentFactory.createPlainButton;
import static app.swing.factory.ComponentFactory.createStyledTitledBorder;
import static app.swing.factory.ComponentFactory.createWrappingTextArea;
import static app.swing.factory.ComponentFactory.createXmlBean;
import static app.swing.factory.ComponentFactory.getScrollPane;
import static text.TextUtils.NEW_LINE;
import static text.TextUtils.upperCaseStart;
import static xmlutils.XmlUtils.getFirstChild;
import static xmlutils.XmlUtils.setText;

/**
 * Edits one prompt set XML file. Title, creator and summary are bound to XmlBeans over the root
 * element, the prompts are shown in a table, and a popup menu opens, creates, saves, renames and
 * deletes sets. Rebuilds that menu when a PromptSetAdapter arrives.
 */
public class PromptSetEditor extends JPanel implements EventSubscriber {

	/**
	 * Don't change the name of this because it is used to identify the specific node
	 * whose text is to be summarised.
	 */
	private static final String SUMMARY_NODE = "summary";

	/**
	 * Don't change the name of this because it is used to identify the specific node
	 * that holds the creator of the prompt set.
	 */
	private static final String CREATOR_NODE = "creator";

	/**
	 * Don't change the name of this because it is used to identify the specific node
	 * that holds the help text.
	 */
	private static final String HELP_NODE = "help";

	/**
	 * Not essential but provides a convenient way to identify the prompts files when
	 * selecting which file to work on.
	 */
	private static final String PROMPTS_SUFFIX = " " + ResourceStrings.getString("PROMPTS");

	/**
	 * The name of the current prompts file being used by the editor.
	 */
	private String fileName = null;

	/**
	 * The root node of the current prompt set being handled.
	 */
	private Element rootElement;

	/**
	 * The model holding all the prompts on the current prompt set.
	 */
	private PromptTableModel promptModel = null;

	/**
	 * The names of the prompt set files most recently listed in a menu.
	 */
	private List<String> promptNames = null;

	/**
	 * Informed of the name of the prompt set file being edited.
	 */
	private DialogCallback handler = null;

	/**
	 * A helper object that helps to find and load the prompt sets.
	 */
	private final PromptSetLoader promptStore = new PromptSetLoader();

	/**
	 * Reads the root elements of prompt set files.
	 */
	private static final PromptSetReader loader = new PromptSetReader();

	private JButton addPromptButton;
	private JButton menuButton;
	private JLabel typeLabel;
	private JPanel detailsPanel;
	private JPanel promptsPanel;
	private JPopupMenu popupMenu;
	private JScrollPane promptsScrollPane;
	private JScrollPane summaryScrollPane;
	private JTable promptTable;
	private JTextArea summaryArea;
	private JTextField creatorField;
	private JTextField titleField;
	private XmlBean creatorBean;
	private XmlBean helpBean;
	private XmlBean summaryBean;
	private XmlBean titleBean;
	private BindingGroup bindingGroup;

	/**
	 * The order matters. createComponents builds the table and model that configureTable needs,
	 * and both must exist before loadLastPromptSet fills them.
	 */
	public PromptSetEditor() {
		createComponents();
		layoutComponents();
		configureTable();
		loadLastPromptSet();
		subscribeToEvents();
	}

	private void subscribeToEvents() {
		EventBus.subscribe(PromptSetAdapter.class, this);
	}

	private void createComponents() {
		bindingGroup = ComponentFactory.newBindingGroup();

		popupMenu = createPopupMenu();

		titleBean = createXmlBean(NodeName.title.getNodeName());
		summaryBean = createXmlBean(SUMMARY_NODE);
		creatorBean = createXmlBean(CREATOR_NODE);
		helpBean = createXmlBean(HELP_NODE);
		detailsPanel = createBorderedPanel(ResourceStrings.getString("DETAILS"));
		titleField = createBlankField();
		creatorField = createBlankField();
		summaryArea = createWrappingTextArea();
		summaryScrollPane = getScrollPane();
		summaryScrollPane.setViewportView(summaryArea);
		typeLabel = ComponentFactory.createLabel("?");

		promptsPanel = createBorderedPanel(ResourceStrings.getString("PROMPTS"));
		addPromptButton = createPlainButton(ResourceStrings.getString("ADD NEW PROMPT"));
		promptsScrollPane = getScrollPane();
		menuButton = createPlainButton(ResourceStrings.getString("MENU"));

		// Set up all the two-way bindings for the fields. Using beans also enables
		// the simple slection of the portion of the XML document to be handled by
		// the current text field/area.
		Binding binding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, //
				titleBean, ELProperty.create("${text}"), //
				titleField, BeanProperty.create("text"));
		bindingGroup.addBinding(binding);

		binding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, //
				creatorBean, ELProperty.create("${text}"), //
				creatorField, BeanProperty.create("text"));
		bindingGroup.addBinding(binding);

		summaryArea.setColumns(20);
		summaryArea.setLineWrap(true);
		summaryArea.setRows(3);
		summaryArea.setWrapStyleWord(true);
		summaryArea.setBorder(createStyledTitledBorder(ResourceStrings.getString("SUMMARY")));

		binding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, //
				summaryBean, ELProperty.create("${text}"), //
				summaryArea, BeanProperty.create("text"));
		bindingGroup.addBinding(binding);

		addPromptButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				PromptSetEditor.this.onAddPromptClicked(evt);
			}
		});
		promptTable = createGridTable();
		promptModel = new PromptTableModel();
		promptTable.setModel(promptModel);

		promptsScrollPane = getScrollPane();
		promptsScrollPane.setViewportView(promptTable);

		menuButton.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent evt) {
				showPopup(evt);
			}
		});
		// Bound once, after every binding has been added to the group.
		bindingGroup.bind();
	}

	private void layoutComponents() {
		setLayout(createMigLayout("nogrid", "[][grow, fill]", "[][][grow, fill]"));
		add(menuButton, "wrap");
		add(detailsPanel, "grow 100,span 2, wrap");
		detailsPanel.setLayout(createMigLayout("", "[][grow, fill][][grow, fill]", "[][]"));

		detailsPanel.add(createLabel(ResourceStrings.getString("TITLE")), "align right");
		detailsPanel.add(titleField, "span 3, wrap");

		detailsPanel.add(createLabel(ResourceStrings.getString("CREATED BY")), "align right");
		detailsPanel.add(creatorField);

		detailsPanel.add(createLabel(ResourceStrings.getString("TYPE =")), "align right");
		detailsPanel.add(typeLabel, "align left, wrap");

		promptsPanel.setLayout(createMigLayout("", "[grow, fill][]", "[grow, fill][]"));
		promptsPanel.add(promptsScrollPane, "grow 100,span 2,wrap");

		promptsPanel.add(addPromptButton, "w 120, skip 1, wrap");
		add(promptsPanel, "grow 100, span 2, wrap");
	}

	/**
	 * Rebuild the 'open prompt set' popup whenever there is a change in prompts sets.
	 */
	public void onEvent(Object event) {
		if (event instanceof PromptSetAdapter) {
			refreshPopupMenu();
		}
	}

	/**
	 * @param handler an object that is told the name of the prompt set file being edited.
	 */
	protected void setHandler(DialogCallback handler) {
		// A null handler is rejected. The title is set at once from fileName, which is null when
		// no set has been loaded.
		if (handler == null) {
			throw new IllegalArgumentException("(PromptSetEditorHandler is null");
		}
		this.handler = handler;
		this.handler.setDialogTitle(fileName);
	}

	private void clearFields() {
		titleField.setText("");
		typeLabel.setText("");
		summaryArea.setText("");
		creatorField.setText("");
	}

	/**
	 * @param title a default value for the prompt.
	 * @return the title string entered by the user in response to the prompt.
	 */
	private String promptForTitle(String title) {
		// Returns null when the dialog is cancelled.
		String result = JOptionPane.showInputDialog(new JFrame(ResourceStrings
				.getString("NAME FOR PROMPT SET")), ResourceStrings
				.getString("TITLE OF PROMPT SET"), title);
		return result;
	}

	/**
	 * @param title the title of the prompt set.
	 * @param setType the prompts type (such as 'character' or 'scene')
	 * 
	 * @return the full name of the file for the given title, type and file location.
	 */
	private String buildPromptSetPath(String title, String setType) {
		// Also stores the cleaned file name, without the directory, in fileName. For example title
		// "Building Scenes" and type "scene" give "Building Scenes.scene" followed by the prompts
		// file name, before invalid characters are replaced.
		String name = title + "." + setType + AppPaths.getPromptsFileName();
		fileName = TextUtils.replaceInvalidFileNameCharacters(name);
		return AppPaths.getPromptsPath() + fileName;
	}

	/**
	 * Updates the XML document with the current values for the title, description etc.
	 * and saves it to the given file.
	 * 
	 * @param fileName the full path of the file to be used for the file.
	 */
	private void save(String fileName) {
		// A null name does nothing. The field text is copied into the beans first, so the document
		// holds the latest text even if a binding has not yet updated it.
		if (fileName != null) {
			titleBean.setText(titleField.getText());
			summaryBean.setText(summaryArea.getText());
			creatorBean.setText(creatorField.getText());

			BufferedWriter bwriter = null;
			try {
				try {
					TransformerFactory tFactory = TransformerFactory.newInstance();
					Transformer transformer = tFactory.newTransformer();
					DOMSource source = new DOMSource(rootElement);
					String fileType = "ISO-8859-1";
					OutputStreamWriter oswriter = new OutputStreamWriter(
							new FileOutputStream(fileName), fileType);
					// The declared encoding is the one given to the writer, so the XML declaration
					// matches the bytes written.
					String encoding = fileType;
					bwriter = new BufferedWriter(oswriter);

					StreamResult result = new StreamResult(bwriter);

					Properties props = new Properties();
					props.setProperty(OutputKeys.INDENT, "yes");
					props.setProperty(OutputKeys.ENCODING, encoding);
					props.setProperty(OutputKeys.MEDIA_TYPE, "text/xml");
					props.setProperty(OutputKeys.METHOD, "xml");
					// Keeping the declaration records the encoding in the saved file.
					props.setProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
					props.setProperty(OutputKeys.INDENT, "yes");
					transformer.setOutputProperties(props);
					transformer.transform(source, result);
					Messages.showInformation("'" + promptStore.resolveFile(fileName) + "' "
							+ ResourceStrings.getString("SAVED"));
				} catch (UnsupportedEncodingException ex) {
					Messages.showError("Unsupported encoding " + ex);
				} catch (FileNotFoundException ex) {
					Messages.showError("File not found " + ex);
				} finally {
					if (bwriter != null) {
						try {
							bwriter.close();
						} catch (IOException ex) {
							Messages.showError("Cannot close file '" + fileName + "' " + ex);
						}
					}
				}
			} catch (TransformerConfigurationException ex) {
				Messages.showError("Cannot save '" + fileName + "'\n" + ex);
			} catch (TransformerException | TransformerFactoryConfigurationError ex) {
				Messages.showError("Cannot save '" + fileName + "'\n" + ex);
			}
		}
	}

	/**
	 * Shows a confirmation dialog do deletion and then deletes the named file and
	 * updates the popup menus and the project itself accordingly.
	 * 
	 * @param fileName the relative path and name of the file to be deleted.
	 */
	private void delete(String fileName) {
		// Nothing is deleted unless the user answers yes.
		if (Dialogs.yesNoDialog(ResourceStrings.getString("DELETE PROMPT SET") + " '"
				+ extractTitle(fileName) + "' ?", ResourceStrings
				.getString("DELETE PROMPT SET")) != JOptionPane.YES_OPTION) {
			return;
		}

		if (FileUtils.exists(fileName)) {
			FileUtils.deleteFile(fileName);
			// Subscribers, this editor included, rebuild the popup menus so the deleted set
			// disappears from them.
			EventBus.publish(new PromptSetAdapter());

			// If we've deleted the currently loaded prompt set then choose the next
			// 'best' one to load instead.
			if (this.fileName.endsWith(fileName)) {
				List<String> promptFiles = FileUtils.getFileList("prompts", ".prompts.xml");

				// Falls back to the first prompt set file listed.
				if (promptFiles.size() > 0) {
					openPromptSet(AppPaths.getPromptsPath() + promptFiles.get(0));
					Messages.showInformation(ResourceStrings
							.getString("CURRENTLY LOADED PROMPT SET DELETED SO LOADING FIRST SET"));
				} else {
					// Stored as empty so that the next start falls back to the default set in
					// loadLastPromptSet.
					this.fileName = "";
					clearFields();
					Setting.LAST_PROMPT_SET_FILE.set(this.fileName);
					Messages.showInformation(ResourceStrings
							.getString("CURRENTLY LOADED PROMPT SET DELETED AND NO OTHER SETS SO USING A BLANK SET."));
				}
			}
		} else {
			Messages.showError(ResourceStrings.getString("DELETE FAILED"),
					ResourceStrings.getString("CANNOT DELETE {0}", fileName));
		}
	}

	/**
	 * @return the submenu for opening prompt sets.
	 */
	private JMenu createOpenMenu() {
		JMenu menu = new JMenu(ResourceStrings.getString("OPEN"));

		ElementType[] values = ElementType.values();

		for (ElementType promptInfo : values) {
			if (ElementType.isApplicable(promptInfo)) {
				menu.add(createOpenItemsMenu( //
						promptInfo.toString() + PROMPTS_SUFFIX, //
						promptInfo.name(), //
						promptInfo.getDisplayName()));
			}
		}
		return menu;
	}

	/**
	 * @param menuText the heading on the menu item.
	 * @param section the section of the prompts folder to search for files.
	 * @param iconName the icon to use for the menu.
	 * 
	 * @return the submenu itself.
	 */
	private JMenu createOpenItemsMenu(String menuText, String section, String iconName) {
		assert promptStore != null;

		// Overwritten on each call, so this field only holds the list for the last section built.
		promptNames = promptStore.listFiles(section);
		JMenu menu;

		if (promptNames.isEmpty()) {
			menu = new JMenu(ResourceStrings.getString("THERE ARE NO {0}", menuText));
		} else {
			menu = new JMenu(menuText);

			for (int i = 0; i < promptNames.size(); i++) {
				String text = promptStore.resolveFile(promptNames.get(i));
				final JMenuItem item = new JMenuItem(text);
				// The item keeps the raw file name for the action, while its label shows the
				// resolved name.
				item.setName(promptNames.get(i));
				menu.add(item);
				item.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						// Saves the current set before switching, so its edits are not lost.
						if (fileName != null) {
							save(fileName);
						}
						openPromptSet(AppPaths.getPromptsPath() + item.getName());
					}
				});
			}
		}
		menu.setIcon(ImageUtils.getIcon(iconName));
		return menu;
	}

	/**
	 * @return the submenu for deleting prompt sets.
	 */
	private JMenu createDeleteMenu() {
		JMenu menu = new JMenu(ResourceStrings.getString("DELETE"));
		ElementType[] values = ElementType.values();

		for (ElementType promptInfo : values) {
			if (ElementType.isApplicable(promptInfo)) {
				menu.add(createDeleteItemsMenu( //
						promptInfo.toString() + PROMPTS_SUFFIX, //
						promptInfo.name(), //
						promptInfo.getDisplayName()));
			}
		}
		return menu;
	}

	/**
	 * @param menuText the heading on the menu item.
	 * @param section the section of the prompts folder to search for files.
	 * @param iconName the icon to use for the menu.
	 * 
	 * @return the submenu itself.
	 */
	private JMenu createDeleteItemsMenu(String menuText, String section, String iconName) {
		assert promptStore != null;

		promptNames = promptStore.listFiles(section);
		JMenu menu;

		if (promptNames.isEmpty()) {
			menu = new JMenu(ResourceStrings.getString("THERE ARE NO {0}", menuText));
		} else {
			menu = new JMenu(menuText);
			for (int i = 0; i < promptNames.size(); i++) {
				String text = promptStore.resolveFile(promptNames.get(i));
				final JMenuItem item = new JMenuItem(text);
				item.setName(promptNames.get(i));
				menu.add(item);
				item.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						String name = item.getName();
						if (name != null) {
							// delete expects a path relative to the working folder, under
							// "prompts".
							delete("prompts" + FileUtils.getFileSeparator() + name);
						}
					}
				});
			}
		}
		menu.setIcon(ImageUtils.getIcon(iconName));
		return menu;
	}

	/**
	 * showPopup reads this field, so the rebuilt menu is used from the next press.
	 */
	private void refreshPopupMenu() {
		popupMenu = createPopupMenu();
	}

	/**
	 * Sets up the given prompt set for use in the Prompt set editor.
	 * 
	 * @param fileName the relative name of the file to be loaded.
	 */
	private void openPromptSet(String fileName) {
		if (fileName == null) {
			return;
		}

		if (handler != null) {
			handler.setDialogTitle(fileName);
		}

		// rootElement, fileName and the stored setting change only when the read succeeds, so a
		// failed open leaves the previous set in use.
		if (loadPromptSetFile(fileName)) {
			this.fileName = fileName;
			promptModel.setPromptsElement(rootElement);
			Setting.LAST_PROMPT_SET_FILE.set(this.fileName);
			populateFields(this.fileName);
		} else {
			Messages.showError(ResourceStrings.getString("FAILED TO USE DATA FROM {0}",
					fileName));
		}
	}

	/**
	 * Loads the values from the given file into the main fields of the Prompt Set Editor
	 * pane.
	 * 
	 * @param fileName the relative path to the file to be read.
	 */
	private void populateFields(String fileName) {
		// The beans must point at the new root before the fields are set, because the two-way
		// bindings push the new field text into the beans; otherwise the text would be written
		// into the previous document.
		titleBean.setElement(rootElement);
		creatorBean.setElement(rootElement);
		summaryBean.setElement(rootElement);
		// helpBean has no field of its own but is kept on the same root.
		helpBean.setElement(rootElement);

		titleField.setText(XmlUtils.getText(rootElement, NodeName.title.getNodeName()));
		typeLabel.setText(extractSetType(fileName));
		summaryArea.setText(XmlUtils.getText(rootElement, SUMMARY_NODE));
		creatorField.setText(XmlUtils.getText(rootElement, CREATOR_NODE));
	}

	/**
	 * @param fileName the relative path of the file whose title is to be extracted.
	 * @return the title of the prompts set in the given file.
	 */
	private String extractTitle(String fileName) {
		// Example: "prompts/Building Scenes.scene.prompts.xml" loses ".prompts.xml", then
		// ".scene", then the directory, leaving "Building Scenes" before upperCaseStart. Both '/'
		// and '\\' are handled. A trailing separator with nothing after it is kept.
		String result = fileName;
		int index = result.lastIndexOf(".prompts.xml");

		if (index >= 0) {
			result = result.substring(0, index);
		}

		index = result.lastIndexOf('.');

		if (index >= 0) {
			result = result.substring(0, index);
		}

		index = result.lastIndexOf('/');

		if (index >= 0 && result.length() > index + 1) {
			result = result.substring(index + 1);
		}

		index = result.lastIndexOf('\\');

		if (index >= 0 && result.length() > index + 1) {
			result = result.substring(index + 1);
		}
		return upperCaseStart(result);
	}

	private String extractSetType(String fileName) {
		// Example: "Building Scenes.scene.prompts.xml" gives "scene" before upperCaseStart. An
		// index of 0 is ignored, so a name that starts with the suffix or a dot is left whole, and
		// a name with no dot is returned whole.
		String result = fileName;
		int index = result.lastIndexOf(".prompts.xml");

		if (index > 0) {
			result = result.substring(0, index);
		}

		index = result.lastIndexOf('.');

		if (index > 0 && result.length() > index + 1) {
			result = result.substring(index + 1);
		}
		return upperCaseStart(result);
	}

	/**
	 * Uses a PromptSetReader to get the XML from the prompt set disc file.
	 * 
	 * @param fileName a prompt set file.
	 * 
	 * @return true if the root element of the prompt set was read.
	 */
	public boolean loadPromptSetFile(String fileName) {
		PromptSetReader promptSetReader = new PromptSetReader();
		Element newRoot = promptSetReader.readPromptSetRoot(fileName);
		// On failure the previous root is kept.
		if (newRoot != null) {
			rootElement = newRoot;
		}
		return newRoot != null;
	}

	/**
	 * @return the root of the given prompt set XML file.
	 */
	private Element getRoot(String fileName) {
		return loader.readPromptSetRoot(fileName);
	}

	private void configureTable() {
		// Reordering is disabled because PromptTableListener dispatches on the selected column
		// index, so columns 0 to 6 must stay in place: delete, up, down, text, response start,
		// notes and response required.
		promptTable.getTableHeader().setReorderingAllowed(false);
		setColumnWidths(PromptTableModel.COL_DELETE, 50, 30, 60);
		setColumnWidths(PromptTableModel.COL_UP, 50, 30, 60);
		setColumnWidths(PromptTableModel.COL_DOWN, 50, 30, 60);
		// A maximum of 32000 leaves the text columns free to widen with the table.
		setColumnWidths(PromptTableModel.COL_TEXT, 150, 100, 32000);
		setColumnWidths(PromptTableModel.COL_RESPONSE_START, 150, 100, 32000);
		setColumnWidths(PromptTableModel.COL_NOTES, 100, 50, 32000);
		setColumnWidths(PromptTableModel.COL_RESPONSE_REQUIRED, 80, 80, 120);

		PromptTableListener listener = new PromptTableListener(promptTable, promptModel);
		// Listening to the column selection model as well means clicking another column in the
		// same row still fires an event.
		promptTable.getSelectionModel().addListSelectionListener(listener);
		promptTable.getColumnModel().getSelectionModel().addListSelectionListener(listener);
	}

	private void setColumnWidths(int colIndex, int preferred, int min, int max) {
		TableColumn column = promptTable.getColumnModel().getColumn(colIndex);
		column.setPreferredWidth(preferred);
		column.setMinWidth(min);
		column.setMaxWidth(max);
	}

	private boolean loadLastPromptSet() {
		boolean result = true;
		// The last set used is preferred. Otherwise the default "Building Scenes" scene set is
		// used, and buildPromptSetPath sets fileName as a side effect. Returns false only when
		// neither file exists.
		String name = Setting.LAST_PROMPT_SET_FILE.getString();

		if (!name.isEmpty() && FileUtils.exists(name)) {
			openPromptSet(name);
		} else {
			name = buildPromptSetPath("Building Scenes", "scene");
			if (FileUtils.exists(name)) {
				openPromptSet(name);
			} else {
				Messages.showError(ResourceStrings.getString("CANNOT OPEN {0}", name));
				result = false;
			}
		}
		return result;
	}

	/**
	 * Handles all mouse click cell events in the Prompt Set table.
	 */
	public class PromptTableListener implements ListSelectionListener {

		/**
		 * Edits the prompts by cell selection, choosing the action from the selected column.
		 */
		JTable table = null;
		PromptTableModel promptModel = null;

		PromptTableListener(JTable table, PromptTableModel model) {
			this.table = table;
			this.promptModel = model;
		}

		@Override
		public void valueChanged(ListSelectionEvent e) {
			// Acts once, when the selection has settled, rather than on each intermediate event.
			if (!e.getValueIsAdjusting()) {
				int col = table.getSelectedColumn();
				int row = table.getSelectedRow();

				switch (col) {
					case PromptTableModel.COL_DELETE: // Delete prompt
						if (isValidRow(row)) {
							promptModel.delete(row);
							// Clearing leaves no selected column, so the event that follows
							// matches no case.
							table.clearSelection();
						}
						break;
					case PromptTableModel.COL_UP: // Up
						if (isValidRow(row) && (row > 0)) {
							promptModel.moveRowUp(row);
							// The selection follows the moved prompt, so it stays on the same
							// prompt.
							table.setRowSelectionInterval(row - 1, row - 1);
						}
						break;
					case PromptTableModel.COL_DOWN: // Down
						if (isValidRow(row) && (row + 1 < promptModel.getDataSize())) {
							promptModel.moveRowDown(row);
							table.setRowSelectionInterval(row + 1, row + 1);
						}
						break;
					case PromptTableModel.COL_TEXT:
					case PromptTableModel.COL_RESPONSE_START:
					case PromptTableModel.COL_NOTES:
						PromptEditorDialog ped = new PromptEditorDialog();
						ped.setPrompt(promptModel.getPromptElement(row));

						// The test panel is shown only for character sets, judged from the type
						// part of the current file name.
						if (extractSetType(fileName).equalsIgnoreCase(
								NodeName.character.getNodeName())) {
							ped.setTestPanelVisible(true);
						} else {
							ped.setTestPanelVisible(false);
						}
						ped.setVisible(true);
						if (ped.isExited()) {
							// The edited prompt is inserted only when the dialog reports isExited.
							promptModel.insertPrompt(row, ped.getPrompt());
							promptModel.fireTableDataChanged();
						}
						promptModel.fireTableDataChanged();
						break;
					case PromptTableModel.COL_RESPONSE_REQUIRED: // Response required?
						
						// Toggle response required between 'Yes' and 'No' (anything not
						// 'N' or 'n' is assumed to be Yes).
						String text = XmlUtils.getText(promptModel.getPromptElement(row),
								"responseRequired");

						if (text.trim().equalsIgnoreCase("N")) {
							XmlUtils.setText(promptModel.getPromptElement(row),
									"responseRequired", "Y");
						} else {
							XmlUtils.setText(promptModel.getPromptElement(row),
									"responseRequired", "N");
						}
						promptModel.fireTableDataChanged();
						break;
				}
			}
		} // End of valueChanged
	}

	private boolean isValidRow(int row) {
		boolean valid = true;

		// A negative row, such as -1 when nothing is selected, is rejected.
		if (row < 0 || row > promptModel.getDataSize()) {
			valid = false;
		}
		return valid;
	}

	/**
	 * Creates an empty file for prompts to be entered into.
	 */
	private void createEmptyFile(String fileName, String name) {
		BufferedWriter out = null;
		// The title is placed inside XML markup, so its special characters are escaped.
		String escapedName = name.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");

		try {
			try {
				out = new BufferedWriter(new FileWriter(fileName));
				out.write("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>" + NEW_LINE
						+ "<set>" + NEW_LINE + "  <prompts>" + NEW_LINE + "  <title>"
						+ escapedName + "</title>" + NEW_LINE + "  <creator/>" + NEW_LINE
						+ "  <summary/>" + NEW_LINE + "  <help/>" + NEW_LINE
						+ "  <text></text>" + NEW_LINE + "  </prompts>" + NEW_LINE
						+ "</set>");
			} catch (IOException e) {
				Messages.showError("Cannot write to file '" + fileName + "' " + e);
			}
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ex) {
					Messages.showError("Cannot close file '" + fileName + "' " + ex);
				}
			}
		}
	}

	/**
	 * @return the menu that appears in response to clicking the Menu button in this
	 *         editor.
	 */
	private JPopupMenu createPopupMenu() {
		JPopupMenu menu = new JPopupMenu();
		menu.add(createOpenMenu());
		menu.add(createNewMenu());
		menu.add(createSaveMenuItem());
		menu.add(createSaveAsMenuItem());
		menu.add(createDeleteMenu());
		return menu;
	}

	/**
	 * @return a 'Save link that saves the changes.
	 */
	private JMenuItem createSaveMenuItem() {
		JMenuItem save = new JMenuItem(MenuAction.saveProject.getText());
		save.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				save(fileName);
			}
		});

		return save;
	}

	/**
	 * Creates a new prompt set file of the given type. If there is no title for the file
	 * then no set is created.
	 * 
	 * @param setType the type of prompt set file (character, scene etc) to be
	 *            created.
	 */
	private void createNewPromptSet(String setType) {
		String title = promptForTitle("");

		// A cancelled dialog (null) or an empty title creates nothing and publishes nothing.
		if (title != null && title.length() > 0) {
			String fName = AppPaths.getPromptsPath() + TextUtils.replaceInvalidFileNameCharacters(
					title + "." + setType + AppPaths.getPromptsFileName());
			boolean makeNew = true;

			if (FileUtils.exists(fName)) {
				if (Dialogs.yesNoDialog(ResourceStrings
						.getString("PROMPT SET EXISTS ALREADY. REPLACE?"),
						MenuAction.replace.getText()) != JOptionPane.YES_OPTION) {
					makeNew = false;
				}
			}

			if (makeNew) {
				// The file must exist before getRoot can read it back as a document.
				createEmptyFile(fName, title);
				clearFields();
				titleField.setText(title);
				rootElement = getRoot(fName);

				if (rootElement != null) {
					// The template's prompts child is removed. Title, creator, summary and prompts
					// are then set through setText on the root before the first save.
					Element prompts = getFirstChild(rootElement, "prompts");
					rootElement.removeChild(prompts);

					setText(rootElement, NodeName.title.getNodeName(), title);
					setText(rootElement, CREATOR_NODE, "");
					setText(rootElement, SUMMARY_NODE, "");
					setText(rootElement, "prompts", "");

					save(fName);
					openPromptSet(fName);
					refreshPopupMenu();
				} else {
					Messages.showError("Cannot create prompt set ' " + fName + "'");
				}
			}
			EventBus.publish(new PromptSetAdapter());
		}
	}

	/**
	 * @return the menu of suggestions of different types of prompt set files to be
	 *         created.
	 */
	private JMenu createNewMenu() {
		JMenu menu = new JMenu(ResourceStrings.getString("NEW"));

		ElementType[] values = ElementType.values();

		for (ElementType promptInfo : values) {
			if (ElementType.isApplicable(promptInfo)) {
				menu.add(createNewMenuItem( //
						promptInfo.toString(), //
						promptInfo.name(), //
						promptInfo.getDisplayName()));
			}
		}
		return menu;
	}

	/**
	 * @param text the header text to display on the menu.
	 * @param name the prompt type (character, scene etc) of the prompt set to be
	 *            created.
	 * @param iconName the base of the name of the icon to be used for each menu item.
	 * @return the menu item that creates a new prompt set of the given type.
	 */
	private JMenuItem createNewMenuItem(String text, final String name, String iconName) {
		JMenuItem item = new JMenuItem(text + PROMPTS_SUFFIX);
		item.setName(name);
		item.setIcon(ImageUtils.getIcon(iconName));
		item.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The type's name() becomes the type part of the new file name.
				createNewPromptSet(name);
			}
		});

		return item;
	}

	/**
	 * @return the 'Save as' item which displays a simple dialog box that prompts for a
	 *         new title of the prompts set.
	 */
	private JMenuItem createSaveAsMenuItem() {
		JMenuItem item = new JMenuItem(ResourceStrings.getString("SAVE AS"));
		item.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				saveAs();
			}
		});
		return item;
	}

	/**
	 * Prompts the user for a new title to save the prompts set as - the type remains the
	 * same.
	 */
	private void saveAs() {
		// Kept because buildPromptSetPath below overwrites fileName with the new name, which must
		// be undone if the user declines to replace an existing file.
		String oldFileName = fileName;
		String title = promptForTitle(extractTitle(fileName));

		if (title != null && !title.trim().isEmpty()) {
			// Lower-cased with Locale.ENGLISH so the type part of the file name does not depend on
			// the default locale, such as the Turkish dotted i.
			String setType = extractSetType(fileName).toLowerCase(Locale.ENGLISH);
			String name = buildPromptSetPath(title, setType);
			boolean saveIt = true;

			if (FileUtils.exists(name)) {
				if (Dialogs.yesNoDialog(ResourceStrings.getString(
						"PROMPT SET {0} ALREADY EXISTS. REPLACE?", name),
						MenuAction.replace.getText()) != JOptionPane.YES_OPTION) {
					saveIt = false;
				}
			}

			if (saveIt) {
				titleField.setText(title);
				titleBean.setText(titleField.getText());
				save(name);
				// Reopening makes later saves go to the new file.
				openPromptSet(name);
				EventBus.publish(new PromptSetAdapter());
			} else {
				// Restores the name changed by buildPromptSetPath, and the dialog title with it.
				this.fileName = oldFileName;
				handler.setDialogTitle(this.fileName);
			}
		}
	}

	/**
	 * Does nothing while no set is loaded.
	 */
	void save() {
		if (fileName != null) {
			save(fileName);
		}
	}

	private void showPopup(MouseEvent evt) {
		popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
	}

	private void onAddPromptClicked(ActionEvent evt) {
		promptModel.addPrompt();
	}
}
