/*
 * Builds an HTML summary of the current story, measured against the story date, and shows it in a
 * read-only editor pane. Check boxes choose which of three sections appear: the event table,
 * character ages and numbered event details. Buttons zoom, print and change the date. The
 * constructor creates and lays out the controls, then loads the story through onStoryChanged,
 * which caches the Story and its StoryDate and calls refresh. refresh reads the shared story,
 * storyDate and pointSize fields and assembles the page from the section builders. Every control
 * handler ends in refresh, so a story and date must be loaded before any control is used.
 */
package app.events2;

import app.story2.Participant;
import app.story2.ParticipantSet;
import app.story2.Story;
import app.story2.EventItem;
import app.story2.CharacterItem;
import app.story2.DocumentModel;
import app.lifespan.DatePickerDialog;
import app.lifespan.LifeSpanPanel;
import app.lifespan.StoryDate;
import app.context.AppPaths;
import app.model.TabLabels;
import app.swing.factory.ComponentFactory;
import app.html.HtmlText;
import app.story.CharacterUtils;
import app.settings2.Setting;
import language.ResourceStrings;
import printing.HtmlPrinter;
import listeners.AncestorAdapter;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.AncestorEvent;

import net.miginfocom.swing.MigLayout;

import org.w3c.dom.Element;

import text.TextUtils;

import utils.Args;

/**
 * Panel to display a summary of the story to date.
 * 
 */
public class StorySummaryPanel extends JPanel {
	/**
	 * Create a new panel
	 */
	public StorySummaryPanel() {
		// Components must exist before layoutComponents adds them, so this order cannot be
		// swapped.
		createComponents();
		layoutComponents();
		// Reloads the project data each time the panel is added to a visible hierarchy, so a
		// reopened panel shows the current story rather than the one cached earlier.
		addAncestorListener(new AncestorAdapter(){
			public void ancestorAdded(AncestorEvent event) {
				onStoryChanged(AppPaths.getProjectData());
			}});
		// Initial load; this first refresh already needs pointSize, which createComponents has
		// set.
		onStoryChanged(AppPaths.getProjectData());
	}


	/**
	 * Reload the current story and its date, then regenerate the summary.
	 * @param storyData
	 */
	private void onStoryChanged(DocumentModel storyData) {
		// With no project data, story and storyDate keep their previous values and nothing is
		// regenerated.
		if (AppPaths.getProjectData() != null) {
			this.story = storyData.getStory();
			// The story date anchors every relative "when" text and every age; getStoryDate throws
			// while it is null.
			this.storyDate = story.getOverview().getStoryDate();
			refresh();
		}
	}

	// Components
	private JButton                  zoomInButton, adjustDateButton;
	private JButton                  printButton, zoomOutButton;
	private JCheckBox                characterCheckBox;
	private JCheckBox                eventCheckBox;
	private JCheckBox                detailsCheckBox;
	private JEditorPane              editorPane;
	private JScrollPane              scrollPane;
	private Story                    story;
	/**
	 * Stays null until a story is loaded.
	 */
	private StoryDate                storyDate = null;

	// Fixed HTML fragments and colours
	private static final String LIGHT_ROW_COLOR = "#EEEEFF";
	private static final String DARK_ROW_COLOR = "#DDDDFF";
	private static final String HEADER_COLOR = "#CCCCEE";
	private static final String SIZE_ATTRIBUTE = " size=";
	private static final String CELL_OPEN_TAG = "<td>";
	private static final String CELL_CLOSE_TAG = "</td>";
	/**
	 * Completed as FONT_OPEN_TAG + font name + SIZE_ATTRIBUTE + size + ">", for example "<font
	 * face=Dialog size=3>".
	 */
	private static final String FONT_OPEN_TAG = "<font face=";

	/**
	 * Written into the HTML size attribute; the zoom buttons move it one step at a time and stop
	 * at 0 and 20.
	 */
	private int pointSize;

	/**
	 * Used only for its getAgeText helper and never added to the layout.
	 */
	private final LifeSpanPanel ageFormatter = new LifeSpanPanel();

