/*
 * Builds the program's menu bar for a main window and a story document model. The constructor adds
 * the file, print, export, import, writing tools, settings and help menus in that order, and
 * getMenuBar hands the finished bar to the caller. The print menu is assembled here. Each of its
 * print items pairs a director or builder with a writer made for the same document model, and is
 * given a title, a node name and the model's root element. Two check-box items at the end of the
 * print menu start from the print setup and preview settings and write back to them when toggled.
 * The story title is read while the menu is built, so labels and tooltips that include it show the
 * title at that moment.
 */
package app.export.menu;

import app.story2.DocumentModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import app.swing.factory.ComponentFactory;
import app.main.MainWindow;
import app.xml.NodeName;
import app.printing.PrintMenuItem;
import app.export.action.BookExportBuilder;
import app.export.action.BookDocumentBuilder;
import app.actions2.PrintTreeAction;
import app.resources.ImageUtils;
import app.settings2.Setting;
import export.background.BackgroundDetailsDirector;
import export.background.BackgroundDetailsWriter;
import export.cover.CoverPageDirector;
import export.cover.CoverPageWriter;
import language.ResourceStrings;
import story.importer.ImportMenu;

/**
 * Main menu for the program. This class defines the menu for the program and what actions the
 * menu items should perform.
 */
public class MainMenuBar {
	/** Print book menu item.  */
	private PrintMenuItem bookItem;

	/** Print cover page menu item. */
	private PrintMenuItem coverPageItem;

	/** Print background details menu item. */
	private PrintMenuItem backgroundDetailsItem;

	/** Menu bar. */
	private final JMenuBar menuBar = new JMenuBar();

	/** Print tree menu item. */
	private JMenuItem printTreeItem;

	/**
	 * Constructor.
	 * @param frame Frame.
	 * @param storyData Stories.
	 */
	public MainMenuBar(final MainWindow frame, final DocumentModel storyData) {
		// Menus appear on the bar in the order they are added, so reordering these calls changes
		// the visible order.
		menuBar.add(new FileMenu(frame, storyData));
		// Besides returning the menu, createPrintMenu fills the bookItem, backgroundDetailsItem,
		// coverPageItem and printTreeItem fields.
		menuBar.add(createPrintMenu(storyData));
		menuBar.add(new ExportMenu());
		menuBar.add(new ImportMenu(storyData));

		menuBar.add(new WritingToolsMenu(frame, storyData));

		menuBar.add(new SettingsMenu(frame));
		menuBar.add(new HelpMenu());
	}

	/**
	 * Get menu.
	 * @return Menu.
	 */
	public JMenuBar getMenuBar() {
		return menuBar;
	}

	/**
	 * Create print menu.
	 * @param storyData Stories
	 * @return Menu.
	 */
	private JMenu createPrintMenu(final DocumentModel storyData) {

		final JMenu print = new JMenu(ResourceStrings.getString("PRINT"));

		// The book item combines an export builder driving a document writer with a book document
		// builder. The story title serves as its title and the root node name as its node name.
		bookItem = new PrintMenuItem(new BookExportBuilder(ComponentFactory.createDocumentWriter(), storyData),
				new BookDocumentBuilder(storyData),
				storyData.getStory().getTitle(), NodeName.root.getNodeName());

		bookItem.setIcon(ImageUtils.getIcon("Manuscript24"));
		bookItem.setElement(storyData.getRoot());
		bookItem.setText(ResourceStrings.getString("BOOK"));
		bookItem.setToolTipText("Print a copy of the book '" + storyData.getStory().getTitle() + "'");
		bookItem.setElement(storyData.getRoot());
		print.add(bookItem);

		// The title comes from a resource pattern, with the story title substituted into its {0}
		// placeholder.
		backgroundDetailsItem = new PrintMenuItem(
				new BackgroundDetailsDirector(ComponentFactory.createDocumentWriter()),
				new BackgroundDetailsWriter(storyData),
				ResourceStrings.getString("BACKGROUND DETAILS FOR {0}", storyData.getStory().getTitle()),
				NodeName.root.getNodeName());

		backgroundDetailsItem.setIcon(ImageUtils.getIcon("BackgroundDetails24"));
		backgroundDetailsItem.setElement(storyData.getRoot());
		backgroundDetailsItem.setText(ResourceStrings.getString("BACKGROUND DETAILS"));
		backgroundDetailsItem.setElement(storyData.getRoot());
		print.add(backgroundDetailsItem);

		// Unlike the book and background items, the cover page passes the literal "coverPage" as
		// its node name. It also reuses the localized "COVER PAGE" string as its title.
		coverPageItem = new PrintMenuItem(new CoverPageDirector(ComponentFactory.createDocumentWriter()),
				new CoverPageWriter(storyData), ResourceStrings.getString("COVER PAGE"), "coverPage");
		coverPageItem.setIcon(ImageUtils.getIcon("CoverPage24"));
		coverPageItem.setText(ResourceStrings.getString("COVER PAGE"));
		coverPageItem.setElement(storyData.getRoot());
		print.add(coverPageItem);

		// The tree item is a plain menu item backed by PrintTreeAction rather than a
		// PrintMenuItem, so no element or document model is attached. The same localized string
		// serves as both its text and its tooltip.
		printTreeItem = ComponentFactory.createMenuItem(new PrintTreeAction(),
				ResourceStrings.getString("PRINT TREE"), ResourceStrings.getString("PRINT TREE"));
		printTreeItem.setIcon(ImageUtils.getIcon("Tree24"));
		print.add(printTreeItem);

		// The check state starts from SHOW_PRINT_SETUP when the menu is built. The listener below
		// stores the new state each time the user toggles it.
		final JCheckBoxMenuItem printSetupMenuItem =
			ComponentFactory.createCheckBoxMenuItem(ResourceStrings.getString("SETUP BEFORE PRINTING"),
					ResourceStrings.getString("SELECT TO SHOW SETUP DIALOG BEFORE PRINTING"), Setting.SHOW_PRINT_SETUP.getBoolean());
		printSetupMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				// By the time the action fires, the check box already holds its toggled state, so
				// the setting receives the new value.
				Setting.SHOW_PRINT_SETUP.set(printSetupMenuItem.isSelected());
			}
		});
		print.add(printSetupMenuItem);

		// Works the same way as the setup item above, but against SHOW_PRINT_PREVIEW.
		final JCheckBoxMenuItem printPreviewMenuItem =
			ComponentFactory.createCheckBoxMenuItem(ResourceStrings.getString("PREVIEW BEFORE PRINTING"),
					ResourceStrings.getString("SELECT TO SHOW PREVIEW BEFORE PRINTING"), Setting.SHOW_PRINT_PREVIEW.getBoolean());
		printPreviewMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				Setting.SHOW_PRINT_PREVIEW.set(printPreviewMenuItem.isSelected());
			}
		});
		print.add(printPreviewMenuItem);

		return print;
	}
}
