// Stand-in for Google Maps' GoogleMap (a renderer that can't run here). It draws nothing; it keeps
// the markers, camera target, map type and marker scale, so a run or a test can read them.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {
    private final ArrayList<Marker> markers = new ArrayList<>();
    private LatLng cameraTarget;
    // 1 is MAP_TYPE_NORMAL, the real map's default.
    private int mapType = 1;
    private float markerScale = 1f;

    /**
     * Adds a marker built from the options and returns it.
     */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition(), options.getTitle());
        markers.add(marker);
        return marker;
    }

    /**
     * Moves the camera to the update's target.
     */
    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.getTarget();
    }

    /**
     * Removes all markers; the camera stays where it is.
     */
    public void clear() {
        markers.clear();
    }

    /**
     * The markers in the order they were added, read-only.
     */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public void setMapType(int mapType) { this.mapType = mapType; }
    public int getMapType() { return mapType; }

    /**
     * Null until the camera was moved.
     */
    public LatLng getCameraTarget() { return cameraTarget; }

    public void setMarkerScale(float markerScale) { this.markerScale = markerScale; }
    public float getMarkerScale() { return markerScale; }
}
