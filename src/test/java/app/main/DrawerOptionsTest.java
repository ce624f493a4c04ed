/*
 * Drives the launcher's navigation drawer over photos the test writes to the drive. It checks the
 * page content after each choice through the section adapters of MediaItemStore's holders and the
 * map markers, and also checks the drawer's check marks. click runs an item the way a tap would,
 * then waits 1.5 s of main-looper time so the reload that the choice starts can finish before
 * anything is asserted.
 */
package app.main;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.Menu;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;

import com.obvevex.photo_map_for_onedrive.R;
import com.obvevex.photos.FlavorSpecificMainAppActivity;
import com.obvevex.photos.StartApp;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.AppTest;
import app.main.data.store.MediaItemStore;
import app.main.pager.MapPage;
import app.photos.sections.SectionAdapter;
import app.photos.sections.SectionFragment;
import app.photos.sections.SectionsTest;
import app.prefs.AppPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DrawerOptionsTest extends AppTest {

    public static void click(MainActivity activity, int itemId) {
        activity.navigationView.getMenu().performIdentifierAction(itemId, 0);
        idle(1500);
    }

    /**
     * Looks the page up again on each call, so the adapter read is the current one after a reload.
     */
    public static SectionAdapter adapter(MainActivity activity, MediaItemStore.DataHolder holder) {
        SectionFragment page = SectionsTest.page(activity, holder);
        return page.adapter;
    }

    /**
     * Each drawer item changes what its page shows and its check mark follows.
     */
    @Test
    public void drawerItemsChangeThePages() throws Exception {
        // Folder A gets eight photos dated May 1 to 8 and folder B one photo from June 1, so A has
        // more photos than one row shows.
        for (int i = 0; i < 8; i++) photo("A/a" + i + ".jpg", date(2024, 5, 1 + i, 10), null, null);
        photo("B/b.jpg", date(2024, 6, 1, 10), null, null);
        MainActivity activity = startMain();
        Menu menu = activity.navigationView.getMenu();
        assertTrue(menu.findItem(R.id.action_pro).isVisible());
        assertTrue(menu.findItem(R.id.pref_folders_sort_order_asc).isChecked());

        click(activity, R.id.pref_folders_sort_order_desc);
        // After switching to descending order, folder B comes before A, so the first row is B's
        // title.
        assertEquals("B", adapter(activity, MediaItemStore.folderList).rows.get(0).title);
        assertTrue(menu.findItem(R.id.pref_folders_sort_order_desc).isChecked());
        assertFalse(menu.findItem(R.id.pref_folders_sort_order_asc).isChecked());

        click(activity, R.id.pref_folders_compact_view_mode);
        SectionAdapter folders = adapter(activity, MediaItemStore.folderList);
        assertEquals(3, folders.rows.get(8).moreItems.size());
        assertTrue(menu.findItem(R.id.pref_folders_compact_view_mode).isChecked());

        // Cells laid out before the rows thread reads the mode (it waits for the preferences'
        // lock) take the new layout too.
        synchronized (Class.forName("android.app.ContextImpl")) {
            activity.navigationView.getMenu().performIdentifierAction(R.id.pref_folders_view_mode_list, 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The lock is free again here, so the rows thread can read the list mode, and the idle
        // lets it rebuild the rows.
        idle(1500);
        // List mode swaps the grid manager for a linear one and lays each row's cells out
        // horizontally.
        assertFalse(folders.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) folders.recyclerView.findViewHolderForAdapterPosition(3).itemView).getOrientation());
        assertEquals(6, folders.rows.get(5).moreItems.size());
        assertTrue(menu.findItem(R.id.pref_folders_view_mode_list).isChecked());

        // Page 1 is the date page, and its grouping items are only visible while it is the current
        // page.
        activity.viewPager.setCurrentItem(1);
        idle(100);
        assertTrue(menu.findItem(R.id.pref_date_group_day).isVisible());
        click(activity, R.id.pref_date_group_month);
        SectionAdapter dates = adapter(activity, MediaItemStore.dateList);
        // Month grouping puts the newest group first: "June 2024" is row 0, its single photo fills
        // row 1, and "May 2024" is row 2.
        assertEquals("June 2024", dates.rows.get(0).title);
        assertEquals("May 2024", dates.rows.get(2).title);
        assertTrue(menu.findItem(R.id.pref_date_group_month).isChecked());
    }

    /**
     * Hiding a folder reloads without its photos and checks the item, showing it again brings
     * them back; the min-rating dialog stores the rating and the map page applies it.
     */
    @Test
    public void hiddenFoldersAndMinRatingDialogs() throws Exception {
        // Both photos carry GPS, one in each folder, so the map starts with two markers.
        photo("A/x.jpg", date(2024, 5, 1, 10), 48.1, 11.5);
        photo("B/z.jpg", date(2024, 5, 2, 10), 48.2, 11.6);
        FlavorSpecificMainAppActivity activity = startMain();

        // The first pass hides A (unchecked before the click), and the second shows it again. The
        // adapter drops from 4 rows to 2 while only B is left.
        for (boolean hide : new boolean[]{true, false}) {
            click(activity, R.id.pref_hidden_folders);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ListView list = dialog.getListView();
            assertEquals("A", list.getItemAtPosition(0));
            assertEquals(!hide, list.isItemChecked(0));
            // The item click toggles A's check, and nothing is applied until the positive button
            // is pressed.
            list.performItemClick(null, 0, 0);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            StartApp.waitForLoad(activity);
            assertEquals(hide ? 2 : 4, adapter(activity, MediaItemStore.folderList).rows.size());
            assertEquals(hide, activity.navigationView.getMenu().findItem(R.id.pref_hidden_folders).isChecked());
        }

        // Rates the first loaded photo 2 before the map page (index 3) is opened.
        MediaItemStore.allItems.get(0).setRating((short) 2);
        activity.viewPager.setCurrentItem(3);
        idle(1500);
        MapPage map = (MapPage) MediaItemStore.mapPage.content;
        assertEquals(2, map.map.getMarkers().size());
        click(activity, R.id.pref_map_min_rating);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // List position 3 stores a minimum rating of 3, and the map drops from two markers to one
        // without a reload.
        dialog.getListView().performItemClick(null, 3, 3);
        idle(500);
        assertEquals(3, (short) AppPreferences.readPref(activity, "pref_map_min_rating"));
        assertEquals(1, map.map.getMarkers().size());
        assertTrue(activity.navigationView.getMenu().findItem(R.id.pref_map_min_rating).isChecked());
    }
}
