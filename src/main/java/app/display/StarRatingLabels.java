/*
 * Labels ratings 0 to 5 as five filled or empty stars; other keys yield null.
 */
package app.display;

import android.util.SparseArray;

public final class StarRatingLabels extends SparseArray<String> {
    {
        put(0, "☆☆☆☆☆");
        put(1, "★☆☆☆☆");
        put(2, "★★☆☆☆");
        put(3, "★★★☆☆");
        put(4, "★★★★☆");
        put(5, "★★★★★");
    }
}
