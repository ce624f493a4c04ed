/*
 * Reacts to a new photo without a GPS position in one of two ways. If the auto-fix preference is
 * on, it starts a delayed background fix through LocationFixer. Otherwise it posts one
 * notification per photo that opens LocationFixerActivity with the item's name and path. A
 * separate method posts a notification pointing to the system location settings.
 */
package app.newitems;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.obvevex.photo_map_for_onedrive.R;
import com.obvevex.photos.data.model.MediaItem;
import com.obvevex.photos.missing_location_fixer.LocationFixerActivity;

import app.main.MainActivity;
import app.location.fix.LocationFixer;
import app.prefs.AppPreferences;

public class MissingLocationNotifier {

    /**
     * Uses request code and notification ID 0, so repeated calls replace one notification.
     * setOnlyAlertOnce keeps those updates from alerting again.
     */
    public static void showLocationSettingsNotification(Context context) {
        PendingIntent intent = PendingIntent.getActivity(
                context,
                0,
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                PendingIntent.FLAG_IMMUTABLE
        );

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getString(R.string.notification_channel_missing_location_id))
                .setSmallIcon(R.mipmap.ic_notif_missing_location)
                .setContentTitle(context.getString(R.string.notification_channel_missing_location_title))
                .setContentText(context.getString(R.string.notification_channel_missing_location_disabled_location_services_text))
                .setContentIntent(intent)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setCategory(NotificationCompat.CATEGORY_STATUS)
                .setVibrate(null)
                .setOnlyAlertOnce(true);
        // Issue the notification
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        notificationManager.notify(0, builder.build());
    }

    public static void handleUntaggedItem(Context context, MediaItem item, Uri uri, String uriPath) {
        Log.d("LEVLOG", "handleUntaggedItem");

        if ((Boolean) AppPreferences.readPref(context, "pref_auto_fix_missing_position")) {
            Log.d("LEVLOG", "Auto fix enabled");

            // The fix runs on its own thread after a 5-second sleep. An interrupt only shortens
            // the wait; the fix still runs.
            Thread runThread = new Thread(() -> {
                // Set the thread name.
                Thread.currentThread().setName("LocationFixer");

                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Prefer the running activity, fall back to the given context
                Context c = MainActivity.instance;
                // The running activity is preferred because the last-location request casts its
                // context to Activity. The passed context is used only when no activity instance
                // exists.
                if (c == null) {
                    c = context;
                }

                LocationFixer.fixMissingLocation(c, item, uriPath);
            });
            runThread.start();

        } else {
            Log.d("LEVLOG", "Auto fix disabled");
            // Without auto fix, a notification per photo opens the location fixer screen for it.
            Intent fixerIntent = new Intent(context, LocationFixerActivity.class)
                    .putExtra("MEDIA_ITEM_NAME", item.getName())
                    .putExtra("MEDIA_ITEM_PATH", uriPath);
            // Request code and notification ID are both uriPath.hashCode(). Each path gets its own
            // notification, and a repeat for the same path replaces it. FLAG_UPDATE_CURRENT
            // refreshes the extras in the existing PendingIntent.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getString(R.string.notification_channel_missing_location_id))
                    .setSmallIcon(R.mipmap.ic_notif_missing_location)
                    .setContentTitle(context.getString(R.string.notification_channel_missing_location_title))
                    .setContentText(item.getName())
                    .setContentIntent(PendingIntent.getActivity(context, uriPath.hashCode(), fixerIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                    .setAutoCancel(true);
            NotificationManagerCompat.from(context).notify(uriPath.hashCode(), builder.build());
        }

    }
}
