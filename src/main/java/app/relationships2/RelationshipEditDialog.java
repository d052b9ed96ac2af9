/*
 * Edits a single other-relationship element: it fills a relationship combo from the
 * otherRelationships.xml list and a name combo from the project, shows start and end date fields,
 * and copies the element's current values in. The constructor's order matters: components are
 * created before they are laid out, combos are populated before fillFields selects stored values,
 * and focus goes to the field matching the table column that was clicked. Date fields are updated
 * through DateChangedEvent messages on the EventBus, told apart by their keys. saveToElement
 * writes the edited values back into the same element and returns it.
 */
package app.relationships2;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.lifespan.DateChangedEvent;
import app.lifespan.DateField;
import app.lifespan.StoryDate;
import app.relationships.HasDisplayName;
import app.relationships.RelationshipComboHelper;
import app.story2.DocumentModel;
import app.swing.factory.ComponentFactory;
import app.xml.NodeName;

import file.FileUtils;

import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;

import language.ResourceStrings;

import message.Messages;

import net.miginfocom.swing.MigLayout;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

public class RelationshipEditDialog extends BaseDialog implements EventSubscriber {
	private DateField endDateField;
	private DateField startDateField;
	private JComboBox relationshipCombo;
	private JComboBox nameCombo;
	private final Element relationshipElement;
	private final RelationshipComboHelper comboHelper = new RelationshipComboHelper();
	/**
	 * Looked up by both FileUtils.exists and RelationshipFileReader; when it is missing the
	 * relationship combo stays empty and an error is shown.
	 */
	private static final String RELATIONSHIP_FILE_NAME = "otherRelationships.xml";
    /**
     * Keys passed to each DateField and carried back in DateChangedEvent, so onEvent can route an
     * event to the field it belongs to.
     */
    public static final String START_DATE_KEY = "DATE_KEY_OTHER_RELATIONSHIP_START";
    public static final String END_DATE_KEY = "DATE_KEY_OTHER_RELATIONSHIP_END";
	
	public RelationshipEditDialog(final DocumentModel storyData, final Element relationship, final String name,
			final int col) {
		super(ResourceStrings.getString("EDIT OTHER RELATIONSHIP FOR {0}", name), DialogSpec.OtherRelationshipEditor);
		relationshipElement = relationship;
		initLayout();
		attachToDialog();
		loadRelationshipsFile();
		populateCombo(relationshipCombo);
		comboHelper.populateFromProject(nameCombo, storyData);
		// Inserted after populating, so the blank entry sits first, above every project name.
		nameCombo.insertItemAt("", 0);
		focusColumn(col);
		// Runs after both combos are populated, so the stored description and name have entries to
		// be selected from.
		fillFields(relationshipElement);
		subscribeToDateEvents();
	}
	
	private void subscribeToDateEvents() {
		EventBus.subscribe(DateChangedEvent.class, this);
	}
	
	private String readDescription() {
		// Reads the editor's text rather than the selected item, so a relationship typed in that
		// is not in the list is still kept.
		final String result = (String)relationshipCombo.getEditor().getItem();
		return comboHelper.formatRelationshipName(result);
	}
	
	private String readName() {
		// A character's name is kept as typed, so it still matches the character it names.
		final String result = (String)nameCombo.getEditor().getItem();
		return result.trim();
	}
	
	private void initLayout() {
		relationshipCombo = ComponentFactory.createCustomComboBox();
		nameCombo = ComponentFactory.createCustomComboBox();
		startDateField = createStartDateField();
		endDateField = createEndDateField();
		relationshipCombo.setEditable(true);
		relationshipCombo.setBorder(BorderFactory.createTitledBorder(
				ResourceStrings.getString("RELATIONSHIP")));
		nameCombo.setEditable(true);
		nameCombo.setBorder(BorderFactory.createTitledBorder(
				ResourceStrings.getString("WHO OR WHAT WITH")));
	}
	
	private void attachToDialog() {
		setLayout(new MigLayout("nogrid", "[grow]", ""));
		add(relationshipCombo, "hmax 55,growx");
		add(nameCombo, "hmax 55,growx,wrap");
		add(startDateField, "growx");
		add(endDateField, "growx, wrap");
	}
		
