/*
 * Dialog for editing one family-relationship element, with an editable relationship combo, an
 * editable person combo and start and end date fields. The constructor builds the widgets and
 * fills the relationship combo from the relationships file. It fills the person combo from the
 * project, selects the element's current values, records its dates and subscribes to
 * DateChangedEvent. applyToElement writes the selections back into the same element. exit puts the
 * recorded dates back when the dialog closes without OK. setGender reloads the relationship
 * choices, and it must keep the combo and the relationships list in the same order, because
 * applyToElement maps the combo index into that list.
 */
package app.family.ui;

import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;

import character.Gender;
import app.relationships.FamilyRelationship;
import app.relationships.RelationshipComboHelper;
import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.events.ElementRenamedEvent;
import app.swing.factory.ComponentFactory;
import language.ResourceStrings;
import app.lifespan.DateChangedEvent;
import app.lifespan.DateField;
import app.lifespan.StoryDate;
import message.Messages;

import net.miginfocom.swing.MigLayout;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import app.story2.DocumentModel;
import app.xml.NodeName;
import xmlutils.XmlUtils;

public class RelationshipEditorDialog extends BaseDialog implements EventSubscriber {
	/**
	 * Unique key for the start date - linked to the DateField component.
	 */
	public static final String START_DATE_KEY = "DATE_KEY_FAMILY_RELATIONSHIP_START";
	/**
	 * Unique key for the end date - linked to the DateField component.
	 */
	public static final String END_DATE_KEY = "DATE_KEY_FAMILY_RELATIONSHIP_END";

	private DateField startDateField;
	private DateField endDateField;
	/**
	 * Index i of this combo is read as relationships.get(i) in applyToElement. For that reason the
	 * constructor and setGender load both with the same gender filter: in the constructor, Neuter
	 * and null both admit every relationship.
	 */
	private JComboBox relationshipCombo;
	private JComboBox nameCombo;
	/**
	 * Stays null until setGender is called. While it is null, populateCombo lists every
	 * relationship.
	 */
	private Gender gender = null;
	private final RelationshipComboHelper relationshipHelper;

	private final Element relationshipElement;
	private List<Relationship> relationships = null;
	/**
	 * Snapshot of the element's dates when the dialog opened. exit restores them on cancel.
	 */
	private StoryDate startDate = null;
	private StoryDate endDate = null;

	public RelationshipEditorDialog(DocumentModel storyData,
			Element relationship, String name, int col) {
		// The col argument is a RelationshipTableModel column index and decides which field gets
		// focus.
		super(ResourceStrings.getString("EDIT FAMILY RELATIONSHIP FOR {0}",
				name), DialogSpec.FamilyRelationshipEditor);
		this.relationshipElement = relationship;

		// The components must exist before anything below fills, selects or focuses them.
		initLayout();
		attachToDialog();
		this.relationships = new RelationshipRepository().getAllRelationships();
		populateCombo(relationshipCombo);

		// This must be assigned before loadValues, which calls selectByName on it.
		this.relationshipHelper = new RelationshipComboHelper();
		relationshipHelper.populateFromProject(nameCombo, storyData);
		// A blank first entry lets the person be left empty.
		nameCombo.insertItemAt("", 0);

		focusColumn(col);
		loadValues(relationshipElement);
		// Taken after loadValues, so these are the dates the element held when the dialog opened.
		loadDates(relationship);
		subscribeEvents();
	}

	private void subscribeEvents() {
		EventBus.subscribe(DateChangedEvent.class, this);
	}

	private void initLayout() {
		relationshipCombo = ComponentFactory.createCustomComboBox();
		nameCombo = ComponentFactory.createCustomComboBox();
		startDateField = createStartDateField();
		endDateField = createEndDateField();

		relationshipCombo.setEditable(true);
		relationshipCombo.setBorder(BorderFactory
				.createTitledBorder(ResourceStrings.getString("RELATIONSHIP")));
		nameCombo.setEditable(true);
		nameCombo.setBorder(BorderFactory.createTitledBorder(ResourceStrings
				.getString("WHO WITH")));
	}

	private void attachToDialog() {
		this.setLayout(new MigLayout("nogrid", "[grow]", ""));
		this.add(relationshipCombo, "hmax 55,growx");
		this.add(nameCombo, "hmax 55,growx,wrap");
		this.add(this.startDateField, "growx");
		this.add(this.endDateField, "growx, wrap");
	}

	private void loadDates(Element element) {
		final FamilyRelationship relationship = new FamilyRelationship(element);
		startDate = relationship.getStartDate();
		endDate = relationship.getEndDate();
	}

	/**
	 * Applies the model data to the XML before returning it;
	 * 
	 * @return the new relationship element
	 */
	public Element applyToElement() {
		XmlUtils.setText(relationshipElement, NodeName.name.getNodeName(),
				(String) nameCombo.getSelectedItem());

		// An index of -1 means the user typed text that matches no list entry, so the editor's
		// text is used instead. Example: typing a relationship that is not in the file gives -1
		// and stores the typed words.
		final int index = relationshipCombo.getSelectedIndex();
		String relationshipName;
		if (index >= 0) {
			relationshipName = relationships.get(index).getDisplayName();
		} else {
			relationshipName = (String) relationshipCombo.getEditor().getItem();
		}
		// Both a chosen and a typed name pass through the helper's formatting before being stored
		// as the description.
		relationshipName = relationshipHelper
				.formatRelationshipName(relationshipName);

		XmlUtils.setText(relationshipElement,
				NodeName.description.getNodeName(), relationshipName);
		// Each date is written with its own field's format, into the start or end child named by
		// NodeName.
		XmlUtils.setDate(relationshipElement, startDateField.getDate(),
				startDateField.getFormat(), NodeName.startDate.getNodeName());
		XmlUtils.setDate(relationshipElement, endDateField.getDate(),
				endDateField.getFormat(), NodeName.endDate.getNodeName());
		return relationshipElement;
	}

