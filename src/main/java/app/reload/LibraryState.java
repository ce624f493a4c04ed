/*
 * Plain holder for a library file, per-key titles, keywords and ratings, and favourite names.
 */
package app.reload;

import android.util.SparseArray;

import java.io.File;
import java.util.HashSet;

public class LibraryState {
    public File file;
    public SparseArray<String> titles;
    public SparseArray<String> keywords;
    public SparseArray<Short> ratings;
    public HashSet<String> favoriteNames;
}
