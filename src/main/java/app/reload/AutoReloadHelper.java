/*
 * Decides from two stored preferences whether the library should be reloaded automatically, and
 * records when a reload happened; isAutoReloadDue reads the timestamp that
 * updateLastReloadTimestamp writes.
 */
package app.reload;

import android.util.Log;

import app.prefs.AppPreferences;
import app.util.DateUtils;
import com.obvevex.photos.MyApplication;

import java.util.Calendar;

public class AutoReloadHelper {

    // True if auto reload is needed, false if ok so far
    public static boolean isAutoReloadDue() {

        boolean autoReload = AppPreferences.readPref(MyApplication.getInstance(), "pref_reload_every_time_or_cache_only");
        Long lastReloadTimestamp = AppPreferences.readPref(MyApplication.getInstance(), "pref_last_reload_timestamp");

        // With no reload recorded yet (timestamp 0 or less) the reload preference is returned
        // unchanged; otherwise a reload is due only when that preference is on and more than 55
        // whole minutes have passed.
        if (lastReloadTimestamp > 0) {
            Calendar lastReloadDate = DateUtils.toCalendar(lastReloadTimestamp);
            // Integer division truncates, so 55 minutes 59 seconds counts as 55 and is not yet
            // due.
            long lastReloadAgeMinutes = (DateUtils.now().getTimeInMillis() - lastReloadDate.getTimeInMillis()) / android.text.format.DateUtils.MINUTE_IN_MILLIS;
            Log.d("AutoReloadLogicHelper", String.format("Reload logic: Minutes since last reload: %s", lastReloadAgeMinutes));
            if (autoReload && lastReloadAgeMinutes > 55) {
                autoReload = true;
            } else {
                autoReload = false;
            }
        }
        Log.d("AutoReloadLogicHelper", String.format("Reload logic: --> Auto Reload: %s", autoReload));
        return autoReload;
    }

    // Updates last reload timestamp
    public static void updateLastReloadTimestamp() {
        Log.d("AutoReloadLogicHelper", "Reload logic: Updating last reload timestamp");
        AppPreferences.writePref(MyApplication.getInstance(), "pref_last_reload_timestamp", DateUtils.now().getTimeInMillis());
    }
}
