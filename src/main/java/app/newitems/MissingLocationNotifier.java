package app.newitems;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import b.g.a.i_2;
import b.g.a.l_2;

import com.obvevex.photo_map_for_onedrive.R;
import com.obvevex.photos.data.model.MediaItem;

import app.main.MainActivity;
import app.location.fix.LocationFixer;
import app.prefs.AppPreferences;

public class MissingLocationNotifier {

    /**
     * Posts a notification whose tap opens the system location settings. It always uses id 0, so a
     * new one replaces one still shown.
     */
    public static void showLocationSettingsNotification(Context context) {
        PendingIntent intent = PendingIntent.getActivity(
                context,
                0,
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                0
        );

        i_2.c_2 builder = new i_2.c_2(context, context.getString(R.string.notification_channel_missing_location_id))
                .b(R.mipmap.ic_notif_missing_location)
                .c(context.getString(R.string.notification_channel_missing_location_title))
                .b((CharSequence) context.getString(R.string.notification_channel_missing_location_disabled_location_services_text))
                .a(intent)
                .a(true)
                .a(-2)
                .a("status")
                .a((long[]) null)
                .c(true);
        // Issue the notification
        l_2 notificationManager = l_2.a(context);

        notificationManager.a(0, builder.a());
    }

    /**
     * Runs the fix on a new background thread after a 5 second wait, only when the auto-fix
     * preference is true.
     */
    public static void handleUntaggedItem(Context context, MediaItem item, Uri uri, String uriPath) {
        Log.d("LEVLOG", "handleUntaggedItem");

        if ((Boolean) AppPreferences.readPref(context, "pref_auto_fix_missing_position")) {
            Log.d("LEVLOG", "Auto fix enabled");

            Thread runThread = new Thread(() -> {
                // Set the thread name.
                Thread.currentThread().setName("LocationFixer");

                try {
                    // An interrupt only cuts the wait short; the fix still runs.
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Prefer the running activity, fall back to the given context
                Context c = MainActivity.instance;
                // Falls back when the activity is not running. findLastKnownLocation casts this
                // context to Activity, so the device location step only works with the activity.
                if (c == null) {
                    c = context;
                }

                LocationFixer.fixMissingLocation(c, item, uriPath);
            });
            runThread.start();

        } else {
            Log.d("LEVLOG", "Auto fix disabled");
        }

    }
}
