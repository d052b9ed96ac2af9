/*
 * Lets the user pick a calendar day and time and choose which parts of the date appear in its
 * display format. Check boxes stand for format tokens: updateFormat joins the ticked ones in a
 * fixed order (time, weekday, day, month, year, era) and writes the result into the shared
 * StoryDate, while applyFormat does the reverse and ticks boxes from a format string. Spinner
 * listeners and setters also write straight into that same StoryDate, and getStoryDate copies the
 * calendar's day back into it. An empty format marks an unset date: it is restored after
 * applyFormat and left untouched by getStoryDate.
 */
package app.lifespan;

import com.toedter.calendar.JCalendar;

import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import app.settings2.Setting;
import app.swing.factory.ComponentFactory;
import language.LocaleManager;
import language.ResourceStrings;

/**
 * This class lets users pick a date and choose which elements of it, such as
 * the time, the day of week or 'BC', are shown in its display format.
 */
public class DatePickerPanel extends JPanel {
    /**
     * The *_FORMAT constants are the tokens that the check boxes add to a format string or find in
     * it, and isValidFormat accepts them only in the order that updateFormat writes them.
     */
    public static final String DATE_FORMAT = "dd MMM yyyy";
    public static final String FULL_FORMAT = "HH:mm E dd MMM yyyy";
    public static final String MONTH_YEAR_FORMAT = "MMM yyyy";
    private JPanel datePanel;
    private JCalendar calendar;
    private JSpinner hourSpinner;
    public static final String WEEKDAY_FORMAT = "E";
    private JCheckBox eraCheck;
    public static final String EMPTY_FORMAT = "";
    private JCheckBox dayCheck;
    public static final String MONTH_FORMAT = "MMM";
    private JCheckBox timeCheck;
    private JSpinner minuteSpinner;
    public static final String TIME_FORMAT = "HH:mm";
    private JCheckBox weekdayCheck;
    public static final String DAY_FORMAT = "dd";
    private JCheckBox monthCheck;
    public static final String YEAR_FORMAT = "yyyy";
    public static final String ERA_FORMAT = "BC";
    private JPanel timePanel;
    private static final String STORY_DATE_NAME = "STORYDATE";
    /**
     * This is the caller's object, not a copy, so every box, spinner and setter change here alters
     * the caller's date.
     */
    private StoryDate storyDate = null;
    
    /**
     * storyDate stays null here, so every method that calls checkNotNull throws
     * IllegalArgumentException until setStoryDate is called. The time panel is never laid out,
     * because the empty format has no "HH:mm".
     */
    public DatePickerPanel() {
        buildUi();
        layoutPanels(EMPTY_FORMAT);
    }

    /**
     * storyDate must not be null, since its format is read at once to decide the layout.
     */
    public DatePickerPanel(StoryDate storyDate) {
        this.storyDate = storyDate;
        buildUi();
        layoutPanels(this.storyDate.getFormat());
        // A Calendar is loaded from the stored Date so that JCalendar opens on the saved day.
        GregorianCalendar cal = (GregorianCalendar) Calendar.getInstance();
        cal.setTime(this.storyDate.getDate());
        calendar.setCalendar(cal);
        // Runs before the spinner listeners exist, so syncSpinners loading the spinners does not
        // write the values back. It also rewrites the stored format in canonical order: "dd MMM
        // yyyy BC" stays as it is, while "" is kept so that the date stays unset.
        String initialFormat = this.storyDate.getFormat();
        applyFormat(initialFormat);
        // For "", applyFormat clears every box, so updateFormat has just stored "yyyy". This line
        // puts the empty format back.
        if (initialFormat.isEmpty()) {
            this.storyDate.setFormat(EMPTY_FORMAT);
        }
        // The listeners are attached last. From here on, each spinner change writes the hour or
        // minute into both the calendar and storyDate.
        addHourListener();
        addMinuteListener();
    }

