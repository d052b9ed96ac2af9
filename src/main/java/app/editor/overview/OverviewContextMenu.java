/*
 * Supplies the overview editor's right-click menu entries: an export submenu, the export options,
 * a create-title item, an ebook settings item and a book cover chooser. Menus are built in two
 * steps: getPopupMenu returns an empty popup, and populateMenu or attach then fills it through
 * addMenuEntries. The export menu, its source and its exporter are created lazily on the first
 * getExportMenu call and reused afterwards. Each addMenuEntries call makes a new cover action.
 * setElement passes the element on to that cover action, so entries must be added before
 * setElement is called.
 */
package app.editor.overview;

import app.model.ElementType;

import app.story2.DocumentModel;

import elements.popup.menu.ElementPopupProvider;

import editors.BaseElementEditor;

import app.document.ExportMenu;

import app.resources.ImageUtils;

import app.xml.NodeName;

import app.swing.factory.ComponentFactory;

import overview.OverviewSection;
import overview.OverviewExporter;

import title.NewTitleAction;

import app.cover.CoverPictureAction;

import language.ResourceStrings;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.w3c.dom.Element;

/**
 * Context menu for the overview editor
 */
public class OverviewContextMenu extends BaseElementEditor implements
	ElementPopupProvider {

    private final DocumentModel storyData;
    /**
     * The export section and exporter are only assigned inside getExportMenu and stay null until
     * it first runs.
     */
    private OverviewSection exportSource;
    private OverviewExporter exportTarget;

    /**
     * Replaced on every addMenuEntries call; setElement updates whichever instance was made last.
     */
    private CoverPictureAction coverChooser;

    public OverviewContextMenu(DocumentModel storyData) {
	this.storyData = storyData;
    }

    @Override
    public String getDisplayName() {
	return ElementType.overview.getSentenceCaseName();
    }

    @Override
    public String getNodeName() {
	return NodeName.overview.getNodeName();
    }

    /**
     * Create context menu for the overview editor
     */
    @Override
    public JPopupMenu getPopupMenu() {
	// Left empty here; callers fill it with populateMenu.
	JPopupMenu menu = new JPopupMenu();

	return menu;
    }

    public void populateMenu(JComponent menu) {
	addMenuEntries(menu);
    }

    private JMenuItem createTitleMenuItem() {
	NewTitleAction action = new NewTitleAction(storyData);
	JMenuItem result = new JMenuItem(action);
        result.setText(ResourceStrings.getString("CREATE TITLE"));
        result.setIcon(ImageUtils.getResourceIcon("Title24"));
	return result;
    }

    private void addMenuEntries(JComponent menu) {
	// The export menu must be created before addExportOptions, because creating it also sets
	// exportTarget and exportSource.
	exportMenu = getExportMenu();
	configureExportMenu(exportMenu);
	menu.add(exportMenu);
	addExportOptions(menu, exportTarget, exportSource);
	menu.add(createTitleMenuItem());
        menu.add(ComponentFactory.createIconMenuItem(new EbookSettingsAction(), ImageUtils.getIcon("EditEpubSettings24"),
                ResourceStrings.getString("EDIT EBOOK SETTINGS"), ResourceStrings.getString("EDIT EBOOK SETTINGS")));
        coverChooser = new CoverPictureAction();
        menu.add(ComponentFactory.createIconMenuItem(coverChooser, ImageUtils
                .getIcon("BookCover24"), "Select Book Cover Image",
                "Select the cover image for this book"));

    }
    @Override
    protected ExportMenu getExportMenu() {
        // Built once only; later calls return the same menu and keep the same source and exporter.
        if (exportMenu == null) {
                    exportSource = new OverviewSection();
	    exportTarget = new OverviewExporter(
		    ComponentFactory.createDocumentWriter());

            exportMenu = new ExportMenu(exportTarget,
                    exportSource, ResourceStrings.getString(
                    "EXPORT {0}", getDisplayName()), ResourceStrings.getString("EXPORT {0} TOOLTIP",
                    getDisplayName()), getNodeName());
        }
	return exportMenu;
    }

    /**
     * Attach popup menu to the supplied component
     */
    @Override
    public void attach(JComponent menu, Element element) {
        // The element is not used; each call appends a full set of entries to the supplied menu.
        addMenuEntries(menu);
    }

    @Override
    public void setElement(Element node) {
        super.setElement(node);
        // coverChooser is only created in addMenuEntries, so this needs populateMenu or attach to
        // have run first.
        this.coverChooser.setElement(node);
    }

}
