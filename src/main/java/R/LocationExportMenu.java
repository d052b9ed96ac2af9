/*
 * Supplies the export entries of a popup menu for one location element. setElement accepts only
 * location elements and throws for anything else. attach builds or reuses the export menu, adds it
 * to the given menu, then adds further export options using the same exporter and page format that
 * getExportMenu created.
 */
package R;

import editors.BaseElementEditor;

import elements.popup.menu.ElementPopupProvider;

import app.document.ExportMenu;
import locations.LocationPage;
import locations.LocationPageExporter;
import app.model.ElementType;
import app.story.StoryXml;
import app.swing.factory.ComponentFactory;
import app.xml.NodeName;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import language.ResourceStrings;

import org.w3c.dom.Element;

public class LocationExportMenu extends BaseElementEditor implements ElementPopupProvider {

    private LocationPage exportFormat;
    private LocationPageExporter exportSource;

	@Override
    public void setElement(Element element) {
        // The exception message names the actual node, so a container or any other element can
        // never become this menu's target.
        if (!StoryXml.isLocation(element))
            throw new IllegalArgumentException("Element should be 'location' but is '" + element.getNodeName() + "'");
        super.setElement(element);
    }

    @Override
    public JPopupMenu getPopupMenu() {
        return ComponentFactory.getPopupMenu();
    }

    @Override
    public String getDisplayName() {
        return ElementType.location.getSentenceCaseName();
    }

    @Override
    public String getNodeName() {
        return NodeName.location.getNodeName();
    }

    @Override
    public void attach(JComponent menu, Element element) {
        // getExportMenu must run before addExportOptions, because it creates the exportSource and
        // exportFormat passed there.
        exportMenu = getExportMenu();
        configureExportMenu(exportMenu);
        menu.add(exportMenu);
        addExportOptions(menu, exportSource, exportFormat);
    }

    @Override
    protected ExportMenu getExportMenu() {
        // Format, exporter and menu are created together once; later calls return the cached menu.
        if (exportMenu == null) {
            exportFormat = new LocationPage();
            exportSource = new LocationPageExporter(ComponentFactory.createDocumentWriter());
            exportMenu = new ExportMenu(exportSource, exportFormat
                    , ResourceStrings.getString("EXPORT CURRENT {0}", getDisplayName())
                    , ResourceStrings.getString("EXPORT {0} TOOLTIP", getDisplayName())
                    , getNodeName());
        }
        return exportMenu;
    }
}
