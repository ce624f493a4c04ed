package app.main.data.loader.background;

import android.os.AsyncTask;

import com.obvevex.photos.data.sort.MediaItemSorter;

import app.main.data.store.MediaItemStore;

/**
 * Orders the loaded items by date, newest first, the order of the photo stream.
 */
public class PhotoStreamTask extends AsyncTask<Void, Void, Boolean> {
    public static PhotoStreamTask task;

    /**
     * An AsyncTask runs once, so each start takes a new one; a running one is left to finish.
     */
    public static void start() {
        if (getTask().getStatus() == Status.RUNNING) { return; }
        task = new PhotoStreamTask();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The last started task; a new one that has not run yet when none was started.
     */
    public static AsyncTask<Void, Void, Boolean> getTask() {
        if (task == null) { task = new PhotoStreamTask(); }
        return task;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        Thread.currentThread().setName("PhotoStreamTask");
        // allItems is a CopyOnWriteArrayList: the sort swaps in the ordered copy at once.
        MediaItemSorter.sort(MediaItemStore.allItems, MediaItemSorter.SortMode.DATE, true);
        return true;
    }
}
