package app.photos.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Calendar;

/**
 * Dates in the device's format.
 */
public class DateFormatter {
    /**
     * The date, and with withTime also the time of day.
     */
    public static String format(Context context, Calendar date, boolean withTime) {
        String text = DateFormat.getDateFormat(context).format(date.getTime());
        return withTime ? text + " " + DateFormat.getTimeFormat(context).format(date.getTime()) : text;
    }
}
