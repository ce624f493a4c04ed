/*
 * Saves the media item list as a Kryo dump in the app cache directory and restores it, calling
 * syncFromSerializable on each restored item. Both directions swallow errors: saving only logs
 * them, and loading returns null, so callers treat null as no cache.
 */
package app.media.location;

import android.util.Log;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.obvevex.photos.MyApplication;
import com.obvevex.photos.data.model.MediaItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.concurrent.CopyOnWriteArrayList;

public class MediaItemListCache {
    public static String getCacheFileName() {
        return "mediaItemArrayList.kryo.dump";
    }

    public static void saveCache(CopyOnWriteArrayList<MediaItem> mediaItems) {
        try {
            File cacheDir = MyApplication.getInstance().getCacheDir();
            Log.d("MediaItemListCH", "Saving...");
            Kryo kryo=new Kryo();
            try (Output output=new Output(new FileOutputStream(new File(cacheDir, getCacheFileName())))) {
                kryo.writeObject(output, mediaItems);
            }
            Log.d("MediaItemListCH", "Done");
        } catch (Exception e) {
            Log.d("MediaItemListCH", "Error");
            e.printStackTrace();
        }
    }

    public static void clearCache() {
        // Writes an empty list instead of deleting the file. loadCache then returns an empty list,
        // which doInBackground treats like no cache because it requires a size above zero.
        saveCache(new CopyOnWriteArrayList<MediaItem>());
    }

    public static CopyOnWriteArrayList<MediaItem> loadCache(){
        try {
            Log.d("MediaItemListCH", "Restoring...");
            Kryo kryo=new Kryo();
            File cacheDir = MyApplication.getInstance().getCacheDir();
            try (Input input=new Input(new FileInputStream(new File(cacheDir, getCacheFileName())))) {
                CopyOnWriteArrayList<MediaItem> ret = kryo.readObject(input, CopyOnWriteArrayList.class);
                for (MediaItem mediaItem : ret)
                    mediaItem.syncFromSerializable();
                Log.d("MediaItemListCH", "Done");
                return ret;
            }
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on any failure, including a missing file, which is not printed.
        return null;
    }
}
