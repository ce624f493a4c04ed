package app.main.events.update;

/**
 * Updates that arrive while the main screen is paused; merged into one and posted on resume.
 */
public class PendingUpdateEvent {
    public Boolean reload;
    public Boolean all;
    public Boolean date;
    public Boolean folder;
    public Boolean rating;
    public Boolean map;

    public PendingUpdateEvent(Boolean reload, Boolean all, Boolean date, Boolean folder, Boolean rating, Boolean map) {
        this.reload = reload;
        this.all = all;
        this.date = date;
        this.folder = folder;
        this.rating = rating;
        this.map = map;
    }

    public void merge(PendingUpdateEvent other) {
        reload |= other.reload;
        all |= other.all;
        date |= other.date;
        folder |= other.folder;
        rating |= other.rating;
        map |= other.map;
    }
}
