package app.photos.events;

import com.obvevex.photos.data.model.MediaItem;

import app.main.data.store.MediaItemStore;

/**
 * Asks the list of the given page to scroll to an item.
 */
public class ScrollToItemEvent {
    public final MediaItemStore.PageData pageData;
    public final MediaItem mediaItem;

    public ScrollToItemEvent(MediaItemStore.PageData pageData, MediaItem mediaItem) {
        this.pageData = pageData;
        this.mediaItem = mediaItem;
    }
}
