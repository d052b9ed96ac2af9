/*
 * Draws a chart of events against a time axis. setChartData stores the project, the date range and
 * the events, then revalidates and repaints. paintComponent draws the axis and then one row per
 * event, stacked in list order below the axis. toX maps a time in milliseconds to a pixel column,
 * and the axis ticks and the event bars both use it, so they line up. The range is taken from the
 * two calendars when each paint runs.
 */
package app.events2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JPanel;

import app.settings2.ColorPalette;
import app.story2.EventItem;
import app.story2.Story;
import persistence.PersistentSettings;

/**
 * The events chart: a time axis from the start to the end date and one row per selected event,
 * with a bar from the event's start to its end date and the event's title.
 */
public class EventChartPanel extends JPanel
{
    private static final int MARGIN = 20;
    private static final int AXIS_HEIGHT = 40;
    private static final int ROW_HEIGHT = 28;
    private static final int BAR_HEIGHT = 10;
    private static final int TICKS = 6;
    private static final Color BAR_COLOR = new Color(70, 110, 200);

    /**
     * Kept from setChartData but not read by any painting code here.
     */
    private Story story;
    private GregorianCalendar startDate = new GregorianCalendar();
    private GregorianCalendar endDate = new GregorianCalendar();
    private List<EventItem> events = new ArrayList<>();

    public EventChartPanel()
    {
        setBackground(PersistentSettings.getColor(ColorPalette.EVENT_CHART_BACKGROUND_COLOR_KEY, ColorPalette.eventPanelColor));
    }

    /**
     * @param story the project the events belong to
     * @param start the date at the left edge of the chart
     * @param end the date at the right edge of the chart
     * @param selected the events to draw
     */
    public void setChartData(Story story, GregorianCalendar start, GregorianCalendar end, List<EventItem> selected)
    {
        this.story = story;
        this.startDate = start;
        this.endDate = end;
        // The list is held as given, not copied, so later changes to it show at the next repaint;
        // a null list becomes an empty chart.
        this.events = selected == null ? new ArrayList<>() : selected;
        // The preferred height depends on the number of events, so the layout is redone, not just
        // repainted.
        revalidate();
        repaint();
    }

    /**
     * A null colour (nothing chosen) leaves the background as it is.
     */
    public void setColor(Color color)
    {
        if (color != null)
        {
            setBackground(color);
            repaint();
        }
    }

    @Override
    public Dimension getPreferredSize()
    {
        // The height fits the margins, the axis and every row. For example, 3 events give 40 + 40
        // + 84 = 164 pixels; the width is a fixed 600.
        return new Dimension(600, 2 * MARGIN + AXIS_HEIGHT + events.size() * ROW_HEIGHT);
    }

    private long getSpan()
    {
        // Clamped to at least 1 ms so toX never divides by zero when the end equals or comes
        // before the start.
        return Math.max(1L, endDate.getTimeInMillis() - startDate.getTimeInMillis());
    }

    private int toX(long millis, int width)
    {
        // The fraction is 0 at the start date and 1 at the end date, and falls outside 0..1 for
        // times outside the range. For example, with a width of 600, a time halfway through gives
        // 20 + round(0.5 * 560) = 300.
        double fraction = (double) (millis - startDate.getTimeInMillis()) / getSpan();
        return MARGIN + (int) Math.round(fraction * (width - 2 * MARGIN));
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        if (startDate == null || endDate == null)
        {
            return;
        }
        // Painting uses a copy of the graphics, so the antialiasing hint and colour changes do not
        // reach other painting; the copy is disposed at the end.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int width = getWidth();
        paintAxis(g2, width);
        int y = MARGIN + AXIS_HEIGHT;
        for (EventItem event : events)
        {
            paintEvent(g2, event, y, width);
            y += ROW_HEIGHT;
        }
        g2.dispose();
    }

    private SimpleDateFormat getAxisFormat()
    {
        // The span is counted in whole days and picks the label detail. For example, 36 hours
        // gives 1 day and hour labels, and 3 years gives 1095 days and month, year and era labels.
        long days = getSpan() / (24L * 60L * 60L * 1000L);
        String pattern;
        if (days < 2)
        {
            pattern = "HH:mm dd MMM";
        }
        else if (days < 400)
        {
            pattern = "dd MMM yyyy";
        }
        else
        {
            pattern = "MMM yyyy G";
        }
        return new SimpleDateFormat(pattern);
    }

    private void paintAxis(Graphics2D g2, int width)
    {
        int axisY = MARGIN + AXIS_HEIGHT - 10;
        g2.setColor(Color.DARK_GRAY);
        g2.drawLine(MARGIN, axisY, width - MARGIN, axisY);
        SimpleDateFormat format = getAxisFormat();
        FontMetrics metrics = g2.getFontMetrics();
        for (int i = 0; i <= TICKS; i++)
        {
            // Splits the span into six equal steps, which gives seven ticks, with both ends
            // included.
            long millis = startDate.getTimeInMillis() + getSpan() * i / TICKS;
            int x = toX(millis, width);
            g2.drawLine(x, axisY - 4, x, axisY + 4);
            String text = format.format(new Date(millis));
            // Each label is centred on its tick, then clamped so it stays between the left and
            // right edges of the panel.
            int textX = Math.max(0, Math.min(width - metrics.stringWidth(text), x - metrics.stringWidth(text) / 2));
            g2.drawString(text, textX, axisY - 8);
        }
    }

    private void paintEvent(Graphics2D g2, EventItem event, int y, int width)
    {
        // An event without a start date is drawn from its end date; one without an end date
        // becomes a point at its start date.
        long start = event.hasStartDate() ? event.getStartDate().getDate().getTime() : event.getEndDate().getDate().getTime();
        long end = event.hasEndDate() ? event.getEndDate().getDate().getTime() : start;
        if (end < start)
        {
            long swap = start;
            start = end;
            end = swap;
        }
        // The bar ends are kept inside the margins, and the bar is drawn at least 4 px wide so a
        // point event stays visible.
        int x1 = Math.max(MARGIN, toX(start, width));
        int x2 = Math.min(width - MARGIN, toX(end, width));
        // The event is visible when it overlaps the charted range at all.
        boolean visible = end >= startDate.getTimeInMillis() && start <= endDate.getTimeInMillis();
        if (visible)
        {
            g2.setColor(BAR_COLOR);
            g2.fillRoundRect(x1, y, Math.max(4, x2 - x1), BAR_HEIGHT, 4, 4);
        }
        g2.setColor(Color.BLACK);
        g2.setFont(getFont().deriveFont(Font.PLAIN));
        String label = event.getTitle();
        if (!visible)
        {
            // An event wholly before the range is marked " <<" and drawn at the left margin; one
            // wholly after is marked " >>" and right-aligned at the right margin.
            label = label + (end < startDate.getTimeInMillis() ? " <<" : " >>");
        }
        int textX = visible ? x1 : (end < startDate.getTimeInMillis() ? MARGIN : width - MARGIN - g2.getFontMetrics().stringWidth(label));
        g2.drawString(label, Math.max(0, textX), y + BAR_HEIGHT + 12);
    }
}
