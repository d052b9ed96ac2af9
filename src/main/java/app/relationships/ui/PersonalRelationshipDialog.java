/*
 * Edits one personalRelationship element through a form with relationship and partner combos, a
 * strength slider and start and end date fields. The constructor builds and lays out the widgets,
 * fills the relationship list from personalRelationships.xml and the partner list from the
 * project, then copies the element's values into the widgets. saveToElement writes the widget
 * values back into that same element, and exit hands the dates captured at open back to the
 * element when the dialog ends without OK. While the dialog is open, its date fields also follow
 * the DateChangedEvents published on the EventBus for their keys.
 */
package app.relationships.ui;

import app.story2.DocumentModel;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSlider;

import character.Gender;
import app.relationships.PersonalRelationship;
import app.relationships.RelationshipComboHelper;
import app.swing.factory.ComponentFactory;
import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.lifespan.DateChangedEvent;
import app.lifespan.DateField;
import app.lifespan.StoryDate;
import app.xml.NodeName;

import language.ResourceStrings;

import message.Messages;

import net.miginfocom.swing.MigLayout;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/**
 * <p>
 * This dialog edits the values for something like an item in the
 * Personal Relationships section.
 * </p>
 * 
 */
public final class PersonalRelationshipDialog extends BaseDialog implements EventSubscriber {
    
    /**
     * These keys tie each DateField to the DateChangedEvents handled in onEvent. They are static,
     * so every open instance of this dialog reacts to an event that carries either key.
     */
    public static final String START_DATE_KEY = "DATE_KEY_PERSONAL_RELATIONSHIP_START";
    public static final String END_DATE_KEY = "DATE_KEY_PERSONAL_RELATIONSHIP_END";
    
    private DateField endDateField;
    private DateField startDateField;
    private JSlider strengthSlider;
    private JComboBox relationshipCombo;
    private JComboBox whoWithCombo;

    /**
     * This is the element being edited. The widgets read from it at open, and saveToElement writes
     * into it in place.
     */
    private final Element relationshipElement;
    private final RelationshipComboHelper comboBinder;
    /**
     * saveToElement uses the relationship combo's selected index directly as an index into this
     * list, so the list's order must match the combo's items.
     */
    private List<Relationship> relationships = null;
    /**
     * These are the start and end dates held by loadRanges at open. exit hands them back when the
     * dialog ends without OK.
     */
    private StoryDate startRange = null;
    private StoryDate endRange = null;
    private Gender gender = null;
    
    public PersonalRelationshipDialog(final DocumentModel storyData, final Element personalRelationship, final String name, final int column) {
    	super("Edit Personal Relationship for '" + name + "'", DialogSpec.PersonalRelationshipEditor);
        this.relationshipElement = personalRelationship;
        this.comboBinder = new RelationshipComboHelper();
        
        // initLayout must run before setGender, because setGender fills relationshipCombo and
        // initLayout is what creates it.
        initLayout();
        attachToDialog();
        
        // setGender loads the relationship list and fills the relationship combo. The panel calls
        // setGender again after construction, passing the character's gender.
        setGender(Gender.Unknown);
        
        loadRelationships();
        
        populateRelationshipCombo(relationshipCombo);
        comboBinder.populateFromProject(whoWithCombo, storyData);
        // The empty entry at index 0 gives a choice of no partner.
        whoWithCombo.insertItemAt("", 0);
        // The caller passes the table column that was clicked, and focus goes to the matching
        // widget.
        focusColumn(column);
        populateFields(relationshipElement);
        
        // Keeps the stored dates from before editing; exit() hands them back when the dialog ends
        // without isOkPressed().
        loadRanges(personalRelationship);
        subscribeToEvents();
    } 
    
    private void subscribeToEvents() {
    	EventBus.subscribe(DateChangedEvent.class, this);
    }
    
