/*
 * Started once per process by the first getInstance call on the shared thread pool, it walks a
 * snapshot of the store's items. A positioned item lacking a country is looked up first in the
 * cached names by its hash, and only on a miss through LocationLoadTask.findCountry. Only those
 * geocoder finds are written back after the loop. Percent and count go out through
 * onProgressUpdate, and the result through onPostExecute.
 */
package app.photos.core.data.providers.local;

import android.content.Context;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.util.SparseArray;

import com.google.android.gms.maps.model.LatLng;
import com.obvevex.photos.MyApplication;
import com.obvevex.photos.data.model.MediaItem;

import org.greenrobot.eventbus.EventBus;

import app.main.data.store.MediaItemStore;
import app.photos.core.data.loader.location.LocationLoadTask;
import app.photos.core.events.GeoFinishedEvent;
import app.photos.core.events.GeoProgressEvent;
import app.requirements.RequirementsLoader;

import java.util.ArrayList;

/**
 * Gives the loaded positioned local photos their country: from the RequirementsLoader cache, else
 * from Android's Geocoder, storing what it finds in that cache. Posts progress events while it
 * runs and a finished event at the end.
 */
public class GeoResolverTask extends AsyncTask<Void, Integer, Boolean> {
    /**
     * Nothing here clears it, so once the pass ends, later getInstance calls return the same
     * finished task and start no new pass.
     */
    public static GeoResolverTask instance;

    public Context context;

    public GeoResolverTask(Context context) {
        this.context = context;
    }

    /**
     * The task of this process; the first call starts it over the loaded items.
     */
    public static synchronized GeoResolverTask getInstance() {
        if (instance == null) {
            instance = new GeoResolverTask(MyApplication.getInstance());
            instance.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return instance;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        Thread.currentThread().setName("GeoResolverTask");
        try {
            SparseArray<String> titles = RequirementsLoader.loadTitles(context);
            SparseArray<String> found = new SparseArray<>();
            Geocoder geocoder = new Geocoder(context);
            ArrayList<MediaItem> items = new ArrayList<>(MediaItemStore.allItems);
            int lastPercent = -1;
            for (int i = 0; i < items.size(); i++) {
                if (isCancelled()) { break; }
                MediaItem item = items.get(i);
                LatLng position = item.getPosition();
                if (position != null && item.getCountryName() == null) {
                    // Same key that LocationLoadTask saves under, so names found by either task
                    // are read here.
                    int hash = MediaItem.calculateHashCode((byte) 1, item.getKey(), item.getName());
                    String countryName = titles.get(hash);
                    if (countryName == null) {
                        countryName = LocationLoadTask.findCountry(geocoder, position);
                        // Cached names are not put back, so saveTitles writes only new finds.
                        if (countryName != null) { found.put(hash, countryName); }
                    }
                    if (countryName != null) { item.setCountryName(countryName); }
                }

                // With 3 items this publishes 33, 66 and 100; with 1000 items, only when the whole
                // percent changes. An empty list skips the loop, so there is no division by zero.
                int percent = (i + 1) * 100 / items.size();
                if (percent != lastPercent) {
                    lastPercent = percent;
                    publishProgress(percent, i + 1);
                }
            }
            if (found.size() > 0) { RequirementsLoader.saveTitles(context, found); }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        EventBus.getDefault().post(new GeoProgressEvent(values[0], 100, values[1]));
    }

    @Override
    public void onPostExecute(Boolean success) {
        EventBus.getDefault().post(new GeoFinishedEvent(success));
    }
}
