package com.obvevex.photos.wallpaper_slideshow;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateUtils;

import com.obvevex.photos.MyApplication;
import com.obvevex.photos.data.model.MediaItem;

import app.main.data.store.MediaItemStore;
import app.prefs.BackgroundPrefs;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Receives the slideshow's alarm, set for the stored next-change time, and moves the wallpaper to
 * the next photo; it works from BackgroundPrefs alone, whether the slideshow screen is open or not.
 */
public class WallpaperChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        showNextPhoto(context);
    }

    /**
     * Advances the stored index (wrapping after the last photo), sets that photo and schedules the
     * following change. Does nothing while the slideshow is off or has no photos.
     */
    public static boolean showNextPhoto(Context context) {
        try {
            if (!(boolean) BackgroundPrefs.getPref(context, "pref__background_activated")) { return false; }
            ArrayList<String> paths = BackgroundPrefs.getPref(context, "pref__background_paths_list");
            if (paths.isEmpty()) { return false; }
            int index = ((int) BackgroundPrefs.getPref(context, "pref__background_current_index") + 1) % paths.size();
            setWallpaperAt(context, paths, index, BackgroundPrefs.getPref(context, "pref__background_time"));
            scheduleNextChange(context);
            return true;
        } catch (Exception e) {
            MyApplication.showError(e);
            return false;
        }
    }

    /**
     * Stores the index and the next change (now plus the interval) first, so a photo that can't be
     * read is skipped at the next change; then sets the wallpaper and stores that photo's country.
     */
    public static void setWallpaperAt(Context context, ArrayList<String> paths, int index, int intervalMinutes) {
        BackgroundPrefs.setPref(context, "pref__background_current_index", index);
        BackgroundPrefs.setPref(context, "pref__background_next_change", System.currentTimeMillis() + intervalMinutes * DateUtils.MINUTE_IN_MILLIS);
        String path = paths.get(index);
        try (InputStream in = openPhoto(context, path)) {
            WallpaperManager.getInstance(context).setStream(in);
            BackgroundPrefs.setPref(context, "pref__background_taken_last_country", countryOf(path));
        } catch (Exception e) {
            MyApplication.showError(e);
        }
    }

    /**
     * Sets the alarm for the stored next-change time; cancels it when none is stored.
     */
    public static void scheduleNextChange(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent alarm = PendingIntent.getBroadcast(context, 0, new Intent(context, WallpaperChangeReceiver.class),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar nextChange = BackgroundPrefs.getPref(context, "pref__background_next_change");
        if (nextChange != null) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, nextChange.getTimeInMillis(), alarm);
        } else {
            alarmManager.cancel(alarm);
        }
    }

    /**
     * A path without a scheme is a file; content and file uris go through the ContentResolver.
     */
    public static InputStream openPhoto(Context context, String path) throws FileNotFoundException {
        Uri uri = Uri.parse(path);
        if (uri.getScheme() == null) {
            return new FileInputStream(path);
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) { throw new FileNotFoundException(String.format("File '%s' not found", path)); }
        return in;
    }

    /**
     * The country of the loaded photo with this uri; "" when it has none or is not loaded.
     */
    public static String countryOf(String path) {
        for (MediaItem item : MediaItemStore.allItems) {
            Uri uri = item.getUri();
            if (uri != null && path.equals(uri.toString())) {
                return item.getCountryName() != null ? item.getCountryName() : "";
            }
        }
        return "";
    }
}
