package app.rating;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obvevex.photos.MyApplication;

/**
 * Remembers whether the user went to the store to rate the app. Kept under its own key, outside
 * AppPreferences.
 */
public class RatingReminder {

    public static final String KEY_RATED = "rating_reminder_rated";

    /**
     * True until markRated has been called.
     */
    public static boolean shouldShow() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());
        return !prefs.getBoolean(KEY_RATED, false);
    }

    public static void markRated(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_RATED, true).apply();
    }
}
