/*
 * Popup options provider for a single event element. attach fills the given component with an
 * export submenu, the matching export options, and items that open the event chart and the event
 * summaries. setElement accepts only event elements. getExportMenu creates the menu together with
 * its exporter and section once, and buildMenu uses that same pair for the export options.
 */
package app.events2;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import org.w3c.dom.Element;

import editors.BaseElementEditor;
import elements.popup.menu.ElementPopupProvider;
import app.document.ExportMenu;
import app.idea.IdeaExporter;
import app.idea.IdeaSection;
import app.model.ElementType;
import app.story.StoryXml;
import app.swing.factory.ComponentFactory;
import app.xml.NodeName;
import app.resources.ImageUtils;
import language.ResourceStrings;

/**
 * Menu for managing Events
 * 
 */
@SuppressWarnings("serial")
public class EventMenu extends BaseElementEditor implements ElementPopupProvider {

	private IdeaSection exportFormat;
	private IdeaExporter exportSource;

	@Override
	public String getDisplayName() {
		return ElementType.event.getSentenceCaseName();
	}

	@Override
	public String getNodeName() {
		return NodeName.event.getNodeName();
	}

	@Override
	public JPopupMenu getPopupMenu() {
		return ComponentFactory.getPopupMenu();
	}

	/**
	 * @param element
	 *            the element to set
	 */
	@Override
	public void setElement(Element element) {
		// Any element other than an event is rejected with an IllegalArgumentException that names
		// the expected and actual node names.
		if (!StoryXml.isEvent(element)) {
			throw new IllegalArgumentException("Element should be '" + getNodeName() + "' but is '"
					+ element.getNodeName() + "'");
		}
		super.setElement(element);
	}

	@Override
	public void attach(JComponent parent, Element element) {
		buildMenu(parent);
	}

	private void buildMenu(JComponent parent) {
		// getExportMenu must run first, because it sets exportSource and exportFormat, which
		// addExportOptions uses.
		exportMenu = getExportMenu();
		configureExportMenu(exportMenu);
		parent.add(exportMenu);
		addExportOptions(parent, exportSource, exportFormat);
		// Each item runs its action when chosen; the summaries item opens a new
		// EventSummaryDialog.
		parent.add(ComponentFactory.createIconMenuItem(new EventPublishAction(), ImageUtils.getIcon("Timeline24"),
				"Show " + ResourceStrings.getString("EVENT CHART"), ResourceStrings.getString("EVENT CHART")));
		parent.add(ComponentFactory.createIconMenuItem(new ShowSummariesAction(), ImageUtils.getIcon("EventSummary24"),
				"Show Event Summaries", "Show summary details of all events"));
	}

	@Override
	protected ExportMenu getExportMenu() {
		// The exporter, section and menu are created together only when no menu exists yet, so the
		// two fields stay matched to the menu that uses them.
		if (exportMenu == null) {
			exportFormat = new IdeaSection();
			exportSource = new IdeaExporter(ComponentFactory.createDocumentWriter());
			exportMenu = new ExportMenu(exportSource, exportFormat,
					ResourceStrings.getString("EXPORT CURRENT {0}", getDisplayName()),
					ResourceStrings.getString("EXPORT {0} TOOLTIP", getDisplayName()), getNodeName());

		}
		return exportMenu;
	}

}
