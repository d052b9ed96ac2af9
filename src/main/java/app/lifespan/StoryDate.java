package app.lifespan;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.w3c.dom.Element;

import utils.Args;

import xmlutils.XmlUtils;

import app.settings2.Setting;
import app.story.StoryXml;

/**
 * A date kept both as fields and as children of a WNDate element, which sits under the owning
 * story element. Month is interpreted as Calendar.MONTH, so it is 0-based when written by
 * writeDate. Year is held as a positive number, with BC or AD kept in era. An empty format marks
 * the date as unset.
 */
public final class StoryDate implements Comparable {

	private Element element = null;

	private Element dateElement = null;

	private String format = null;

	private int year;

	private int month;

	private int day;

	private int hour;

	private int minute;

	private int second;

	private int era;

	public static final String DATE_ELEMENT_NAME = "WNDate";

	private static final String FORMAT_TAG = "format";
	private static final String ERA_TAG = "era";
	// A year is taken as 365.25 days.
	private static final long TWO_YEARS = 63115200L;
	private static final long ONE_YEAR = 31557600L;
	private static final long SIXTY_TWO_DAYS = 60 * 60 * 24 * 62;
	/**
	 * A month is counted as 31 days, so 400 days is 34,560,000 s / 2,678,400 = 12 months.
	 */
	private static final long ONE_MONTH = 60 * 60 * 24 * 31;
	private static final long TWO_WEEKS = 60 * 60 * 24 * 14;
	private static final long ONE_WEEK = 60 * 60 * 24 * 7;
	private static final long ONE_DAY = 60 * 60 * 24;
	private static final long TWO_DAYS = 60 * 60 * 24 * 2;
	private static final long TWO_HOURS = 60 * 60 * 2;
	private static final long ONE_HOUR = 60 * 60;
	private static final long ONE_MINUTE = 60;

	/**
	 * Creates an empty date.
	 */
	public StoryDate() {
		// Does nothing
	}

	/**
	 * Creates a date associated with a story date element.
	 * The date element may not exist in which case it is created. Otherwise the
	 * date element is prepared for reading or writing.
	 *
	 * @param element  the story date element with or without child elements.
	 */
	public StoryDate(Element element) {
		setElement(element);
	}

	/**
	 * Get a string representation of this date.
	 *
	 * @return The date as represented by the formatting property. If there is no
	 * formatting string an empty string is returned.
	 */
	public String formatForDisplay() {
		String dateString = "";
		// A null format yields an empty string.
		if (getFormat() != null) {
			String oldFormat = getFormat();
			// B and C are not SimpleDateFormat pattern letters and would make the formatter throw.
			// The era marker is therefore stripped before formatting and appended to the end of
			// the result, wherever it stood in the format.
			String myFormat = oldFormat.replace("BC", "");
			// Override the date format if user prefers am/pm.
			if (Setting.SETTINGS_AM_PM.getBoolean()) {
				// h is the 1-12 hour, so 13:05 shows as 1:05 PM and 12:00 as 12:00 PM. The swap
				// applies only when the format contains HH:mm exactly.
				myFormat = myFormat.replace("HH:mm", "h:mm a");
			}
			dateString = formatWith(myFormat);
			if (oldFormat.contains("BC")) { // Add the era back in...
				dateString += "BC";
			}
		}
		return dateString;
	}

