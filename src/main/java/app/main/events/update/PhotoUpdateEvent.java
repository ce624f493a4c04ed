package app.main.events.update;

import app.main.data.store.MediaItemStore;

/**
 * Tells the pages that photos changed. reload asks them to rebuild their lists from the store;
 * all addresses every page, the other flags one page each (date, folder, rating, map). Without
 * reload the update is silent: the main screen shows no spinner for it.
 */
public class PhotoUpdateEvent {
    public final Boolean reload;
    public final Boolean all;
    public final Boolean date;
    public final Boolean folder;
    public final Boolean rating;
    public final Boolean map;

    public PhotoUpdateEvent(Boolean reload, Boolean all, Boolean date, Boolean folder, Boolean rating, Boolean map) {
        this.reload = reload;
        this.all = all;
        this.date = date;
        this.folder = folder;
        this.rating = rating;
        this.map = map;
    }

    public PhotoUpdateEvent(PendingUpdateEvent pending) {
        this(pending.reload, pending.all, pending.date, pending.folder, pending.rating, pending.map);
    }

    public boolean isSilent() {
        return !reload;
    }

    /**
     * Page lists listen to their own flag; every list listens to all.
     */
    public boolean appliesTo(MediaItemStore.DataHolder holder) {
        return all
                || (date && holder == MediaItemStore.dateList)
                || (folder && holder == MediaItemStore.folderList)
                || (rating && (holder == MediaItemStore.ratingList || holder == MediaItemStore.noRatingHolder));
    }

    public boolean shouldReload(MediaItemStore.DataHolder holder) {
        return reload && holder.isRefreshable();
    }

    public boolean appliesToMap() {
        return all || map;
    }
}
