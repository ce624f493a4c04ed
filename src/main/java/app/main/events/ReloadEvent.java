package app.main.events;

import app.main.data.store.MediaItemStore;

/**
 * Asks the section pages to lay themselves out again (view mode, columns), each flag naming a
 * page. The data is not reloaded.
 */
public class ReloadEvent {
    public final boolean date;
    public final boolean folder;
    public final boolean rating;

    public ReloadEvent(boolean date, boolean folder, boolean rating) {
        this.date = date;
        this.folder = folder;
        this.rating = rating;
    }

    public boolean appliesTo(MediaItemStore.DataHolder holder) {
        return (date && holder == MediaItemStore.dateList)
                || (folder && holder == MediaItemStore.folderList)
                || (rating && (holder == MediaItemStore.ratingList || holder == MediaItemStore.noRatingHolder));
    }
}
