/*
 * Supplies the popup entries for a single note: an export submenu, its export options and an item
 * that creates a note from an add-on. The note editor creates it on the first note selection, and
 * later selections only retarget it through setElement. getExportMenu builds the export options,
 * the exporter and the menu together, once. attach reads the options and exporter fields, so it
 * calls getExportMenu first.
 */
package story.notes;

import editors.BaseElementEditor;
import elements.popup.menu.ElementPopupProvider;
import app.document.ExportMenu;
import app.model.ElementType;
import app.resources.ImageUtils;
import app.story.StoryXml;
import app.swing.factory.ComponentFactory;
import app.xml.NodeName;
import editor.DocumentEditorPanel;
import language.ResourceStrings;
import notes.NoteExporter;
import notes.NoteSection;
import Y.addon.NoteAddOnAction;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.w3c.dom.Element;

public class NoteExportMenu extends BaseElementEditor implements ElementPopupProvider {
	
	private NoteSection exportOptions;
	private NoteExporter exportTarget;
	private final DocumentEditorPanel editor;
	private NoteAddOnAction addOnAction = null;

	public NoteExportMenu(DocumentEditorPanel editor) {
		this.editor = editor;
	}
	
	@Override
	public String getDisplayName() {
		return ElementType.note.getSentenceCaseName();	
	}

	@Override
	public String getNodeName() {
		return NodeName.note.getNodeName();
	}

	/**
	 * Accepts note elements only.
	 */
	@Override
	public void setElement(Element element) {
		// Rejects any element that is not a note; the exception message names the expected tag and
		// the actual tag.
		if(!StoryXml.isNote(element)) {
			throw new IllegalArgumentException(ResourceStrings.getString("ELEMENT SHOULD BE {0} BUT IS {1}",
											   getNodeName(), element.getNodeName()));
		}
		super.setElement(element);
	}

	@Override
	public JPopupMenu getPopupMenu() {
		// Each call returns a new, empty popup menu.
		return new JPopupMenu();
	}

	@Override
	public void attach(JComponent popup, Element element) {
		// This call must come first because exportTarget and exportOptions stay null until
		// getExportMenu has built them.
		exportMenu = getExportMenu();
		configureExportMenu(exportMenu);
		popup.add(exportMenu);
		addExportOptions(popup, exportTarget, exportOptions);		
		popup.add(createAddOnMenuItem());		
	}

	public JMenuItem createAddOnMenuItem() {
		// Each call creates a new action for the editor and replaces the one held in the field.
		addOnAction = new NoteAddOnAction(editor);
		JMenuItem result = new JMenuItem(addOnAction);
		result.setText(ResourceStrings.getString("{0} FROM ADD-ON", getDisplayName()));
		result.setToolTipText(ResourceStrings.getString("CREATE A {0} FROM BACKGROUND ADD-ON", getDisplayName()));
		result.setIcon(ImageUtils.getResourceIcon("AddonNote24"));
		return result;
	}

	@Override
	protected ExportMenu getExportMenu() {
		// The options, exporter and menu are created only on the first call; later calls return
		// the same menu.
		if(exportMenu == null) {
			exportOptions = new NoteSection();
			exportTarget = new NoteExporter(ComponentFactory.createDocumentWriter());
			exportMenu = new ExportMenu(exportTarget,
					  exportOptions,
					  ResourceStrings.getString("EXPORT CURRENT {0}", getDisplayName()),
					  ResourceStrings.getString("EXPORT {0} TOOLTIP", getDisplayName()),
					  getNodeName());
		}
		return exportMenu;
	}	
}
