/*
 * Callback receiving the resolved item and the device position, or null when unavailable.
 */
package app.location.fix.callback;

import com.google.android.gms.maps.model.LatLng;
import com.obvevex.photos.data.model.MediaItem;

public interface LocationCallback {
    void onLocation(MediaItem item, LatLng latLng);
}
