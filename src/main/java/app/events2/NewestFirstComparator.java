package app.events2;

import java.util.Comparator;

import app.story2.EventItem;

/**
 * Orders events by start date, the latest first; events without a start date go last.
 */
public class NewestFirstComparator implements Comparator<EventItem>
{
    @Override
    public int compare(EventItem e1, EventItem e2)
    {
        int result;
        if (e1.hasStartDate() && e2.hasStartDate())
        {
            result = -OldestFirstComparator.compareStartDates(e1, e2);
        }
        else
        {
            result = OldestFirstComparator.compareStartDates(e1, e2);
        }
        return result;
    }
}
