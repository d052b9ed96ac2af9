package date;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import utils.RandomUtils;

/**
 * Calendar helpers for story dates.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /**
     * The age in whole years on the reference date of someone born on the given date.
     *
     * @param dob the date of birth
     * @param ref the date the age is wanted for
     * @return the completed years, 0 when the reference is before the birth
     */
    public static int getAgeInYears(Date dob, Date ref) {
        Calendar birth = new GregorianCalendar();
        birth.setTime(dob);
        Calendar now = new GregorianCalendar();
        now.setTime(ref);
        int years = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            years--;
        }
        return Math.max(0, years);
    }

    /**
     * A random day of the given month.
     *
     * @param year the year
     * @param month the month, 0 for January as in Calendar
     * @return a day from 1 to the last day of that month
     */
    public static int getRandomDay(int year, int month) {
        Calendar calendar = new GregorianCalendar(year, month, 1);
        return 1 + RandomUtils.nextInt(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }
}
