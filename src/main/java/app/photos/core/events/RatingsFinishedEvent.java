package app.photos.core.events;

/**
 * Posted when the local ratings task has ended; success is false when it stopped on an error.
 */
public class RatingsFinishedEvent {
    public final boolean success;

    public RatingsFinishedEvent(boolean success) {
        this.success = success;
    }
}
