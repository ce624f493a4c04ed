// Stand-in for Google Maps' MarkerOptions: collects the position and title of a marker to be added
// with GoogleMap.addMarker.
package com.google.android.gms.maps.model;

public class MarkerOptions {
    private LatLng position;
    private String title;

    /**
     * Sets the position.
     */
    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /**
     * Sets the title.
     */
    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public LatLng getPosition() { return position; }
    public String getTitle() { return title; }
}
