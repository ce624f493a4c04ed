package app.photos.core.status;

import android.content.Context;
import android.os.AsyncTask;

import app.main.MainActivity;
import app.photos.core.data.loader.location.LocationLoadTask;

/**
 * Whether the cloud processes are over: the media load of the main screen and the location lookup.
 */
public class SyncStatusChecker {
    public static boolean isFinished(Context context) {
        MainActivity main = MainActivity.instance;
        boolean loading = main != null && main.loadTask != null;
        return !loading && LocationLoadTask.getTask().getStatus() != AsyncTask.Status.RUNNING;
    }
}
