package app.photos.core.events;

/**
 * Posted when the local country lookup task has ended; success is false when it stopped on an error.
 */
public class GeoFinishedEvent {
    public final boolean success;

    public GeoFinishedEvent(boolean success) {
        this.success = success;
    }
}
