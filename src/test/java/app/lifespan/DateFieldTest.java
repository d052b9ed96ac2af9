/*
 * Exercises DateField and LifeSpanPanel on a project loaded by VisualKit. DateField's first button
 * opens a picker dialog, which a DialogCloser answers by setting the JCalendar to 2 January 1880
 * and pressing OK, or Yes on a later question. The tests then check three things: the year, month
 * and day written under the character's dobDate element, the DateChangedEvent published on
 * EventBus under the field's key, and, when an event creator is set, the new event published as an
 * EditableElementHolder. Age text and 12-hour display of noon are checked directly.
 */
package app.lifespan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import com.toedter.calendar.JCalendar;

import app.events2.CharacterTitleUpdater;
import app.events2.EditableElementHolder;
import app.settings2.Setting;
import app.story2.CharacterItem;
import app.story2.EventItem;
import app.story2.StoryDocument;
import storyboard.VisualKit;
import xmlutils.XmlUtils;

/** Date field and picker, and a character's life span. */
public class DateFieldTest {

    /** A date held in the project (the start of a new event). */
    private static StoryDate date(int year, int month, int day) {
        // Each call adds a new event to the current project and uses its start date, so every date
        // lives in project XML; months are zero-based, as in GregorianCalendar, so date(1950, 3,
        // 30) is 30 April 1950.
        StoryDate d = story.session.CurrentProject.getProject().addNewEvent().getStartDate();
        d.setDate(new GregorianCalendar(year, month, day).getTime());
        // Setting a format marks the date as set; the age test clears the format to "" to stand
        // for an unset death date.
        d.setFormat(DatePickerPanel.DATE_FORMAT);
        return d;
    }

    /** Picks 2 Jan 1880 in the picker and presses OK; answers Yes to the question that may follow. */
    private static void pick(DateField field, VisualKit.DialogCloser[] holder) throws Exception {
        // The handler runs for every dialog the closer sees: it sets the calendar if the dialog
        // has one, then clicks the first button labelled OK, or failing that Yes, ignoring case; a
        // dialog with neither is disposed.
        try (VisualKit.DialogCloser closer = new VisualKit.DialogCloser(d -> {
            List<JCalendar> calendars = VisualKit.find(d, JCalendar.class);
            if (!calendars.isEmpty()) {
                calendars.get(0).setCalendar(new GregorianCalendar(1880, 0, 2));
            }
            // OK is searched before Yes, and the return after the first click means exactly one
            // button is pressed per dialog.
            for (String text : new String[] {"OK", "Yes"}) {
                for (AbstractButton b : VisualKit.find(d, AbstractButton.class)) {
                    if (text.equalsIgnoreCase(b.getText())) {
                        b.doClick();
                        return;
                    }
                }
            }
            d.dispose();
        })) {
            // The closer is handed out through the array so the caller can read its seen list
            // after the try block has closed it.
            holder[0] = closer;
            // The field's first JButton is the one that opens the picker.
            VisualKit.onEdt(() -> VisualKit.find(field, JButton.class).get(0).doClick());
        }
    }

    @Test
    void pickedDateIsWrittenToTheElementAndPublishedUnderItsKey() throws Exception {
        StoryDocument doc = VisualKit.project();
        CharacterItem ann = doc.getStory().getCharacterAt(0);
        StoryDate dob = ann.getBirthDate();
        dob.setFormat(DatePickerPanel.DATE_FORMAT);
        List<String> keys = Collections.synchronizedList(new ArrayList<>());
        // Each published event is recorded as "key year", for example "<birth key> 1880", so one
        // string checks both the key and the picked date.
        EventSubscriber<DateChangedEvent> listener = e -> keys.add(e.getDateKey() + " " + e.getStoryDate().getYear());
        EventBus.subscribe(DateChangedEvent.class, listener);
        try {
            DateField field = VisualKit.onEdt(() -> new DateField(LifeSpanPanel.BIRTH_KEY, "Born", DatePickerPanel.DATE_FORMAT, dob, false));
            pick(field, new VisualKit.DialogCloser[1]);
            // VisualKit.settle gives the bus time to deliver before the list is read; the listener
            // is removed in finally so it cannot catch events from other tests.
            VisualKit.settle();
        } finally {
            EventBus.unsubscribe(DateChangedEvent.class, listener);
        }
        assertTrue(keys.contains(LifeSpanPanel.BIRTH_KEY + " 1880"), keys.toString());
        // The date is stored as separate year, month and day children, with month zero-based: 2
        // January 1880 gives 1880, "0" and "2".
        Element wn = XmlUtils.getFirstChild(XmlUtils.getFirstChild(ann.getElement(), "dobDate"), StoryDate.DATE_ELEMENT_NAME);
        assertEquals("1880", XmlUtils.getText(wn, "year"));
        assertEquals("0", XmlUtils.getText(wn, "month"));
        assertEquals("2", XmlUtils.getText(wn, "day"));
    }

