/*
 * Shows a project's dated events on a scrollable timeline chart, with a toolbar to print, set the
 * background color, choose which events appear, scroll, auto-scale, re-sort the event store and
 * zoom with a slider. The panel keeps one view date as the center of the display, plus start and
 * end calendars. The slider's value, through sliderValueToMinutes, sets how many minutes lie on
 * each side of that center, while autoScale instead fits the range to the earliest and latest
 * selected event dates. Each change ends in refreshChart, which hands the project, the range and
 * the filtered events to the chart. The chart, selected titles and dates are first set by refresh,
 * which runs when the panel gains an ancestor, so most actions rely on it having run with at least
 * one event.
 */
package app.events2;

import app.story2.StoryItem;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.event.AncestorEvent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.bushe.swing.event.EventBus;

import utils.Args;

import app.swing.factory.ComponentFactory;
import app.ui.HelpButton;
import app.ui.HelpTopic;
import app.resources.ImageUtils;
import app.story.ColorChooser;
import app.model.TabLabels;
import app.settings2.ColorPalette;
import app.dialog.MultiSelectDialog;
import app.events.ElementRenamedEvent;
import app.story2.DocumentModel;
import app.story2.EventItem;
import story.session.CurrentProject;
import language.ResourceStrings;
import printing.PrintUtils;
import listeners.AncestorAdapter;

/**
 * Acts as its own slider's ChangeListener, so slider moves arrive in stateChanged; autoScale
 * detaches it briefly.
 */
public class TimelinePanel extends JPanel implements ChangeListener
{
    /**
     * Maps slider values (autoboxed int keys 10 to 90, in steps of 10) to the label components
     * drawn under the slider; handed to setLabelTable in initSliderLabels.
     */
    private final Hashtable sliderLabels = new Hashtable<>();
    private final DocumentModel storyData;
    private EventChartPanel chart = null;
    /**
     * Left edge of the displayed range; null until updateDateRange runs, and setDisplayedRange and
     * expandRange write into it, so they need it set first.
     */
    private GregorianCalendar startDate = null;
    /**
     * Right edge of the displayed range, set by the same calls as startDate.
     */
    private GregorianCalendar endDate = null;
    /**
     * Center of the displayed range; setDisplayedRange also uses it as a scratch calendar and
     * restores it afterward.
     */
    private final GregorianCalendar viewDate;
    /**
     * Titles of events allowed onto the chart, matched against each event's title in
     * getSelectedEvents; it must be set by refresh or selectEvents before any chart update.
     */
    private List<String> selectedEventTitles = null;
    private HelpButton infoButton = null;
    private JButton backButton;
    private JButton colorButton;
    private JButton forwardButton;
    private JButton autoScaleButton;
    private JButton printButton;
    private JButton sortAscButton;
    private JButton sortDescButton;
    private JButton selectEventButton;
    private JPanel toolBar;
    private JSlider rangeSlider;

    public TimelinePanel(DocumentModel storyData)
    {
        Args.checkForNull(storyData, "StoryData is null");
        this.storyData = storyData;
        // initComponents must run first because it creates the slider and buttons that
        // initSliderLabels and initIcons configure.
        initComponents();
        initSliderLabels();
        initIcons();
        viewDate = new GregorianCalendar();
    }

    /**
     * Builds each toolbar button with no text and 2-pixel margins; icons and tooltips come later
     * from initIcons.
     */
    private JButton getButton()
    {
        JButton result = ComponentFactory.getButton();
        result.setText("");
        result.setMargin(new Insets(2, 2, 2, 2));
        return result;
    }

    /**
     * Keeps the store's events that are valid, have a non-blank title contained in
     * selectedEventTitles, and carry a start or end date. Because matching is by title, every
     * event sharing a selected title is included, and an event with a blank title is never shown.
     */
    private List<EventItem> getSelectedEvents()
    {
        List list = CurrentProject.getProject().getEventStore().getItems();
        List<EventItem> selected = new ArrayList<>();

        for (final Object o : list)
        {
            EventItem event = (EventItem) o;
            if (event.isValid() && event.getTitle().trim().length() > 0)
            {
                if (selectedEventTitles.contains(event.getTitle()))
                {
                        addIfHasDate(selected, event);
                }
            }
        }

        return selected;
    }

