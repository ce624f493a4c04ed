/*
 * Queries the MediaStore for all images, newest taken first, and builds a MediaItem per row with
 * its country and EXIF position. The result replaces the contents of MediaItemStore.allItems only
 * when it differs. doInBackground does the work off the main thread; onPostExecute marks the store
 * loaded and passes the changed flag to the callback.
 */
package app.main.data.loader.media.tasks;

import android.app.Activity;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.SparseArray;

import com.obvevex.photos.MyApplication;
import com.obvevex.photos.data.model.MediaItem;

import app.data.exif.ExifReader;
import app.main.data.store.MediaItemStore;
import app.reload.BooleanResultCallback;
import app.requirements.RequirementsLoader;
import app.util.DateUtils;

import java.io.IOException;
import java.util.Calendar;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Loads the device's photos from the MediaStore into MediaItemStore.allItems (local provider).
 * The result says whether the list differs from the one in the store.
 */
public class MediaLoadTask extends AsyncTask<MediaItem, Integer, Boolean> {
    public Activity activity;
    public BooleanResultCallback resultCallback;

    public MediaLoadTask(Activity activity, BooleanResultCallback resultCallback) {
        this.activity = activity;
        this.resultCallback = resultCallback;
    }

    @Override
    public Boolean doInBackground(MediaItem... mediaItems) {
        Thread.currentThread().setName("MediaLoadTask");
        try {
            CopyOnWriteArrayList<MediaItem> items = loadImages();
            // Items compare by their hash (key, name), so the same photos in the same order count
            // as unchanged.
            boolean somethingChanged = !items.equals(MediaItemStore.allItems);
            if (somethingChanged) {
                // The shared list is refilled in place rather than replaced, because allItems is a
                // final field that other code holds. Listeners hear of it only on a change.
                MediaItemStore.allItems.clear();
                MediaItemStore.allItems.addAll(items);
                MediaItemStore.notifyDataChanged();
            }
            return somethingChanged;
        } catch (Exception e) {
            MyApplication.showError(e);
            return false;
        }
    }

    /**
     * The images newest first; the key is the MediaStore id, the country comes from the
     * RequirementsLoader cache and the position from the file's EXIF.
     */
    public final CopyOnWriteArrayList<MediaItem> loadImages() {
        CopyOnWriteArrayList<MediaItem> items = new CopyOnWriteArrayList<>();
        // The cursor is read by column index, so this order fixes the indices 0 to 4 used below.
        String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.SIZE};
        SparseArray<String> titles = RequirementsLoader.loadTitles(activity);
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC")) {
            // A null cursor yields an empty list, which doInBackground compares with the store
            // like any other result.
            if (cursor == null) { return items; }
            while (cursor.moveToNext()) {
                // A cancel stops reading and returns the rows read so far.
                if (isCancelled()) { break; }
                String key = String.valueOf(cursor.getLong(0));
                // A row without a display name is named by its id. Because the test is dot > 0,
                // ".jpg" keeps ".jpg" as its name and gets a null format.
                String fileName = cursor.isNull(1) ? key : cursor.getString(1);
                // "a.b.jpg" gives name "a.b" and format "jpg", as in MediaItem.fromUri.
                int dot = fileName.lastIndexOf('.');
                String name = dot > 0 ? fileName.substring(0, dot) : fileName;
                String format = dot > 0 ? fileName.substring(dot + 1) : null;
                Calendar dateTaken = cursor.isNull(3) ? null : DateUtils.toCalendar(cursor.getLong(3));
                Long size = cursor.isNull(4) ? null : cursor.getLong(4);

                MediaItem item = new MediaItem(key, name, "", (byte) 1, format, cursor.getString(2), dateTaken, size);
                // titles is keyed by the item's hashCode; SparseArray.get gives null for a missing
                // key, which leaves the country unset.
                item.setCountryName(titles.get(item.hashCode()));
                if (item.canStoreExif()) {
                    try {
                        item.setPosition(ExifReader.readPosition(activity, item));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                items.add(item);
            }
        }
        return items;
    }

    @Override
    public void onPostExecute(Boolean somethingChanged) {
        // Set before the callback, so the callback already sees the store as loaded, also after a
        // failed load.
        MediaItemStore.loaded = true;
        if (resultCallback != null) { resultCallback.onResult(somethingChanged); }
    }
}
