package app.photos.core.events;

/**
 * Posted when the local keywords task has ended; success is false when it stopped on an error.
 */
public class KeywordsFinishedEvent {
    public final boolean success;

    public KeywordsFinishedEvent(boolean success) {
        this.success = success;
    }
}