    private void addIfHasDate(List<EventItem> selected, EventItem event)
    {
        // An event with only one of its two dates still qualifies.
        if (event.hasStartDate() || event.hasEndDate())
        {
            selected.add(event);
        }
    }

    /**
     * Pushes the current project, range and filtered events into the chart and repaints both; it
     * expects chart to have been created by refresh.
     */
    private void refreshChart()
    {
        chart.setChartData(CurrentProject.getProject(), startDate, endDate, getSelectedEvents());

        chart.updateUI();
        updateUI();
    }

    private void chooseBackgroundColor()
    {
        // The chooser is given the palette's event panel color and a settings key; the color it
        // returns goes to the chart before the redraw.
        Color color = ColorChooser.chooseSavedColor(
            ColorPalette.eventPanelColor,
            "EVENT_CHART/BACKGROUND_COLOR",
            ResourceStrings.getString("SELECT COLOR FOR BACKGROUND"));
        chart.setColor(color);
        refreshChart();
    }

    /** creates the labels and the internals of the event slider. */
    private void initSliderLabels()
    {
        // hours 10..19
        sliderLabels.put(10, ComponentFactory.createLabel(ResourceStrings.getString("1 HOUR")));

        // days 20..29
        sliderLabels.put(20, ComponentFactory.createLabel(ResourceStrings.getString("1 DAY")));

        // weeks 30..39
        sliderLabels.put(30, ComponentFactory.createLabel(ResourceStrings.getString("1 WEEK")));

        // months 40..49
        sliderLabels.put(40, ComponentFactory.createLabel(ResourceStrings.getString("1 MONTH")));

        // years 50..59
        sliderLabels.put(50, ComponentFactory.createLabel(ResourceStrings.getString("1 YEAR")));

        // decades 60..69
        sliderLabels.put(60, ComponentFactory.createLabel("10"));

        // centuries 70..79
        sliderLabels.put(70, ComponentFactory.createLabel("100"));

        // millennia 80..89
        sliderLabels.put(80, ComponentFactory.createLabel("1,000"));
        sliderLabels.put(90, ComponentFactory.createLabel("2,000"));

        rangeSlider.setLabelTable(sliderLabels);
        // Major ticks every 10 line up with the band starts used by sliderValueToMinutes, and
        // minor ticks every 2 split each band into five steps.
        rangeSlider.setMajorTickSpacing(10);
        rangeSlider.setMinorTickSpacing(2);
        rangeSlider.setMaximum(80);
        rangeSlider.setMinimum(10);
        rangeSlider.setPaintLabels(true);
        rangeSlider.setPaintTicks(true);
        // This font replaces the Tahoma one set in initComponents, since this method runs after
        // it.
        rangeSlider.setFont(ComponentFactory.getFont("Dialog", Font.PLAIN, 7));
        rangeSlider.setMinimumSize(new Dimension(350, 16));
        rangeSlider.setToolTipText(ResourceStrings.getString("RANGE DISPLAYED"));
        // Registering here means every slider move, by the user or by setValue, reaches
        // stateChanged.
        rangeSlider.addChangeListener(this);
    }

    /** Called when the slider changes value. */
    @Override
    public void stateChanged(ChangeEvent e)
    {
        // Recomputes the range around the current view date, so zooming keeps the same center.
        updateRangeFromSlider();
        refreshChart();
        updateUI();
    }

