/*
 * Chooses the highest-rated item of a list.
 */
package app.rating;

import com.obvevex.photos.data.model.MediaItem;

import java.util.concurrent.CopyOnWriteArrayList;

public class RatingPicker {

    // Picks the highest rated image from items and returns the MediaItem
    public static MediaItem findHighestRated(CopyOnWriteArrayList<MediaItem> items) {
        // Tries ratings 5 down to 0 and returns the first item in list order with that rating, so
        // ratings 3, 5, 5 give the second item; unrated items never match.
        for (int i = 5; i >= 0; i--) {
            for (MediaItem item : items) {
                Short rating = item.getRating();
                if (rating == null) {
                    continue;
                }
                if (rating == i) {
                    return item;
                }
            }
        }
        // When no item has a rating from 0 to 5, falls back to the first item, or null for an
        // empty list.
        if (items.size() > 0) {
            return items.get(0);
        } else {
            return null;
        }
    }

}
