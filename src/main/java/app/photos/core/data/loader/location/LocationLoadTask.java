package app.photos.core.data.loader.location;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.google.android.gms.maps.model.LatLng;
import com.obvevex.photos.MyApplication;
import com.obvevex.photos.data.model.MediaItem;

import org.greenrobot.eventbus.EventBus;

import app.main.data.store.MediaItemStore;
import app.main.events.RefreshRequestEvent;
import app.photos.core.events.StatusEvent;
import app.requirements.RequirementsLoader;

import java.io.IOException;
import java.util.List;

/**
 * Looks up the country of each positioned item that has none yet, sets it on the item and stores
 * it in the RequirementsLoader cache, so the next load reads it back. Posts a StatusEvent and a
 * RefreshRequestEvent when done.
 */
public class LocationLoadTask extends AsyncTask<Void, Void, Void> {
    public static LocationLoadTask task;

    public final List<MediaItem> items;

    public LocationLoadTask(List<MediaItem> items) {
        this.items = items;
    }

    /**
     * The current task; a new one that has not run yet when there is none.
     */
    public static LocationLoadTask getTask() {
        if (task == null) {
            task = new LocationLoadTask(MediaItemStore.allItems);
        }
        return task;
    }

    /**
     * Cancels the current task and starts a new one over the store's items.
     */
    public static void restartTask() {
        if (task != null) {
            task.cancel(true);
        }
        task = new LocationLoadTask(MediaItemStore.allItems);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public Void doInBackground(Void... params) {
        Thread.currentThread().setName("LocationLoadTask");
        Geocoder geocoder = new Geocoder(MyApplication.getInstance());
        SparseArray<String> found = new SparseArray<>();
        for (MediaItem item : items) {
            if (isCancelled()) break;
            LatLng position = item.getPosition();
            if (position == null || item.getCountryName() != null) continue;
            String countryName = findCountry(geocoder, position);
            if (countryName != null) {
                item.setCountryName(countryName);
                found.put(MediaItem.calculateHashCode((byte) 1, item.getKey(), item.getName()), countryName);
            }
        }
        // Names found before a cancel are kept too.
        if (found.size() > 0) {
            RequirementsLoader.saveTitles(MyApplication.getInstance(), found);
        }
        return null;
    }

    /**
     * The country at a position, or null when the geocoder finds none or can't be reached.
     */
    public static String findCountry(Geocoder geocoder, LatLng position) {
        try {
            List<Address> addresses = geocoder.getFromLocation(position.latitude, position.longitude, 1);
            return (addresses != null && !addresses.isEmpty()) ? addresses.get(0).getCountryName() : null;
        } catch (IOException e) {
            // No geocoder service or network: the item keeps no country for now.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * AsyncTask marks itself FINISHED only after onPostExecute, so the events go out on the next
     * main-thread pass, where SyncStatusChecker sees the task over. The main screen's indicator
     * takes RefreshRequestEvent, the cloud dialog StatusEvent.
     */
    @Override
    public void onPostExecute(Void result) {
        new Handler(Looper.getMainLooper()).post(() -> {
            EventBus.getDefault().post(new StatusEvent());
            EventBus.getDefault().post(new RefreshRequestEvent());
        });
    }
}
