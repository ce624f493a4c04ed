package app.main.events;

import app.main.data.store.MediaItemStore;

/**
 * Asks the main screen to switch to the given page.
 */
public class ShowPageEvent {
    public final MediaItemStore.Page page;

    public ShowPageEvent(MediaItemStore.Page page) {
        this.page = page;
    }
}