    /**
     * Maps a span in minutes to a slider value: the band base c plus (10 / xRange) * (minutes -
     * sliderValueToMinutes(c)), clamped to 10..90. For 120 minutes, 10 + (10 / 1380) * 60 = 10.4,
     * which truncates to 10.
     */
    private int minutesToSliderValue(long minutes)
    {
        double yRange = 10.0;
        int c;
        double xRange;

        // Under an hour, the computed value falls below 10 and is clamped to 10.
        if (minutes < 60)
        {
            c = 0;
            xRange = minutes;
        }
        else if (minutes < 60 * 24)
        {
            c = 10;
            xRange = 60 * 23;
        }
        else if (minutes < 60 * 24 * 7)
        {
            c = 20;
            xRange = 60 * 24 * 6;
        }
        else if (minutes < 60 * 24 * 30)
        {
            c = 30;
            xRange = 60 * 24 * 29;
        }
        else if (minutes < 60 * 24 * 365)
        {
            c = 40;
            xRange = 60 * 24 * 365;
        }
        else if (minutes < 60 * 24 * 365 * 10)
        {
            c = 50;
            xRange = 60 * 24 * 365 * 9;
        }
        else if (minutes < 60 * 24 * 365 * 100)
        {
            c = 60;
            xRange = 60 * 24 * 365 * 90;
        }
        else if (minutes < 60 * 24 * 365 * 1000)
        {
            c = 70;
            xRange = 60 * 24 * 365 * 900;
        }
        else
        {
            c = 80;
            xRange = 4.35432704E08;
        }

        double m = yRange / xRange;
        // Linear interpolation inside the band: for 4,320 minutes (three days) c is 20, the band
        // start sliderValueToMinutes(20) is 1,440, and 20 + (10 / 8,640) * 2,880 gives 23.33,
        // which the cast truncates to 23.
        int value = (int) (c + (m * (minutes - sliderValueToMinutes(c))));

        // Keeps the result inside the labelled range of 10 to 90.
        if (value < 10)
        {
            value = 10;
        }

        if (value > 90)
        {
            value = 90;
        }

        return value;
    }

    /**
     * Turns a slider value into a span in minutes. Each band of ten values starts at one unit
     * (hour, day, week, 31-day month, 365.25-day year, decade, century, millennium) and climbs in
     * equal integer steps toward the next; the 80s band steps by half of the gap to two millennia.
     * For 15: 60 + 5 * ((1,440 - 60) / 10) = 60 + 5 * 138 = 750. Values below 10, or 90 and above,
     * fall through to the two-millennia span.
     */
    public int sliderValueToMinutes(int sliderValue)
    {
        int minutesPerHour = 60;
        int minutesPerDay = minutesPerHour * 24;
        int minutesPerWeek = minutesPerDay * 7;
        int minutesPerMonth = minutesPerDay * 31;
        // A year here is 365 days plus 6 hours, 525,960 minutes; the two-millennia product,
        // 1,051,920,000, still fits in an int.
        int minutesPerYear = (minutesPerDay * 365) + (minutesPerHour * 6);
        int minutesPerDecade = minutesPerYear * 10;
        int minutesPerCentury = minutesPerDecade * 10;
        int minutesPerMillenium = minutesPerCentury * 10;
        int minutesPer2Millennia = minutesPerMillenium * 2;
        int minutes;

        if (sliderValue >= 10 && sliderValue < 20)
        {
            // The integer division runs before the multiply, so each step is a whole number of
            // minutes.
            minutes = minutesPerHour + ((sliderValue - 10) * ((minutesPerDay - minutesPerHour) / 10));
        }
        else if (sliderValue >= 20 && sliderValue < 30)
        {
            minutes = minutesPerDay + ((sliderValue - 20) * ((minutesPerWeek - minutesPerDay) / 10));
        }
        else if (sliderValue >= 30 && sliderValue < 40)
        {
            minutes = minutesPerWeek + ((sliderValue - 30) * ((minutesPerMonth - minutesPerWeek) / 10));
        }
        else if (sliderValue >= 40 && sliderValue < 50)
        {
            minutes = minutesPerMonth + ((sliderValue - 40) * ((minutesPerYear - minutesPerMonth) / 10));
        }
        else if (sliderValue >= 50 && sliderValue < 60)
        {
            minutes = minutesPerYear + ((sliderValue - 50) * ((minutesPerDecade - minutesPerYear) / 10));
        }
        else if (sliderValue >= 60 && sliderValue < 70)
        {
            minutes = minutesPerDecade + ((sliderValue - 60) * ((minutesPerCentury - minutesPerDecade) / 10));
        }
        else if (sliderValue >= 70 && sliderValue < 80)
        {
            minutes = minutesPerCentury + ((sliderValue - 70) * ((minutesPerMillenium - minutesPerCentury) / 10));
        }
        else if (sliderValue >= 80 && sliderValue < 90)
        {
            minutes = minutesPerMillenium + ((sliderValue - 80) * ((minutesPer2Millennia - minutesPerMillenium) / 2));
        }
        else
        {
            minutes = minutesPer2Millennia;
        }

        return minutes;
    }

