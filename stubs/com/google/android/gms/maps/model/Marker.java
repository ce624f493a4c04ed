// Stand-in for Google Maps' Marker: a marker on the GoogleMap stand-in, holding its position and
// title.
package com.google.android.gms.maps.model;

public class Marker {
    private final LatLng position;
    private String title;

    public Marker(LatLng position, String title) {
        this.position = position;
        this.title = title;
    }

    /**
     * Sets the title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() { return title; }
    public LatLng getPosition() { return position; }

    @Override
    public String toString() {
        return "Marker " + title + " " + position;
    }
}
