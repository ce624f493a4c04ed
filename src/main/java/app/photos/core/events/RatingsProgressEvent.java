package app.photos.core.events;

/**
 * Posted while the local ratings task runs: progress of max (a percentage of 100), and the
 * number of items done so far.
 */
public class RatingsProgressEvent {
    public final int progress;
    public final int max;
    public final int itemsDone;

    public RatingsProgressEvent(int progress, int max, int itemsDone) {
        this.progress = progress;
        this.max = max;
        this.itemsDone = itemsDone;
    }
}