	/**
	 * Interleaves the date fields of a Calendar with a format string
	 * to generate a string representation of the date.
	 *
	 * @param format  the format expressed as a string.
	 * @return The formatted date.
	 */
	public String formatWith(String format) {
		// Locale.ENGLISH keeps month, day and AM/PM names independent of the default locale.
		SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.ENGLISH);
		return formatCalendar(getCalendar(), formatter);
	}

	/**
	 * Generates a string describing the relationship of the date to the
	 * specified date.
	 * @param date the date being dated from.
	 */
	protected String describeRelativeTo(StoryDate date) {
		Args.checkForNull(date, "Second story date is null in comparison");
		String result;
		long seconds = secondsUntil(date);
		long diffSeconds = Math.abs(seconds);
		if (diffSeconds >= TWO_YEARS) {
			if (seconds < 0) {
				result = toYears(diffSeconds) + " years ago.";
			}
			else {
				result = "In " + toYears(diffSeconds) + " years.";
			}
		}
		else if (diffSeconds >= ONE_YEAR) {
			if (seconds < 0) {
				result = toMonths(diffSeconds) + " months ago.";
			}
			else {
				result = "In " + toMonths(diffSeconds) + " months";
			}
		}
		else if (this.getYear() == date.getYear() + 1) {
			result = "Last year";
		}
		else if (this.getYear() == date.getYear() - 1) {
			result = "Next year";
		}
		else if (diffSeconds >= SIXTY_TWO_DAYS) {
			if (seconds < 0) {
				result = toMonths(diffSeconds) + " months ago.";
			}
			else {
				result = "In " + toMonths(diffSeconds) + " months";
			}
		}
		else if (this.getMonth() == date.getMonth() + 1) {
			result = "Last month";
		}
		else if (this.getMonth() == date.getMonth() - 1) {
			result = "Next month";
		}
		else if (diffSeconds >= TWO_WEEKS) {
			if (seconds < 0) {
				result = toWeeks(diffSeconds) + " weeks ago.";
			}
			else {
				result = "In " + toWeeks(diffSeconds) + " weeks";
			}
		}
		else if (diffSeconds >= ONE_WEEK) {
			if (seconds < 0) {
				result = "Last week.";
			}
			else {
				result = "Next week.";
			}
		}
		else if (diffSeconds >= TWO_DAYS) {
			if (seconds < 0) {
				result = toDays(diffSeconds) + " days ago.";
			}
			else {
				result = "In " + toDays(diffSeconds) + " days";
			}
		}
		else if (diffSeconds >= ONE_DAY) {
			if (seconds < 0) {
				result = "Yesterday.";
			}
			else {
				result = "Tomorrow.";
			}
		}
		else if (diffSeconds >= TWO_HOURS) {
			if (seconds < 0) {
				result = toHours(diffSeconds) + " hours ago.";
			}
			else {
				result = "In " + toHours(diffSeconds) + " hours.";
			}
		}
		else if (diffSeconds >= ONE_HOUR) {
			if (seconds < 0) {
				result = "An hour ago.";
			}
			else {
				result = "In an hour.";
			}
		}
		else if (diffSeconds > ONE_MINUTE) {
			if (seconds < 0) {
				result = toMinutes(diffSeconds) + " minutes ago.";
			}
			else {
				result = "In " + toMinutes(diffSeconds) + " minutes.";
			}
		}
		else {
			if (seconds < 0) {
				result = diffSeconds + " seconds ago.";
			}
			else {
				result = "In " + diffSeconds + " seconds.";
			}
		}
		return result;
	}

	/**
	 * Generates a string describing the duration relative to the specified date.
	 * @param date the date being dated from.
	 */
	protected String describeDurationFrom(StoryDate date) {
		Args.checkForNull(date, "Second story date is null in comparison");
		String result;
		long seconds = secondsUntil(date);
		long diffSeconds = Math.abs(seconds);
		if (diffSeconds >= TWO_YEARS) {
			if (seconds < 0) {
				result = toYears(diffSeconds) + " years.";
			}
			else {
				result = "Minus " + toYears(diffSeconds) + " years.";
			}
		}
		else if (diffSeconds >= ONE_YEAR) {
			if (seconds < 0) {
				result = toMonths(diffSeconds) + " months.";
			}
			else {
				result = "Minus " + toMonths(diffSeconds) + " months";
			}
		}
		else if (this.getYear() == date.getYear() + 1) {
			result = "One year";
		}
		else if (this.getYear() == date.getYear() - 1) {
			result = "Minus one year";
		}
		else if (diffSeconds >= SIXTY_TWO_DAYS) {
			if (seconds < 0) {
				result = toMonths(diffSeconds) + " months.";
			}
			else {
				result = "Minus " + toMonths(diffSeconds) + " months";
			}
		}
		else if (this.getMonth() == date.getMonth() + 1) {
			result = "A month";
		}
		else if (this.getMonth() == date.getMonth() - 1) {
			result = "Minus 1 month";
		}
		else if (diffSeconds >= TWO_WEEKS) {
			if (seconds < 0) {
				result = toWeeks(diffSeconds) + " weeks.";
			}
			else {
				result = "Minus " + toWeeks(diffSeconds) + " weeks.";
			}
		}
		else if (diffSeconds >= ONE_WEEK) {
			if (seconds < 0) {
				result = "Over a week.";
			}
			else {
				result = "Minus one week.";
			}
		}
		else if (diffSeconds >= TWO_DAYS) {
			if (seconds < 0) {
				result = toDays(diffSeconds) + " days.";
			}
			else {
				result = "Minus " + toDays(diffSeconds) + " days.";
			}
		}
		else if (diffSeconds >= ONE_DAY) {
			if (seconds < 0) {
				result = "Less than one day.";
			}
			else {
				result = "No days.";
			}
		}
		else if (diffSeconds >= TWO_HOURS) {
			if (seconds < 0) {
				result = toHours(diffSeconds) + " hours.";
			}
			else {
				result = "Minus " + toHours(diffSeconds) + " hours.";
			}
		}
		else if (diffSeconds >= ONE_HOUR) {
			if (seconds < 0) {
				result = "An hour.";
			}
			else {
				result = "Minus one hour.";
			}
		}
		else if (diffSeconds > ONE_MINUTE) {
			if (seconds < 0) {
				result = toMinutes(diffSeconds) + " minutes.";
			}
			else {
				result = "Minus " + toMinutes(diffSeconds) + " minutes.";
			}
		}
		else {
			if (seconds < 0) {
				result = diffSeconds + " seconds ago.";
			}
			else {
				result = "Minus " + diffSeconds + " seconds.";
			}
		}
		return result;
	}

	private long toYears(long seconds) {
		return seconds / ONE_YEAR;
	}

	private long toMonths(long seconds) {
		return seconds / ONE_MONTH;
	}

	private long toWeeks(long seconds) {
		return seconds / ONE_WEEK;
	}

	private long toDays(long seconds) {
		return seconds / ONE_DAY;
	}

	private long toHours(long seconds) {
		return seconds / ONE_HOUR;
	}

	private long toMinutes(long seconds) {
		return seconds / ONE_MINUTE;
	}

	/**
	 * Copies the fields into a fresh calendar whose seconds are zero, so formatted output never
	 * carries seconds. The era is set afterwards because the constructor takes none.
	 */
	private String formatCalendar(Calendar aCalendar, SimpleDateFormat aFormatter) {
		GregorianCalendar gc = new GregorianCalendar(aCalendar.get(Calendar.YEAR),
				aCalendar.get(Calendar.MONTH),
				aCalendar.get(Calendar.DAY_OF_MONTH),
				aCalendar.get(Calendar.HOUR_OF_DAY),
				aCalendar.get(Calendar.MINUTE));
		gc.set(Calendar.ERA, aCalendar.get(Calendar.ERA));
		Date date = gc.getTime();
		return aFormatter.format(date);
	}

	/**
	 * Generate a Calendar from the date fields.
	 * @return  the calendar.
	 */
	public Calendar getCalendar() {
		// Fields are set unchecked, and the default calendar is lenient, so out-of-range values
		// roll over; month 12 becomes January of the next year.
		Calendar calendar = new GregorianCalendar();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, second);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.set(Calendar.ERA, era);
		return calendar;
	}

	/**
	 * @return the story date XML element.
	 *
	 */
	public Element getElement() {
		return element;
	}

	/**
	 * Set the date element. If the date element is missing create a new one.
	 * @param newElement	the element representing the date. Values may not exist
	 * in which case they are created.
	 */
	public void setElement(Element newElement) {
		// The argument must be the owning element, not the WNDate element itself. A missing WNDate
		// child is created and filled with the story's date.
		if (newElement.getNodeName().equalsIgnoreCase(DATE_ELEMENT_NAME)) {
			throw new IllegalArgumentException("Cannot set date using supplied value");
		}
		element = newElement;
		dateElement = XmlUtils.getFirstChild(element, DATE_ELEMENT_NAME);

		if (dateElement == null) {  // Create date element to write to
			dateElement = XmlUtils.createElementIfMissing(element, DATE_ELEMENT_NAME);
			setDate(StoryXml.getStoryDate());  // Default everything.
		}
		// Clear any date child elements for writing.
		validateElement();

		// Read the date format, if there isn't one, then all fields are default.
		format = XmlUtils.getText(dateElement, FORMAT_TAG);
		assert(format != null);
		// A blank format marks the date as unset. The fields are then zeroed and the era set to
		// AD, whatever the XML holds.
		if (!format.trim().isEmpty()) {
			year = XmlUtils.getInt(dateElement, "year");
			month = XmlUtils.getInt(dateElement, "month");
			day = XmlUtils.getInt(dateElement, "day");
			hour = XmlUtils.getInt(dateElement, "hour");
			minute = XmlUtils.getInt(dateElement, "minute");
			second = XmlUtils.getInt(dateElement, "second");
			String eraText = XmlUtils.getText(dateElement, ERA_TAG);
			// Any era text other than BC, including an empty one, is read as AD.
			if (eraText.toUpperCase(Locale.ENGLISH).equals("BC")) {
				era = GregorianCalendar.BC;
			}
			else {
				era = GregorianCalendar.AD;
			}
		}
		else {
			XmlUtils.createElementIfMissing(dateElement, FORMAT_TAG);
			format = "";
			year = 0;
			month = 0;
			day = 0;
			hour = 0;
			minute = 0;
			second = 0;
			era = GregorianCalendar.AD;
		}
	}

	/**
	 * Returns -1 for an unset date; otherwise minutes since the epoch, truncated toward zero.
	 */
	public long getEpochMinutes() {
		long minutes = -1;
		if (!getFormat().isEmpty()) {
			minutes = getDate().getTime() / 60000;
		}
		return minutes;
	}

	public String getFormat() {
		return format;
	}

	/**
	 * The era follows the format. Any format containing BC switches the date to BC; any other
	 * switches it to AD.
	 */
	public void setFormat(String format) {
		validateElement();
		this.format = format;
		XmlUtils.setText(dateElement, FORMAT_TAG, this.format);
		if (this.format.contains("BC")) {
			era = GregorianCalendar.BC;
			XmlUtils.setText(dateElement, ERA_TAG, "BC");
		}
		else {
			era = GregorianCalendar.AD;
			XmlUtils.setText(dateElement, ERA_TAG, "AD");
		}
	}

	public int getYear() {
		return year;
	}

	/**
	 * A negative year is stored as its magnitude with BC, so -44 becomes year 44 BC; zero and
	 * positive years are AD.
	 */
	public void setYear(int year) {
		validateElement();
		if (year >= 0) {
			writeEra(dateElement, GregorianCalendar.AD);
			this.year = Math.abs(year);
		}
		else {
			writeEra(dateElement, GregorianCalendar.BC);
			this.year = Math.abs(year);
		}
		XmlUtils.setInt(dateElement, "year", this.year);
	}

	/**
	 * Every setter runs this first, so a date built with the no-argument constructor throws on any
	 * write.
	 */
	private void validateElement() {
		if (dateElement == null) {
			throw new IllegalStateException("Date element cannot by null");
		}
		if (!dateElement.getNodeName().equals(DATE_ELEMENT_NAME)) {
			throw new IllegalStateException("Date element name should be " +
					DATE_ELEMENT_NAME + " not " + dateElement.getNodeName());
		}
		clearChildElements();
	}

	/**
	 * Remove any existing elements that will be used to hold date values.
	 */
	private void clearChildElements() {
		// Works on the parent of the date element. Only value elements lying directly under the
		// owning element are removed, at most one of each name per call; the children of the date
		// element stay in place.
		Element parent = (Element) dateElement.getParentNode();
		assert(parent != null);
		
		removeChildNamed(parent, "year");
		removeChildNamed(parent, "month");
		removeChildNamed(parent, "day");
		removeChildNamed(parent, "hour");
		removeChildNamed(parent, "minute");
		removeChildNamed(parent, "second");
		removeChildNamed(parent, "format");
		removeChildNamed(parent, "era");
	}

	private void removeChildNamed(Element e, String name) {
		if (e != null && name != null && !name.trim().isEmpty()) {
			Element child = XmlUtils.getFirstChild(e, name);
			if (child != null) {
				e.removeChild(child);
			}
		}
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		validateElement();
		this.month = month;
		XmlUtils.setInt(dateElement, "month", this.month);
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		validateElement();
		this.day = day;
		XmlUtils.setInt(dateElement, "day", this.day);
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		validateElement();
		this.hour = hour;
		XmlUtils.setInt(dateElement, "hour", this.hour);
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		validateElement();
		this.minute = minute;
		XmlUtils.setInt(dateElement, "minute", this.minute);
	}

	public int getSecond() {
		return second;
	}

	public void setSecond(int second) {
		validateElement();
		this.second = second;
		XmlUtils.setInt(dateElement, "second", this.second);
	}

	public int getEra() {
		return era;
	}

	/**
	 * Only GregorianCalendar.BC and AD are accepted; anything else throws before the field
	 * changes. The XML target is the element passed in, while the field always belongs to this
	 * date.
	 */
	public void writeEra(Element element, int era) {
		switch(era) {
		case GregorianCalendar.BC :
			XmlUtils.setText(element, ERA_TAG, "BC");
			break;
		case GregorianCalendar.AD :
			XmlUtils.setText(element, ERA_TAG, "AD");
			break;
		default :
			throw new IllegalArgumentException("Era=" + era +
					" and this is not a permitted value.");
		}
		this.era = era;
	}

	public void setEraText(String era) {
		validateElement();
		if (era.toUpperCase(Locale.ENGLISH).equals("BC")) {
			writeEra(dateElement, GregorianCalendar.BC);
		}
		else {
			writeEra(dateElement, GregorianCalendar.AD);
		}
	}

	public void setEraIndex(int era) {
		validateElement();
		writeEra(dateElement, era);
	}

	public void setDate(Date date) {
		writeDate(date);
	}

	/**
	 * The era is reapplied from the calendar after writeDate, so it matches the source calendar.
	 */
	public void setDateFromCalendar(Calendar calendar) {
		writeDate(calendar.getTime());
		setEraIndex(calendar.get(Calendar.ERA));
	}

	private void writeDate(Date date) {
		validateElement();
		// The calendar uses the default time zone, so the stored fields are the local time of the
		// given instant.
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		// Calendar.YEAR is never negative here, so setYear always records AD. The writeEra at the
		// end is what records a BC date and must stay last.
		setYear(calendar.get(Calendar.YEAR));
		setMonth(calendar.get(Calendar.MONTH));
		setDay(calendar.get(Calendar.DAY_OF_MONTH));
		setHour(calendar.get(Calendar.HOUR_OF_DAY));
		setMinute(calendar.get(Calendar.MINUTE));
		setSecond(calendar.get(Calendar.SECOND));
		writeEra(dateElement, calendar.get(Calendar.ERA));
	}

	public Date getDate() {
		return getCalendar().getTime();
	}

	public String toString() {
		return formatForDisplay();
	}

	/**
	 * A format of only spaces counts as valid here, unlike hasValue in LifeSpanPanel.
	 */
	public boolean isValid() {
		return getFormat() != null && getFormat().length() > 0;
	}

	/**
	 * Compare StoryDates comparison is based on date and not format.
	 * If o is null then an IllegalArgumentException is thrown. If o is not
	 * a StoryDate then a ClassCastException is thrown.
	 */
	@Override
	public int compareTo(Object o) {
		if (o == null) {
			throw new IllegalArgumentException("Error comparison date is null.");
		}
		int comparison = 0;
		if (o instanceof StoryDate) {
			Date newDate = ((StoryDate) o).getDate();
			if (sameFieldsAs((StoryDate) o)) {
				comparison = 0;
			}
			else if (getDate().after(newDate)) {
				comparison = 1;
			}
			else if (getDate().before(newDate)) {
				comparison = -1;
			}
			return comparison;
		}
		else throw new ClassCastException("Error. Can only compare with a StoryDate");
	}

	public boolean isBefore(StoryDate date) {
		return compareTo(date) < 0;
	}

	public boolean isAfter(StoryDate date) {
		return compareTo(date) > 0;
	}

	public boolean isSameAs(StoryDate date) {
		return compareTo(date) == 0;
	}

	@Override
	public int hashCode() {
		return (int) getTime() * 17;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		StoryDate other = (StoryDate) obj;
		if (this.year != other.year) return false;
		if (this.month != other.month) return false;
		if (this.day != other.day) return false;
		if (this.hour != other.hour) return false;
		if (this.minute != other.minute) return false;
		if (this.second != other.second) return false;
		if (this.era != other.era) return false;
		return true;
	}

	/**
	 * Get the number of seconds between this date and the specified date. If
	 * the specified date is before this date then a negative number is returned,
	 * if they are both the same then 0 is returned.
	 * @param date 	the date to compare with.
	 * @return	the number of seconds to the specified date.
	 */
	long secondsUntil(StoryDate date) {
		if (date == null) {
			throw new IllegalArgumentException("Error. Comparison date is null.");
		}
		final long elapsed1 = this.getTime();
		final long elapsed2 = date.getTime();
		return (elapsed2 - elapsed1) / 1000;
	}

	/**
	 * Get the number of days between this date and the specified date. If
	 * the specified date is before this date then a negative number is returned,
	 * if they are both the same then 0 is returned. The format is ignored.
	 * @param date 	the date to compare with.
	 * @return	the number of days to the specified date.
	 */
	public long daysUntil(StoryDate date) {
		if (date == null) {
			throw new IllegalArgumentException("Error. Comparison date is null.");
		}
		final long elapsed1 = this.getTime();
		final long elapsed2 = date.getTime();
		// There are 86,400,000 ms per day, and the result truncates toward zero: 36 hours is 1 day
		// and -36 hours is -1.
		return (elapsed2 - elapsed1) / 86400000;
	}

	private long getTime() {
		return getDate().getTime();
	}

	/**
	 * Check if this date is the same as the specified date. This method does not
	 * check if the formats match, it checks the individual fields to see if they
	 * match, eg. the day, month,  etc.
	 * @param newDate	the date to compare with.
	 * @return	true if the date fields are the same.
	 */
	private boolean sameFieldsAs(StoryDate newDate) {
		boolean result = true;
		if (this.getYear() != newDate.getYear()) {
			result = false;
		}
		else if (this.getMonth() != newDate.getMonth()) {
			result = false;
		}
		else if (this.getDay() != newDate.getDay()) {
			result = false;
		}
		else if (this.getHour() != newDate.getHour()) {
			result = false;
		}
		else if (this.getMinute() != newDate.getMinute()) {
			result = false;
		}
		else if (this.getSecond() != newDate.getSecond()) {
			result = false;
		}
		else if (this.getEra() != newDate.getEra()) {
			result = false;
		}
		return result;
	}

}
