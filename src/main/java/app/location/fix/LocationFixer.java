/*
 * Fills in a missing GPS position for a media item and writes it into the file's EXIF data.
 * fixMissingLocation first asks the fused location provider for the device's last known location.
 * When that yields null, or the request throws before it is sent, it uses the position of the
 * first tagged item at or after the item's place in MediaItemStore.allItems. Both lookups find the
 * item by name in that shared list, or build it from the file path. saveLocation then stores the
 * position and announces the change through EventBus.
 */
package app.location.fix;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.obvevex.photos.data.model.MediaItem;

import app.main.MainActivity;
import app.storage.ExifWriter;
import app.main.data.store.MediaItemStore;
import app.main.events.update.PhotoUpdateEvent;
import app.location.fix.callback.LocationCallback;
import app.location.fix.callback.SuggestionCallback;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

public class LocationFixer {
    /**
     * Writes the EXIF position first and only then posts a PhotoUpdateEvent with just its last
     * flag set. Any exception from either step is swallowed here, so callers cannot tell success
     * from failure.
     */
    public static void saveLocation(Context context, MediaItem mediaItem, LatLng position, int type) {
        Log.d("LEVLOG", String.format("Fixing MediaItem %s: %s", mediaItem, position));

        try {
            ExifWriter.writePosition(context, mediaItem, position);

            // The post runs on MainActivity's UI thread, so subscribers using EventBus's default
            // posting-thread delivery run there even when this method is reached from a background
            // thread.
            MainActivity.instance.runOnUiThread(() -> {
                EventBus.getDefault().post(new PhotoUpdateEvent(
                        false,
                        false,
                        false,
                        false,
                        false,
                        true
                ));
            });

        } catch (Exception e) {
        }
    }


    /**
     * The device's last location arrives later on a success listener. The outer catch therefore
     * only covers failures while setting up that request, such as building the item from
     * targetPath. Failures inside the listener are handled by the inner try.
     */
    public static void fixMissingLocation(Context context, MediaItem mediaItem, String targetPath) {
        try {
            // Only the name is passed; the lookup resolves it again and hands the resolved item
            // back as item.
            findLastKnownLocation(context, mediaItem.getName(), targetPath, (item, location) -> {
                if (location != null) { // Device Location available
                    saveLocation(context, item, location, 0);

                } else { // Check for suggestable location
                    try {
                        // Null means either no location permission or no cached device fix; both
                        // fall back to borrowing a tagged item's position.
                        findSuggestedLocation(context, item.getName(), targetPath, (fixedItem, taggedItem, position) -> {
                            if (position != null) {
                                saveLocation(context, fixedItem, position, 1);
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            });

        } catch (Exception e) { // Check for suggestable location

            // Uses the original item's name, because no resolved item exists when the request
            // itself failed.
            try {
                findSuggestedLocation(context, mediaItem.getName(), targetPath, (fixedItem, taggedItem, location) -> {
                    if (location != null) {
                        saveLocation(context, fixedItem, location, 1);
                    }
                });
            } catch (Exception e1) {
            }
        }
    }

    /**
     * itemName is matched against item names; itemPath is a file path used to build the item when
     * no name matches. The callback gets null when neither location permission is granted.
     */
    public static void findLastKnownLocation(Context context, String itemName, String itemPath, LocationCallback callback) throws Exception {
        Log.d("LEVLOG", "Getting last known position...");

        CopyOnWriteArrayList<MediaItem> fullList = MediaItemStore.allItems;
        Integer itemIndex = null;
        // Linear scan by exact name; with duplicate names the first match wins.
        for (int i = 0; i < fullList.size(); i++) {
            if (fullList.get(i).getName().equals(itemName)) {
                Log.d("LEVLOG", String.format("Item found in list at index %s", i));
                itemIndex = i;
                break;
            }
        }

        MediaItem currentItem;
        if (itemIndex != null) {
            currentItem = fullList.get(itemIndex);
        } else {
            // An item not yet in the store is built from its file path instead.
            currentItem = MediaItem.fromUri(context, Uri.fromFile(new File(itemPath)));
        }

        FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);

        try {
            // Check for permission
            if ((ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                // Permission denied
                Log.d("LEVLOG", "Permission denied!");
                callback.onLocation(currentItem, null);
            } else {
                // getLastLocation answers asynchronously with a cached fix. The listener is scoped
                // to an Activity, so the cast throws ClassCastException when context is not one.
                fusedLocationClient.getLastLocation()
                        .addOnSuccessListener((Activity) context, location -> {
                            Log.d("LEVLOG", String.format("Last known location: %s", location));
                            // The provider reports null when it has no cached fix; that becomes a
                            // null LatLng, the same signal as denied permission.
                            callback.onLocation(currentItem, location != null ? new LatLng(location.getLatitude(), location.getLongitude()) : null);
                        });
            }
        } catch (ClassCastException e) {
            // In this case the callback is not invoked at all.
            e.printStackTrace();
        }
    }

    /**
     * Scans allItems from the target's own index to the end and suggests the first position found.
     * Example: with [A, B, C], target B and only C tagged, it checks B, then C, and suggests C's
     * position. If B were tagged, its own position would come back. A target missing from the list
     * scans from index 0.
     */
    public static void findSuggestedLocation(Context context, String itemName, String itemPath, SuggestionCallback callback) throws Exception {
        Log.d("LEVLOG", String.format("Getting suggested location for media item with name %s...", itemName));

        CopyOnWriteArrayList<MediaItem> fullList = MediaItemStore.allItems;
        Integer itemIndex = null;
        for (int i = 0; i < fullList.size(); i++) {
            if (fullList.get(i).getName().equals(itemName)) {
                Log.d("LEVLOG", String.format("Item found in list at index %s", i));
                itemIndex = i;
                break;
            }
        }

        MediaItem currentItem;
        if (itemIndex != null) {
            currentItem = fullList.get(itemIndex);
        } else {
            currentItem = MediaItem.fromUri(context, Uri.fromFile(new File(itemPath)));
        }

        int startIndex = itemIndex != null ? itemIndex : 0;
        Log.d("LEVLOG", String.format("Looping over list beginning with index %s and trying to get position from previous items...", startIndex));

        for (int i = startIndex; i < fullList.size(); i++) {
            MediaItem mediaItem = fullList.get(i);
            LatLng itemPosition = mediaItem.getPosition();

            if (itemPosition != null) {
                Log.d("LEVLOG", String.format("Found next tagged item at index %s", i));
                Log.d("LEVLOG", String.format("Location: %s", itemPosition));
                callback.onSuggestion(currentItem, mediaItem, itemPosition);
                return;
            }
        }

        // Nothing tagged from the start index on, so the callback is never called and nothing is
        // saved.
        Log.d("LEVLOG", "No photo with position found...");
    }
}