    private void initLayout() {
        this.relationshipCombo = ComponentFactory.createCustomComboBox();
        this.whoWithCombo = ComponentFactory.createCustomComboBox();
        this.startDateField = createStartDateField();
        this.endDateField = createEndDateField();
        // A new JSlider uses the range 0 to 100, which matches the stored strength values.
        this.strengthSlider = new javax.swing.JSlider();
        
        setBackground(new java.awt.Color(255, 255, 255));
        setOpaque(false);
        
        // The combo is editable, so a relationship that is not in the list can be typed.
        // saveToElement then reads the text from the editor.
        relationshipCombo.setEditable(true);
        relationshipCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[] { }));
        relationshipCombo.setBorder(javax.swing.BorderFactory.createTitledBorder("Relationship"));
        
        whoWithCombo.setEditable(true);
        whoWithCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[] { }));
        whoWithCombo.setBorder(javax.swing.BorderFactory.createTitledBorder("Who With"));
        
        strengthSlider.setBackground(new java.awt.Color(255, 255, 255));
        strengthSlider.setFont(new java.awt.Font("Tahoma", 0, 10));
        // Ticks are spaced every 20, but the painted labels come from the custom table set in
        // populateStrength, at 0, 25, 50, 75 and 100.
        strengthSlider.setMajorTickSpacing(20);
        strengthSlider.setMinorTickSpacing(20);
        strengthSlider.setPaintLabels(true);
        strengthSlider.setBorder(javax.swing.BorderFactory.createTitledBorder("Relationship Strength"));
        strengthSlider.setOpaque(false);
	}

	private void attachToDialog() {
		// In MigLayout's nogrid mode each row flows freely, and wrap ends a row. Relationship and
		// partner share the first row, the slider fills the second, and the two dates fill the
		// third.
		setLayout(new MigLayout("nogrid", "[grow]", ""));
        add(relationshipCombo, "hmax 55,growx");
        add(whoWithCombo, "hmax 55,growx,wrap");
        add(strengthSlider, "growx,wrap");
        add(startDateField, "growx");
        add(endDateField,"growx, wrap");
	}


    /**
     * The partner is written to name, the relationship to description, the dates in each field's
     * own format, and the slider value (0 to 100) to value. The same element is returned, and the
     * panel passes it to replaceRow.
     */
    public Element saveToElement() {
        XmlUtils.setText(relationshipElement, NodeName.name.getNodeName(), (String)whoWithCombo.getSelectedItem());
        
        final int index = relationshipCombo.getSelectedIndex();
        String personalRelationshipName;
        // An index of 0 or more means a list entry was picked, and its display name is stored. An
        // index of -1 means text was typed, and that text is taken from the editor before it is
        // formatted.
        if (index >= 0) {
        	final Relationship personalRelationship = relationships.get(index);
        	personalRelationshipName = personalRelationship.getDisplayName();
        } else {
        	personalRelationshipName = (String) relationshipCombo.getEditor().getItem();
        }
        
        personalRelationshipName = comboBinder.formatRelationshipName(personalRelationshipName);
        
        XmlUtils.setText(relationshipElement, NodeName.description.getNodeName(), personalRelationshipName);
        
        XmlUtils.setDate(relationshipElement, startDateField.getDate(), startDateField.getFormat(),
        		NodeName.startDate.getNodeName());
        XmlUtils.setDate(relationshipElement, endDateField.getDate(), endDateField.getFormat(),
        		NodeName.endDate.getNodeName());

        XmlUtils.setInt(relationshipElement, NodeName.value.getNodeName(), strengthSlider.getValue());
        return relationshipElement;
    }
    

	/**
	 * Loads every entry of personalRelationships.xml. The loader keeps the gender, but its load
	 * method does not consult it.
	 */
	private void loadRelationships() {
		final RelationshipLoader loader = new RelationshipLoader();
        loader.setGender(gender);
        loader.load("personalRelationships.xml");
        relationships = loader.getRelationships();
	}

	/**
	 * Always returns false. When isOkPressed() is false the panel does not save this dialog, and
	 * the dates captured at open are passed back to a PersonalRelationship wrapping the element.
	 */
	@Override
	public boolean exit() {
		if (isOkPressed() == false) {
			final PersonalRelationship relationship = new PersonalRelationship(relationshipElement);
			relationship.setStartDate(startRange);
			relationship.setEndDate(endRange);
		}
		
		return false;
	}
    
	/**
	 * Fills the combo from a freshly loaded list, then reselects the element's partner and
	 * relationship by name so the selection follows the new items.
	 */
	private void populateRelationshipCombo(final JComboBox jCombo) {
        final RelationshipLoader loader = new RelationshipLoader();
        loader.setGender(gender);
        loader.load("personalRelationships.xml");
        final List personalRelationships = loader.getRelationships();
        comboBinder.populateFromRelationships(jCombo, personalRelationships);
        populateWhoWith(relationshipElement);
        populateRelationship(relationshipElement);
    }
	
	/**
	 * Only the five data columns have a widget, so the delete, up and down columns fall to the
	 * error message. The panel opens this dialog only for the five data columns.
	 */
	private void focusColumn(final int col) {
		switch (col) {
			case PersonalRelationshipTableModel.COL_RELATIONSHIP:
				relationshipCombo.requestFocus(true);
				break;
			case PersonalRelationshipTableModel.COL_WHO_WITH:
				whoWithCombo.requestFocus(true);
				break;
			case PersonalRelationshipTableModel.COL_START_DATE:
				startDateField.requestFocus(true);
				break;
			case PersonalRelationshipTableModel.COL_END_DATE:
				endDateField.requestFocus(true);
				break;
			case PersonalRelationshipTableModel.COL_VALUE:
				strengthSlider.requestFocus(true);
				break;
			default:
				Messages.showError(col + " is not a valid column");
		}
	}

    private void populateWhoWith(final Element personalRelationship) {
    	comboBinder.selectByName(whoWithCombo,
    			XmlUtils.getChildText(personalRelationship, NodeName.name.getNodeName()));
    }

    private void populateRelationship(final Element personalRelationship) {
    	final String description = XmlUtils.getChildText(personalRelationship,
    			NodeName.description.getNodeName());
    	comboBinder.selectByName(relationshipCombo, description);
    }

    /**
     * The dates are read from the first startDate and endDate children of the element.
     */
    private void populateFields(final Element personalRelationship) {
        populateStrength(personalRelationship);
        populateRelationship(personalRelationship);
        populateWhoWith(personalRelationship);
        
        final StoryDate start = new StoryDate(
        		XmlUtils.getFirstChild(personalRelationship, NodeName.startDate.getNodeName()));
        startDateField.setStoryDate(start);
        
        final StoryDate end = new StoryDate(
        		XmlUtils.getFirstChild(personalRelationship, NodeName.endDate.getNodeName()));
        endDateField.setStoryDate(end);
    }
    
    private void populateStrength(Element personalRelationship) {
        java.util.Hashtable map = new java.util.Hashtable();
        
        // Label positions must lie inside the slider's 0 to 100 range. The table model uses
        // different cut points for its text: a stored 30 sits between the Very Weak and Weak
        // labels here but shows as Weak in the table.
        map.put(Integer.valueOf(0), new JLabel("Very Weak"));
        map.put(Integer.valueOf(25), new JLabel("Weak"));
        map.put(Integer.valueOf(50), new JLabel("Average"));
        map.put(Integer.valueOf(75), new JLabel("Strong"));
        map.put(Integer.valueOf(100), new JLabel("Very Strong"));
        
        strengthSlider.setLabelTable(map);
        strengthSlider.setValue(XmlUtils.getInt(personalRelationship, NodeName.value.getNodeName()));
    }
    
    private void loadRanges(final Element element) {
    	final PersonalRelationship relationship = new PersonalRelationship(element);
    	startRange = relationship.getStartDate();
    	endRange = relationship.getEndDate();
    }

	/**
	 * The panel calls this after construction. It reloads the list, refills the combo and
	 * reselects the element's current values.
	 */
	public void setGender(final Gender gender) {
		this.gender = gender;
		loadRelationships();
		populateRelationshipCombo(relationshipCombo);
	}
	
	/**
	 * Both date fields use the pattern day, short month name and four-digit year.
	 */
	private DateField createStartDateField() {
    	return new DateField(START_DATE_KEY,
                ResourceStrings.getString("START DATE"), "dd MMM yyyy", false);
    }
	
	private DateField createEndDateField() {
    	return new DateField(END_DATE_KEY,
                ResourceStrings.getString("END DATE"), "dd MMM yyyy", false);
    }

	@Override
	public void onEvent(Object event) {
		// Only the two date keys are handled. An event with any other key leaves the fields
		// unchanged.
		if (event instanceof DateChangedEvent) {
			final String dateKey = ((DateChangedEvent)event).getDateKey();
			
			switch (dateKey) {
				case START_DATE_KEY:
					startDateField.setStoryDate(((DateChangedEvent)event).getStoryDate());
					break;
				case END_DATE_KEY:
					endDateField.setStoryDate(((DateChangedEvent)event).getStoryDate());
					break;
			}
		}	
	}
}
