/*
 * Builds the context-menu entries for one character XML element and owns that element's export
 * menu. attach checks that the element is a character, then adds the export menu and its options,
 * followed by five items. Four of those items wrap an action on the character, and the fifth wraps
 * an action on the character's grandparent. Two add-on actions built from the project data path
 * come last. getExportMenu creates the exporter, director and ExportMenu once and reuses them on
 * later attaches. setElement rejects null or non-character elements before handing off to the base
 * editor.
 */
package character;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.w3c.dom.Element;

import utils.Args;

import app.action.AddRelationshipsAction;
import app.action.CreateCharacterAction;
import app.action.EditCharacterAction;
import app.action.EditCharacterNotesAction;
import app.action.EditCharacterSheetAction;
import app.addon.AddCharacterAction;
import app.addon.RandomCharacterAction;
import app.context.AppPaths;
import editors.BaseElementEditor;
import app.document.ExportMenu;
import app.swing.factory.ComponentFactory;
import app.model.ElementType;
import app.resources.ImageUtils;
import app.story.StoryXml;
import elements.popup.menu.ElementPopupProvider;
import app.xml.NodeName;
import actions.MenuAction;
import export.character.CharacterDirector;
import export.character.CharacterExporter;
import language.ResourceStrings;

public class CharacterMenu extends BaseElementEditor implements ElementPopupProvider {
	/**
	 * Both fields are created together in getExportMenu and stay null until it first runs.
	 */
	private CharacterExporter exportOptions;
	private CharacterDirector exportFormat;
    /**
     * Replaced with new instances on every attach, so these fields only reference the actions from
     * the latest call.
     */
    private RandomCharacterAction randomCharacters;
    private AddCharacterAction addonCharacters;
    
	@Override
	public String getDisplayName() {
	    return ElementType.character.getSentenceCaseName();
	}
	
    @Override
    public String getNodeName() {
    	return NodeName.character.getNodeName();
    }
    
    @Override
    public JPopupMenu getPopupMenu() {
    	// Returns a new, empty popup menu on each call; the character entries are added through
    	// attach onto a caller-supplied component instead.
    	JPopupMenu menu = new JPopupMenu();
    	
    	return menu;
    }
    
	@Override
	public void setElement(Element element) {
		// Null is tested first so it gets its own message rather than reaching the character-type
		// test.
		Args.checkForNull(element, "Character Element is null");
		if (! StoryXml.isCharacter(element))
			throw new IllegalArgumentException("Element should be 'character' but is '" + element.getNodeName() + "'");
		
		super.setElement(element);
	}
	
	@Override
	public void attach(JComponent target, Element character) {
		if (! StoryXml.isCharacter(character))
			throw new IllegalArgumentException("Can only create the Character menu options using a 'Character' Element");
		
		addCharacterItems(target, character);
	}
	
	/**
	 * The export menu must be fetched first because getExportMenu is what creates exportFormat and
	 * exportOptions. Calling addExportOptions before it would pass nulls on the first attach.
	 */
	private void addCharacterItems(JComponent target, Element character) {
		// exportMenu is an inherited field; assigning the result of getExportMenu keeps the cached
		// instance in place.
		exportMenu = getExportMenu();
		configureExportMenu(exportMenu);
		target.add(exportMenu);
		
		addExportOptions(target, exportFormat, exportOptions);
				
		target.add(createNameItem(character));
		target.add(createPersonalityItem(character));
		target.add(createDescriptionItem(character));
		target.add(createHistoryItem(character));
		// The relationship action receives the element two levels above the character, not the
		// character itself. The character must therefore sit at least two levels deep, and that
		// ancestor must be an Element for the cast to succeed.
		target.add(createRelationshipItem((Element) character.getParentNode().getParentNode()));
				
        // Both add-on actions are built from the project data path on each attach and turned into
        // menu entries by their MenuAction key.
        randomCharacters = new RandomCharacterAction(AppPaths.getProjectData());
        target.add(ComponentFactory.createActionFromKey(randomCharacters, MenuAction.randomCharacter));

        addonCharacters = new AddCharacterAction(AppPaths.getProjectData());
        target.add(ComponentFactory.createActionFromKey(addonCharacters, MenuAction.addonCharacter));
	}

	private JMenuItem createRelationshipItem(Element character) {
		JMenuItem result = new JMenuItem(new AddRelationshipsAction(character));
		result.setText(ResourceStrings.getString("UPDATE FAMILY RELATIONSHIPS"));
		result.setIcon(ImageUtils.getResourceIcon("UpdateRelationship24"));
		result.setToolTipText(ResourceStrings.getString("RELATIONSHIP TOOLTIP"));
		
		return result;
	}
	
	private JMenuItem createNameItem(Element character) {
		CreateCharacterAction action = new CreateCharacterAction(character);
		JMenuItem result = new JMenuItem(action);
		result.setText(ResourceStrings.getString("CREATE NAME"));
		result.setIcon(ImageUtils.getResourceIcon("Name24"));
		
		return result;
	}
	
	private JMenuItem createPersonalityItem(Element character) {
		EditCharacterNotesAction action = new EditCharacterNotesAction(character);
		JMenuItem result = new JMenuItem(action);
		// The personality item wraps EditCharacterNotesAction, and its label is fixed English text
		// rather than a ResourceStrings lookup.
		result.setText("Create Personality");
		result.setIcon(ImageUtils.getResourceIcon("Personality24"));
		
		return result;
	}
	
	private JMenuItem createHistoryItem(Element character) {
		// The history item wraps EditCharacterSheetAction, while the description item below wraps
		// EditCharacterAction.
		EditCharacterSheetAction action = new EditCharacterSheetAction(character);
		JMenuItem result = new JMenuItem(action);
		result.setText("Create History");
		result.setIcon(ImageUtils.getResourceIcon("History24"));
		
		return result;
	}
	
	private JMenuItem createDescriptionItem(Element character) {
		EditCharacterAction action = new EditCharacterAction(character);
		JMenuItem result = new JMenuItem(action);
		result.setText("Create Description");
		result.setIcon(ImageUtils.getResourceIcon("Description24"));
		
		return result;
	}
	
    @Override
    protected ExportMenu getExportMenu() {
    	// On the first call, all three objects are created together, and both labels are formatted
    	// with the display name, for example "EXPORT CURRENT {0}" filled with the character type
    	// name.
    	if (exportMenu == null) {
    	    exportOptions = new CharacterExporter();
    		exportFormat = new CharacterDirector(ComponentFactory.createDocumentWriter());
    		exportMenu = new ExportMenu(exportFormat, exportOptions,
    		        ResourceStrings.getString("EXPORT CURRENT {0}", getDisplayName()),
    		        ResourceStrings.getString("EXPORT {0} TOOLTIP", getDisplayName()),
    		        getNodeName());
    	}
    	
    	return exportMenu;
    }
}
