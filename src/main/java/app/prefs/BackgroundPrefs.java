/*
 * Reads and writes six keys through MultiprocessPreferences rather than the default
 * SharedPreferences, using the same key switch as AppPreferences. getPref and setPref handle the
 * same keys and throw UnsupportedOperationException for any other. Most values are kept as strings
 * and parsed on read. The next-change value is kept as a long of milliseconds and returned as a
 * Calendar.
 */
package app.prefs;

import android.content.Context;

import com.obvevex.photos.preferences.MultiprocessPreferences;

import java.util.ArrayList;
import java.util.Calendar;

public class BackgroundPrefs {

    public static <T> T getPref(Context c, String key) {
        switch (key) {
            case "pref__background_paths_list":
                // Uses the same separator encoding as AppPreferences' hidden folders list. A
                // missing key gives an empty list.
                return (T) StringListCodec.split(MultiprocessPreferences.getDefaultSharedPreferences(c).getString(key, ""));
            case "pref__background_activated":
                // Boolean.valueOf(String) returns true only for "true", ignoring case, so a
                // missing key or any other text reads as false.
                return (T) Boolean.valueOf(MultiprocessPreferences.getDefaultSharedPreferences(c).getString(key, "false"));
            case "pref__background_taken_last_country":
                return (T) MultiprocessPreferences.getDefaultSharedPreferences(c).getString(key, "");
            case "pref__background_current_index":
                // Stored as text and read as 0 when missing. Non-numeric text throws
                // NumberFormatException.
                return (T) Integer.valueOf(MultiprocessPreferences.getDefaultSharedPreferences(c).getString(key, "0"));
            case "pref__background_time":
                return (T) Integer.valueOf(MultiprocessPreferences.getDefaultSharedPreferences(c).getString(key, "0"));
            case "pref__background_next_change":
                long l = MultiprocessPreferences.getDefaultSharedPreferences(c).getLong(key, 0L);
                // 0 is the fallback for a missing key, so it maps to null and callers must check
                // for null. A stored time of exactly 0 also reads as absent.
                if (l != 0) {
                    Calendar next = Calendar.getInstance();
                    next.setTimeInMillis(l);
                    return (T) next;
                } else {
                    return null;
                }
            default:
                throw new UnsupportedOperationException(String.format("Key '%s' not supported to read preferences!", key));
        }
    }

    public static <T> void setPref(Context c, String key, T value) {
        MultiprocessPreferences.PreferenceWriter editor = MultiprocessPreferences.getDefaultSharedPreferences(c).edit();
        switch (key) {
            case "pref__background_paths_list":
                String listToString = StringListCodec.join((ArrayList<String>)value);
                editor.putString(key, listToString);
                break;
            case "pref__background_activated":
                // Stores the value's toString(), so writing Boolean.TRUE stores "true", which
                // getPref reads back as true.
                editor.putString(key, value.toString());
                break;
            case "pref__background_taken_last_country":
                editor.putString(key, value.toString());
                break;
            case "pref__background_current_index":
                editor.putString(key, value.toString());
                break;
            case "pref__background_time":
                editor.putString(key, value.toString());
                break;
            case "pref__background_next_change":
                // Must be a boxed Long of milliseconds since the epoch, which is the form getPref
                // passes to Calendar.setTimeInMillis.
                editor.putLong(key, (Long)value);
                break;
            default:
                throw new UnsupportedOperationException(String.format("Key '%s' not supported to read preferences!", key));
        }
        editor.apply();
    }
}
