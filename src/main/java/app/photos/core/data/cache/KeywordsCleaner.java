package app.photos.core.data.cache;

import android.content.Context;

import java.io.File;

/**
 * The keywords cache of the local provider: a HashValueFile in the app cache directory
 * keyed by the item's hashCode, the value being the keywords (empty
 * when the photo has none).
 */
public class KeywordsCleaner {
    public static File getCacheFile(Context context) {
        return new File(context.getCacheDir(), "keywords_cache.txt");
    }

    public static synchronized void clearCache(Context context) {
        getCacheFile(context).delete();
    }
}
