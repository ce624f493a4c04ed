package app.main.util;

import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Reads a date preference (pref_restrict_start_date, pref_restrict_end_date). The value is stored
 * as a "yyyy-MM-dd" string, e.g. "2019-07-31", and read as that day at 00:00 local time.
 */
public class PreferenceDateReader
{
    public static final String FORMAT = "yyyy-MM-dd";

    /**
     * Null when the key is unset, empty or not a valid "yyyy-MM-dd" date.
     */
    public static Calendar read(SharedPreferences prefs, String key)
    {
        String value = prefs.getString(key, null);
        if (value == null || value.isEmpty()) { return null; }
        SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.US);
        format.setLenient(false);
        try
        {
            Calendar date = Calendar.getInstance();
            date.setTime(format.parse(value));
            return date;
        } catch (ParseException e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