    /** Sets the displayed date range from the current slider value, centered on the view date. */
    void updateRangeFromSlider()
    {
        int value = rangeSlider.getValue();
        // Half the span goes on each side of the view date: slider value 15 gives 750 minutes, so
        // 375 before and 375 after.
        long range = sliderValueToMinutes(value) / 2;
        setDisplayedRange(range);
    }

    /**
     * Sets the start and end dates to the given number of minutes before and after the view date.
     *
     * @param range minutes on each side of the view date
     */
    private void setDisplayedRange(long range)
    {
        // viewDate doubles as a scratch calendar: it is shifted back and copied to startDate,
        // reset, shifted forward and copied to endDate, then reset again so the center is
        // unchanged. startDate and endDate must already exist, so updateDateRange has to have run.
        Date date = viewDate.getTime();

        if (date != null)
        {
            viewDate.setTime(date);
            // The largest span sliderValueToMinutes returns halves to 525,960,000 minutes, which
            // fits the int cast.
            viewDate.add(Calendar.MINUTE, (int) -range);
            startDate.setTime(viewDate.getTime());

            viewDate.setTime(date);
            viewDate.add(Calendar.MINUTE, (int) range);
            endDate.setTime(viewDate.getTime());
            viewDate.setTime(date);
        }
    }

    // moves chart and date controls back by a fraction of the current range
    private void scrollBack()
    {
        // Steps one tenth of the full span: at slider value 20 (1,440 minutes) the view date moves
        // back 144 minutes, then the range is rebuilt around it.
        long minutes = sliderValueToMinutes(rangeSlider.getValue());
        long change = minutes / 10;

        // Guards against a zero step, so each click moves the view by at least a minute.
        if (change <= 0)
        {
            change = 1;
        }

        viewDate.add(Calendar.MINUTE, (int) -change);
        updateRangeFromSlider();
        refreshChart();
    }

    // moves chart and date controls forward by a fraction of the current range
    private void scrollForward()
    {
        // Moves the view date later by the same tenth of the span that scrollBack uses.
        long minutes = sliderValueToMinutes(rangeSlider.getValue());
        long change = minutes / 10;

        if (change <= 0)
        {
            change = 1;
        }

        viewDate.add(Calendar.MINUTE, (int) change);
        updateRangeFromSlider();
        refreshChart();
    }

    private void sortOldestFirst()
    {
        // Every store item is cast to EventItem, so the store must hold only events; the list is
        // sorted with OldestFirstComparator and then written back as the store's order.
        List<StoryItem> items = CurrentProject.getProject().getEventStore().getItems();
        List<EventItem> events = new ArrayList<>();

        for (StoryItem item : items)
        {
            events.add((EventItem) item);
        }

        int count = events.size();
        Collections.sort(events, new OldestFirstComparator());
        applyEventOrder(count, events);
    }

    private void sortNewestFirst()
    {
        // Same steps as sortOldestFirst, sorted with NewestFirstComparator instead.
        List<StoryItem> items = CurrentProject.getProject().getEventStore().getItems();
        List<EventItem> events = new ArrayList<>();

        for (StoryItem item : items)
        {
            events.add((EventItem) item);
        }

        int count = events.size();
        Collections.sort(events, new NewestFirstComparator());
        applyEventOrder(count, events);
    }

