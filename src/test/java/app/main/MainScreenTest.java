/*
 * Writes three photos in two folders, starts the launcher and checks its first state: the tabs,
 * the current page, the camera button, the store's item count, and the rows and laid-out cells of
 * the folder page.
 */
package app.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.obvevex.photo_map_for_onedrive.R;
import com.obvevex.photos.FlavorSpecificMainAppActivity;

import org.junit.Test;

import app.AppTest;
import app.main.data.store.MediaItemStore;
import app.photos.sections.SectionAdapter;
import app.photos.sections.SectionFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainScreenTest extends AppTest {

    /**
     * The launcher shows the toolbar, the four page tabs, the startup page and the camera
     * button, and the folder page lists the photos of the drive by folder.
     */
    @Test
    public void startShowsPagesWithThePhotos() throws Exception {
        // Folder A holds two photos and B holds one; the .jpeg file counts as well, since the
        // store is expected to hold 3 items.
        photo("A/x.jpg", date(2024, 5, 1, 10), 48.1, 11.5);
        photo("A/y.jpg", date(2024, 5, 1, 11), null, null);
        photo("B/z.jpeg", date(2024, 5, 2, 11), null, null);

        FlavorSpecificMainAppActivity activity = startMain();

        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Folders", tabs.getTabAt(0).getText().toString());
        assertEquals("Map", tabs.getTabAt(3).getText().toString());
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.fab.getVisibility());
        assertEquals(3, MediaItemStore.allItems.size());

        // Fragment 0 of the manager is the folder page, which matches current item 0.
        SectionFragment folders = (SectionFragment) activity.getSupportFragmentManager().getFragments().get(0);
        SectionAdapter adapter = folders.adapter;
        // A's title is row 0 and B's title is row 3, out of 5 rows, so rows 1 and 2 belong to A
        // and row 4 to B.
        assertEquals("A", adapter.rows.get(0).title);
        assertEquals("B", adapter.rows.get(3).title);
        assertEquals(5, adapter.rows.size());
        RecyclerView list = folders.getView().findViewById(R.id.recycler_view);
        // A child count above zero shows that the list was actually laid out, not only filled with
        // data.
        assertTrue(list.getChildCount() > 0);
    }
}
