package app.util;

import java.util.Calendar;

/**
 * Calendar helpers in the device's default time zone.
 */
public class DateUtils {
    public static Calendar toCalendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    public static Calendar now() {
        return Calendar.getInstance();
    }

    /**
     * True when both fall on the same calendar day (same year and day of year).
     */
    public static boolean isSameDay(Calendar first, Calendar second) {
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }
}
