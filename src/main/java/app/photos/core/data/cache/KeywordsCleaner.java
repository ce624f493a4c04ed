package app.photos.core.data.cache;

import android.content.Context;
import android.util.SparseArray;

import java.io.File;

import app.requirements.HashValueFile;

/**
 * The keywords cache of the local provider: a HashValueFile in the app cache directory
 * keyed by the item's hashCode, the value being the keywords (empty
 * when the photo has none).
 */
public class KeywordsCleaner {
    public static File getCacheFile(Context context) {
        return new File(context.getCacheDir(), "keywords_cache.txt");
    }

    /**
     * Empty when nothing was stored yet.
     */
    public static synchronized SparseArray<String> loadCache(Context context) {
        return HashValueFile.load(getCacheFile(context));
    }

    /**
     * Replaces the stored file with these values.
     */
    public static synchronized void saveCache(Context context, SparseArray<String> values) {
        HashValueFile.save(getCacheFile(context), values);
    }

    public static synchronized void clearCache(Context context) {
        getCacheFile(context).delete();
    }
}