    private void buildUi() {
        datePanel = ComponentFactory.createBorderedPanel(ResourceStrings.getString("SHOW VALUE IN TEXT?"));
        dayCheck = createCheckBox(ResourceStrings.getString("DAY OF MONTH"));
        monthCheck = createCheckBox(ResourceStrings.getString("MONTH"));
        weekdayCheck = createCheckBox(ResourceStrings.getString("DAY OF WEEK"));
        timeCheck = createCheckBox(ResourceStrings.getString("TIME"));
        eraCheck = createCheckBox(ResourceStrings.getString("BC") + "?");
        
        timePanel = ComponentFactory.getPanel();
        hourSpinner = ComponentFactory.createSpinner();
        minuteSpinner = ComponentFactory.createSpinner();
        calendar = new JCalendar(LocaleManager.getLocale());

        calendar.setTodayButtonVisible(true);
        setOpaque(false);

        // Weekday clicks rewrite the stored format at once through updateFormat.
        weekdayCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onWeekdayToggled(evt);
            }
        });

        timePanel.setBorder(BorderFactory.createTitledBorder(ResourceStrings.getString("TIME")));
        // The spinner bounds match the 0-23 and 0-59 ranges that setHour and setMinute enforce.
        hourSpinner.setModel(new SpinnerNumberModel(0, 0, 23, 1));
        minuteSpinner.setModel(new SpinnerNumberModel(0, 0, 59, 1));
        calendar.setFont(new Font(Setting.SCREEN_FONT_FAMILY.getStringDefault(), Font.PLAIN, 12));

        calendar.setWeekOfYearVisible(false);
    }

    private JCheckBox createCheckBox(String text) {
        JCheckBox result = ComponentFactory.createPersistentCheckBox(text);
        result.setBackground(ComponentFactory.rgbColor(255, 255, 255));
        // Every box starts ticked. When the constructor is given a StoryDate, it resets each box
        // through applyFormat.
        result.setSelected(true);
        result.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        result.setMargin(new Insets(0, 0, 0, 0));
        result.setOpaque(false);
        return result;
    }

    private void layoutPanels(String aFormat) {
        setLayout(new MigLayout("",                    // layout constraints
                "[grow, fill]" , // columns
                "[grow, fill][]"));                  // rows
        add(calendar, "wmin 100, wrap");
        
        // The format is matched by substring, so "HH:mm E dd MMM yyyy" adds the time panel and "dd
        // MMM yyyy" does not. setTimeAvailable can only show or hide a panel that was added here.
        if (aFormat.indexOf(TIME_FORMAT) >= 0) {
            timePanel.setLayout(new MigLayout(ComponentFactory.noInsetsConstraints(),                    // layout constraints
                    "[][grow][][grow]",                  // columns
                    "[]"));                              // rows
            timePanel.add(ComponentFactory.createLabel(ResourceStrings.getString("HOURS")), "align right");
            timePanel.add(hourSpinner);
            timePanel.add(ComponentFactory.createLabel(ResourceStrings.getString("MINUTES")), "align right");
            timePanel.add(minuteSpinner, "wrap");
            add(timePanel, "wrap");
        }
        
        datePanel.setLayout(new MigLayout(ComponentFactory.noInsetsConstraints(),                    // layout constraints
                "[]",                              // columns
                "[]"));                          // rows
        // The grid puts month and weekday on the first row, and day, era and time on the second.
        datePanel.add(monthCheck);
        datePanel.add(weekdayCheck, "wrap");
        datePanel.add(dayCheck);
        datePanel.add(eraCheck);
        datePanel.add(timeCheck, "wrap");
        add(datePanel, "wrap");
    }
    
    String getDateText() {
        checkNotNull(storyDate, STORY_DATE_NAME);
        return storyDate.formatForDisplay();
    }

    /**
     * The listener writes the minute into the JCalendar's Calendar and into storyDate. getMinute
     * later reads it back from storyDate.
     */
    private void addMinuteListener() {
        minuteSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                checkNotNull(storyDate, STORY_DATE_NAME);
                Integer minutes = (Integer) minuteSpinner.getValue();
                calendar.getCalendar().set(GregorianCalendar.MINUTE, minutes);
                storyDate.setMinute(minutes);
            }
        });
    }

    /**
     * Values outside 0-59 are rejected before the spinner is touched. Setting the spinner can fire
     * the listener as well, which stores the same value.
     */
    public void setMinute(int minutes) {
        checkNotNull(storyDate, STORY_DATE_NAME);
        if (minutes < 0 || minutes > 59) {
            throw new IllegalArgumentException(MessageFormat.format(ResourceBundle.getBundle("language/win5_en_US").getString("CANNOT SET MINUTES TO {0} (IT SHOULD BE 0-59)"), minutes));
        }
        minuteSpinner.setValue(minutes);
        storyDate.setMinute(minutes);
    }
    
    private void addHourListener() {
        hourSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                checkNotNull(storyDate, STORY_DATE_NAME);
                Integer hours = (Integer) hourSpinner.getValue();
                calendar.getCalendar().set(GregorianCalendar.HOUR_OF_DAY, hours);
                storyDate.setHour(hours);
            }
        });
    }

    /**
     * Values outside 0-23 are rejected first. The message is filled in with the rejected value.
     */
    public void setHour(int hours) {
        checkNotNull(storyDate, STORY_DATE_NAME);
        if (hours < 0 || hours > 23) {
            throw new IllegalArgumentException(ResourceStrings.getString("CANNOT SET HOURS TO {0} (IT SHOULD BE 0-23)", hours));
        }
        hourSpinner.setValue(hours);
        storyDate.setHour(hours);
    }

    /**
     * Ticks or clears the time box and rebuilds the format. For example, true with only day and
     * month also ticked stores "HH:mm dd MMM yyyy". A StoryDate must be set first.
     */
    public void setShowTime(boolean show) {
        timeCheck.setSelected(show);
        updateFormat();
    }

    public Date getDate() {
        checkNotNull(storyDate, STORY_DATE_NAME);
        return storyDate.getDate();
    }
    
    /**
     * The calendar jumps to the new date and the boxes follow its format, with an empty format
     * restored as in the constructor. The layout is not rebuilt, so the time panel stays present
     * or absent as it was at construction.
     */
    public void setStoryDate(StoryDate storyDate) {
        checkNotNull(storyDate, STORY_DATE_NAME);
        if (calendar == null) {
            throw new IllegalArgumentException(ResourceStrings.getString("SETDATE() : JCALENDAR CANNOT BE NULL"));
        }
        this.storyDate = storyDate;
        calendar.setDate(this.storyDate.getDate());
        String newFormat = this.storyDate.getFormat();
        applyFormat(newFormat);
        if (newFormat.isEmpty()) {
            this.storyDate.setFormat(EMPTY_FORMAT);
        }
    }
    
    /**
     * Builds the format from the boxes without storing it. For example, weekday, day, month and
     * era ticked with time off gives "E dd MMM yyyy BC". The year is always added, so the result
     * is never empty.
     */
    public String getFormat() {
        String format = EMPTY_FORMAT;

        // build date format from headers
        if (isTimeVisible()) {
            format = TIME_FORMAT + " ";
        }
        if (isWeekdayVisible()) {
            format = format + WEEKDAY_FORMAT + " ";
        }
        if (isDayVisible()) {
            format = format + DAY_FORMAT + " ";
        }
        if (isMonthVisible()) {
            format = format + MONTH_FORMAT + " ";
        }
        format = format + YEAR_FORMAT + " "; // (always visible)
        if (isEraBc()) {
            format = format + ERA_FORMAT;
        }
        return format.trim();
    }

    public void setFormat(String aFormat) {
        checkNotNull(storyDate, STORY_DATE_NAME);
        if (!isValidFormat(aFormat)) {
            throw new IllegalArgumentException(MessageFormat.format(ResourceBundle.getBundle("language/win5_en_US").getString("DATE FORMAT STRING {0} IS NOT VALID"), aFormat));
        }
        storyDate.setFormat(aFormat);
        applyFormat(storyDate.getFormat());
    }
    
    /**
     * The result overwrites the stored format. In applyFormat each setter call therefore replaces
     * it, and the last call leaves the final form.
     */
    private void updateFormat() {
        String format = "";

        // build date format from headers
        if (timeCheck.isSelected()) {
            format = format + TIME_FORMAT + " ";
        }
        if (weekdayCheck.isSelected()) {
            format = format + WEEKDAY_FORMAT + " ";
        }
        if (dayCheck.isSelected()) {
            format = format + DAY_FORMAT + " ";
        }
        if (monthCheck.isSelected()) {
            format = format + MONTH_FORMAT + " ";
        }
        format = format + YEAR_FORMAT + " "; // (always visible)
        if (eraCheck.isSelected()) {
            format = format + ERA_FORMAT + " ";
        }
        format = format.trim();
        
        storyDate.setFormat(format);
    }

    /**
     * Tokens are found by substring search, so their order in the input does not matter: "yyyy dd"
     * ends up stored as "dd yyyy". The era box is set without a rebuild, and the next setter's
     * updateFormat picks it up.
     */
    private void applyFormat(String aFormat) {
        if (aFormat.indexOf(ERA_FORMAT) >= 0) {
            setEraBc();
        } else {
            setEraAd();
        }
        setWeekdayVisible(aFormat.indexOf(WEEKDAY_FORMAT) >= 0);
        setDayVisible(aFormat.indexOf(DAY_FORMAT) >= 0);
        setMonthVisible(aFormat.indexOf(MONTH_FORMAT) >= 0);
        if (aFormat.indexOf(TIME_FORMAT) >= 0) {
            setShowTime(true);
            // The spinners are loaded from storyDate only when the format shows the time.
            syncSpinners();
        } else {
            setShowTime(false);
        }
    }
    
    public void setEraBc() {
        eraCheck.setSelected(true);
    }
    
    public void setEraAd() {
        eraCheck.setSelected(false);
    }
    
    public boolean isEraBc() {
        return eraCheck.isSelected();
    }

    public boolean isEraAd() {
        return !eraCheck.isSelected();
    }

    public void setMonthVisible(boolean visible) {
        monthCheck.setSelected(visible);
        updateFormat();
    }

    public void setDayVisible(boolean visible) {
        dayCheck.setSelected(visible);
        updateFormat();
    }

    public void setWeekdayVisible(boolean visible) {
        weekdayCheck.setSelected(visible);
        updateFormat();
    }

    public boolean isMonthVisible() {
        return monthCheck.isSelected();
    }

    public boolean isDayVisible() {
        return dayCheck.isSelected();
    }

    public boolean isTimeVisible() {
        return timeCheck.isSelected();
    }

    public boolean isWeekdayVisible() {
        return weekdayCheck.isSelected();
    }
    
    /**
     * Strips each known token at most once, in canonical order, and passes only if nothing is
     * left. "HH:mm dd MMM yyyy" and "" pass, null fails, and "yyyy dd" fails because "dd" remains
     * after the year is stripped.
     */
    public boolean isValidFormat(String aFormat) {
        boolean valid = true;
        if (aFormat == null) {
            valid = false;
        } else {
            String format = aFormat.trim();

            // Test: does format begin with a known format string?
            
            if (valid && (format.startsWith(TIME_FORMAT))) {
                format = format.substring(TIME_FORMAT.length()).trim();
            }
            if (valid && (format.startsWith(WEEKDAY_FORMAT))) {
                format = format.substring(WEEKDAY_FORMAT.length()).trim();
            }
            if (valid && (format.startsWith(DAY_FORMAT))) {
                format = format.substring(DAY_FORMAT.length()).trim();
            }
            if (valid && (format.startsWith(MONTH_FORMAT))) {
                format = format.substring(MONTH_FORMAT.length()).trim();
            }
            if (valid && (format.startsWith(YEAR_FORMAT))) {
                format = format.substring(YEAR_FORMAT.length()).trim();
            }
            if (valid && (format.startsWith(ERA_FORMAT))) {
                format = format.substring(ERA_FORMAT.length()).trim();
            }
            if (valid && (format.trim().length() > 0)) {
                valid = false;
            }
        }
        return valid;
    }

    /**
     * Loads the spinners from storyDate. Once the listeners exist, each set writes the same value
     * back.
     */
    public void syncSpinners() {
        minuteSpinner.setValue(storyDate.getMinute());
        hourSpinner.setValue(storyDate.getHour());
    }

    /**
     * Hides the time controls. When hidden, the time box is also cleared without a rebuild, so
     * "HH:mm" leaves the stored format only at the next rebuild.
     */
    void setTimeAvailable(boolean showTime) {
        timePanel.setVisible(showTime);
        timeCheck.setVisible(showTime);
        if (!showTime) {
            timeCheck.setSelected(false);
        }
    }
    
    /**
     * A date with an empty format is returned unchanged. Otherwise year, month and day come from
     * the JCalendar, hour and minute from storyDate itself, and the format from the boxes.
     */
    StoryDate getStoryDate() {
        checkNotNull(storyDate, STORY_DATE_NAME);
        if (!storyDate.getFormat().isEmpty()) {
            storyDate.setYear(getYear());
            storyDate.setMonth(getMonth());
            storyDate.setDay(getDay());
            storyDate.setHour(getHour());
            storyDate.setMinute(getMinute());
            storyDate.setFormat(getFormat());
        }
        return storyDate;
    }

    public int getYear() {
        return calendar.getCalendar().get(Calendar.YEAR);
    }

    /**
     * Calendar.MONTH is zero-based, so January is 0.
     */
    public int getMonth() {
        return calendar.getCalendar().get(Calendar.MONTH);
    }

    public int getDay() {
        return calendar.getCalendar().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Hour and minute come from storyDate, where the spinner listeners and setters put them, not
     * from the calendar widget.
     */
    public int getHour() {
        return storyDate.getHour();
    }

    public int getMinute() {
        return storyDate.getMinute();
    }
    
    /**
     * Throws IllegalArgumentException with a localized message that has the name filled in.
     */
    private void checkNotNull(Object object, String name) {
        if (object == null) {
            throw new IllegalArgumentException(ResourceStrings.getString("{0} IS NULL", name));
        }
    }

    /**
     * Rebuilds the whole format from the current state of every box, not just the weekday box.
     */
    private void onWeekdayToggled(ActionEvent evt) {
        updateFormat();
    }
}