    /**
     * Rewrites the store in the given order: it removes the head item count times, which empties
     * the store when count matches its size, then appends each event from the copy. The asserts
     * check the counts only when assertions are enabled.
     */
    private void applyEventOrder(int count, List<EventItem> events)
    {
        assert count == CurrentProject.getProject().getEventCount();
        List<EventItem> eventCopy = new ArrayList<>();
        eventCopy.addAll(events);

        for (int i = 0; i < count; i++)
        {
            CurrentProject.getProject().getEventStore().removeItemAt(0);
        }

        assert CurrentProject.getProject().getEventCount() == 0;
        assert count == eventCopy.size();

        for (int i = 0; i < count; i++)
        {
            CurrentProject.getProject().getEventStore().addItem2(eventCopy.get(i));
        }

        assert count == CurrentProject.getProject().getEventCount();
        // Publishes ElementRenamedEvent for the project element to EventBus subscribers, then
        // refresh redraws this panel.
        EventBus.publish(new ElementRenamedEvent(CurrentProject.getProject().getElement()));
        refresh();
    }

    /** Determines the first and last event dates and adjusts the range slider to show them. */
    public void autoScale()
    {
        // Fits the range to the selected events: updateDateRange sets start and end to the
        // earliest start and latest end, expandRange adds a 10% margin on each side, and the
        // slider moves to the matching zoom level.
        updateDateRange();
        expandRange(0.10);
        long minutes = minutesBetween(startDate, endDate);
        // The listener is detached while the slider is set, because stateChanged would otherwise
        // replace the fitted start and end with a range centered on the view date.
        rangeSlider.removeChangeListener(this);
        setSliderFromMinutes(minutes);
        rangeSlider.addChangeListener(this);
        refreshChart();
    }

    private void selectEvents()
    {
        // The dialog opens only when the story has event names; the current titles are passed in
        // along with them.
        List<String> names = storyData.getStory().getEventNames();

        if (!names.isEmpty())
        {
            MultiSelectDialog list = new MultiSelectDialog(
                names,
                selectedEventTitles,
                "GET_EVENTS",
                ResourceStrings.getString("SELECT") + " " + TabLabels.getCapitalizedEventsLabel());

            list.setVisible(true);

            // The selection is replaced only when the dialog reports isOkPressed(); otherwise the
            // previous titles stay.
            if (list.isOkPressed())
            {
                selectedEventTitles = list.getSelectedItems();
                refreshChart();
            }
        }
    }

    /**
     * Expands 1st and last event dates by fraction of the range on each side.
     *
     * @param change fraction of the range for expansion (e.g., 0.10 = 10%)
     */
    private void expandRange(double change)
    {
        // Works in milliseconds as doubles: a start of 1,000 and an end of 3,000 with change 0.10
        // give a difference of 2,000, so the range becomes 800 to 3,200.
        double start = startDate.getTimeInMillis();
        double end = endDate.getTimeInMillis();
        double diff = end - start;
        start -= diff * change;
        end += diff * change;
        startDate.setTimeInMillis((long) start);
        endDate.setTimeInMillis((long) end);
    }

    private long minutesBetween(GregorianCalendar start, GregorianCalendar end)
    {
        long millis = end.getTimeInMillis() - start.getTimeInMillis();
        // Integer division drops any partial minute; the result is negative if end comes before
        // start.
        long minutes = millis / (60 * 1000);

        return minutes;
    }

    private void setSliderFromMinutes(long minutes)
    {
        int value = minutesToSliderValue(minutes);
        // This fires stateChanged unless the caller has removed the panel as listener, as
        // autoScale does.
        rangeSlider.setValue(value);
    }

