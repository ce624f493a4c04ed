package app.requirements;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Country names found for items, keyed by the item hash (MediaItem.calculateHashCode((byte) 1,
 * key, name)). One file in the app cache directory, a "hash<TAB>country" line per item.
 */
public class RequirementsLoader {
    public static String getCacheFileName() {
        return "requirements_titles.txt";
    }

    /**
     * Empty when nothing was stored yet.
     */
    public static synchronized SparseArray<String> loadTitles(Context context) {
        SparseArray<String> titles = new SparseArray<>();
        File file = new File(context.getCacheDir(), getCacheFileName());
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int tab = line.indexOf('\t');
                titles.put(Integer.parseInt(line.substring(0, tab)), line.substring(tab + 1));
            }
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
        return titles;
    }

    /**
     * Adds the given names to the stored ones; a name for a stored hash replaces it.
     */
    public static synchronized void saveTitles(Context context, SparseArray<String> newTitles) {
        SparseArray<String> titles = loadTitles(context);
        for (int i = 0; i < newTitles.size(); i++) {
            titles.put(newTitles.keyAt(i), newTitles.valueAt(i));
        }
        File file = new File(context.getCacheDir(), getCacheFileName());
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            for (int i = 0; i < titles.size(); i++) {
                writer.write(titles.keyAt(i) + "\t" + titles.valueAt(i) + "\n");
            }
        } catch (Exception e) {
            Log.d("RequirementsLoader", "Error");
            e.printStackTrace();
        }
    }

    public static synchronized void clearCache(Context context) {
        new File(context.getCacheDir(), getCacheFileName()).delete();
    }
}