	@Override
	public boolean exit() {
		// On any exit other than OK, the element gets back the dates recorded when the dialog
		// opened. The published ElementRenamedEvent then lets listeners redraw it.
		if (!isOkPressed()) {
			// restore the dates loaded when the dialog was opened
			final FamilyRelationship relationship = new FamilyRelationship(
					relationshipElement);
			relationship.setStartDate(startDate);
			relationship.setEndDate(endDate);

			EventBus.publish(new ElementRenamedEvent(relationshipElement));
		}
		// Returns false both after a cancel and after OK.
		return false;
	}

	/**
	 * Populates relationship combo based on gender.
	 * 
	 * @param jCombo
	 *            combo to populate
	 */
	private void populateCombo(JComboBox jCombo) {
		// The file is read again on each call. With a null, Neuter or Unknown gender the loader
		// keeps every relationship. Otherwise it keeps those whose gender list names that gender,
		// Neuter or Unknown.
		final RelationshipFileLoader set = new RelationshipFileLoader();
		set.setGender(gender);
		set.loadFile("familyRelationships.xml");
		final List relationships = set.getRelationships();
		final RelationshipComboHelper helper = new RelationshipComboHelper();
		helper.populateFromRelationships(jCombo, relationships);
	}

	private void focusColumn(int col) {

		// Only the four data columns map to a field. Example: col 0, the delete icon column,
		// reaches the default branch and shows an error.
		switch (col) {
		case RelationshipTableModel.COLUMN_RELATIONSHIP:
			relationshipCombo.requestFocus(true);
			break;
		case RelationshipTableModel.COLUMN_WHO:
			nameCombo.requestFocus(true);
			break;
		case RelationshipTableModel.COLUMN_START_DATE:
			startDateField.requestFocus(true);
			break;
		case RelationshipTableModel.COLUMN_END_DATE:
			endDateField.requestFocus(true);
			break;
		default:
			Messages.showError(ResourceStrings.getString(
					"{0} IS NOT A VALID COLUMN", col));
		}
	}

	private void loadValues(Element relationship) {
		final String description = XmlUtils.getChildText(relationship,
				NodeName.description.getNodeName());
		// Combo entries are selected by the text stored in the element. The dates are built from
		// the first start and end date children.
		relationshipHelper.selectByName(relationshipCombo, description);
		relationshipHelper.selectByName(nameCombo,
				XmlUtils.getChildText(relationship, NodeName.name.getNodeName()));
		startDateField.setStoryDate(new StoryDate(XmlUtils.getFirstChild(
				relationship, NodeName.startDate.getNodeName())));
		endDateField.setStoryDate(new StoryDate(XmlUtils.getFirstChild(
				relationship, NodeName.endDate.getNodeName())));
	}

	// PUBLIC METHODS
	/**
	 * Sets gender and updates dialog to only show relevant items.
	 * 
	 * @param gender
	 *            the new gender
	 */
	public void setGender(Gender gender) {
		this.gender = gender;
		relationships.clear();
		// The repository throws IllegalArgumentException for a null gender. The list is reloaded
		// with the same filter as populateCombo below, which keeps the combo indices aligned with
		// it.
		relationships = new RelationshipRepository().loadRelationships(this.gender);
		populateCombo(relationshipCombo);

		// Refilling the combo drops the earlier selection, so the stored description is selected
		// again.
		final String description = XmlUtils.getChildText(relationshipElement,
				NodeName.description.getNodeName());
		relationshipHelper.selectByName(relationshipCombo, description);
	}

	// Private methods
	private DateField createStartDateField() {
		// Both date fields use the same pattern, with a two-digit day, a short month name and a
		// four-digit year. The key passed in is what DateChangedEvent carries back to onEvent.
		return new DateField(START_DATE_KEY, ResourceStrings.getString("START DATE"),
				"dd MMM yyyy", false);
	}

	private DateField createEndDateField() {
		return new DateField(END_DATE_KEY, ResourceStrings.getString("END DATE"),
				"dd MMM yyyy", false);
	}

	@Override
	public void onEvent(Object event) {
		if (event instanceof DateChangedEvent) {
			final String dateKey = ((DateChangedEvent) event).getDateKey();
			// Only events carrying this dialog's two keys update a field. Events raised for date
			// fields elsewhere are ignored.
			switch (dateKey) {
			case START_DATE_KEY:
				startDateField.setStoryDate(((DateChangedEvent) event).getStoryDate());
				break;
			case END_DATE_KEY:
				endDateField.setStoryDate(((DateChangedEvent) event).getStoryDate());
				break;
			default:
				// ignore
				break;
			}
		}
	}
}
