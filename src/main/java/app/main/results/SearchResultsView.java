/*
 * Fills the store's searchResults holder with the results before opening a list screen for that
 * holder's id, so the holder already has the items when the screen is opened.
 */
package app.main.results;

import android.app.Activity;

import com.obvevex.photos.data.model.MediaItem;

import app.main.data.store.MediaItemStore;
import app.photos.navigation.Navigator;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shows search results as a list screen.
 */
public class SearchResultsView {
    public static void show(Activity activity, CopyOnWriteArrayList<MediaItem> results) {
        MediaItemStore.searchResults.setItems(results);
        Navigator.openList(activity, MediaItemStore.searchResults.getId());
    }
}
