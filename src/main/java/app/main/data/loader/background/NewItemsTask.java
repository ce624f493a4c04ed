package app.main.data.loader.background;

import android.net.Uri;
import android.os.AsyncTask;

import com.obvevex.photos.MyApplication;
import com.obvevex.photos.data.model.MediaItem;

import app.main.data.store.MediaItemStore;
import app.newitems.NewItemsHelper;
import app.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Hands the loaded items taken today without a position to NewItemsHelper, which checks each
 * file once (checkMissingLocation) and fixes or reports the missing position.
 */
public class NewItemsTask extends AsyncTask<Void, Void, Boolean> {
    public static NewItemsTask task;

    /**
     * An AsyncTask runs once, so each start takes a new one; a running one is left to finish.
     */
    public static void start() {
        if (getTask().getStatus() == Status.RUNNING) { return; }
        task = new NewItemsTask();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The last started task; a new one that has not run yet when none was started.
     */
    public static AsyncTask<Void, Void, Boolean> getTask() {
        if (task == null) { task = new NewItemsTask(); }
        return task;
    }

    /**
     * True when at least one item was handed over.
     */
    @Override
    public Boolean doInBackground(Void... params) {
        Thread.currentThread().setName("NewItemsTask");
        Calendar today = Calendar.getInstance();
        boolean handed = false;
        for (MediaItem item : new ArrayList<>(MediaItemStore.allItems)) {
            if (isCancelled()) { break; }
            if (item.getDateTaken() == null || !DateUtils.isSameDay(item.getDateTaken(), today) || item.getPosition() != null) { continue; }
            Uri uri = item.getUri();
            if (uri == null) { continue; }
            // processNewFile skips a path it has seen, so a reload does not check the same photo
            // again.
            NewItemsHelper.processNewFile(MyApplication.getInstance(), uri);
            handed = true;
        }
        return handed;
    }
}
