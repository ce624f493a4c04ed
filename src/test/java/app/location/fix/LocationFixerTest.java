/*
 * Checks LocationFixer against a store filled by hand. suggestion records only the first position
 * that findSuggestedLocation reports through its callback, and the first test compares those
 * positions with the order of tagged items in MediaItemStore.allItems. It then lets
 * fixMissingLocation write EXIF GPS into a generated JPEG twice, before and after granting
 * fine-location permission. The store is static and shared, so removing its first item between the
 * two fixes changes which tagged photo is suggested.
 */
package app.location.fix;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import com.google.android.gms.maps.model.LatLng;
import com.obvevex.photos.data.model.MediaItem;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.AppTest;
import app.main.data.store.MediaItemStore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LocationFixerTest extends AppTest {

    /**
     * Passes the name as both of the first two arguments; a null position stands for an untagged
     * photo.
     */
    private static MediaItem item(String name, LatLng position) {
        return new MediaItem(name, name, null, (byte) 1, "jpg", "A", null, 0L, position, (short) -1, null, null);
    }

    private static LatLng suggestion(String name, File file) throws Exception {
        ArrayList<LatLng> found = new ArrayList<>();
        // When the callback never runs, the list stays empty and suggestion returns null.
        LocationFixer.findSuggestedLocation(null, name, file.getAbsolutePath(), (item, nearest, position) -> found.add(position));
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * The suggestion is the first tagged photo at or after the photo in the store (from the start
     * when it is not there); a fix without location permission or last location writes it.
     */
    @Test
    public void suggestionOrderAndFallback() throws Exception {
        LatLng before = new LatLng(1, 1), after = new LatLng(2, 2);
        MediaItemStore.allItems.addAll(Arrays.asList(item("p", before), item("t", null), item("u", null), item("q", after), item("v", null)));
        File file = photo("new/elsewhere.jpg", null, null, null);
        // Store order is p(1,1), t, u, q(2,2), v. "t" at index 1 finds q at index 3, "q" finds
        // itself, and "elsewhere" is not in the store, so the search starts at index 0 and finds
        // p. "v" is last with nothing tagged after it, so no wrap-around to p happens.
        assertEquals(after, suggestion("t", file));
        assertEquals(after, suggestion("q", file));
        assertEquals(before, suggestion("elsewhere", file));
        assertNull(suggestion("v", file));

        MediaItem item = MediaItem.fromUri(null, Uri.fromFile(file));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LocationFixer.fixMissingLocation(activity, item, file.getAbsolutePath());
        assertEquals(1.0, new ExifInterface(file.getAbsolutePath()).getLatLong()[0], 1e-4);
        // With p removed, q becomes the first tagged item, so the second fix is expected to write
        // latitude 2.
        MediaItemStore.allItems.remove(0);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationFixer.fixMissingLocation(activity, item, file.getAbsolutePath());
        assertEquals(2.0, new ExifInterface(file.getAbsolutePath()).getLatLong()[0], 1e-4);
    }
}