    @Test
    void changedBirthDateCanBecomeAnEventWithTheCharacter() throws Exception {
        StoryDocument doc = VisualKit.project();
        CharacterItem ann = doc.getStory().getCharacterAt(0);
        StoryDate dob = ann.getBirthDate();
        dob.setFormat(DatePickerPanel.DATE_FORMAT);
        List<Element> published = Collections.synchronizedList(new ArrayList<>());
        EventSubscriber<EditableElementHolder> listener = e -> published.add(e.getElement());
        EventBus.subscribe(EditableElementHolder.class, listener);
        VisualKit.DialogCloser[] closer = new VisualKit.DialogCloser[1];
        try {
            DateField field = VisualKit.onEdt(() -> {
                DateField f = new DateField(LifeSpanPanel.BIRTH_KEY, "Born", DatePickerPanel.DATE_FORMAT, dob, false);
                // With an event creator set, the picked birth date can be turned into an event
                // titled "Ann born" that is tied to the character's element.
                f.setEventCreator(new CharacterTitleUpdater("Ann born", "Ann born", ann.getElement()));
                return f;
            });
            pick(field, closer);
            VisualKit.settle();
        } finally {
            EventBus.unsubscribe(EditableElementHolder.class, listener);
        }
        // Three dialogs reach the closer along this path; their titles are the assertion message
        // if the count differs.
        assertEquals(3, closer[0].seen.size(), closer[0].seen.toString());
        assertEquals(1, published.size());
        EventItem event = new EventItem(published.get(0));
        assertEquals("Ann born", event.getTitle());
        assertEquals(1880, event.getStartDate().getYear());
        // The event's end date carries the picked day, 2, just as its start date carries the year
        // 1880.
        assertEquals(2, event.getEndDate().getDay());
        // The character's name "Ann" must appear in a name element somewhere inside the published
        // event.
        assertTrue(XmlUtils.getAllDescendents(published.get(0), "name").stream().anyMatch(n -> "Ann".equals(n.getTextContent())));
    }

    @Test
    void ageTextFollowsBirthDeathAndReferenceDates() {
        VisualKit.project();
        LifeSpanPanel panel = new LifeSpanPanel();
        StoryDate ref = date(1950, 3, 30);
        StoryDate unset = date(1990, 1, 1);
        unset.setFormat("");
        // Born 1 May 1900 with a reference date of 30 April 1950 is one day short of the birthday,
        // so the age is 49; born 30 April 1900 makes it exactly 50.
        assertEquals("Now aged 49", panel.getAgeText(ref, date(1900, 4, 1), unset));
        assertEquals("Now aged 50", panel.getAgeText(ref, date(1900, 3, 30), unset));
        // A death on 1 May 1920, before the reference date, gives text starting "Died aged 20".
        assertTrue(panel.getAgeText(ref, date(1900, 4, 1), date(1920, 4, 1)).startsWith("Died aged 20"),
                panel.getAgeText(ref, date(1900, 4, 1), date(1920, 4, 1)));
        // death after the reference date: still living then
        assertEquals("Now aged 49", panel.getAgeText(ref, date(1900, 4, 1), date(1960, 1, 1)));
        // A birth after the death gives the fixed text "Dob after dod", and a birth after the
        // reference date gives an empty string.
        assertEquals("Dob after dod", panel.getAgeText(ref, date(1930, 1, 1), date(1920, 1, 1)));
        assertEquals("", panel.getAgeText(ref, date(1960, 1, 1), unset));
    }

    @Test
    void twelveHourClockShowsNoonAsTwelve() {
        VisualKit.project();
        // With the 12-hour setting on, 12:00 must show as "12:00 PM"; 1 January 2020 was a
        // Wednesday, hence "Wed".
        Setting.SETTINGS_AM_PM.set(true);
        StoryDate noon = date(2020, 0, 1);
        noon.setDate(new GregorianCalendar(2020, 0, 1, 12, 0).getTime());
        noon.setFormat(DatePickerPanel.FULL_FORMAT);
        assertEquals("12:00 PM Wed 01 Jan 2020", noon.formatForDisplay());
    }
}
