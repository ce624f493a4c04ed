/*
 * Exercises search from the main screen's action bar and from an incoming intent. Each search is
 * started through the search helper, which polls the looper until the background search toasts its
 * outcome and returns that toast's text. The names helper reads MediaItemStore.searchResults, so
 * the list assertions check both which items were found and their order. Three photos in two
 * folders, on three different days, make the hit counts and the newest-first order checkable.
 */
package app.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;

import com.obvevex.photo_map_for_onedrive.R;
import com.obvevex.photos.FlavorSpecificMainAppActivity;
import com.obvevex.photos.data.model.MediaItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.AppTest;
import app.main.data.store.MediaItemStore;
import app.photos.navigation.ListAppActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTest {

    /**
     * The search field finds photos by name and folder, shows them newest first on the results
     * screen; no hit only warns; a search intent runs the search and cancels its notification.
     */
    @Test
    public void searchShowsResults() throws Exception {
        photo("Holiday/beach1.jpg", date(2024, 5, 1, 10), null, null);
        photo("Holiday/beach2.jpg", date(2024, 5, 2, 10), null, null);
        photo("Town/city.jpg", date(2024, 5, 3, 10), null, null);
        FlavorSpecificMainAppActivity activity = startMain();

        MenuItem item = activity.optionsMenu.findItem(R.id.menu_item_search);
        item.expandActionView();
        // The pause lets the hint toast appear after the search view expands.
        idle(1200);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Search using name, folder"));
        SearchView searchView = (SearchView) item.getActionView();

        // "beach" matches the two Holiday file names but not Town/city.jpg.
        assertEquals("2 results", search(() -> searchView.setQuery("beach", true)));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListAppActivity.class.getName(), opened.getComponent().getClassName());
        // The results screen is told which store list to show through the dataHolderId extra. The
        // -1 default makes a missing extra fail the comparison.
        assertEquals(MediaItemStore.searchResults.getId(), opened.getIntExtra("dataHolderId", -1));
        // Newest first: beach2 is dated May 2 and beach1 is dated May 1.
        assertEquals(List.of("beach2.jpg", "beach1.jpg"), names());

        // An upper-case folder name still gives the two Holiday photos, so the match ignores case
        // and includes the folder.
        assertEquals("2 results", search(() -> searchView.setQuery("HOLIDAY", true)));
        assertEquals("No results found", search(() -> searchView.setQuery("zzz", true)));
        // A search without hits only toasts. searchResults still holds the previous two results.
        assertEquals(List.of("beach2.jpg", "beach1.jpg"), names());

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification is posted under id 7 so that the intent below can be checked for
        // cancelling it.
        manager.notify(7, new Notification());
        Intent intent = new Intent(activity, FlavorSpecificMainAppActivity.class).putExtra("search_query", "city").putExtra("notification_id", 7);
        // onNewIntent is called directly. The intent carries both the query and the id of the
        // notification to cancel.
        assertEquals("1 results", search(() -> activity.onNewIntent(intent)));
        assertEquals(List.of("city.jpg"), names());
        assertNull(shadowOf(manager).getNotification(7));
    }

    /** Starts a search and runs the looper until the search thread has toasted its outcome. */
    static String search(Runnable start) {
        // Clearing earlier toasts makes the loop wait for a toast from this search only.
        ShadowToast.reset();
        start.run();
        // The loop waits at most 50 rounds of 100 ms, about five seconds. It keeps waiting while
        // no toast has shown or while the latest toast is still the "Searching" progress message.
        for (int i = 0; i < 50 && (ShadowToast.shownToastCount() == 0 || ShadowToast.getTextOfLatestToast().startsWith("Searching")); i++) idle(100);
        // If the limit runs out, the latest toast is returned anyway, and the caller's
        // assertEquals reports the mismatch.
        return ShadowToast.getTextOfLatestToast().toString();
    }

    /**
     * Names are collected in store order, so comparing with a List also checks the sort order of
     * the results.
     */
    static List<String> names() {
        List<String> names = new ArrayList<>();
        for (MediaItem item : MediaItemStore.searchResults.getItems()) names.add(item.getName());
        return names;
    }
}