	private void createComponents() {
		// The size starts from the persisted setting, which the zoom handlers write back.
		pointSize = Setting.EVENT_SUMMARY_POINT_SIZE.getInteger();
		// This first pane is replaced by a new one on each refresh.
		scrollPane = ComponentFactory.getScrollPane();		editorPane = ComponentFactory.newEditorPane();		editorPane.setName("EDITOR");
		eventCheckBox = ComponentFactory.createPersistentCheckBox(TabLabels.getCapitalizedEventsLabel());
		characterCheckBox = ComponentFactory.createPersistentCheckBox(TabLabels.getCapitalizedCharactersLabel());
		detailsCheckBox = ComponentFactory.createPersistentCheckBox("Details");		detailsCheckBox.setName("DETAILS");
		zoomInButton = ComponentFactory.createPlainButton("+");
		printButton = ComponentFactory.createPlainButton(ResourceStrings.getString("PRINT"));
		zoomOutButton = ComponentFactory.createPlainButton("-");
		adjustDateButton = ComponentFactory.createPlainButton(ResourceStrings.getString("ADJUST DATE"));

		editorPane.setEditable(false);
		scrollPane.setViewportView(editorPane);
		// Selected here so the events table shows on first display; the character and details
		// boxes below are handled the same way.
		eventCheckBox.setSelected(true);
		eventCheckBox.setBorder(BorderFactory.createEmptyBorder(0 ,0, 0, 0));
		eventCheckBox.setMargin(new Insets(0, 10, 0, 10));
		// Each toggle regenerates the whole page instead of hiding part of it.
		eventCheckBox.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent evt) { onEventsToggled(evt); }
		});

		characterCheckBox.setSelected(true);
		characterCheckBox.setBorder(BorderFactory.createEmptyBorder(0 ,0, 0, 0));
		characterCheckBox.setMargin(new Insets(0, 10, 0, 10));
		characterCheckBox.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent evt) { onCharactersToggled(evt); }
		});

		detailsCheckBox.setSelected(true);
		detailsCheckBox.setBorder(BorderFactory.createEmptyBorder(0 ,0, 0, 0));
		detailsCheckBox.setMargin(new Insets(0, 10, 0, 10));
		detailsCheckBox.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent evt) { onDetailsToggled(evt); }
		});

		zoomInButton.setMargin(new Insets(2, 10, 2, 10));
		zoomInButton.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent evt) { onIncreaseSizeClicked(evt); }
		});

		printButton.setMargin(new Insets(2, 10, 2, 10));
		printButton.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent evt) { onPrintClicked(evt); }
		});

		zoomOutButton.setMargin(new Insets(2, 10, 2, 10));
		zoomOutButton.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent evt) { onDecreaseSizeClicked(evt); }
		});

		adjustDateButton.setMargin(new Insets(2, 10, 2, 10));
		adjustDateButton.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent evt) { onAdjustDateClicked(evt); }
		});

	}

	private void layoutComponents() {
		// Column 0 grows to fill the width and a push gap sends column 1 right; row 0 grows and
		// row 1 keeps its preferred height.
		setLayout(new MigLayout(ComponentFactory.noInsetsConstraints(), "[grow, fill]push[]", 
				"[grow, fill][]"));
		// The scroll pane spans every column of row 0, with minimum height 100 and preferred
		// height 1000, then wraps to the next row.
		add(scrollPane, "spanx, height 100:1000:,wrap");
		
		// Placed at column 1, row 1; the following controls flow after it in that row, and the
		// last one wraps.
		add(characterCheckBox, " cell 1 1");
		add(eventCheckBox);
		add(detailsCheckBox);
		add(zoomOutButton);
		add(zoomInButton);
		add(printButton);
		add(adjustDateButton, "wrap");
	}

	/**
	 * Re-generate the events for this panel.
	 */
	public void refresh() {
		// refresh cannot run before a story is loaded; the check carries this message.
		Args.checkForNull(story, "Error. Cannot get HTML for null Story");
		StringBuilder html = new StringBuilder(2048);
		html.append("<HTML>");
		html.append("<BODY>");

		// An outer font tag covers the heading and the sections; each table cell repeats its own
		// font tag.
		html.append(FONT_OPEN_TAG).append(getFontName()).append(SIZE_ATTRIBUTE).append(getFontSize()).append(">");

		// The heading joins the event label, the localised "summary for" text with the story
		// title, and the story date.
		html.append("<B><U>").append(TabLabels.getCapitalizedEventLabel()).append(" ")
			.append(ResourceStrings.getString("SUMMARY FOR {0}", story.getOverview().getTitle()))
			.append(" ").append(getStoryDate().toString()).append("</U></B><br /><br />");

		// Sections always come in the same order: events, characters, details.
		if (eventCheckBox.isSelected()) {
			html.append(buildEventsHtml()).append("<br />");
		}
		if (characterCheckBox.isSelected()) {
			html.append(buildCharactersHtml());
		}
		if (detailsCheckBox.isSelected()) {
			html.append(buildDetailsHtml()).append("<br />");
		}

		html.append("</font>");
		html.append("</BODY></HTML>");

		// A new HTML pane is built on every refresh and set into the viewport; print reads
		// editorPane afterwards, so it gets the latest page.
		editorPane = new JEditorPane("text/html", html.toString());
		scrollPane.getViewport().remove(editorPane);
		scrollPane.getViewport().add(editorPane);
		editorPane.setEditable(false);
		// Moving the caret to 0 scrolls the view back to the top of the page.
		editorPane.setCaretPosition(0);
	}


	/**
	 * Return the HTML table for the events
	 * @return
	 */
	private String buildEventsHtml() {
		// Returns an empty string when there are no events, so no table appears.
		String html = "";
		EventList events = story.getEventStore();
		assert events != null;
		int noteNumber = 0;
		if (events.size() > 0) {

			// Header widths are 25, 25, 20, 25 and 5 percent, which total 100.
			html = html + 
					"<table width=98% border=0>" + 
					"<th bgColor=" + HEADER_COLOR +
					" width=25%>" + 
					FONT_OPEN_TAG + getFontName() + SIZE_ATTRIBUTE + getFontSize() + ">" + 
					TabLabels.getCapitalizedEventLabel() + 
					"</th>" + 
					"<th bgColor=" + HEADER_COLOR + 
					" width=25%>" + 
					FONT_OPEN_TAG + getFontName() + SIZE_ATTRIBUTE + getFontSize() + ">" + 
					ResourceStrings.getString("DATE") + 
					"</th>" + 
					"<th bgColor=" + HEADER_COLOR + 
					" width=20%>" + 
					FONT_OPEN_TAG + getFontName() + SIZE_ATTRIBUTE + getFontSize() + ">" + 
					ResourceStrings.getString("WHEN") + 
					"</th>" + 
					"<th bgColor=" + HEADER_COLOR + 
					" width=25%>" + 
					FONT_OPEN_TAG + getFontName() + SIZE_ATTRIBUTE + getFontSize() + ">" + 
					ResourceStrings.getString("CHARACTERS") + 
					"</th>" + 
					"<th bgColor=" + HEADER_COLOR + 
					" width=5%>" + 
					FONT_OPEN_TAG + getFontName() + SIZE_ATTRIBUTE + getFontSize() + ">" + 
					ResourceStrings.getString("DETAIL") + 
					"</th>";

			for (int i = 0; i < events.size(); i++) {
				// For example, row 0 is light, row 1 dark and row 2 light again.
				String color = i % 2 == 0 ? LIGHT_ROW_COLOR : DARK_ROW_COLOR;
				// Every item in the event store is cast to EventItem.
				EventItem event = (EventItem) events.getItem(i);
				// Create row for table
				html = html + "<tr bgcolor=" + color + ">";
				html = html + "<td>" + FONT_OPEN_TAG + getFontName() + 
						SIZE_ATTRIBUTE + getFontSize() + ">" + event.getTitle() + CELL_CLOSE_TAG;
				html = html + "<td>" + FONT_OPEN_TAG + getFontName() + 
						SIZE_ATTRIBUTE + getFontSize() + ">" + formatDateRange(event.getStartDate(), event.getEndDate()) + CELL_CLOSE_TAG;
				// The "when" column describes the event relative to the story date.
				html = html + "<td>" + FONT_OPEN_TAG + getFontName() + 
						SIZE_ATTRIBUTE + getFontSize() + ">" + 
						formatEventDate(getStoryDate(), event.getStartDate(), event.getEndDate()) + CELL_CLOSE_TAG;
				html = html + "<td>" + FONT_OPEN_TAG + getFontName() + 
						SIZE_ATTRIBUTE + getFontSize() + ">" + buildCharacterNames(event) + CELL_CLOSE_TAG;
				// Only events with a non-empty cleaned description get a note. If events 0 and 2
				// have descriptions, they show [1] and [2] and event 1 shows nothing, matching the
				// numbering in buildDetailsHtml.
				String note = "";
				if (cleanDescription(event).length() > 0) {
					noteNumber++;
					note = "[" + noteNumber + "]";
				}
				html = html + "<td>" + FONT_OPEN_TAG + getFontName() + 
						SIZE_ATTRIBUTE + getFontSize() + ">" + note + CELL_CLOSE_TAG;
				// End row
				html = html + "</tr>";
			}
			// End table
			html = html + "</table>";
		}
		return html;
	}


	/**
	 * Return String describing specified dates relative to StoryDate.
	 * 
	 * @param storyDate
	 * @param aDateStart
	 * @param aDateEnd
	 * @return
	 */
	private String formatEventDate(StoryDate storyDate, StoryDate aDateStart, StoryDate aDateEnd) {
		// A missing story date yields a bracketed marker instead of a relative text.
		if (storyDate == null) {
			return "[" + ResourceStrings.getString("NO DATE") + "!]";
		}
		// Use start date, if valid; otherwise use end date, or null (if not valid either)
		StoryDate dateStart = (aDateStart != null && aDateStart.isValid()) ? aDateStart : aDateEnd;
		StoryDate dateEnd = aDateEnd;
		// When neither date is usable, a bracketed marker is returned before any comparison is
		// made.
		if ((dateStart == null || !dateStart.isValid()) && (dateEnd == null || !dateEnd.isValid())) {
			return "[" + ResourceStrings.getString("NO EVENT DATE") + "!]";
		}
		String text;
		// An end earlier than the start yields a warning marker instead of a relative text.
		if ((dateEnd != null && dateStart != null && dateEnd.isBefore(dateStart)) || (dateStart == null && dateEnd == null)) {
			text = "[" + ResourceStrings.getString("EVENT END BEFORE START") + "!]";
		}
		else if (dateStart != null && dateStart.isValid() && storyDate.isBefore(dateStart)) {
			// formatFutureDuration takes the absolute value, so the sign of daysUntil does not
			// matter here. For example, a 3-day gap gives the "in 3 days" text.
			text = formatFutureDuration(dateStart.daysUntil(storyDate));
		}
		else if (dateEnd != null && dateEnd.isValid() && dateStart != null && 
				dateStart.isValid() && dateStart.isBefore(storyDate) && storyDate.isBefore(dateEnd)) {
			text = ResourceStrings.getString("HAPPENING") + " " + formatPastDuration(dateStart.daysUntil(storyDate));
		}
		else if (dateEnd != null && dateEnd.isValid() && dateEnd.isBefore(storyDate)) {
			// formatRelativePast takes no absolute value, so the sign of this count matters.
			text = formatRelativePast(dateEnd.daysUntil(storyDate));
		}
		else if (dateStart != null && dateStart.isValid() && dateStart.isBefore(storyDate)) {
			// Reached when the end date is missing or invalid but the start is already past.
			text = formatRelativePast(dateStart.daysUntil(storyDate));
		}
		else {
			// Used when no test places the story date before, inside or after the event.
			text = "[?]";
		}
		// Capitalises the first letter of whichever text was chosen.
		return TextUtils.upperCaseStart(text);
	}



	/**
	 * Return names of all characters attached to this event.
	 * @param event
	 * @return
	 */
	private String buildCharacterNames(EventItem event) {
		// Names are joined in participant order with ", " and no trailing separator; an empty set
		// gives "".
		ParticipantSet set = event.getParticipants();
		Participant p;
		String characters = "";
		for (int i = 0; i < set.size(); i++) {
			p = (Participant) set.getItem(i);
			characters = characters 
					+ p.getName();
			if ((i+1) < set.size()) {
				characters = characters + ", ";
			}
		}
		return characters;
	}


	/**
	 * Return formatted version of start and end date. If they are the same,
	 * one is shown. If one or the other are blank, that is taken into account.
	 * @param aStart
	 * @param aEnd
	 * @return
	 */
	private String formatDateRange(StoryDate aStart, StoryDate aEnd) {
		// A null date becomes an empty string, so the branches below treat null and blank text the
		// same way.
		String start = aStart == null ? "" : aStart.toString();
		String end = aEnd == null ? "" : aEnd.toString();
		String dateText;
		if (start.isEmpty() && end.isEmpty()) {
			dateText = "-";
		}
		else if (!start.isEmpty() && end.isEmpty()) {
			dateText = start;
		}
		else if (start.isEmpty() && !end.isEmpty()) {
			dateText = end;
		}
		else if (!start.equals(end)) {
			dateText = start + "-" + end;
		}
		else {
			dateText = start;
		}
		return dateText;
	}


	/**
	 * Create HTML listing each character with their current age.
	 * @return
	 */
	private String buildCharactersHtml() {
		// This section heading is underlined; the names follow on the next line.
		String html = FONT_OPEN_TAG + getFontName() + SIZE_ATTRIBUTE + getFontSize() + ">" + 
				"<u>" + ResourceStrings.getString("CHARACTER SUMMARY") + "</u>" + "<br />";
		// Two breaks separate this section from the details that follow.
		html = html + buildCharacterSummary() + "<br />" + "<br />";
		return html;
	}

	/**
	 * Create HTML listing the description of each event that has one,
	 * numbered to match the notes in the events table.
	 * @return
	 */
	private String buildDetailsHtml() {
		String html = FONT_OPEN_TAG + getFontName() + SIZE_ATTRIBUTE + getFontSize() + ">" + 
				"<u>" + ResourceStrings.getString("DETAILS") + "</u>" + "<br />";
		// Numbering follows the same event order and the same cleanDescription test as
		// buildEventsHtml, so [n] here matches [n] in the table.
		int noteNumber = 0;
		EventList events = story.getEventStore();
		if (events.size() > 0) {
			for (int i = 0; i < events.size(); i++) {
				EventItem event = (EventItem) events.getItem(i);
				String description = cleanDescription(event);
				if (description.length() > 0) {
					noteNumber++;
					html = html + "[" + noteNumber + "] " + description + "<br />";					
				}
			}
		}
		return html;
	}



	/**
	 * Return a version of this event's description that will
	 * display correctly in HTML
	 * @param event
	 * @return
	 */
	private String cleanDescription(EventItem event) {
		// Trimmed first, then format tags are stripped and the text converted for display. Both
		// note counters depend on this result, so it must be the same for each event on each call.
		String result = event.getDescription().trim();
		result = HtmlText.stripFormatTags(result);
		result = HtmlText.toDisplayText(result);
		return result;
	}


	/**
	 * Create a comma-separated list of every character attached to an event,
	 * each followed by their age at the story date in brackets.
	 * @return
	 */
	private String buildCharacterSummary() {
		String text = "";
		// Collects distinct names in order of first appearance across all events.
		ArrayList<String> allCharacters = new ArrayList<String>();
		EventList events = story.getEventStore();
		if (events.size() > 0) {
			for (int i = 0; i < events.size(); i++) {
				EventItem event = (EventItem) events.getItem(i);
				ParticipantSet set = event.getParticipants();
				for (int j = 0; j < set.size(); j++) {
					Participant p = (Participant) set.getItem(j);
					// Duplicates are judged by name only, so two characters sharing a name are
					// listed once.
					if (!allCharacters.contains(p.getName())) {
						allCharacters.add(p.getName());
					}
				}
			}
			for (int i = 0; i < allCharacters.size(); i++) {
				String name = allCharacters.get(i);
				String age = formatAge(getStoryDate(), name);
				// A non-empty age is bracketed, for example "Bob (12)"; an empty age adds no
				// brackets.
				if (age.length() > 0) {
					age = "(" + age + ")";
				}
				text = text 
						+ name
						+ " "
						+ age;
				if ((i+1) < allCharacters.size()) {
					text = text + ", ";
				}
			}
		}
		return text;
	}




	/**
	 * Return character age in a humanly readable format.
	 * @param aDate - the story date; must not be null
	 * @param aName - name of the character
	 * @return
	 */
	private String formatAge(StoryDate aDate, String aName) {
		// Callers pass the story date, which getStoryDate has already checked.
		if (aDate == null) {
			throw new IllegalArgumentException("Error. No story date");
		}
		String text = "";
		CharacterItem match = null;
		// The character is looked up by name; if nothing matches, the text stays empty and no age
		// is shown.
		Element element = CharacterUtils.findCharacterInStory(aName);
		if (element != null) {
			match = new CharacterItem(element);
		}
		if (match != null) {
			StoryDate dob = match.getBirthDate();
			StoryDate dod = match.getDeathDate();
			// Age is computed from birth and death dates against the cached story date.
			text = ageFormatter.getAgeText(getStoryDate(), dob, dod);
		}
		// Removes every period; for example, "12." becomes "12".
		text = text.replace(".", "");
		return text;
	}



	/**
	 * Read from the setting on every call, so a changed font takes effect on the next refresh.
	 */
	private String getFontName() {
		return Setting.SCREEN_FONT_CONTROL_TEXT_NAME.getString();
	}


	private int getFontSize() {
		return pointSize;
	}


	/**
	 * Throws while no story date is loaded, which stops any page build that needs it.
	 */
	private StoryDate getStoryDate() {
		if (storyDate == null) {
			throw new IllegalArgumentException("Error. Story date is null");
		}
		return storyDate;
	}



	/**
	 * Return a text version of the number of days specified indicating how long
	 * an ongoing event has been happening.
	 * @param aDays
	 * @return
	 */
	private String formatPastDuration(long aDays) {
		String timeString;
		// The sign is discarded, so only the size of the gap chooses the band.
		long days = Math.abs(aDays);

		if (days == 0) {
			timeString = ResourceStrings.getString("TODAY");
		}
		else if (days == 1) {
			timeString = ResourceStrings.getString("FOR THE PAST DAY");
		}
		else if (days < 7) {
			timeString = ResourceStrings.getString("FOR {0} DAYS", days);
		}
		else if (days < 14) {
			timeString = ResourceStrings.getString("THIS WEEK");
		}
		else if (days < 30) {
			timeString = ResourceStrings.getString("THIS MONTH");
		}
		else if (days < 60) {
			timeString = ResourceStrings.getString("FOR OVER A MONTH");
		}
		else if (days < 334) {
			// Whole 31-day months: 100 days gives 3. Since days is at least 60 here, months is at
			// least 1, and the plural suffix is empty only for 1.
			long months = days / 31;
			timeString = ResourceStrings.getString("FOR {0} MONTH{1}", months, months == 1 ? "" : "s");
		}
		else if (days < 365) {
			timeString = ResourceStrings.getString("THIS YEAR");
		}
		else if (days < 730) {
			timeString = ResourceStrings.getString("IN THE PAST YEAR");
		}
		else {
			// Whole years: 800 days gives 2.
			long years = days / 365;
			timeString = ResourceStrings.getString("FOR {0} YEARS", years);
		}
		return timeString;
	}



	/**
	 * Return a text version of the number of days specified indicating a human-oriented
	 * time offset used for events after the story date.
	 * @param aDays
	 * @return
	 */
	private String formatFutureDuration(long aDays) {
		String timeString;
		// The absolute value lets callers pass a count in either direction.
		long days = Math.abs(aDays);

		if (days == 0) {
			timeString = ResourceStrings.getString("TODAY");
		}
		else if (days == 1) {
			timeString = ResourceStrings.getString("TOMORROW");
		}
		else if (days < 7) {
			timeString = ResourceStrings.getString("IN {0} DAYS", days);
		}
		else if (days < 14) {
			timeString = ResourceStrings.getString("NEXT WEEK");
		}
		else if (days < 30) {
			timeString = ResourceStrings.getString("THIS MONTH");
		}
		else if (days < 60) {
			timeString = ResourceStrings.getString("NEXT MONTH");
		}
		else if (days < 334) {
			// 200 days gives 6 months.
			timeString = ResourceStrings.getString("IN {0} MONTHS", days / 31);
		}
		else if (days < 365) {
			timeString = ResourceStrings.getString("WITHIN THE NEXT YEAR");
		}
		else if (days < 730) {
			timeString = ResourceStrings.getString("NEXT YEAR");
		}
		else {
			// 1000 days gives 2 years.
			timeString = ResourceStrings.getString("IN {0} YEARS", days / 365);
		}
		return timeString;
	}



	/**
	 * Return a text version of the number of days specified indicating a human-oriented
	 * time offset before the story date.
	 * @param aDays
	 * @return
	 */
	private String formatRelativePast(long aDays) {
		String timeString;

		// Anything up to 1, including zero and negative counts, reads as yesterday.
		if (aDays <= 1) {
			timeString = ResourceStrings.getString("YESTERDAY");
		}
		else if (aDays < 7) {
			// 2 to 6 days displays as 2 to 6 days ago.
			timeString = aDays + " " + ResourceStrings.getString("DAYS AGO");
		}
		else if (aDays < 7) {	// Same test as above, so never reached
			timeString = ResourceStrings.getString("IN THE LAST WEEK");
		}
		else if (aDays < 14) {
			timeString = ResourceStrings.getString("IN THE LAST FORTNIGHT");
		}
		else if (aDays < 30) {
			timeString = ResourceStrings.getString("IN THE LAST MONTH");
		}
		else if (aDays < 62) {
			timeString = ResourceStrings.getString("OVER A MONTH AGO");
		}
		else if (aDays < 334) {
			// This band covers 62 to 333 days, so the count runs from 2 to 10 months.
			timeString = (aDays / 31) + " " + ResourceStrings.getString("MONTHS AGO");
		}
		else if (aDays < 365) {
			timeString = ResourceStrings.getString("IN THE PAST YEAR");
		}
		else if (aDays < 730) {
			timeString = ResourceStrings.getString("A YEAR AGO");
		}
		else {
			// 1000 days gives 2 years.
			timeString = (aDays / 365) + " " + ResourceStrings.getString("YEARS AGO");
		}
		return timeString;
	}


	private void print() {
		// Shows the print dialog before printing.
		HtmlPrinter dr = new HtmlPrinter();
		dr.setShowPrintDialog(true);
		// Print one size smaller than shown on screen, then restore
		pointSize--;
		// Rebuilds editorPane at the reduced size, since print uses the pane that refresh just
		// made.
		refresh();
		dr.print(editorPane);
		// Restores the on-screen size and rebuilds the page.
		pointSize++;
		refresh();
	}


	private void onPrintClicked(ActionEvent evt) {
		print();
	}


	private void onAdjustDateClicked(ActionEvent evt) {
		// The dialog gets the cached storyDate; refresh then reads that field again without
		// reloading it from the story overview.
		DatePickerDialog dialog = new DatePickerDialog("DATE_KEY_STORY", storyDate, ResourceStrings.getString("ADJUST DATE"), false);
		dialog.setVisible(true);
		refresh();
	}


	private void onDecreaseSizeClicked(ActionEvent evt) {
		// Stops at 0. Each step is saved to the setting, so the next new panel starts at this
		// size.
		if (this.pointSize > 0) {
			this.pointSize--;
			Setting.EVENT_SUMMARY_POINT_SIZE.setInteger(pointSize);
			refresh();
		}
	}


	private void onIncreaseSizeClicked(ActionEvent evt) {
		// Stops at 20 and saves each step to the setting, like the decrease handler.
		if (this.pointSize < 20) {
			this.pointSize++;
			Setting.EVENT_SUMMARY_POINT_SIZE.setInteger(pointSize);
			refresh();
		}
	}

	
	private void onEventsToggled(ActionEvent evt) {
		// Each check box handler only regenerates the page; refresh reads the box states itself.
		refresh();
	}


	private void onDetailsToggled(ActionEvent evt) {
		refresh();
	}


	private void onCharactersToggled(ActionEvent evt) {
		refresh();
	}


}
