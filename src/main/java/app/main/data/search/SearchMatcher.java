package app.main.data.search;

import android.content.Context;

import com.obvevex.photos.data.model.MediaItem;

import app.filter.match.MatcherRegistry;
import app.main.data.store.MediaItemStore;

/**
 * Matches media items against a search query.
 */
public class SearchMatcher {
    public static MatcherRegistry registry;
    /**
     * The matchers are built once per query over the store's items and reused while the query and
     * the store's size stay the same.
     */
    public static synchronized boolean matches(Context context, MediaItem item, String query) {
        if (registry == null || !registry.query.equals(query.trim().toLowerCase()) || registryItems != MediaItemStore.allItems.size()) {
            registry = new MatcherRegistry(query, MediaItemStore.allItems);
            registryItems = MediaItemStore.allItems.size();
        }
        return registry.matches(item);
    }

    public static int registryItems;

    public static String getSearchDescription() {
        return "name, folder, description, keywords, country or date (e.g. 2024, May 2024, 2024-05-17)";
    }
}
