/*
 * Callback receiving the item to fix, the tagged item found, and that item's position.
 */
package app.location.fix.callback;

import com.google.android.gms.maps.model.LatLng;
import com.obvevex.photos.data.model.MediaItem;

public interface SuggestionCallback {
    void onSuggestion(MediaItem item, MediaItem taggedItem, LatLng position);
}
