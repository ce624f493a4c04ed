/*
 * Checks RatingPicker.findHighestRated; pick() builds items n0, n1 and so on with the given
 * ratings in order and returns the picked item's name, or null.
 */
package app.rating;

import com.obvevex.photos.data.model.MediaItem;

import org.junit.Test;

import java.util.concurrent.CopyOnWriteArrayList;

import app.AppTest;

import static org.junit.Assert.*;

public class RatingPickerTest extends AppTest {

    private static String pick(Short... ratings) {
        CopyOnWriteArrayList<MediaItem> items = new CopyOnWriteArrayList<>();
        for (int i = 0; i < ratings.length; i++) items.add(new MediaItem("k", "n" + i, null, (byte) 1, "jpg", "A", null, 0L, null, ratings[i], null, null));
        MediaItem picked = RatingPicker.findHighestRated(items);
        return picked != null ? picked.getName() : null;
    }

    /**
     * The first item of the highest rating wins, unrated ones skipped; else the first item.
     */
    @Test
    public void highestRatedFirst() {
        // 4 is the highest rating, and n2 comes before n3, so n2 wins; the unrated n1 is skipped.
        assertEquals("n2", pick((short) 3, null, (short) 4, (short) 4));
        // The rating 7 does not win here; the unrated n0 is returned as the first item.
        assertEquals("n0", pick(null, (short) 7));
        // No items give no pick.
        assertNull(pick());
    }
}