	public Element saveToElement() {
		XmlUtils.setText(relationshipElement, NodeName.name.getNodeName(), 
				(String)nameCombo.getSelectedItem());
		XmlUtils.setText(relationshipElement, NodeName.description.getNodeName(), 
				readDescription());
		// This second write replaces the name set from the selected item above with the trimmed
		// editor text, which is what the element keeps.
		XmlUtils.setText(relationshipElement, NodeName.name.getNodeName(), readName());
		// Each date is stored with the field's format pattern under its own startDate or endDate
		// node.
		XmlUtils.setDate(relationshipElement,
							startDateField.getDate(),
							startDateField.getFormat(),
							NodeName.startDate.getNodeName());
		XmlUtils.setDate(relationshipElement,
				endDateField.getDate(),
				endDateField.getFormat(),
				NodeName.endDate.getNodeName());
		return relationshipElement;
	}

	private void loadRelationshipsFile() {
		final RelationshipFileReader set = new RelationshipFileReader();
		set.loadFile(RELATIONSHIP_FILE_NAME);
	}
	
	private void populateCombo(final JComboBox combo) {
		if (!FileUtils.exists(RELATIONSHIP_FILE_NAME))
			Messages.showError(ResourceStrings.getString("CANNOT FIND FILE {0}", RELATIONSHIP_FILE_NAME));
		else {
			final RelationshipFileReader set = new RelationshipFileReader();
			set.loadFile(RELATIONSHIP_FILE_NAME);
			final List<HasDisplayName> relationships = set.getRelationships();
			comboHelper.populateFromRelationships(combo, relationships);
		}
		// Cleared in both branches so no relationship looks chosen until fillFields selects the
		// stored one.
		combo.setSelectedIndex(-1);
	}
	
	/**
	 * Focus on the selected column.
	 * @param col The selected column
	 */
	private void focusColumn(final int col) {
		// Any other column, such as a button column, gets an error message.
		switch(col) {
		case RelationshipTableModel.COLUMN_DESCRIPTION:
			relationshipCombo.requestFocus(true);
			break;
		case RelationshipTableModel.COLUMN_NAME:
			nameCombo.requestFocus(true);
			break;
		case RelationshipTableModel.COLUMN_START_DATE:
			startDateField.requestFocus(true);
			break;
		case RelationshipTableModel.COLUMN_END_DATE:
			endDateField.requestFocus(true);		
			break;
		default:
			Messages.showError(ResourceStrings.getString("{0} IS NOT A VALID COLUMN", col));
		}
	}
	
	private void fillFields(final Element relationship) {
		final String description = XmlUtils.getChildText(relationship, NodeName.description.getNodeName());
		comboHelper.selectByName(relationshipCombo, description);
		comboHelper.selectByName(nameCombo, 
				XmlUtils.getChildText(relationship, NodeName.name.getNodeName()));
		// Each field gets a StoryDate built from the matching date child element, the same nodes
		// saveToElement later writes.
		startDateField.setStoryDate(new StoryDate(XmlUtils.getFirstChild(relationship, 
				NodeName.startDate.getNodeName())));
		endDateField.setStoryDate(new StoryDate(XmlUtils.getFirstChild(relationship, 
				NodeName.endDate.getNodeName())));
	}

	private DateField createStartDateField() {
		// Both fields use the pattern day, short month name, four-digit year.
		return new DateField(START_DATE_KEY, ResourceStrings.getString("START DATE"), "dd MMM yyyy", false);
	}
	
	private DateField createEndDateField() {
		return new DateField(END_DATE_KEY, ResourceStrings.getString("END DATE"), "dd MMM yyyy", false);
	}

	@Override
	 public void onEvent(Object event) {
		// Events carrying any other date key are ignored; for the two known keys the event's
		// StoryDate replaces that field's value.
		if (event instanceof DateChangedEvent) {
			String dateKey = ((DateChangedEvent)event).getDateKey();
			switch(dateKey) {
			case START_DATE_KEY:
				startDateField.setStoryDate(((DateChangedEvent)event).getStoryDate());
				break;
			case END_DATE_KEY:
				endDateField.setStoryDate(((DateChangedEvent)event).getStoryDate());
				break;
			default:
				break;
			}
		}
		
	}
}
