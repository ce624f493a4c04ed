package app.main.data.loader.background;

import android.os.AsyncTask;

import com.obvevex.photos.data.model.MediaItem;
import com.obvevex.photos.data.sort.MediaItemSorter;

import org.greenrobot.eventbus.EventBus;

import app.main.data.store.MediaItemStore;
import app.main.events.update.PhotoUpdateEvent;
import app.media.location.EstimatedLocationHelper;

import java.util.ArrayList;

/**
 * Estimates the positions of loaded items that have none from the items taken near them in time
 * (EstimatedLocationHelper); posts a silent map update when any item got one.
 */
public class FixTask extends AsyncTask<Void, Void, Boolean> {
    public static FixTask task;

    /**
     * An AsyncTask runs once, so each start takes a new one; a running one is left to finish.
     */
    public static void start() {
        if (getTask().getStatus() == Status.RUNNING) { return; }
        task = new FixTask();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The last started task; a new one that has not run yet when none was started.
     */
    public static AsyncTask<Void, Void, Boolean> getTask() {
        if (task == null) { task = new FixTask(); }
        return task;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        Thread.currentThread().setName("FixTask");
        // Newest first, as the loaders hand items to the helper, so neighbours in time are next to
        // each other.
        ArrayList<MediaItem> items = new ArrayList<>(MediaItemStore.allItems);
        MediaItemSorter.sort(items, MediaItemSorter.SortMode.DATE, true);

        ArrayList<MediaItem> missing = new ArrayList<>();
        for (MediaItem item : items) {
            if (item.getPosition() == null) { missing.add(item); }
        }

        EstimatedLocationHelper helper = new EstimatedLocationHelper(null);
        for (MediaItem item : items) {
            if (isCancelled()) { break; }
            helper.estimateLocation(item);
        }

        // A pending item may get its estimate only when a later positioned item comes, so the
        // changes are counted after the whole list.
        for (MediaItem item : missing) {
            if (item.getPosition() != null) { return true; }
        }
        return false;
    }

    @Override
    public void onPostExecute(Boolean somethingChanged) {
        if (somethingChanged) {
            EventBus.getDefault().post(new PhotoUpdateEvent(false, false, false, false, false, true));
        }
    }
}
