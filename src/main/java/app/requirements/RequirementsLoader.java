package app.requirements;

import android.content.Context;
import android.util.SparseArray;

import java.io.File;

/**
 * Country names found for items, keyed by the item hash (MediaItem.calculateHashCode((byte) 1,
 * key, name)), in one HashValueFile in the app cache directory.
 */
public class RequirementsLoader {
    public static String getCacheFileName() {
        return "requirements_titles.txt";
    }

    /**
     * Empty when nothing was stored yet.
     */
    public static synchronized SparseArray<String> loadTitles(Context context) {
        return HashValueFile.load(new File(context.getCacheDir(), getCacheFileName()));
    }

    /**
     * Adds the given names to the stored ones; a name for a stored hash replaces it.
     */
    public static synchronized void saveTitles(Context context, SparseArray<String> newTitles) {
        SparseArray<String> titles = loadTitles(context);
        for (int i = 0; i < newTitles.size(); i++) {
            titles.put(newTitles.keyAt(i), newTitles.valueAt(i));
        }
        HashValueFile.save(new File(context.getCacheDir(), getCacheFileName()), titles);
    }

    public static synchronized void clearCache(Context context) {
        new File(context.getCacheDir(), getCacheFileName()).delete();
    }
}