    private void initIcons()
    {
        // Runs after initComponents has created each button; each gets a named resource icon, no
        // text and a localized tooltip, with the event label filled in where a message has a {0}
        // placeholder.
        printButton.setIcon(ImageUtils.getResourceIcon("Printer24"));
        printButton.setText("");
        printButton.setToolTipText(
            ResourceStrings.getString(
                "PRINT CURRENTLY DISPLAYED {0} DETAILS",
                TabLabels.getCapitalizedEventLabel()));

        sortAscButton.setIcon(ImageUtils.getResourceIcon("SortDateAscending24"));
        sortAscButton.setText("");
        sortAscButton.setToolTipText(ResourceStrings.getString("SORT FROM OLDEST TO NEWEST"));

        sortDescButton.setIcon(ImageUtils.getResourceIcon("SortDateDescending24"));
        sortDescButton.setText("");
        sortDescButton.setToolTipText(ResourceStrings.getString("SORT FROM NEWEST TO OLDEST"));

        backButton.setIcon(ImageUtils.getResourceIcon("BackTime24"));
        backButton.setText("");
        backButton.setToolTipText(ResourceStrings.getString("CHANGE TO DISPLAY PREVIOUS TIME PERIOD"));

        autoScaleButton.setIcon(ImageUtils.getResourceIcon("AutoScale24"));
        autoScaleButton.setText("");
        autoScaleButton.setToolTipText(ResourceStrings.getString("DISPLAY AS MUCH AS POSSIBLE"));

        forwardButton.setIcon(ImageUtils.getResourceIcon("ForwardTime24"));
        forwardButton.setText("");
        forwardButton.setToolTipText(ResourceStrings.getString("CHANGE TO DISPLAY NEXT TIME PERIOD"));

        selectEventButton.setIcon(ImageUtils.getResourceIcon("SelectEvent24"));
        selectEventButton.setText("");
        selectEventButton.setToolTipText(
            ResourceStrings.getString("SELECT {0} TO SHOW", TabLabels.getCapitalizedEventsLabel()));

        colorButton.setIcon(ImageUtils.getResourceIcon("SelectColor24"));
        colorButton.setText("");
        colorButton.setToolTipText(ResourceStrings.getString("SET BACKGROUND COLOR"));
    }

    /** Forces a complete recalculation of the chart. */
    public void refresh()
    {
        // Does nothing while the project has no events, so the chart and selection stay unset
        // until one exists.
        if (CurrentProject.getProject().getEventCount() > 0)
        {
            // Points the current project at this panel's document root before the store lookups
            // below.
            CurrentProject.setProjectRoot(storyData.getRoot());
            // Starts from the first event's start date and resets the selection to all event
            // names, so an earlier choice from selectEvents is dropped.
            viewDate.setTime(storyData.getStory().getEventAt(0).getStartDate().getDate());
            selectedEventTitles = storyData.getStory().getEventNames();
            updateDateRange();

            // The chart and layout are built once and reused on later calls. removeAll clears what
            // was there, then the toolbar, a borderless scroll pane holding the chart, and a
            // bottom label fill the panel's three rows.
            if (chart == null)
            {
                chart = new EventChartPanel();
                removeAll();
                add(toolBar, "wrap");
                JScrollPane scrollPane = ComponentFactory.getScrollPane();
                scrollPane.setBorder(null);
                scrollPane.setViewportView(chart);
                add(scrollPane, "wrap,grow 200 200");
                add(ComponentFactory.getLabel(), "wrap");
            }

            // Sets a range from the slider first; autoScale then recomputes the dates and refits
            // the range.
            updateRangeFromSlider();

            autoScale();

            refreshChart();
        }
    }

    /**
     * Finds the earliest non-null start date among the selected valid events. With no such date it
     * returns a calendar at the current time, and it returns null only when there is no current
     * project.
     */
    private GregorianCalendar getFirstEventDate()
    {
        GregorianCalendar result = null;

        if (CurrentProject.getProject() != null)
        {
            List<EventItem> events = getSelectedEvents();
            Date firstDate = null;

            for (final EventItem event : events)
            {
                if (event.isValid())
                {
                    Date start = event.getStartDate().getDate();

                    // Takes the start date when it is the first one seen or earlier than the best
                    // so far.
                    if ((start != null && firstDate == null)
                        || (start != null && firstDate != null && start.getTime() < firstDate.getTime()))
                    {
                        firstDate = start;
                    }
                }
            }

            result = new GregorianCalendar();

            if (firstDate != null)
            {
                result.setTime(firstDate);
            }
        }

        return result;
    }

    private void print()
    {
        PrintUtils.print(chart);
    }

    /**
     * Same scan as getFirstEventDate but over end dates, keeping the latest one and falling back
     * to the current time.
     */
    private GregorianCalendar getLastEventDate()
    {
        GregorianCalendar result = null;

        if (CurrentProject.getProject() != null)
        {
            List events = getSelectedEvents();
            EventItem event;
            Date date;
            Date lastDate = null;

            for (int i = 0; i < events.size(); i++)
            {
                event = (EventItem) events.get(i);

                if (event.isValid())
                {
                    date = event.getEndDate().getDate();

                    if ((date != null && lastDate == null)
                        || (date != null && lastDate != null && date.getTime() > lastDate.getTime()))
                    {
                        lastDate = date;
                    }
                }
            }

            result = new GregorianCalendar();

            if (lastDate != null)
            {
                result.setTime(lastDate);
            }
        }

        return result;
    }

