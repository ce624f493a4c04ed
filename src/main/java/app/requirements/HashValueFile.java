/*
 * Stores a map from int hash to string as a UTF-8 text file with one "hash<TAB>value" line per
 * entry: save writes the whole map, and load reads it back into a SparseArray.
 */
package app.requirements;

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
 * A cache file of values by item hash: a "hash<TAB>value" line per item.
 */
public class HashValueFile {
    /**
     * Empty when nothing was stored yet.
     */
    public static SparseArray<String> load(File file) {
        SparseArray<String> values = new SparseArray<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // The line splits at its first tab, so later tabs stay in the value; "-42\tFrance"
                // gives tab 3, key -42 and value "France".
                int tab = line.indexOf('\t');
                values.put(Integer.parseInt(line.substring(0, tab)), line.substring(tab + 1));
            }
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
            // A line without a tab or with a non-numeric key ends reading here, and the entries
            // read before it are still returned.
            e.printStackTrace();
        }
        return values;
    }

    /**
     * Replaces the file with these values.
     */
    public static void save(File file, SparseArray<String> values) {
        // FileOutputStream truncates the file, so entries missing from values are dropped; the
        // lines are written in the SparseArray's ascending key order.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            for (int i = 0; i < values.size(); i++) {
                writer.write(values.keyAt(i) + "\t" + values.valueAt(i) + "\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
