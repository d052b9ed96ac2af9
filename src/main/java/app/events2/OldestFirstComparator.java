/*
 * Sorts events by start date, earliest first, with events that have no start date after all dated
 * ones. compareStartDates holds the logic and is package-visible, so the newest-first ordering can
 * reuse it.
 */
package app.events2;

import java.util.Comparator;
import java.util.Date;

import app.story2.EventItem;

/**
 * Orders events by start date, the earliest first; events without a start date go last.
 */
public class OldestFirstComparator implements Comparator<EventItem>
{
    @Override
    public int compare(EventItem e1, EventItem e2)
    {
        return compareStartDates(e1, e2);
    }

    /**
     * Two undated events compare equal, so a stable sort keeps their order. An undated event
     * against a dated one returns 1 or -1, which places the undated one later.
     */
    static int compareStartDates(EventItem e1, EventItem e2)
    {
        Date d1 = e1.hasStartDate() ? e1.getStartDate().getDate() : null;
        Date d2 = e2.hasStartDate() ? e2.getStartDate().getDate() : null;
        int result;
        if (d1 == null && d2 == null)
        {
            result = 0;
        }
        else if (d1 == null)
        {
            result = 1;
        }
        else if (d2 == null)
        {
            result = -1;
        }
        else
        {
            result = d1.compareTo(d2);
        }
        return result;
    }
}
