package app.photos.events;

import app.main.data.store.MediaItemStore;

/**
 * Posted when a list has applied its new sections.
 */
public class SectionsLoadedEvent {
    public final MediaItemStore.DataHolder dataSource;

    public SectionsLoadedEvent(MediaItemStore.DataHolder dataSource) {
        this.dataSource = dataSource;
    }
}
