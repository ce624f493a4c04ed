package app.main.data.search;

import android.content.Context;

import com.obvevex.photos.data.model.MediaItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.AppTest;
import app.main.data.store.MediaItemStore;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SearchMatcherTest extends AppTest {

    static MediaItem item(String key, String name, String description, String folder, int year, String country, String keywords) {
        return new MediaItem(key, name, description, (byte) 1, "jpg", folder, year == 0 ? null : date(year, 5, 17, 10), 1L, null, (short) -1, country, keywords);
    }

    /**
     * A query matches, ignoring case and outer blanks, any part of the name, folder, description,
     * keywords or country, or the date as 2024, May 2024 or 2024-05-17; an undated item has no date
     * to match; a store that grew is matched with its new items.
     */
    @Test
    public void matchingRules() {
        Context context = RuntimeEnvironment.getApplication();
        MediaItem beach = item("k1", "Beach1.jpg", "Sunset walk", "Holiday", 2024, "Spain", "sea, sand");
        MediaItem undated = item("k2", "city.jpg", null, "Town", 0, null, null);
        MediaItemStore.allItems.add(beach);
        MediaItemStore.allItems.add(undated);

        for (String query : new String[]{"beach", "HOLIDAY", "sunset", "sand", "spain", " 2024 ", "may 2024", "2024-05-17"})
            assertTrue(query, SearchMatcher.matches(context, beach, query));
        for (String query : new String[]{"zzz", "June 2024", "2024-05-18", "town"})
            assertFalse(query, SearchMatcher.matches(context, beach, query));
        assertTrue(SearchMatcher.matches(context, undated, "Town"));
        assertFalse(SearchMatcher.matches(context, undated, "2024"));

        MediaItem later = item("k3", "late.jpg", null, "Town", 2025, null, null);
        assertFalse(SearchMatcher.matches(context, later, "2025"));
        MediaItemStore.allItems.add(later);
        assertTrue(SearchMatcher.matches(context, later, "2025"));
    }
}
