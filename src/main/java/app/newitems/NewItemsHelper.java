/*
 * Decides what to do with a file that just appeared in a watched folder. processNewFile checks
 * read permission and resolves the uri to a file. It drops paths whose hash code is already in
 * processedHashes, records new ones, and passes them to checkMissingLocation. That method
 * refreshes MainActivity when it is running and inspects the file's EXIF. For a photo dated today,
 * or undated, with no position, it either hands the item to MissingLocationNotifier for fixing or
 * asks the user to turn on location, depending on GPS state.
 */
package app.newitems;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.obvevex.photos.data.model.MediaItem;

import app.main.MainActivity;
import app.data.exif.ExifReader;
import app.util.DateUtils;
import app.util.GpsAvailability;
import app.util.UriFileResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Helper class that handles new files in the observed folders.
 */
public class NewItemsHelper {
    /**
     * Hash codes of absolute paths already handled. The list is static, so it lasts as long as the
     * process, and nothing here ever removes entries.
     */
    public static ArrayList<Integer> processedHashes = new ArrayList<>();


    public static void refreshView() {
        // Dereferences MainActivity.instance without a check; checkMissingLocation only calls this
        // after confirming the instance is non-null.
        MainActivity.instance.runOnUiThread(() -> MainActivity.instance.refreshData(false));
    }

    /**
     * Takes file uri and checks if the GPS Part of the exif information is missing.
     * If so it either tries to fix the location or, when GPS is disabled, sends a notification
     * to the user that the location services are turned off.
     *
     * @param context {@link MainActivity} or app context
     * @param uri     uri of the file that should be checked
     */
    public static void processNewFile(Context context, Uri uri) {
        try {
            Log.d("LEVLOG", String.format("NewItemsHelper: File URI: %s", uri));

            // Without storage read permission the file is not inspected and not recorded as
            // processed, so a later event for it is examined again.
            int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                Log.d("LEVLOG", "NewItemsHelper: Permission denied!");
                return;
            }
            File targetFile = UriFileResolver.resolveFile(context, uri);

            if (targetFile == null) {
                Log.d("LEVLOG", "NewItemsHelper: File not found!");
                return;
            }

            String absolutePath = targetFile.getAbsolutePath();
            // The hash is of the path, not the content, so a file re-created at the same path is
            // skipped.
            int fileHashcode = absolutePath.hashCode();

            if (processedHashes.contains(fileHashcode)) {
                Log.d("LEVLOG", "NewItemsHelper: Skipping same item...");
                return;
            }

            // Recorded before the location check, so a file whose check throws is not retried.
            processedHashes.add(fileHashcode);

            checkMissingLocation(context, uri, absolutePath);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The view refresh has its own try, so a failing refresh still lets the location check run.
     */
    public static void checkMissingLocation(Context context, Uri uri, String absolutePath) {
        try {
            if (MainActivity.instance != null) {
                Log.d("LEVLOG", "NewItemsHelper: Refreshing View...");
                refreshView();
            } else {
                Log.d("LEVLOG", "NewItemsHelper: Refresh View skipped because MainActivity is not running");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("LEVLOG", "NewItemsHelper: Handling missing location notification...");
        Log.d("LEVLOG", "NewItemsHelper: Checking if GPS Information are missing");

        try {
            // Built fresh from the uri rather than taken from the store, so the EXIF reads below
            // see the file as it is now.
            MediaItem newItem = MediaItem.fromUri(context, uri);

            if (newItem.canStoreExif()) {
                Log.d("LEVLOG", "NewItemsHelper: New item seems to be able to store EXIF information");

                Calendar photoCreationDate = ExifReader.readDate(context, newItem);

                // A missing date counts as today. Example: a photo with no EXIF date goes on to
                // the position check, while one dated yesterday is skipped.
                if (photoCreationDate == null || DateUtils.isSameDay(photoCreationDate, Calendar.getInstance())) { // today
                    Log.d("LEVLOG", "NewItemsHelper: New item seems to be got taken today");
                    if (ExifReader.readPosition(context, newItem) == null) {
                        Log.d("LEVLOG", "NewItemsHelper: But the GPS Information are empty!");
                        // Three states: true starts the fix path, false prompts for location
                        // settings, and null means GPS state cannot be determined, so nothing is
                        // done.
                        Boolean gpsEnabled = GpsAvailability.isGpsEnabled(context);

                        if (gpsEnabled != null) {
                            Log.d("LEVLOG", "NewItemsHelper: Device seems to be able to determine GPS data");
                            if (gpsEnabled) {
                                Log.d("LEVLOG", "NewItemsHelper: And GPS is enabled!");
                                // Both GPS branches return at once; the remaining branches only
                                // log.
                                MissingLocationNotifier.handleUntaggedItem(context, newItem, uri, absolutePath);
                                return;
                            } else {
                                Log.d("LEVLOG", "NewItemsHelper: I see, GPS is disabled");
                                MissingLocationNotifier.showLocationSettingsNotification(context);
                                return;
                            }

                        } else {
                            Log.d("LEVLOG", "NewItemsHelper: Device doesn't seem to be able to determine GPS data!");
                        }

                    } else {
                        Log.d("LEVLOG", "NewItemsHelper: Ok, GPS Information found");
                    }
                } else {
                    Log.d("LEVLOG", "NewItemsHelper: New item is too old. Skipping");
                }

            } else {
                Log.d("LEVLOG", "NewItemsHelper: New item doesn't seem to be able to store EXIF information");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
