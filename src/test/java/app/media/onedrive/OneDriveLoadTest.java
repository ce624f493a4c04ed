/*
 * Tests loading from OneDrive, using an OneDriveClient that is backed by the local drive folder
 * the base test fills. driveWithThreePhotos sets up photos in two folders, a non-photo file and an
 * empty folder. The tests then start the main screen or call OneDriveMediaLoader and
 * ItemCollectorCallback directly. item looks up loaded items by name in MediaItemStore.allItems.
 * The page builder creates DeltaCollectionPage objects from photo items with thumbnails, so that
 * the collector can be fed without a drive. The last test damages a thumbnail URI and checks that
 * FallbackGlideListener retries the load with a fresh one.
 */
package app.media.onedrive;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.SparseArray;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.photos.utils.ThumbnailRequest;
import com.obvevex.photo_map_for_onedrive.R;
import com.obvevex.photos.FlavorSpecificMainAppActivity;
import com.obvevex.photos.MyApplication;
import com.obvevex.photos.StartApp;
import com.obvevex.photos.data.model.MediaItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.AppTest;
import app.main.data.store.MediaItemStore;
import app.media.location.MediaItemListCache;
import app.photos.sections.SectionAdapter;
import app.photos.sections.SectionFragment;
import app.prefs.AppPreferences;
import app.reload.FallbackGlideListener;
import app.reload.LibraryState;
import com.onedrive.sdk.concurrency.SimpleWaiter;
import com.onedrive.sdk.extensions.DeltaCollectionPage;
import com.onedrive.sdk.extensions.Item;
import com.onedrive.sdk.extensions.ItemReference;
import com.onedrive.sdk.extensions.OneDriveClient;
import com.onedrive.sdk.extensions.Photo;
import com.onedrive.sdk.extensions.Thumbnail;
import com.onedrive.sdk.extensions.ThumbnailSet;
import com.onedrive.sdk.extensions.ThumbnailSetCollectionPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OneDriveLoadTest extends AppTest {

    /**
     * Besides the three photos, the drive gets a text file in B and an empty folder C. These check
     * that only photos are listed and that an empty folder is reported.
     */
    public void driveWithThreePhotos() throws Exception {
        photo("A/x.jpg", date(2024, 5, 1, 10), 48.1, 11.5);
        photo("A/y.jpg", date(2024, 5, 1, 11), null, null);
        photo("B/z.jpeg", date(2024, 5, 2, 11), null, null);
        new File(drive, "B/notes.txt").createNewFile();
        new File(drive, "C").mkdirs();
    }

    /**
     * Returns the first loaded item with that name, or null if there is none.
     */
    public static MediaItem item(String name) {
        for (MediaItem item : MediaItemStore.allItems) if (item.getName().equals(name)) return item;
        return null;
    }

    /**
     * The first start signs in and lists the photos with estimated positions, the folder page
     * shows them, the cache is written; logout cancels a running load, signs in again and reloads.
     */
    @Test
    public void firstStartListsPhotosAndLogoutReloads() throws Exception {
        driveWithThreePhotos();
        FlavorSpecificMainAppActivity activity = startMain();

        assertEquals(3, MediaItemStore.allItems.size());
        assertTrue(item("y.jpg").isGeoLocationEstimated());
        // y has no GPS position, but it was taken an hour after x, so it carries x's position as
        // an estimate.
        assertEquals(item("x.jpg").getPosition(), item("y.jpg").getPosition());
        // z is a day later than any positioned photo, so it stays without a position.
        assertNull(item("z.jpeg").getPosition());
        SectionAdapter folders = ((SectionFragment) activity.getSupportFragmentManager().getFragments().get(0)).adapter;
        // Row 0 holds folder A with its two photos. B's row sits at index 3, after A's row and the
        // two rows between them, and counts only z.jpeg, because notes.txt is not a photo.
        assertEquals("A 2", folders.rows.get(0).title + " " + folders.rows.get(0).count);
        assertEquals("B 1", folders.rows.get(3).title + " " + folders.rows.get(3).count);
        // The first load wrote all three items to the cache.
        assertEquals(3, MediaItemListCache.loadCache().size());

        photo("B/w.jpg", date(2024, 5, 3, 11), null, null);
        // The source is kept so that the test can show that logging out replaced it.
        Object firstSource = activity.source;
        shadowOf(activity).clickMenuItem(R.id.action_reload);
        // The task is read straight after the reload click, while that load is still running.
        AsyncTask<?, ?, ?> running = activity.loadTask;
        shadowOf(activity).clickMenuItem(R.id.action_logout);
        // Logging out cancels the running reload before signing in again.
        assertTrue(running.isCancelled());
        StartApp.waitForLoad(activity);
        assertTrue(ShadowToast.showedToast("Cancelled"));
        assertNotSame(firstSource, activity.source);
        // The load started after logout lists the drive again and finds the newly added w.jpg.
        assertNotNull(item("w.jpg"));
    }

    /**
     * pref_folder_to_scan narrows the listing; an empty folder and a missing one are errors; the
     * listing follows the next-page requests across pages. A file without thumbnails has none.
     */
    @Test
    public void folderToScanPagingAndErrors() throws Exception {
        driveWithThreePhotos();
        // The loader works without an activity, using a client over the local drive folder.
        OneDriveMediaLoader loader = new OneDriveMediaLoader(null, null, new OneDriveClient(drive));
        LibraryState state = loader.loadRequirements();
        // With a page size of 2, three photos take two pages, so the count of 3 shows that the
        // listing followed the next-page request. The property is cleared in finally so that later
        // listings use the default size.
        System.setProperty("onedrive.pageSize", "2");
        try {
            assertEquals(3, loader.loadItemList(state, false, loader.graphClient).items.size());
        } finally {
            System.clearProperty("onedrive.pageSize");
        }
        AppPreferences.writePref(MyApplication.getInstance(), "pref_folder_to_scan", "B");
        // Narrowed to folder B, only z.jpeg is listed, and notes.txt is left out.
        assertEquals("[z.jpeg]", loader.loadItemList(state, false, loader.graphClient).items.toString());
        // Folder C exists but holds no photos, so the listing throws an error instead of returning
        // an empty list.
        AppPreferences.writePref(MyApplication.getInstance(), "pref_folder_to_scan", "C");
        try {
            loader.loadItemList(state, false, loader.graphClient);
            throw new AssertionError("no error");
        } catch (Exception e) {
            assertEquals("No photos found in /C", e.getMessage());
        }
        // The text file has no thumbnails, so fetchThumbnail returns null.
        assertNull(OneDriveMediaLoader.fetchThumbnail(new MediaItem("B/notes.txt", "notes.txt", (byte) 1, "txt"), loader.graphClient));

        // A folder that does not exist makes the start fail with a toast, and the refresh
        // indicator must not keep spinning.
        AppPreferences.writePref(MyApplication.getInstance(), "pref_folder_to_scan", "X");
        FlavorSpecificMainAppActivity activity = startMain();
        assertTrue(ShadowToast.showedToast("Item not found: /X"));
        assertFalse(activity.swipeRefreshLayout.isRefreshing());
    }

    /**
     * Builds photo items numbered from `from` up to `to - 1`, all in folder P, each with a
     * thumbnail set. The next-page link is null, so a page ends the listing.
     */
    public static DeltaCollectionPage page(int from, int to) {
        List<Item> items = new ArrayList<>();
        for (int i = from; i < to; i++) {
            Item item = new Item();
            item.id = "P/p" + i + ".jpg";
            item.name = "p" + i + ".jpg";
            item.parentReference = new ItemReference("/drive/root:/P");
            item.photo = new Photo(null);
            item.thumbnails = new ThumbnailSetCollectionPage(List.of(new ThumbnailSet(new Thumbnail("file:///p" + i), new Thumbnail("file:///p" + i))));
            items.add(item);
        }
        return new DeltaCollectionPage(items, null);
    }

    /**
     * A fresh listing publishes the store at every 500 items; with a cached store the new items
     * go into it at once, at their list position.
     */
    @Test
    public void listingPublishesEvery500Items() {
        OneDriveMediaLoader loader = new OneDriveMediaLoader(null, null, null);
        LibraryState state = new LibraryState();
        state.titles = new SparseArray<>();
        CopyOnWriteArrayList<MediaItem> items = new CopyOnWriteArrayList<>();
        ItemCollectorCallback fresh = new ItemCollectorCallback(loader, state, items, false, null, new ArrayList<>(), null, new SimpleWaiter());
        // 499 items stay below the 500 mark, so nothing reaches the store yet.
        fresh.success(page(0, 499));
        assertEquals(0, MediaItemStore.allItems.size());
        // Two more items cross the mark. The store receives the 500 collected at that point, while
        // the collector's own list holds all 501.
        fresh.success(page(499, 501));
        assertEquals(500, MediaItemStore.allItems.size());
        assertEquals(501, items.size());

        MediaItemStore.allItems.clear();
        // The store is filled with p0 and p1 in advance, as a cache restored at start would be.
        for (Item cachedItem : page(0, 2).getCurrentPage())
            MediaItemStore.allItems.add(new MediaItem(cachedItem.id, cachedItem.name, null, (byte) 1, false, "P", null, null, null, null, null, null));
        ItemCollectorCallback cached = new ItemCollectorCallback(loader, state, new CopyOnWriteArrayList<>(), true, null, new ArrayList<>(), null, new SimpleWaiter());
        DeltaCollectionPage listing = page(5, 6);
        // The listing is ordered p5, p0, p1, so the new item p5 comes first.
        listing.getCurrentPage().addAll(page(0, 2).getCurrentPage());
        cached.success(listing);
        // p5 goes into the store at its position in the listing, ahead of the cached items, and
        // the cached ones are not added twice.
        assertEquals("[p5.jpg, p0.jpg, p1.jpg]", MediaItemStore.allItems.toString());
    }

    /**
     * A thumbnail whose load fails is retried with the URIs the main screen fetches again,
     * and shows.
     */
    @Test
    public void failedThumbnailIsRetriedWithRefreshedUri() throws Exception {
        driveWithThreePhotos();
        FlavorSpecificMainAppActivity activity = startMain();
        MediaItem x = item("x.jpg");
        Uri good = x.getThumbUri();
        // The URI points to a file that does not exist, so loading the thumbnail fails and the
        // fallback listener takes over.
        x.setThumbUri(Uri.fromFile(new File(drive, "expired/x.jpg")));
        SectionFragment folders = (SectionFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // Rebinding the rows starts the thumbnail load with the broken URI.
        folders.adapter.notifyDataSetChanged();
        // The loop waits about five seconds for the retry to put the good URI back, then gives the
        // image extra time to show.
        for (int i = 0; i < 50 && !good.equals(x.getThumbUri()); i++) idle(100);
        idle(1000);
        assertEquals(good, x.getThumbUri());
        RecyclerView list = folders.getView().findViewById(R.id.recycler_view);
        int row = 0;
        while (folders.adapter.rows.get(row).mediaItem != x) row++;
        ImageView image = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.image);
        assertNotNull(image.getDrawable());

        // A retry whose screen is gone by then does nothing.
        Throwable[] crash = {null};
        // Exceptions thrown on other threads are captured here, because a crash in the retry would
        // not reach the test thread.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        FallbackGlideListener listener = new FallbackGlideListener(activity);
        // The listener's reference to the activity is cleared, as if the screen were gone before
        // the retry runs.
        listener.activity.clear();
        listener.onLoadFailed(null, new ThumbnailRequest(x, good, "x"), null, true);
        idle(1000);
        // The default handler is restored before the assertion, so that later tests are not
        // affected.
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertNull(crash[0]);
    }
}
