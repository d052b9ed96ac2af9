/*
 * A Swing panel for editing a character's birth and death dates, with derived text: the reference
 * date, the age, and a note under each field placing that date relative to the reference. Each
 * setter stores its value and then calls updateText. updateText refreshes the labels and notes
 * only once the reference date and both field dates are non-null. setCharacterElement publishes an
 * ElementRenamedEvent on the EventBus and gives each date field a CharacterTitleUpdater titled
 * with the character's name.
 */
package app.lifespan;

import date.DateUtils;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import utils.Args;

import language.ResourceStrings;

import app.swing.factory.ComponentFactory;
import app.events.ElementRenamedEvent;
import app.events2.CharacterTitleUpdater;
import app.story2.CharacterItem;

public class LifeSpanPanel  extends JPanel {

	public static final String BIRTH_KEY = "DATE_KEY_DOB";
	public static final String DEATH_KEY = "DATE_KEY_DOD";
    private DateField birthField;
    private DateField deathField;
	private JLabel ageLabel;
	private JLabel dateLabel;
	/**
	 * Looked up once when the class loads and shared by every panel; used for the unknown-birth
	 * and unknown-death cases.
	 */
	private static final String unknownText = ResourceStrings.getString("UNKNOWN");
	private StoryDate referenceDate = null;
	private Element characterElement;
	protected static final int STATE_ALIVE = 1;
	protected static final int STATE_DECEASED = 2;
	protected static final int STATE_UNKNOWN = 3;
	private int lifespanState = STATE_ALIVE;

	public LifeSpanPanel() {
		// With a null reference, updateText changes nothing until setReferenceDate supplies one.
		this(null);
	}

	public LifeSpanPanel(StoryDate referenceDate) {
		this.referenceDate = referenceDate;
		initFields();
		layoutComponents();
	}

	public void validateReference(StoryDate ref) {
		Args.checkForNull(ref, "Reference story date is null");
	}

	private void initFields() {
		birthField = createBirthField(ResourceStrings.getString("BORN"));
		deathField = createDeathField(ResourceStrings.getString("DIED"));
		dateLabel = new JLabel();
		ageLabel = new JLabel();
		dateLabel.setText(ResourceStrings.getString("DATE") + ": ?");
		ageLabel.setText(ResourceStrings.getString("NOW AGED") + " ?");
	}

	private void layoutComponents() {
		this.setLayout(new MigLayout("insets 0 5 0 5",
				"[grow, fill]", "0[][grow, fill]0[grow, fill]0"));
		add(ComponentFactory.createLabeledSeparator(ResourceStrings.getString("LIFE SPAN")),
				"span x,wrap");
		add(dateLabel, "align right");
		add(birthField,"span 1 2");
		add(deathField, "span 1 2, wrap");
		// The two date fields each span two rows, so after the wrap this label takes the free
		// first cell below dateLabel.
		add(ageLabel,"align right,wrap");
	}

	public void setBirthDate(StoryDate date) {
		birthField.setStoryDate(date);
		updateText();
	}

	public void setDeathDate(StoryDate date) {
		deathField.setStoryDate(date);
		updateText();
	}

	public void setReferenceDate(StoryDate date) {
		referenceDate = date;
		updateText();
	}

	/**
	 * Branches are tried in order and the first match wins, so a birth after the death shows the
	 * error text before any age is worked out. A living character born on or after the reference
	 * date matches no branch and gets an empty string.
	 */
	public String getAgeText(StoryDate ref, StoryDate dob, StoryDate dod) {
		validateReference(ref); // Must have a reference date.
		String result = "";
		if (!hasValue(dob)) {
			result = unknownText;
		}
		else if (hasValue(dod) && dob.isAfter(dod)) {
			// If deceased but dob is after dod.
			result = ResourceStrings.getString("DOB AFTER DOD");
		}
		else if (hasValue(dod) && hasValue(dob) && dod.isBefore(ref)) {
			// If deceased then age is fixed.
			result = ResourceStrings.getString("DIED AGED {0}", dod.describeDurationFrom(dob).toLowerCase());
		}
		else if (hasValue(dob) && ref.isAfter(dob)) {
			// If alive then age is a function of the date of data now.
			result = ResourceStrings.getString("NOW AGED {0}",
					DateUtils.getAgeInYears(dob.getDate(), ref.getDate()));
		}
		return result.trim();
	}

