/*
 * Downloads each listed photo into Glide's cache on the ProgressTask's background thread, one at a
 * time. It publishes the count handled after each photo and ends with a toast that sums up the
 * run.
 */
package app.main;

import android.app.Activity;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.obvevex.photo_map_for_onedrive.R;
import com.obvevex.photos.MyApplication;
import com.obvevex.photos.data.model.MediaItem;

import app.main.base.progress.ProgressCallback;
import app.main.base.progress.ProgressTask;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fetches every photo of the list into the local image cache, one after the other, advancing the
 * progress by one per photo. A photo that fails is counted and skipped.
 */
public class CacheAllCallback implements ProgressCallback
{
    private final Activity activity;
    private final CopyOnWriteArrayList<MediaItem> items;

    public CacheAllCallback(Activity activity, CopyOnWriteArrayList<MediaItem> items)
    {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void run(ProgressTask task)
    {
        int done = 0;
        int failed = 0;
        // The list's iterator is a snapshot, so items added during the run are not fetched.
        for (MediaItem item : items)
        {
            if (task.isCancelled()) { break; }
            try
            {
                // get() blocks until this download ends and rethrows its failure, which is why the
                // loop must run off the main thread.
                Glide.with(activity.getApplicationContext()).downloadOnly().load(item.getUri()).submit().get();
            } catch (Exception ex)
            {
                Log.d("LEVLOG", "CacheAllCallback: " + item.getName() + ": " + ex);
                failed++;
            }
            // done counts failed photos too, so the bar reaches the list size; 10 photos with 2
            // failures give the toast "8 of 10 photos cached, 2 failed".
            done++;
            task.publish(done);
        }
        if (task.isCancelled())
        {
            MyApplication.showToast(activity.getString(R.string.cancelled), "warning");
        } else if (failed > 0)
        {
            MyApplication.showToast(String.format("%d of %d photos cached, %d failed", done - failed, done, failed), "warning");
        } else
        {
            MyApplication.showToast(String.format("Done, %d photos cached", done), "success");
        }
    }
}
