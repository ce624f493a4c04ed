package app.photos.events;

/**
 * Posted when the store's media items were replaced; refreshable lists rebuild from them.
 */
public class MediaChangedEvent {
    public final boolean changed;

    public MediaChangedEvent(boolean changed) {
        this.changed = changed;
    }
}