    /** Determines first and last event dates and centers the view date between them. */
    private void updateDateRange()
    {
        // Centers the view date between the two ends: a start at 1,000 ms and an end at 3,000 ms
        // put it at 2,000 ms; if only one end exists, the view date is set to it.
        startDate = getFirstEventDate();
        endDate = getLastEventDate();

        if ((startDate != null) || (endDate != null))
        {
            long milli;

            if (startDate == null)
            {
                milli = endDate.getTimeInMillis();
            }
            else if (endDate == null)
            {
                milli = startDate.getTimeInMillis();
            }
            else
            {
                milli = (startDate.getTimeInMillis() + endDate.getTimeInMillis()) / 2L;
            }

            viewDate.setTime(new Date(milli));
        }
    }

    /**
     * Creates the controls and fills the toolbar in add order: print, color, select events, back,
     * sort ascending, auto-scale, sort descending, forward, slider and help, so the slider lands
     * in the ninth column, the one marked grow,fill.
     */
    private void initComponents()
    {
        toolBar = ComponentFactory.getPanel();
        printButton = getButton();
        sortAscButton = getButton();
        sortDescButton = getButton();
        colorButton = getButton();
        selectEventButton = getButton();
        backButton = getButton();
        autoScaleButton = getButton();
        forwardButton = getButton();
        rangeSlider = ComponentFactory.newBalloonSlider();
        // The panel has one growing column and three rows: toolbar, a growing chart row and a
        // footer.
        setLayout(ComponentFactory.createMigLayout("", "1[grow,fill]1", "1[][grow,fill]0[]0"));

        toolBar.setOpaque(false);
        toolBar.setVerifyInputWhenFocusTarget(false);
        toolBar.setLayout(ComponentFactory.createMigLayout("", "[][][][][][][][][grow,fill][]", "0[shrink]0"));

        printButton.addActionListener(
            new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent evt)
                {
                    print();
                }
            });
        toolBar.add(printButton);

        colorButton.addActionListener(
            new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent evt)
                {
                    chooseBackgroundColor();
                }
            });
        toolBar.add(colorButton);

        selectEventButton.addActionListener(
            new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent evt)
                {
                    selectEvents();
                }
            });
        toolBar.add(selectEventButton);

        backButton.addActionListener(
            new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent evt)
                {
                    scrollBack();
                }
            });
        toolBar.add(backButton);

        autoScaleButton.addActionListener(
            new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent evt)
                {
                    autoScale();
                }
            });

        toolBar.add(sortAscButton);
        toolBar.add(autoScaleButton);

        forwardButton.addActionListener(
            new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent evt)
                {
                    scrollForward();
                }
            });

        sortAscButton.addActionListener(
            new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent evt)
                {
                    sortOldestFirst();
                }
            });

        sortDescButton.addActionListener(
            new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent evt)
                {
                    sortNewestFirst();
                }
            });

        toolBar.add(sortDescButton);
        toolBar.add(forwardButton);

        rangeSlider.setFont(new Font("Tahoma", Font.PLAIN, 7)); // NOI18N
        rangeSlider.setAlignmentY((float) 0.0);
        // Inverted, so higher values (longer spans) sit at the left end of the slider.
        rangeSlider.setInverted(true);
        toolBar.add(rangeSlider);

        infoButton = new HelpButton(HelpTopic.EventsChart.getHelpFile(), "Shows events as a time line");
        toolBar.add(infoButton, "wrap");

        setBorder(null);
        // Each time the panel gains an ancestor, refresh rebuilds the chart from the current
        // project; this is where chart, dates and selection are first set.
        addAncestorListener(
            new AncestorAdapter()
            {
                @Override
                public void ancestorAdded(AncestorEvent event)
                {
                    refresh();
                }
            });
    }

}
