/*
 * Tests how the list of loaded items is cached and when a start lists the drive again. restart
 * closes the screens and empties MediaItemStore, so the next startMain behaves like a fresh
 * process and must restore from MediaItemListCache or list the drive. The other tests call
 * MediaItemListCache, AutoReloadHelper and EstimatedLocationHelper directly. The reload interval
 * is set by writing pref_last_reload_timestamp, and estimates use the item helper, whose items all
 * lie in folder A.
 */
package app.media.location;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;
import com.obvevex.photos.FlavorSpecificMainAppActivity;
import com.obvevex.photos.MyApplication;
import com.obvevex.photos.data.model.MediaItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.AppTest;
import app.main.data.store.MediaItemStore;
import app.prefs.AppPreferences;
import app.reload.AutoReloadHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CacheAndReloadTest extends AppTest {

    /**
     * Closes the screens and forgets the loaded items, as a new process would, and starts again.
     */
    public FlavorSpecificMainAppActivity restart() throws Exception {
        // Closing the screens first keeps old activities from reacting while the store is emptied.
        destroyScreens();
        // Clearing the list keeps the base test from closing the old controllers a second time.
        controllers.clear();
        MediaItemStore.allItems.clear();
        // Resetting loaded is what makes the next start load again instead of keeping the empty
        // store.
        MediaItemStore.loaded = false;
        return startMain();
    }

    /**
     * The next start restores the cached items and lists the drive only when a reload is due.
     */
    @Test
    public void nextStartRestoresCacheAndListsOnlyWhenDue() throws Exception {
        photo("A/x.jpg", date(2024, 5, 1, 10), 48.1, 11.5);
        photo("A/y.jpg", date(2024, 5, 1, 11), null, null);
        photo("B/z.jpeg", date(2024, 5, 2, 11), null, null);
        startMain();
        // w.jpg exists only on the drive after the first start. It appears in the store only if
        // the drive is listed again.
        photo("B/w.jpg", date(2024, 5, 3, 11), null, null);

        restart();
        // The count toast marks the three items as coming from the cache, and w.jpg is missing.
        assertTrue(ShadowToast.showedToast("3 (cache)"));
        // Newest first: z was taken on May 2, then y at 11:00 and x at 10:00 on May 1.
        assertEquals("[z.jpeg, y.jpg, x.jpg]", MediaItemStore.allItems.toString());
        // y's estimated flag survives the cache, as do the positions.
        assertTrue(MediaItemStore.allItems.get(1).isGeoLocationEstimated());

        // A last reload 56 minutes ago is past the interval, so the start lists the drive and
        // picks up w.jpg.
        AppPreferences.writePref(MyApplication.getInstance(), "pref_last_reload_timestamp", System.currentTimeMillis() - 56 * 60000L);
        restart();
        assertEquals(4, MediaItemStore.allItems.size());
    }

    public static MediaItem item(String name, Calendar taken, LatLng position) {
        // Every item gets the key "A/" plus its name, folder A, size 1234 and country Germany.
        return new MediaItem("A/" + name, name, null, (byte) 1, false, "A", taken, 1234L, position, null, "Germany", null);
    }

    @Test
    public void cacheRoundTripKeepsTheFields() {
        MediaItem x = item("x.jpg", date(2024, 5, 1, 10), new LatLng(48.1, 11.5));
        x.setUri(Uri.parse("file:///d/A/x.jpg"));
        x.setThumbUri(Uri.parse("file:///d/A/x_t.jpg"));
        MediaItem y = item("y.jpg", null, null);
        // y has no GPS position, only an estimate, so the round trip must keep the estimated flag
        // apart from a real position.
        y.setEstimatedPosition(new LatLng(1, 2));
        MediaItemListCache.saveCache(new CopyOnWriteArrayList<>(List.of(x, y)));

        List<MediaItem> restored = MediaItemListCache.loadCache();
        // The list comparison uses MediaItem equality. The field checks below cover what that
        // comparison may leave out.
        assertEquals(List.of(x, y), restored);
        MediaItem rx = restored.get(0), ry = restored.get(1);
        assertEquals(x.getDateTaken().getTimeInMillis(), rx.getDateTaken().getTimeInMillis());
        assertEquals(x.getPosition(), rx.getPosition());
        assertEquals(x.getUri(), rx.getUri());
        assertEquals(x.getThumbUri(), rx.getThumbUri());
        assertEquals("A Germany 1234", rx.getFolderName() + " " + rx.getCountryName() + " " + rx.getSize());
        // x had a real GPS position, so it must not come back marked as estimated.
        assertFalse(rx.isGeoLocationEstimated());
        assertEquals(new LatLng(1, 2), ry.getPosition());
        assertTrue(ry.isGeoLocationEstimated());
        assertNull(ry.getDateTaken());

        MediaItemListCache.clearCache();
        assertTrue(MediaItemListCache.loadCache().isEmpty());
    }

    @Test
    public void autoReloadIsDueWhenOnAndOver55Minutes() {
        Context context = MyApplication.getInstance();
        // With no reload timestamp stored, a reload is due.
        assertTrue(AutoReloadHelper.isAutoReloadDue());
        long now = System.currentTimeMillis();
        // 55 minutes 50 seconds is still under the interval, while 56 minutes is over it, which
        // puts the limit in between.
        AppPreferences.writePref(context, "pref_last_reload_timestamp", now - 55 * 60000L - 50000L);
        assertFalse(AutoReloadHelper.isAutoReloadDue());
        AppPreferences.writePref(context, "pref_last_reload_timestamp", now - 56 * 60000L);
        assertTrue(AutoReloadHelper.isAutoReloadDue());
        // With this preference off, no reload is due, however old the last one is.
        AppPreferences.writePref(context, "pref_reload_every_time_or_cache_only", false);
        assertFalse(AutoReloadHelper.isAutoReloadDue());
    }

    /**
     * An item without a position takes the last positioned one's when taken less than three hours
     * from it.
     */
    @Test
    public void estimatesWithinThreeHours() {
        // No location history is given, so only neighbouring positioned items can supply
        // estimates.
        EstimatedLocationHelper helper = new EstimatedLocationHelper(null);
        LatLng position = new LatLng(48.1, 11.5);
        helper.estimateLocation(item("x.jpg", date(2024, 5, 1, 10), position));
        Calendar under = date(2024, 5, 1, 13);
        // One second before 13:00, y is 2 h 59 min 59 s after x and inside the window. far.jpg, at
        // exactly three hours, is outside it.
        under.add(Calendar.SECOND, -1);
        MediaItem near = item("near.jpg", under, null), far = item("far.jpg", date(2024, 5, 1, 13), null), undated = item("u.jpg", null, null);
        for (MediaItem item : List.of(near, far, undated)) helper.estimateLocation(item);
        assertEquals(position, near.getPosition());
        assertNull(far.getPosition());
        // An undated item has no time to compare, so it gets no estimate.
        assertNull(undated.getPosition());
    }
}
