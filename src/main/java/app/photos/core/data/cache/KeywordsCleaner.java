package app.photos.core.data.cache;

import android.content.Context;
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
 * The keywords cache of the local provider: one file in the app cache directory, a
 * "hash<TAB>value" line per item (the item's hashCode), the value being the keywords (empty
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
        SparseArray<String> values = new SparseArray<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(getCacheFile(context)), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int tab = line.indexOf('\t');
                values.put(Integer.parseInt(line.substring(0, tab)), line.substring(tab + 1));
            }
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
        return values;
    }

    /**
     * Replaces the stored file with these values.
     */
    public static synchronized void saveCache(Context context, SparseArray<String> values) {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(getCacheFile(context)), StandardCharsets.UTF_8)) {
            for (int i = 0; i < values.size(); i++) {
                writer.write(values.keyAt(i) + "\t" + values.valueAt(i) + "\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized void clearCache(Context context) {
        getCacheFile(context).delete();
    }
}