	/**
	 * Gives the note shown on the birth field. For example, a birth three days before the
	 * reference in the same month goes to ref.describeRelativeTo(dob). There secondsUntil is
	 * negative and 259200 seconds reaches TWO_DAYS, so the note is "3 days ago.".
	 */
	protected String getBornText(StoryDate ref, StoryDate dob, StoryDate dod) {
		validateReference(ref); // Must have a reference date.
		String result = "";
		if (!hasValue(dob)) {
			result = unknownText;
		}
		else if (hasValue(dod) && dob.isAfter(dod)) {
			result = ResourceStrings.getString("DOB AFTER DOD");
		}
		else if (dob.isSameAs(ref)) {
			result = ResourceStrings.getString("JUST BORN");
		}
		else if (hasValue(dob)) {
			result = ref.describeRelativeTo(dob).toLowerCase();
		}
		return result.trim();
	}

	/**
	 * Past, future and same-moment deaths give the DIED, DIES and JUST DIED texts. Each relative
	 * phrase is measured from the reference date.
	 */
	protected String getDiedText(StoryDate ref, StoryDate dob, StoryDate dod) {
		validateReference(ref); // Must have a reference date.
		String result = "";
		if (!hasValue(dod)) {
			result = unknownText;
		}
		else if (hasValue(dod) && dob.isAfter(dod)) {
			result = ResourceStrings.getString("DOB AFTER DOD");
		}
		else if (hasValue(dod) && dod.isBefore(ref)) {
			result = ResourceStrings.getString("DIED {0}", ref.describeRelativeTo(dod).toLowerCase());
		}
		else if (hasValue(dod) && dod.isAfter(ref)) {
			result = ResourceStrings.getString("DIES {0}", ref.describeRelativeTo(dod).toLowerCase());
		}
		else if (dod.isSameAs(ref)) {
			result = ResourceStrings.getString("JUST DIED");
		}
		return result.trim();
	}

	/**
	 * A null date, or one whose format is empty or only spaces, counts as unset. Such a date is
	 * shown as unknown rather than compared.
	 */
	private boolean hasValue(StoryDate date) {
		return date != null && date.getFormat().trim().length() > 0;
	}

	/**
	 * All three dates must be present, because the text builders compare the reference with both
	 * field dates.
	 */
	public void updateText() {
		if (referenceDate != null &&
				birthField.getStoryDate() != null &&
				deathField.getStoryDate() != null) {
			dateLabel.setText(ResourceStrings.getString("DATE: {0}",
					referenceDate.formatForDisplay()));
			ageLabel.setText(getAgeText(referenceDate,
					birthField.getStoryDate(),
					deathField.getStoryDate()));
			birthField.setInfo(getBornText(referenceDate,
					birthField.getStoryDate(),
					deathField.getStoryDate()));
			deathField.setInfo(getDiedText(referenceDate,
					birthField.getStoryDate(),
					deathField.getStoryDate()));
		}
	}

	/**
	 * The birth and death fields use the same display pattern, which includes hours, minutes and
	 * the weekday.
	 */
	private DateField createBirthField(String text) {
		return new DateField(BIRTH_KEY, text, "HH:mm E dd MMM yyyy", false);
	}

	private DateField createDeathField(String text) {
		return new DateField(DEATH_KEY, text, "HH:mm E dd MMM yyyy", false);
	}

	/**
	 * For a character named Ann and the text Born, this gives "Ann Born.". With a null element the
	 * text is returned unchanged.
	 */
	private String withCharacterName(Element element, String text) {
		String detailsText = text;
		if (element != null) {
			detailsText = new CharacterItem(element).getName() + " " + text + ".";
		}
		return detailsText;
	}

	public int getLifespanState() {
		return this.lifespanState;
	}

	public void setLifespanState(int lifespanState) {
		this.lifespanState = lifespanState;
	}

	public Element getCharacterElement() {
		return this.characterElement;
	}

	public void setCharacterElement(Element characterElement) {
		this.characterElement = characterElement;
		// The event is published before the field titles are rebuilt. Both title arguments passed
		// to each updater are the same string.
		EventBus.publish(new ElementRenamedEvent(characterElement));
		birthField.setEventCreator(new CharacterTitleUpdater(
				withCharacterName(characterElement, ResourceStrings.getString("BORN")),
				withCharacterName(characterElement, ResourceStrings.getString("BORN")),
				characterElement));
		deathField.setEventCreator(new CharacterTitleUpdater(
				withCharacterName(characterElement, ResourceStrings.getString("DIED")),
				withCharacterName(characterElement, ResourceStrings.getString("DIED")),
				characterElement));
	}

}
